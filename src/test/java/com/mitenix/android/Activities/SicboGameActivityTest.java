/*
 * Drives the Sic Bo game screen from a logged-in lobby and checks it against the casino server's
 * own state: the table's limits, trend shares and history, bets placed by tapping board spots,
 * their confirmation, and the round's result. Each test joins through TestDevice.play, which sets
 * the controller and game fields, and leave then pauses the screen. Waits go through until, which
 * runs the main looper until a condition holds or 60 seconds pass. Taps go through the activity's
 * dispatchTouchEvent in window coordinates, so the views' own hit tests pick the target, as a real
 * touch would.
 */
package com.mitenix.android.Activities;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitenix.android.DataObjects.SicboHistoryTag;
import com.mitenix.android.R;
import com.mitenix.android.TestDevice;
import com.mitenix.android.Views.SicboBetSpotsGroupView;
import com.mitenix.android.Views.SicboBigBoardView;
import com.mitenix.android.Views.SicboBoardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import casino.Casino;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SicboGameActivityTest {

	/**
	 * One id serves as the lobby card's fragment tag, the server table to read, and the subscriber
	 * list to wait on.
	 */
	private static final String TABLE = "wnp11c348ew618ci";
	/**
	 * Null until a test joins, which is why leave checks it; JUnit makes a new instance for each
	 * test.
	 */
	private ActivityController<SicboGameActivity> controller;
	private SicboGameActivity game;

	/** Logs in, clicks Play on the lobby's Sic Bo card and starts the game with the intent it makes. */
	private void join(String name, String password) throws Exception {
		controller = TestDevice.play(TestDevice.logIn(name, password), TABLE, SicboGameActivity.class);
		game = controller.get();
	}

	/** Leaves the table: onPause's unsubscribe goes out when the looper runs, so no later test gets this table's messages. */
	@After
	public void leave() throws Exception {
		// A test that fails before joining leaves nothing to pause.
		if (controller != null) {
			controller.pause();
			// The wait makes sure the table has no subscriber left before the next test's device
			// connects.
			assertTrue(until(() -> casino.CasinoSocket.subscribers(TABLE).isEmpty()));
		}
	}

	/** Taps the view at (x, y) of its own pixels, through the window as a finger would. */
	private void tap(View v, float x, float y) {
		int[] at = new int[2];
		// The view's top-left corner in the window, added to the view-local x and y, because
		// dispatchTouchEvent on the activity expects window coordinates.
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		// The view posts its click on ACTION_UP, so the looper must run before the tap has any
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a round's betting time with some seconds left, opens the big board and taps a spot of it (bet code). */
	private void betOnTheBigBoard(int code) throws Exception {
		// More than 5 seconds on the server's timer leaves time for the taps before betting
		// closes.
		assertTrue(until(() -> game.findViewById(R.id.container_progress).getVisibility() == View.VISIBLE
				&& Casino.table(TABLE).timer(System.currentTimeMillis()) > 5));
		// A tap on the small board's bet area opens the big board.
		tap(game.mChipBetspotsArea, 10, 10);
		// A width above zero means the big board has been laid out, which the spot scaling below
		// divides by.
		assertTrue(game.isBigBoard && until(() -> game.mSicboBoard_big.getWidth() > 0));
		// Spots are in the board data's space of 1024 x 668 (res/xml/bigboarddata.xml).
		SicboBigBoardView.SicboSpotCoords s = game.mSicboBoard_big.getSpotCoords(code);
		// Scales the spot's centre from data space to view pixels; for example, x 100 and w 50 on
		// a 2048-pixel-wide board gives (100 + 25) * 2048 / 1024 = 250.
		tap(game.mSicboBoard_big, (s.x + s.w / 2) * game.mSicboBoard_big.getWidth() / 1024, (s.y + s.h / 2) * game.mSicboBoard_big.getHeight() / 668);
		assertTrue(game.mChipBetspotsArea_big.chipRegistry.spots.containsKey(code));
	}

	/**
	 * Strips the percent sign; any other text makes parseDouble throw and fails the test.
	 */
	private static double percent(TextView v) {
		return Double.parseDouble(v.getText().toString().replace("%", ""));
	}

	/**
	 * Item 0 of the stats list is taken as the newest result.
	 */
	private SicboHistoryTag latest() {
		return (SicboHistoryTag) ((ListView) game.findViewById(R.id.list_stats)).getAdapter().getItem(0);
	}

	@Test
	public void joiningShowsTheTablesLimitsTrendsAndRound() throws Exception {
		join("alice", "alice123");
		assertEquals(game.formatCurrency(5.0), ((TextView) game.findViewById(R.id.rouletee_minBet)).getText().toString());
		final List<String> results = Casino.table(TABLE).results;
		// The adapter check comes first, so latest() is never called on a list that has no adapter
		// yet. The game id label must hold the table id followed by a dash.
		assertTrue(until(() -> ((ListView) game.findViewById(R.id.list_stats)).getAdapter() != null && latest().getmyResultSicbo().equals(results.get(results.size() - 1))
				&& ((TextView) game.findViewById(R.id.txtBacGameId)).getText().toString().contains(TABLE + "-")));
		// The three shares may each be rounded, so their sum only has to be within 0.02 of 100.
		assertEquals(100, percent((TextView) game.findViewById(R.id.tv1)) + percent((TextView) game.findViewById(R.id.tv2))
				+ percent((TextView) game.findViewById(R.id.tv3)), 0.02);
		assertTrue(((TextView) game.findViewById(R.id.tv_dice6)).getText().toString().matches("\\d+%"));
	}

	@Test
	public void theTableIsBuiltAgainWhenTheScreenIsRecreated() throws Exception {
		join("alice", "alice123");
		// recreate destroys the activity and builds a new one, so the field must point at the new
		// instance.
		controller.recreate();
		game = controller.get();
		assertTrue(until(() -> game.findViewById(R.id.container_progress).getVisibility() == View.VISIBLE));
	}

	@Test
	public void aTapOnEachSpotOfTheBigBoardBetsOnItsCodeAndClosingShowsTheBetsOnTheSmallBoard() throws Exception {
		join("alice", "alice123");
		// The first bet opens and lays out the big board, so the spot map and the board's size can
		// be read after it.
		betOnTheBigBoard(28);
		List<Integer> codes = new ArrayList<Integer>(game.mSicboBoard_big.spotsMap.keySet());
		assertEquals(50, codes.size());
		for (int code : codes) {
			SicboBigBoardView.SicboSpotCoords s = game.mSicboBoard_big.getSpotCoords(code);
			tap(game.mSicboBoard_big, (s.x + s.w / 2) * game.mSicboBoard_big.getWidth() / 1024, (s.y + s.h / 2) * game.mSicboBoard_big.getHeight() / 668);
			assertTrue("bet code " + code, game.mChipBetspotsArea_big.chipRegistry.spots.containsKey(code));
		}
		// One registry entry per code, so tapping spot 28 a second time did not add a separate
		// entry.
		assertEquals(codes.size(), game.mChipBetspotsArea_big.chipRegistry.spots.size());

		game.xclose.performClick();
		assertTrue(!game.isBigBoard && game.mSicboBoard_big.getVisibility() == View.GONE);
		// The small board's data is 1000 units wide. On a 2000-pixel-wide area the ratio is 2, so
		// a spot at x 100 with w 50 must hold the chip's centre between 200 and 300.
		float ratio = game.mChipBetspotsArea.getWidth() / 1000f;
		for (int code : codes) {
			// The chip's centre lies in the spot's cell of the small board (1000 x 380, res/xml/smallboarddata.xml).
			SicboBetSpotsGroupView.ChipRegistryVals chip = game.mChipBetspotsArea.chipRegistry.spots.get(code);
			SicboBoardView.SicboSpotCoords s = ((SicboBoardView) game.findViewById(R.id.sicboBoard)).getSpotCoords(code);
			// The chip's centre is its translation plus half its layout size.
			float x = chip.chipView.getTranslationX() + chip.chipView.getLayoutParams().width / 2, y = chip.chipView.getTranslationY() + chip.chipView.getLayoutParams().height / 2;
			// The chip must now belong to the small area, not to the big one.
			assertTrue("bet code " + code, chip.chipView.getParent() == game.mChipBetspotsArea && x > s.x * ratio && x < (s.x + s.w) * ratio
					&& y > s.y * ratio && y < (s.y + s.h) * ratio);
		}
	}

	@Test
	public void aSecondTapNearASpotsCornerAddsAChip() throws Exception {
		join("alice", "alice123");
		// Small's far corner, off the chip the first tap puts in its middle (read before that tap)
		SicboBigBoardView.SicboSpotCoords s = game.mSicboBoard_big.getSpotCoords(28);
		float x = s.x + s.w * 0.9f, y = s.y + s.h * 0.9f;
		betOnTheBigBoard(28);
		tap(game.mSicboBoard_big, x * game.mSicboBoard_big.getWidth() / 1024, y * game.mSicboBoard_big.getHeight() / 668);
		assertEquals(2, game.mChipBetspotsArea_big.chipRegistry.spots.get(28).chipsStacked);
	}

	@Test
	public void helpOnASecondTableLoadsItsPageInTheLanguageChosenAtLogin() throws Exception {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((Spinner) first.findViewById(R.id.lanuage_spinner1)).setSelection(6); // Español, which the next login screen keeps
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<NCBaccaratGameActivity> table = TestDevice.play(TestDevice.logIn("bob", "bob456"), "ncbaccj5jr2kplmj", NCBaccaratGameActivity.class);
		// Waiting for the subscribe and then the unsubscribe keeps the first table's messages from
		// overlapping with the second's.
		assertTrue(until(() -> !casino.CasinoSocket.subscribers("ncbaccj5jr2kplmj").isEmpty()));
		table.pause();
		assertTrue(until(() -> casino.CasinoSocket.subscribers("ncbaccj5jr2kplmj").isEmpty()));
		table.stop().destroy();
		// the second table, from the lobby the first one went back to
		controller = TestDevice.play(shadowOf(table.get()).getNextStartedActivity(), TABLE, SicboGameActivity.class);
		game = controller.get();
		assertTrue(until(() -> !casino.CasinoSocket.subscribers(TABLE).isEmpty()));
		game.findViewById(R.id.btnHelp).performClick();
		// Choosing the language at login changed the default locale.
		assertEquals("es", Locale.getDefault().getLanguage());
		assertTrue(shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.help_webView1))
				.getLastLoadDataWithBaseURL().data.contains("Los importes están en € ."));
	}

	@Test
	public void confirmingFromTheSmallBoardPlacesTheBetsWithTheServer() throws Exception {
		join("bob", "bob456");
		betOnTheBigBoard(29);
		game.xclose.performClick();
		// Read from the server before confirming, so the drop can be measured.
		final double before = Casino.PLAYERS.get("bob").balance;
		game.mBtnConfirmBets.performClick();
		// One chip of 5 was bet, so the client's balance must fall by exactly that.
		assertTrue(until(() -> game.getGiInfo().getUserBalance() == before - 5));
		assertEquals(before - 5, Casino.PLAYERS.get("bob").balance, 0);
		// After confirming, the button is disabled and the small area counts the 5 as confirmed.
		assertTrue(!game.mBtnConfirmBets.isEnabled() && game.mChipBetspotsArea.getConfirmedAmount() == 5);
	}

	@Test
	public void theRoundShowsTheDiceThePayoffTheHistoryAndTheShares() throws Exception {
		join("bob", "bob456");
		// The payoff comes for the player's seat, which the table state gives.
		assertTrue(until(() -> game.mSeatNo != null));
		betOnTheBigBoard(28);
		game.mBtnConfirmBets.performClick();
		// play sets this static to null before the game starts, so the value here was set by this
		// game.
		final String gameId = GamingActivity.mGameId;
		final Casino.Round[] round = new Casino.Round[1];
		assertTrue(until(() -> {
			for (Casino.Round r : Casino.ROUNDS) {
				// Keeps the last round on the server that matches this game and player.
				round[0] = r.gameId.equals(gameId) && r.player.equals("bob") ? r : round[0];
			}
			return round[0] != null && game.findViewById(R.id.resultArea_rl).getVisibility() == View.VISIBLE;
		}));
		// The server records each bet as code-amount; its full bets text is the failure message.
		assertTrue(round[0].bets, round[0].bets.contains("28-5.0"));
		assertEquals(round[0].score, ((TextView) game.findViewById(R.id.tv_resultval)).getText().toString());
		assertNotNull(((ImageView) game.findViewById(R.id.iV_dice3result)).getDrawable());
		// The payoff, the balance and the newest history entry can arrive after the result area
		// shows, so they are waited on together.
		assertTrue(until(() -> ((TextView) game.findViewById(R.id.txtResultSlide)).getText().toString().endsWith(game.formatCurrency(round[0].payoff))
				&& game.getGiInfo().getUserBalance() == Casino.PLAYERS.get("bob").balance && latest().getResultSicbo().equals(round[0].score)));
		assertEquals(100, percent((TextView) game.findViewById(R.id.tv1)) + percent((TextView) game.findViewById(R.id.tv2))
				+ percent((TextView) game.findViewById(R.id.tv3)), 0.02);
	}
}
