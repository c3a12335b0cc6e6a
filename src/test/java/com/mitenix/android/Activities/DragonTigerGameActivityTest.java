/*
 * Robolectric tests of the Dragon Tiger table dat2hq6jo4hjh8dt played by bob: each test opens it
 * from the lobby's card in @Before, and @After leaves it by pausing and waiting until CasinoSocket
 * lists no subscriber. Betting tests first wait through open for a window with the chip area shown
 * and at least 8 s on the server's timer, place 10 chips, and then compare the screen with the
 * server's state: Casino.ROUNDS, bob's balance in Casino.PLAYERS and the table's results. trend
 * and scores turn the server's result history and the on-screen counters into the same string form
 * so the two can be compared directly.
 */
package com.mitenix.android.Activities;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import casino.Casino;

import com.mitenix.android.R;
import com.mitenix.android.TestDevice;
import com.mitenix.android.Views.ChipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragonTigerGameActivityTest {

	/**
	 * Shared with the server, so every test here plays the same table and its rounds.
	 */
	private static final String TABLE = "dat2hq6jo4hjh8dt";
	/**
	 * Ordered dragon, tiger, tie, the same as the win index 0, 1, 2 used by trend and the result
	 * test.
	 */
	private static final int[] SPOTS = {R.id.betSpotDragonOver, R.id.betSpotTigerOver, R.id.dtbetSpotTieOver};
	/**
	 * Same dragon, tiger, tie order as SPOTS, so scores()[i] counts wins of SPOTS[i].
	 */
	private static final int[] SCORES = {R.id.dt_dragon_score_text, R.id.dt_tiger_score_text, R.id.dt_tie_score_text};
	private ActivityController<DragonTigerGameActivity> controller;
	private DragonTigerGameActivity dt;

	/** Play on the lobby's card. */
	@Before
	public void openTheTableFromTheLobby() throws Exception {
		controller = TestDevice.play(TestDevice.logIn("bob", "bob456"), TABLE, DragonTigerGameActivity.class);
		dt = controller.get();
	}

	/** Leaves the table (the unsubscribe goes out from the main looper), so its rounds reach no later test. */
	@After
	public void leave() throws Exception {
		controller.pause();
		// The unsubscribe goes out from the main looper, so the test polls until the server has
		// dropped it.
		assertTrue(until(() -> casino.CasinoSocket.subscribers(TABLE).isEmpty()));
	}

	private String text(int id) {
		return ((TextView) dt.findViewById(id)).getText().toString();
	}

	/** The dragon, tiger and tie wins the table's history shows. */
	private String trend() {
		// Each result is a win index; results "0", "1", "0" count as [2, 1, 0], and a result
		// outside 0 to 2 throws.
		int[] wins = new int[3];
		for (String r : Casino.table(TABLE).results) {
			wins[Integer.parseInt(r)]++;
		}
		// Arrays.toString gives "[2, 1, 0]", the same form as Arrays.toString(scores()), so the
		// two compare as strings.
		return Arrays.toString(wins);
	}

	private int[] scores() {
		return new int[] {Integer.parseInt(text(SCORES[0])), Integer.parseInt(text(SCORES[1])), Integer.parseInt(text(SCORES[2]))};
	}

	/** Waits (at most two rounds) for the bets to open with 8 s to go, and places a 10 chip on each spot given. */
	private void bet(int... spots) throws Exception {
		// Each until covers at most one round, so two calls are enough to reach the next opening.
		assertTrue(until(this::open) || until(this::open));
		dt.findViewById(R.id.imageButton0).performClick();
		for (int spot : spots) {
			dt.findViewById(spot).performClick();
		}
	}

	/**
	 * At least 8 s left on the server's timer leaves time to place the chips before betting
	 * closes.
	 */
	private boolean open() {
		return dt.isChipAreaVisible() && Casino.table(TABLE).timer(System.currentTimeMillis()) >= 8;
	}

	private void accepted() throws Exception {
		// The toast uses a custom view, so its text is read from toastBetTextNotify.
		assertTrue(until(() -> ShadowToast.getLatestToast() != null
				&& "Bets accepted".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastBetTextNotify)).getText().toString())));
	}

	@Test
	public void joinShowsTheTableItsTrendsAndTheRound() throws Exception {
		assertEquals("Dragon Tiger", text(R.id.gameTitle));
		assertEquals("\u20ac 10 - \u20ac 1K", text(R.id.gameLimit));
		// mGameId is set once the round is known, and by then the counters must match the server's
		// history.
		assertTrue(until(() -> GamingActivity.mGameId != null && trend().equals(Arrays.toString(scores()))));
	}

	@Test
	public void betsOnDragonTigerAndTie() throws Exception {
		// Three spots at 10 each make the 30 total.
		bet(SPOTS);
		assertEquals("\u20ac 30", text(R.id.txtBetAmount));
		for (int spot : SPOTS) {
			ViewGroup parent = (ViewGroup) dt.findViewById(spot).getParent();
			// The chip just placed is the last child added to the spot's parent.
			assertEquals(10.0, ((ChipView) parent.getChildAt(parent.getChildCount() - 1)).getChipValue(), 0);
		}
		assertTrue(dt.findViewById(R.id.btnConfirmBets).isEnabled());
	}

	@Test
	public void confirmWithoutAutoConfirmSendsTheBetsAndShowsTheBalanceLeft() throws Exception {
		// Turns auto-confirm off, so the bet stays on the board until Confirm is clicked.
		dt.mSlidingMenu.findViewById(R.id.autoConfirmToggle).performClick();
		bet(R.id.betSpotDragonOver);
		assertEquals(View.VISIBLE, dt.findViewById(R.id.btnConfirmBets).getVisibility());
		// read now: stakes of an earlier test's round are settled by the time this round takes bets
		double before = Casino.PLAYERS.get("bob").balance;
		dt.findViewById(R.id.btnConfirmBets).performClick();
		accepted();
		assertTrue(until(() -> Casino.PLAYERS.get("bob").balance == before - 10));
		// Formats like the screen, with US grouping: 1234.5 shows as "€ 1,234.5".
		final String left = "\u20ac " + NumberFormat.getInstance(Locale.US).format(before - 10);
		assertTrue(until(() -> text(R.id.txtBalance).equals(left)));
	}

	@Test
	public void autoConfirmedBetsGetTheResultCardsWinnerPayoffAndTrend() throws Exception {
		bet(SPOTS);
		// Read before the result comes, so the winner's counter can be checked to grow by one.
		final int[] before = scores();
		accepted();
		// The tiger value leaves "0" and its card shows once the round's cards have been dealt.
		assertTrue(until(() -> !text(R.id.txtValueTiger).equals("0") && dt.findViewById(R.id.cardTiger).getVisibility() == View.VISIBLE));
		int dragon = Integer.parseInt(text(R.id.txtValueDragon)), tiger = Integer.parseInt(text(R.id.txtValueTiger));
		// Dragon 9 and tiger 4 give 0, dragon 4 and tiger 9 give 1, and equal values give 2, the
		// tie.
		final int win = dragon > tiger ? 0 : dragon < tiger ? 1 : 2;
		assertTrue(until(() -> dt.findViewById(SPOTS[win]).getAlpha() == 1f));
		Casino.Round round = null;
		// Keeps the last of bob's rounds, which is the one just played.
		for (Casino.Round r : Casino.ROUNDS) {
			round = r.player.equals("bob") ? r : round;
		}
		// Written with the spacing that the result slide shows.
		final String payoff = dt.getString(R.string.bacResultYouWon) + " \u20ac  " + round.payoff;
		assertTrue(until(() -> dt.findViewById(R.id.resultSlideLayout1).getVisibility() == View.VISIBLE && text(R.id.txtResultSlide).equals(payoff)));
		final String balance = "\u20ac " + NumberFormat.getInstance(Locale.US).format(Casino.PLAYERS.get("bob").balance);
		assertTrue(until(() -> text(R.id.txtBalance).equals(balance)));
		assertTrue(until(() -> scores()[win] == before[win] + 1));
	}

	/** Home during betting, back once the stand-in has closed the bets: the board is closed too. */
	@Test
	public void comingBackAfterTheBetsClosedFindsTheBoardClosed() throws Exception {
		assertTrue(until(this::open) || until(this::open));
		// Pause and stop, as pressing Home does, while betting is open.
		controller.pause().stop();
		// A timer of 0 means the server has closed betting while the screen was away.
		assertTrue(until(() -> Casino.table(TABLE).timer(System.currentTimeMillis()) == 0));
		controller.restart().resume();
		// Waits for the screen to subscribe again and for its traffic to settle before checking
		// the board.
		assertTrue(until(() -> casino.CasinoSocket.subscribers(TABLE).size() == 1 && TestDevice.settled()));
		assertFalse(dt.isChipAreaVisible());
		ViewGroup dragon = (ViewGroup) dt.findViewById(R.id.betSpotDragonOver).getParent();
		int children = dragon.getChildCount();
		dt.findViewById(R.id.imageButton0).performClick();
		dt.findViewById(R.id.betSpotDragonOver).performClick();
		// A chip clicked on the closed board adds no child to the spot.
		assertEquals(children, dragon.getChildCount());
	}

	@Test
	public void askPreviewsTheTrendWithADragonOrATigerMore() throws Exception {
		assertTrue(until(() -> trend().equals(Arrays.toString(scores()))));
		// A copy, so the trend can be compared after the preview ends.
		ArrayList<Integer> trend = new ArrayList<Integer>(DragonTigerGameActivity.trendArray);
		// The Dragon ask appends a 1 to the static trend and the Tiger ask a 0, each as a
		// temporary entry.
		dt.findViewById(R.id.Dragon_ask).performClick();
		assertEquals(trend.size() + 1, DragonTigerGameActivity.trendArray.size());
		assertEquals(1, (int) DragonTigerGameActivity.trendArray.get(trend.size()));
		// Advancing the main looper 400 ms is enough for the preview to be taken off again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(trend, DragonTigerGameActivity.trendArray);
		dt.findViewById(R.id.Tiger_ask).performClick();
		assertEquals(0, (int) DragonTigerGameActivity.trendArray.get(trend.size()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(trend, DragonTigerGameActivity.trendArray);
	}
}
