package com.mitenix.android;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.mitenix.android.Activities.GamingActivity;
import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.Activities.LoginActivity;
import com.mitenix.android.Views.BetLimitDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's part for tests that go past the login: the stand-in server, the socket service, a logged-in lobby. */
public class TestDevice {

	/** The socket service of the last device: a new device closes it, so its socket stops handing messages to the app's shared handler. */
	private static SocketService service;
	/** The players' balances as the stand-in's data set gives them: each login starts from them, whatever earlier tests bet. */
	private static final Map<String, Double> BALANCES = new HashMap<String, Double>();

	/** Runs the main looper on the device's clock (RealTime) until the condition holds, at most 60 s. */
	public static boolean until(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			RealTime.idle();
			if (done.call()) {
				return true;
			}
		}
		return false;
	}

	/** Logs in through the login screen and returns the intent it opens the lobby with. */
	public static Intent logIn(String name, String password) throws Exception {
		casino.Casino.start();
		casino.Casino.Player player = casino.Casino.PLAYERS.get(name);
		if (player != null) {
			player.balance = BALANCES.computeIfAbsent(name, n -> player.balance);
		}
		Application app = RuntimeEnvironment.getApplication();
		if (service != null) {
			// the last device's screens finish their requests first: a subscribe answered late would connect anew
			until(TestDevice::settled);
			service.close();
			// the app's message handler is static: a new device's starts without the last one's screens listening
			service.getHandler().removeHandlers();
			// and no socket of the last device gets a message again: one that woke would hand it to that handler
			casino.CasinoSocket.hangUp();
		}
		service = Robolectric.buildService(SocketService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), service.onBind(null));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.Username)).setText(name);
		((EditText) login.findViewById(R.id.Password)).setText(password);
		login.findViewById(R.id.LoginButton).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
		assertEquals(LobbyFragmentActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Whether no request of the app's screens is still running or waiting to hand on its result. */
	public static boolean settled() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	public static LobbyFragmentActivity lobby(String name, String password) throws Exception {
		return Robolectric.buildActivity(LobbyFragmentActivity.class, logIn(name, password)).setup().get();
	}

	/**
	 * Opens the lobby of a login (logIn's intent) and plays a table from its card, at the first limits if
	 * the card asks for them. The lobby pauses and stops before the game starts (a device stops it after),
	 * so its quick-launch stop goes out on its own connection, before the game's replaces it.
	 */
	public static <T extends Activity> ActivityController<T> play(Intent login, String table, Class<T> game) throws Exception {
		ActivityController<LobbyFragmentActivity> lobby = Robolectric.buildActivity(LobbyFragmentActivity.class, login).setup();
		lobby.get().getSupportFragmentManager().findFragmentByTag(table).getView().findViewById(R.id.lobby_button_play_now).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(lobby.get()).getNextStartedActivity()) != null || ShadowDialog.getLatestDialog() instanceof BetLimitDialog));
		if (next[0] == null) {
			ShadowDialog.getLatestDialog().findViewById(R.id.selectLimitRowLayout).performClick();
			assertTrue(until(() -> (next[0] = shadowOf(lobby.get()).getNextStartedActivity()) != null));
		}
		assertEquals(game.getName(), next[0].getComponent().getClassName());
		lobby.pause().stop();
		RealTime.idle(); // sends are posted to the looper: the stop goes out now
		GamingActivity.mGameId = null;
		return Robolectric.buildActivity(game, next[0]).setup();
	}
}
