package com.mitenix.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.Activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's part for tests that go past the login: the stand-in server, the socket service, a logged-in lobby. */
public class TestDevice {

	/**
	 * SystemClock.sleep as on a device, where the thread sleeps: Robolectric's only moves its clock
	 * on, so the socket reader's wait for data (XMLSocket) would race the clock hours ahead and fire
	 * every delayed task at once. Tests of a game screen use it with @Config(shadows = Sleep.class).
	 */
	@Implements(SystemClock.class)
	public static class Sleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			boolean interrupted = Thread.interrupted();
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				interrupted = true;
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs the main looper, its clock moving on with the time waited, until the condition holds, at most 20 s. */
	public static boolean until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		for (long last = System.currentTimeMillis(), now; (now = System.currentTimeMillis()) < end; last = now) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			if (done.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Logs in through the login screen and returns the intent it opens the lobby with. */
	public static Intent logIn(String name, String password) throws Exception {
		casino.Casino.start();
		Application app = RuntimeEnvironment.getApplication();
		SocketService service = Robolectric.buildService(SocketService.class).create().get();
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

	public static LobbyFragmentActivity lobby(String name, String password) throws Exception {
		return Robolectric.buildActivity(LobbyFragmentActivity.class, logIn(name, password)).setup().get();
	}
}
