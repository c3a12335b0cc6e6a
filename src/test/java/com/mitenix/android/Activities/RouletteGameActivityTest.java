/*
 * Plays a roulette table under Robolectric against the local casino server, mostly by tapping the
 * drawn board at computed coordinates rather than clicking child views. join logs in, opens the
 * table and waits for a betting window with time left on the server clock. leave removes the
 * subscription after each test unless the test has already destroyed the activity. Two tests leave
 * during betting for a Dragon Tiger table and check that its next round still comes on a single
 * server subscriber. The others cover limits and chip amounts, straight and outside bets, French
 * racetrack bets, saved bets, confirming, and the result with its payoff and trends.
 */
package com.mitenix.android.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.TestDevice;
import com.mitenix.android.Views.ChipSelector;
import com.mitenix.android.Views.RouletteBetSpotsGroupView;
import com.mitenix.android.Views.RouletteBoardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouletteGameActivityTest {


	/**
	 * The login's result intent, kept so that the leaving tests can open another table with the
	 * same session.
	 */
	private Intent login;
	private ActivityController<RouletteGameActivity> controller;
	private RouletteGameActivity game;
	private RouletteBoardView board;
	/**
	 * The view holding the placed chips; its registry maps spot ids to amounts.
	 */
	private RouletteBetSpotsGroupView chips;

	/** Logs in, plays the roulette table at its regular limits and waits for bets to open. */
	private void join(String name, String password) throws Exception {
		login = TestDevice.logIn(name, password);
		// play uses the login intent to open this table's activity and returns the controller
		// needed for lifecycle steps.
		controller = TestDevice.play(login, "x9i3jxq3kiyxx670", RouletteGameActivity.class);
		game = controller.get();
		board = (RouletteBoardView) game.findViewById(R.id.rouletteBoard);
		chips = (RouletteBetSpotsGroupView) game.findViewById(R.id.rouletteBetSpots);
		// with some seconds of betting left on the server, so that the test's chips go out in this round
		assertTrue(until(this::open) || until(this::open) || until(this::open));
	}

	/**
	 * join polls this up to three times in turn, so a join that lands late in one round can wait
	 * into the next round's betting.
	 */
	private boolean open() {
		// Both the chip view accepting input and at least 8 s left on the server are required,
		// enough for the taps and a confirm.
		return chips.isEnabled() && casino.Casino.table("x9i3jxq3kiyxx670").timer(System.currentTimeMillis()) >= 8;
	}

	/** Leaves the table as the app does (once), so the next test's socket is the table's only subscriber. */
	@After
	public void leave() throws Exception {
		// A test that already destroyed the activity skips this, so the lifecycle is not run
		// twice.
		if (game.isDestroyed()) {
			return;
		}
		// Pausing is what sends the unsubscribe, and the wait makes sure it reached the server
		// before the activity is destroyed.
		controller.pause();
		assertTrue(until(() -> casino.CasinoSocket.subscribers("x9i3jxq3kiyxx670").isEmpty()));
		controller.stop().destroy();
	}

	/**
	 * The Dragon Tiger table that the two leaving tests move to.
	 */
	private static final String DT = "dat2hq6jo4hjh8dt";

	@Test
	public void leavingDuringBettingKeepsTheNextTablesConnection() throws Exception {
		join("alice", "alice123");
		// Computed before leaving, so the later wait can look past roulette's betting close.
		final long betsClose = betsClose();
		// back, and yes: the game goes back to the lobby, which plays another table
		game.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's answer, so the lobby intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LobbyFragmentActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Called directly because the test continues on another table; once the activity is
		// destroyed, the after hook returns early.
		leave();
		// Opens Dragon Tiger directly with the same login, as the lobby would.
		theNextRoundComes(TestDevice.play(login, DT, DragonTigerGameActivity.class), betsClose);
	}

	@Test
	public void switchingThroughTheMenuDuringBettingKeepsTheNextTablesConnection() throws Exception {
		join("alice", "alice123");
		final long betsClose = betsClose();
		ListView tables = (ListView) game.findViewById(R.id.menuListView);
		for (int i = 0; i < tables.getCount(); i++) {
			// Clicks Play on a view the adapter builds for the Dragon Tiger row.
			if (((Table) tables.getItemAtPosition(i)).getTableId().equals(DT)) {
				tables.getAdapter().getView(i, null, tables).findViewById(R.id.menu_button_play_now).performClick();
			}
		}
		final Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null));
		// the menu's flags leave roulette stopped behind the next table, not finished
		controller.pause().stop();
		try {
			// Builds Dragon Tiger from the menu's own intent while roulette stays stopped, and
			// destroys roulette only afterwards.
			theNextRoundComes(Robolectric.buildActivity(DragonTigerGameActivity.class, next[0]).setup(), betsClose);
		} finally {
			// Destroying here also makes the after hook return early.
			controller.destroy();
		}
	}

	private long betsClose() {
		// Wall-clock time of betting close in ms: now plus the server's remaining seconds times
		// 1000; with 12 s left at time t it gives t + 12000.
		return System.currentTimeMillis() + 1000L * casino.Casino.table("x9i3jxq3kiyxx670").timer(System.currentTimeMillis());
	}

	/** Past roulette's end of betting, Dragon Tiger's next round still opens, on its one connection. */
	private static void theNextRoundComes(ActivityController<DragonTigerGameActivity> next, long betsClose) throws Exception {
		// The check only counts once 2 s have passed beyond roulette's betting close.
		assertTrue(until(() -> System.currentTimeMillis() > betsClose + 2000));
		// The current round number; the wait below needs the server to move past it while the chip
		// area is shown.
		final long round = casino.Casino.table(DT).round(System.currentTimeMillis());
		try {
			assertTrue(until(() -> casino.Casino.table(DT).round(System.currentTimeMillis()) > round && next.get().isChipAreaVisible()));
			// Exactly one subscriber: leaving roulette must neither drop nor duplicate this
			// table's connection.
			assertEquals(1, casino.CasinoSocket.subscribers(DT).size());
		} finally {
			// Pausing unsubscribes, and the wait keeps that unsubscribe from reaching the next
			// test.
			next.pause();
			assertTrue(until(() -> casino.CasinoSocket.subscribers(DT).isEmpty()));
		}
	}

	private static void tap(View v, float x, float y) {
		// A down and an up at one point, both with time 0, make a tap; the idle then runs whatever
		// the touch posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the middle of a board spot (RouletteBoardView's spot ids: number n is n + 3, 48 red). */
	private static void tapSpot(RouletteBoardView on, int spot) {
		RouletteBoardView.SpotCoords c = on.getSpotCoords(spot);
		// Spot coordinates are scaled from board units to the view's width, and y uses the same
		// ratio; a view 800 wide gives a ratio of 0.5.
		float ratio = on.getWidth() / 1600f;
		tap(on, (c.x + c.w / 2f) * ratio, (c.y + c.h / 2f) * ratio);
	}

	@Test
	public void joinShowsTheTableItsLimitsAndTheRound() throws Exception {
		join("alice", "alice123");
		// The regular limits give a minimum bet of 1.0.
		assertTrue(((TextView) game.findViewById(R.id.rouletee_minBet)).getText().toString().endsWith(" 1.0"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.timerBar).getVisibility());
		assertTrue(game.findViewById(R.id.french_bet).isEnabled());
		// No alert dialog may have appeared on joining.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

		// A table type of fewer than seven chip amounts leaves the chips as they are.
		ChipSelector selector = (ChipSelector) game.findViewById(R.id.chipAreaView);
		// The chip value before only three amounts are offered; it must stay the same afterwards.
		Double first = selector.chip.getChipValue();
		TableType few = new TableType();
		few.setChipAmounts(Arrays.asList("5", "10", "25"));
		selector.setChipAmounts(few);
		assertEquals(first, selector.chip.getChipValue());
	}

	@Test
	public void betsOnNumbersAndOutsideBets() throws Exception {
		join("alice", "alice123");
		// The two taps on red stack under one key, so the registry holds two spots.
		tapSpot(board, 17 + 3);
		tapSpot(board, 48);
		tapSpot(board, 48);
		assertEquals(new HashSet<Integer>(Arrays.asList(20, 48)), chips.chipRegistry.spots.keySet());
		// Each tap places 1, so three taps expose 3.0.
		assertEquals(3.0, chips.getBetTotalExposure(), 0);
		assertTrue(game.findViewById(R.id.btnConfirmBets).isEnabled());
	}

	/** Opens the French bets and taps the middle of a racetrack spot (FrenchBets' spots, 701 wide). */
	private void frenchBet(float x, float y, float w, float h) {
		game.findViewById(R.id.french_bet).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View french = ShadowDialog.getLatestDialog().findViewById(R.id.french_bets);
		// y is scaled by the same ratio as x, so the racetrack's proportions are kept.
		float ratio = french.getWidth() / 701f;
		tap(french, (x + w / 2f) * ratio, (y + h / 2f) * ratio);
	}

	@Test
	public void frenchBetsPlaceTheOrphelins() throws Exception {
		join("alice", "alice123");
		frenchBet(304, 46, 165, 54);
		// 1 straight and the splits 6/9, 14/17, 17/20 and 31/34
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 81, 89, 92, 106)), chips.chipRegistry.spots.keySet());
	}

	@Test
	public void theFrenchBetsOpenAgainAfterTheTableComesBackWithThemShown() throws Exception {
		join("alice", "alice123");
		game.findViewById(R.id.french_bet).performClick();
		// Pausing and resuming with the French dialog open must not stop it from opening again.
		controller.pause().resume();
		// subscribed again, so no late subscribe outlives the test
		assertTrue(until(() -> casino.CasinoSocket.subscribers("x9i3jxq3kiyxx670").size() == 1 && TestDevice.settled()));
		game.findViewById(R.id.french_bet).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.french_bets) != null);
	}

	@Test
	public void theNeighboursBetOf14CoversTwoNumbersOnEachSideOnTheWheel() throws Exception {
		join("alice", "alice123");
		// The 14 on the racetrack; its neighbours bet puts chips on five straight-up keys.
		frenchBet(372, 107, 29, 36);
		// 1, 20, 14, 31 and 9
		assertEquals(new HashSet<Integer>(Arrays.asList(1 + 3, 20 + 3, 14 + 3, 31 + 3, 9 + 3)), chips.chipRegistry.spots.keySet());
	}

	@Test
	public void savesABetAndPlacesTheSavedOne() throws Exception {
		join("alice", "alice123");
		game.findViewById(R.id.saveBetsB).performClick();
		final Dialog select = ShadowDialog.getLatestDialog();
		// The select dialog first loads the saved bets from the server, and its progress bar goes
		// away when that is done.
		assertTrue(until(() -> select.findViewById(R.id.savebet_progressBar1).getVisibility() == View.GONE));
		select.findViewById(R.id.save_bets_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog editor = ShadowDialog.getLatestDialog();
		// Slot three is chosen, so the save is later read back under key 3.
		editor.findViewById(R.id.save_bets_select_three).performClick();
		RouletteBoardView editorBoard = (RouletteBoardView) editor.findViewById(R.id.rouletteBoard);
		// Two taps on 7 and one on red give 2.0 on spot 10 and 1.0 on spot 48.
		tapSpot(editorBoard, 7 + 3);
		tapSpot(editorBoard, 7 + 3);
		tapSpot(editorBoard, 48);
		editor.findViewById(R.id.save_bets_accept).performClick();
		// The static saved map is filled once the server accepts the save.
		assertTrue(until(() -> RouletteGameActivity.saved_spots.containsKey(3)));
		HashMap<Integer, Double> saved = new HashMap<Integer, Double>();
		saved.put(10, 2.0);
		saved.put(48, 1.0);
		// Reads the save back from the server to check that it stored exactly those amounts.
		assertEquals(saved, HTTPHelper.getSavedBets(game, "alice", "x9i3jxq3kiyxx670", "1").get(3));
		editor.dismiss();

		game.findViewById(R.id.saveBetsB).performClick();
		// Choosing slot three in the plain dialog places the saved bets on the board.
		ShadowDialog.getLatestDialog().findViewById(R.id.save_bets_select_three).performClick();
		assertEquals(saved.keySet(), chips.chipRegistry.spots.keySet());
		assertEquals(3.0, chips.getBetTotalExposure(), 0);
	}

	@Test
	public void confirmSendsTheBetsAndTheServerTakesThem() throws Exception {
		join("alice", "alice123");
		// The balance held in the application, which the confirmed bet of 1 must lower by 1.
		final double balance = ((MiteNixApp) game.getApplication()).getGiInfo().getUserBalance();
		game.findViewById(R.id.autoConfirmToggle).performClick();
		tapSpot(board, 17 + 3);
		// With auto confirm off, the confirm button appears.
		assertEquals(View.VISIBLE, game.findViewById(R.id.btnConfirmBets).getVisibility());
		game.findViewById(R.id.btnConfirmBets).performClick();
		// The acceptance toast uses a custom view, so the wait needs both the toast and its view.
		assertTrue(until(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null));
		assertEquals("Bets accepted", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastBetTextNotify)).getText().toString());
		assertTrue(until(() -> ((MiteNixApp) game.getApplication()).getGiInfo().getUserBalance() == balance - 1));
	}

	/** The numbers the vertical trend shows, newest first. */
	private List<String> verticalTrend() {
		// The first child holds rows of three number slots; hidden slots are skipped.
		ViewGroup rows = (ViewGroup) ((ViewGroup) game.findViewById(R.id.rouletteVerticalTrend)).getChildAt(0);
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			for (int k = 0; k < 3; k++) {
				View number = ((ViewGroup) rows.getChildAt(i)).getChildAt(k);
				if (number.getVisibility() == View.VISIBLE) {
					numbers.add(((TextView) number).getText().toString());
				}
			}
		}
		return numbers;
	}

	@Test
	public void resultShowsTheNumberThePayoffAndTheTrends() throws Exception {
		join("bob", "bob456");
		// The hot numbers are the most frequent of the past results the vertical trend lists.
		List<String> before = verticalTrend();
		View hot = ((ViewGroup) game.findViewById(R.id.hotColdViewFlipper)).getChildAt(1);
		int count = Integer.parseInt(((TextView) hot.findViewById(R.id.textView1a)).getText().toString());
		// The shown count of the top hot number must equal its frequency in the trend, and no
		// number may appear more often.
		assertEquals(count, Collections.frequency(before, ((TextView) hot.findViewById(R.id.textView1)).getText().toString()));
		for (String n : before) {
			assertTrue(Collections.frequency(before, n) <= count);
		}
		// 0 and the three columns: every number pays; auto confirm sends the bets as betting closes.
		// Bob plays here, so no other test's bets share his round.
		for (int spot : new int[] {2, 40, 41, 42}) {
			// Four chips of 1: a 0 pays 35 plus its stake, 36; any other number pays 2 plus its
			// stake on its column, 3. The other chips are lost.
			tapSpot(board, spot);
		}
		final TextView number = (TextView) game.findViewById(R.id.txtRouletteResultNumber);
		// Up to three waits in turn, so a whole round can finish before the result shows.
		assertTrue(until(() -> number.getVisibility() == View.VISIBLE) || until(() -> number.getVisibility() == View.VISIBLE)
				|| until(() -> number.getVisibility() == View.VISIBLE));
		String result = number.getText().toString();
		assertTrue(until(() -> ((TextView) game.findViewById(R.id.txtResultSlide)).getText().toString().endsWith(result.equals("0") ? " 36.0" : " 3.0")));
		// The new result goes to the front and the oldest drops off, so the trend keeps its
		// length.
		before.add(0, result);
		assertEquals(before.subList(0, before.size() - 1), verticalTrend());
	}
}
