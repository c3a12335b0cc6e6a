package com.mitenix.android.Activities;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import casino.BlackjackDealer;
import casino.Casino;

import static com.mitenix.android.TestDevice.until;
import static com.mitenix.android.Views.BlackjackBetSpotsView.SEAT_SPOTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlackjackGameActivityTest {

	private static final String BJ = "bj2m46lf2wguzbya";
	private final Casino.Player alice = Casino.PLAYERS.get("alice");
	private final Casino.Table table = Casino.table(BJ);
	private final double balance = alice.balance;
	private ActivityController<BlackjackGameActivity> screen;
	private BlackjackGameActivity game;

	/**
	 * Opens the table with the intent the lobby's Play makes for it.
	 */
	@Before
	public void openTheTable() throws Exception {
		TestDevice.logIn("alice", "alice123");
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, BlackjackGameActivity.class).putExtra("TABLE_ID", BJ)
				.putExtra("TABLE_TYPE", MiteNixApp.getApp(app).getTableInfo().getByTableId(BJ).getTableTypes().getLast());
		screen = Robolectric.buildActivity(BlackjackGameActivity.class, intent).setup();
		game = screen.get();
	}

	/** Leaves the table (the pause unsubscribes, and the player loses the seat once the server has it) and her balance as found. */
	@After
	public void leave() throws Exception {
		screen.pause();
		assertTrue(until(() -> !table.seats.containsKey("alice")));
		screen.stop().destroy();
		alice.balance = balance;
	}

	/** Waits up to a round of the table (45 s; three times 20). */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		assertTrue(until(done) || until(done) || until(done));
	}

	private View view(int id) {
		return game.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(final int id) throws Exception {
		waitFor(() -> view(id).isShown() && view(id).isEnabled());
		view(id).performClick();
	}

	private void sit(final int seat) throws Exception {
		click(SEAT_SPOTS[seat]);
		waitFor(() -> game.getCurrentSeat() == seat && Integer.valueOf(seat).equals(table.seats.get("alice")) && name(seat).equals("alice"));
	}

	private String name(int seat) {
		return text(new int[] {R.id.playerName0, R.id.playerName1, R.id.playerName2, R.id.playerName3, R.id.playerName4, R.id.playerName5,
				R.id.playerName6}[seat]);
	}

	/** Waits for a round's betting with the chips out, two seconds in (the client has had the round's opening) and seven left. */
	private void betting() throws Exception {
		waitFor(() -> {
			int left = table.timer(System.currentTimeMillis());
			return game.isTimerRunning && view(R.id.chipAreaView).isShown() && left > 6 && left < table.betSeconds - 1;
		});
	}

	/** Bets 10 on seat 3, confirmed as the countdown ends; the shoe stacked with the cards the round deals first. */
	private void bet(Integer... cards) throws Exception {
		betting();
		BlackjackDealer.SHOE.addAll(Arrays.asList(cards));
		click(R.id.imageButton0);
		click(R.id.betSpot3);
		waitFor(() -> Double.valueOf(10).equals(table.bets.get("alice")));
	}

	@Test
	public void takesASeatAndChangesIt() throws Exception {
		sit(3);
		sit(5);
		assertEquals("", name(3));
	}

	@Test
	public void aDealerBlackjackEntersTheHistoryAsTheDealersWin() throws Exception {
		sit(3);
		// player 10 and 7 (17), dealer 10 and ace (blackjack, which ends the round at once)
		bet(8, 8, 5, 12);
		click(R.id.vp_history);
		final ViewGroup history = (ViewGroup) view(R.id.historyView);
		waitFor(() -> history.getChildCount() == 1);
		ImageView dealer = (ImageView) ((ViewGroup) history.getChildAt(0)).getChildAt(0);
		assertEquals(R.drawable.bj_result_win, shadowOf(dealer.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aWonHandIsPaidEntersTheHistoryAndItsBetIsDoubled() throws Exception {
		sit(3);
		double start = alice.balance;
		// player 10 and king (20), dealer 9 and 10 (19)
		bet(8, 7, 11, 21);
		click(R.id.btnStandBet);
		waitFor(() -> text(R.id.txtResultSlide).endsWith(" 20.0"));
		assertEquals(start + 10, alice.balance, 0.001);
		assertEquals(alice.balance, game.getGiInfo().getUserBalance(), 0.001);

		click(R.id.vp_history);
		final ViewGroup history = (ViewGroup) view(R.id.historyView);
		waitFor(() -> history.getChildCount() == 1);
		assertEquals(1, ((ViewPager) view(R.id.myfivepanelpager)).getCurrentItem());
		assertEquals("19", ((TextView) ((ViewGroup) history.getChildAt(0)).getChildAt(0)).getText());

		betting();
		click(R.id.btnDoubleLastBet);
		waitFor(() -> Double.valueOf(20).equals(table.bets.get("alice")));
	}

	@Test
	public void insuranceSplitHitStandAndDoubleAreActedOn() throws Exception {
		sit(3);
		double start = alice.balance;
		// player 8 and 8, dealer ace and 9; then 3 and 2 to the first hand, 3 and 10 to the second
		bet(6, 12, 19, 7, 1, 0, 14, 34);
		click(R.id.btnInsuranceYes);
		click(R.id.btnSplitBets);
		click(R.id.btnHitBet);
		click(R.id.btnStandBet);
		click(R.id.btnDoubleBets);
		waitFor(() -> text(R.id.txtResultSlide).endsWith(" 40.0"));
		assertEquals("13 / 21", text(R.id.scorePlayer));
		// stakes 10, insurance 5, split 10, double 10; the doubled 21 pays 40
		assertEquals(start + 5, alice.balance, 0.001);
		assertEquals(alice.balance, game.getGiInfo().getUserBalance(), 0.001);
	}
}
