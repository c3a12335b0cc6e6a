/*
 * Robolectric tests of the lobby built for alice in @Before: the table cards made for
 * HTTPHelper.tableIds, their timers, photos and road maps, what Play starts, and the session and
 * socket lifecycle on logout or when the session is lost. Cards are found by their table id as the
 * fragment tag, started polls for the activity the lobby launches next, and the lobby's socket
 * subscriptions are read from CasinoSocket.CONNS. theNextPlayerGetsHisOwnAccount ends two tests by
 * logging bob in and checking that his table shows his balance, and not alice's.
 */
package com.mitenix.android.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.XMLSocket;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.TestDevice;
import com.mitenix.android.Views.BetLimitDialog;
import com.mitenix.android.Views.TrendViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

import casino.Casino;
import casino.CasinoSocket;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LobbyFragmentActivityTest {

	private ActivityController<LobbyFragmentActivity> device;
	private LobbyFragmentActivity lobby;

	@Before
	public void logIn() throws Exception {
		device = Robolectric.buildActivity(LobbyFragmentActivity.class, TestDevice.logIn("alice", "alice123")).setup();
		lobby = device.get();
	}

	/**
	 * Each table's card fragment is tagged with its table id.
	 */
	private AbstractLobbyFragment card(String tableId) {
		return (AbstractLobbyFragment) lobby.getSupportFragmentManager().findFragmentByTag(tableId);
	}

	/**
	 * getNextStartedActivity consumes what it returns, so the lambda stores the result as it
	 * polls; if nothing starts in time, null is returned.
	 */
	private Intent started() throws Exception {
		final Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(lobby).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void showsTheTablesByGameWithLiveTimers() throws Exception {
		// Cards are made for these tables in this order.
		assertEquals(Arrays.asList("l8i2hq4jo2hjj9ca", "bc7ire5oi4uhetfd", "ncbaccj5jr2kplmj", "bj2m46lf2wguzbya", "yfjv7uzd11rq4ecy",
				"dat2hq6jo4hjh8dt", "x9i3jxq3kiyxx670", "wnp11c348ew618ci"), HTTPHelper.tableIds);
		assertTrue(card("bc7ire5oi4uhetfd") instanceof LobbyFragmentBaccarat);
		assertTrue(card("wnp11c348ew618ci") instanceof LobbyFragmentSicbo);
		assertTrue(card("bj2m46lf2wguzbya").mBtnPlay.isEnabled());
		// This card's Play button turns disabled only after the lobby has loaded, hence the wait.
		assertTrue(until(() -> !card("yfjv7uzd11rq4ecy").mBtnPlay.isEnabled()));
		final TextView timer = (TextView) card("dat2hq6jo4hjh8dt").getView().findViewById(R.id.gameTimerValue);
		assertTrue(until(() -> timer.getText().length() > 0));
		final String first = timer.getText().toString();
		// A change of the timer text shows that the countdown is live.
		assertTrue(until(() -> !timer.getText().toString().equals(first)));
	}

	@Test
	public void playWithOneLimitStartsTheGameAndWithSeveralOpensTheLimits() throws Exception {
		// This table has one limit, so Play starts its game directly; the next table has several,
		// so Play opens the limit dialog instead.
		card("ncbaccj5jr2kplmj").mBtnPlay.performClick();
		Intent game = started();
		assertEquals(NCBaccaratGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("ncbaccj5jr2kplmj", game.getStringExtra("TABLE_ID"));

		card("l8i2hq4jo2hjj9ca").mBtnPlay.performClick();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof BetLimitDialog && ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void anOfflineSessionLeadsBackToLogin() throws Exception {
		// Clearing the server's sessions makes alice's session unknown to it.
		casino.Casino.SESSIONS.clear();
		card("ncbaccj5jr2kplmj").mBtnPlay.performClick();
		// the session check shows a progress dialog (an AlertDialog too) first
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// Checks that bob, logging in next, sees only his own account.
		theNextPlayerGetsHisOwnAccount();
	}

	@Test
	public void aCardShowsItsDealersPhoto() throws Exception {
		// The photo is loaded asynchronously, so its width is polled.
		final ImageView photo = (ImageView) card("l8i2hq4jo2hjj9ca").getView().findViewById(R.id.dealerImage);
		// the stand-in's photos are 64 px wide, the placeholder (nodealer2) 96
		assertTrue(until(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64));
	}

	@Test
	public void theDragonTigerCardShowsItsRoadMapAndDealer() throws Exception {
		final ViewGroup card = (ViewGroup) card("dat2hq6jo4hjh8dt").getView();
		final TrendViewGroup roads = (TrendViewGroup) ((ViewGroup) card.findViewById(R.id.trendLinearLayout)).getChildAt(0);
		final TextView dealer = (TextView) card.findViewById(R.id.dealerName);
		// Waits for the road map group to move past its first child and for the dealer name to
		// arrive.
		assertTrue(until(() -> roads.getDisplayedChild() > 0 && dealer.getText().toString().equals("Gina")));
	}

	@Test
	public void logoutClosesTheSessionAndTheNextPlayerGetsHisOwnAccount() throws Exception {
		// Read before logout, so the server can be checked to have dropped it.
		String session = MiteNixApp.getApp(lobby).getSessionCookie().getValue();
		lobby.findViewById(R.id.lobbyLogout).performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(lobby.isFinishing());
		assertFalse(Casino.SESSIONS.containsKey(session));
		// the finished lobby stops, and its quick launch with it
		device.pause().stop();
		// Polls until no connection keeps a lobby subscription.
		assertTrue(until(() -> CasinoSocket.CONNS.stream().allMatch(c -> c.lobby.isEmpty())));
		theNextPlayerGetsHisOwnAccount();
	}

	@Test
	public void aLeftTablesUnsubscribeAnswerDoesNotCloseTheNextLobbysConnection() throws Exception {
		device.pause().stop(); // a table opens
		assertTrue(until(() -> CasinoSocket.CONNS.stream().allMatch(c -> c.lobby.isEmpty())));
		// back in a new lobby: its binding is queued, and behind it the left table's unsubscribe answer,
		// handed to the app's one (static) handler as XMLSocket's read loop does
		ActivityController<LobbyFragmentActivity> next = Robolectric.buildActivity(LobbyFragmentActivity.class, lobby.getIntent()).create();
		// Built as the read loop builds it, with the XML under XML_SOCKET_MESSAGE.
		Message answer = new Message();
		answer.getData().putString(XMLSocket.XML_SOCKET_MESSAGE, "<unsubscribe channel=\"dat2hq6jo4hjh8dt\" status=\"success\"/>");
		// dispatchMessage runs the handler at once, putting the left table's answer ahead of the
		// new lobby's start.
		Robolectric.buildService(SocketService.class).get().getHandler().dispatchMessage(answer);
		next.start().resume();
		// The new lobby's connection must still subscribe to the lobby after that answer.
		assertTrue(until(() -> CasinoSocket.CONNS.stream().anyMatch(c -> !c.lobby.isEmpty())));
	}

	/** Bob logs in after alice left: his table shows his own currency and balance. */
	private void theNextPlayerGetsHisOwnAccount() throws Exception {
		ActivityController<DragonTigerGameActivity> table = TestDevice.play(TestDevice.logIn("bob", "bob456"), "dat2hq6jo4hjh8dt", DragonTigerGameActivity.class);
		final TextView balance = (TextView) table.get().findViewById(R.id.txtBalance);
		// Read from the server's data, with the US grouping the screen uses.
		final String bobs = "\u20ac " + NumberFormat.getInstance(Locale.US).format(Casino.PLAYERS.get("bob").balance);
		try {
			assertTrue(until(() -> balance.getText().toString().equals(bobs)));
		} finally {
			// Leaves the table and waits until its unsubscribe reaches the server, so later tests
			// get no rounds from it.
			table.pause();
			assertTrue(until(() -> CasinoSocket.subscribers("dat2hq6jo4hjh8dt").isEmpty()));
		}
	}
}
