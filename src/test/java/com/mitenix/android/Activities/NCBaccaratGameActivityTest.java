/*
 * Plays a No-Commission baccarat table under Robolectric against the local casino server. Before
 * each test a player logs in and opens the table through the play helper; the tests then drive the
 * game's views while polling server and view state with until. The before and after hooks bracket
 * every test so the table's socket subscription is created and then removed, leaving the server's
 * subscriber list empty for the next test. Betting tests first wait for an open betting window
 * with time left on the server's clock, then click chip buttons and bet spots and read the shown
 * totals.
 */
package com.mitenix.android.Activities;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.R;
import com.mitenix.android.TestDevice;
import com.mitenix.android.Views.HelpDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Locale;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NCBaccaratGameActivityTest {

	/**
	 * Table id used both for opening the activity and for querying the server's table and
	 * subscriber state.
	 */
	private static final String TABLE = "ncbaccj5jr2kplmj";
	private ActivityController<NCBaccaratGameActivity> table;
	private NCBaccaratGameActivity game;

	/** bob opens the No-Commission table with the lobby card's Play. */
	@Before
	public void join() throws Exception {
		// play uses the intent produced by the login to open this table's activity, returning the
		// controller that leave needs for its lifecycle calls.
		table = TestDevice.play(TestDevice.logIn("bob", "bob456"), TABLE, NCBaccaratGameActivity.class);
		game = table.get();
	}

	/** The table, once joined, is left as on a device: its unsubscribe goes out before the next test joins. */
	@After
	public void leave() throws Exception {
		// Without this wait, the emptiness check below could pass before the subscribe had even
		// arrived.
		assertTrue(until(() -> !casino.CasinoSocket.subscribers(TABLE).isEmpty()));
		// Pausing is what sends the unsubscribe; stop and destroy follow only once the server
		// shows no subscribers.
		table.pause();
		assertTrue(until(() -> casino.CasinoSocket.subscribers(TABLE).isEmpty()));
		table.stop().destroy();
	}

	private static Intent started(android.app.Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// Polls the shadow, which hands out each started intent once, and keeps the first one
		// found.
		assertTrue(until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
		return next[0];
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		game.findViewById(id).performClick();
	}

	/** Waits for the bets to open with at least 8 s to go (on the stand-in's round clock). */
	private boolean betting() throws Exception {
		// All three conditions must hold at once; the server's clock is read directly, so a stale
		// timer bar on screen cannot pass on its own.
		return until(() -> game.findViewById(R.id.timerBar).getVisibility() == View.VISIBLE && game.isChipAreaVisible()
				&& casino.Casino.table(TABLE).timer(System.currentTimeMillis()) >= 8);
	}

	private int trendCount() {
		// Sum of the player and banker counters; tests that need every result add the tie counter
		// separately.
		return Integer.parseInt(text(R.id.baccart_player_score_text)) + Integer.parseInt(text(R.id.baccart_banker_score_text));
	}

	@Test
	public void joiningFindsTheSeatSubscribesAndRunsTheTimer() throws Exception {
		assertTrue(betting());
		// The seat the server assigned to this player must match the activity's seat number.
		assertEquals(casino.Casino.table(TABLE).seats.get("bob"), game.mSeatNo);
		final android.widget.ProgressBar timer = (android.widget.ProgressBar) game.findViewById(R.id.timerBar);
		assertEquals(View.VISIBLE, timer.getVisibility());
		// The bar's progress must fall below this value, showing that the countdown runs.
		final int at = timer.getProgress();
		assertTrue(until(() -> timer.getProgress() < at));
	}

	@Test
	public void chipsGoOnTheSpotsAndComeOffByUndoAndClear() throws Exception {
		assertTrue(betting());
		// The totals below show this chip is worth 10: one bet on player and two on banker make
		// 30.
		click(R.id.imageButton0);
		click(R.id.betSpotPlayerOver);
		click(R.id.betSpotBankerOver);
		click(R.id.betSpotBankerOver);
		assertEquals("€ 30", text(R.id.txtBetAmount));
		// This button then acts on the next spot click, taking the last 10 off banker and leaving
		// 20.
		click(R.id.imageButton7);
		click(R.id.betSpotBankerOver);
		assertEquals("€ 20", text(R.id.txtBetAmount));
		// Cancel clears every bet, so the total reads 0 and confirm is disabled.
		click(R.id.btnCancelBets);
		assertEquals("€ 0", text(R.id.txtBetAmount));
		assertTrue(!game.findViewById(R.id.btnConfirmBets).isEnabled());
	}

	@Test
	public void confirmedBetsMoveTheBalanceAndABetPastTheBalanceIsRefused() throws Exception {
		assertTrue(betting());
		// Switches auto confirm off so the bets stay pending until the confirm button is pressed.
		click(R.id.autoConfirmToggle);
		// Two clicks with this chip make the 100 checked below, so it is worth 50.
		click(R.id.imageButton2);
		click(R.id.betSpotPlayerOver);
		click(R.id.betSpotPlayerOver);
		final double balance = game.getGiInfo().getUserBalance();
		click(R.id.btnConfirmBets);
		// The shown balance must drop by exactly the 100 confirmed, formatted with US grouping.
		assertTrue(until(() -> text(R.id.txtBalance).equals("€ " + NumberFormat.getInstance(Locale.US).format(balance - 100))));
		assertEquals("€ 100", text(R.id.txtBetAmount));

		casino.Casino.Player bob = casino.Casino.PLAYERS.get("bob");
		// Leaves the player only 20 on the server, less than the next 50 bet, so the server
		// refuses it.
		double spent = bob.balance - 20;
		bob.balance -= spent;
		try {
			click(R.id.betSpotBankerOver);
			click(R.id.btnConfirmBets);
			assertTrue(until(() -> text(R.id.txtBottomTextNotify).equals(game.getString(R.string.BA008))));
		} finally {
			// Restored in finally so that later tests start with the full balance.
			bob.balance += spent;
		}
	}

	@Test
	public void theRoundsResultPaysTheBetGrowsTheTrendsAndTheNextRoundRepeatsIt() throws Exception {
		assertTrue(betting());
		// Total of all three counters before the round, used for the +1 check later.
		final int trends = trendCount() + Integer.parseInt(text(R.id.baccart_tie_score_text));
		click(R.id.autoConfirmToggle);
		click(R.id.imageButton0);
		click(R.id.betSpotPlayerOver);
		click(R.id.btnConfirmBets);
		assertTrue(until(() -> game.mResultSlideLayout.getVisibility() == View.VISIBLE));
		int player = Integer.parseInt(text(R.id.txtValuePlayer)), banker = Integer.parseInt(text(R.id.txtValueBanker));
		// Expected payout of the 10 on player: 20 on a player win, the stake back on a tie,
		// nothing otherwise; for example, player 7 against banker 5 gives 20.
		double payoff = player > banker ? 20 : player == banker ? 10 : 0;
		assertEquals(game.getString(R.string.bacResultYouWon) + " " + game.formatCurrency(payoff), text(R.id.txtResultSlide));
		// The slide's background colour must follow the same win or loss.
		assertEquals(game.getResources().getColor(payoff > 0 ? R.color.winAmountBackgroundWin : R.color.winAmountBackgroundLoss),
				((ColorDrawable) game.mResultSlideLayout.getBackground()).getColor());
		// Exactly one new result must be added across the trend counters.
		assertTrue(until(() -> trendCount() + Integer.parseInt(text(R.id.baccart_tie_score_text)) == trends + 1));

		assertTrue(betting());
		// Repeat places the last round's bet again, here the single 10.
		click(R.id.btnRepeatBets);
		assertEquals("€ 10", text(R.id.txtBetAmount));
	}

	@Test
	public void askBankerAndAskPlayerPreviewTheNextResultOnTheTrends() throws Exception {
		// At least one past result is needed so the preview slot sits after the existing trends.
		assertTrue(until(() -> trendCount() > 0));
		click(R.id.banker_ask);
		// Asking banker appends one preview entry to the static list, coded 0; the player preview
		// below is coded 1.
		assertEquals(trendCount() + 1, NCBaccaratGameActivity.trendArray.size());
		assertEquals(Integer.valueOf(0), NCBaccaratGameActivity.trendArray.get(trendCount()));
		// Advances the main looper six seconds, past the preview's lifetime, so the entry is
		// removed again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(trendCount(), NCBaccaratGameActivity.trendArray.size());
		click(R.id.player_ask);
		assertEquals(Integer.valueOf(1), NCBaccaratGameActivity.trendArray.get(trendCount()));
	}

	@Test
	public void theGameIdShownAfterBettingIsCopied() throws Exception {
		// Waits for the id panel, so the copied text is the current round's id.
		assertTrue(until(() -> game.mGameIdLayout.getVisibility() == View.VISIBLE));
		click(R.id.gameIdCopy);
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		// Compared after trimming, so padding around the copied id does not matter.
		assertEquals(GamingActivity.mGameId, clipboard.getText().toString().trim());
		assertEquals(game.getString(R.string.str_copygameID), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenusItemsWork() throws Exception {
		SurfaceView surface = (SurfaceView) game.findViewById(R.id.surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The fake holder does not fire its callbacks on its own, so surfaceCreated is called by
		// hand to start the player.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		assertTrue(until(() -> game.mMediaPlayer.isPlaying()));
		// The URL must point at the local host and at this table's stream.
		assertEquals("rtsp://localhost/live/" + TABLE + "_hd1", game.getVideoStreamingUrl());

		click(R.id.btnHelp);
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
		assertTrue(shadowOf((android.webkit.WebView) ShadowDialog.getLatestDialog().findViewById(R.id.help_webView1))
				.getLastLoadDataWithBaseURL().data.contains("Amounts are in € ."));

		// Kept to prove that the channel change and the reload each build a new player object
		// instead of restarting the old one.
		Object before = game.mMediaPlayer;
		click(R.id.btnChannelSelector);
		ShadowDialog.getLatestDialog().findViewById(R.id.selectLimitRowLayout).performClick();
		assertTrue(until(() -> game.mMediaPlayer != before && game.mMediaPlayer.isPlaying()));
		Object channel = game.mMediaPlayer;
		click(R.id.btnReloadVideo);
		assertTrue(until(() -> game.mMediaPlayer != channel && game.mMediaPlayer.isPlaying()));

		click(R.id.dealerAudioToggle);
		// Turning dealer audio off must leave the music stream at volume 0.
		assertEquals(0, ((AudioManager) game.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		click(R.id.autoConfirmToggle);
		// With auto confirm switched off, the confirm button is shown.
		assertEquals(View.VISIBLE, game.findViewById(R.id.btnConfirmBets).getVisibility());

		ListView tables = (ListView) game.findViewById(R.id.menuListView);
		// Finds the Dragon Tiger table in the menu and clicks Play on a view the adapter builds
		// for that row, as it would on screen.
		for (int i = 0; i < tables.getCount(); i++) {
			if (((Table) tables.getItemAtPosition(i)).getTableId().equals("dat2hq6jo4hjh8dt")) {
				tables.getAdapter().getView(i, null, tables).findViewById(R.id.menu_button_play_now).performClick();
			}
		}
		Intent next = started(game);
		assertEquals(DragonTigerGameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("dat2hq6jo4hjh8dt", next.getStringExtra("TABLE_ID"));

		click(R.id.btnExit);
		// Exit only asks first; nothing is left until the dialog is answered.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theVideoReloadsAfterTheTableComesBack() throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) game.findViewById(R.id.surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		assertTrue(until(() -> game.mMediaPlayer.isPlaying()));
		// Pause unsubscribes and resume subscribes again; this is the path after which the video
		// must still reload.
		table.pause().resume();
		// subscribed again, so no late subscribe outlives the test
		assertTrue(until(() -> casino.CasinoSocket.subscribers(TABLE).size() == 1 && TestDevice.settled()));
		click(R.id.btnReloadVideo);
		// Passes only once a player exists and is playing after the reload.
		assertTrue(until(() -> game.mMediaPlayer != null && game.mMediaPlayer.isPlaying()));
	}

	@Test
	public void backAndYesLeaveForTheLobby() throws Exception {
		// Back opens the same leave dialog; its positive button confirms.
		game.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = started(game);
		assertEquals(LobbyFragmentActivity.class.getName(), next.getComponent().getClassName());
		// The game finishes, so the lobby replaces it instead of stacking above it.
		assertTrue(game.isFinishing());
	}
}
