/*
 * Sends system broadcasts to the app while its login screen is in front and checks which activity
 * the app starts in response: after a lost connection, the end of a phone call, and an unlock of
 * the screen. started runs the main looper so the receivers can act, then takes the next activity
 * started from the application.
 */
package com.mitenix.android.Listeners;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.Activities.LoginActivity;
import com.mitenix.android.Activities.NCBaccaratGameActivity;
import com.mitenix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the app does on the system's broadcasts while one of its screens is in front. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void showTheApp() {
		// Each test starts with a login screen set up and in front.
		Robolectric.buildActivity(LoginActivity.class).setup();
	}

	private String broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		return started();
	}

	private String started() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void losingTheConnectionLeadsToLoginOncePerOutage() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(LoginActivity.class.getName(), broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
		// The login screen comes with a toast about the network.
		assertEquals(app.getString(R.string.network_issue), ShadowToast.getTextOfLatestToast());
		assertNull(broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(cm).setActiveNetworkInfo(online);
		assertNull(broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(LoginActivity.class.getName(), broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void theEndOfAnAnsweredCallLeadsBackToTheLobby() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Ringing and then idle, with no off-hook in between, starts nothing.
		assertNull(started()); // a missed call
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Only idle after off-hook, meaning a call that was answered, brings the lobby back.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(LobbyFragmentActivity.class.getName(), started());
	}

	@Test
	public void unlockingOverATableLeadsBackToTheLobby() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, LoginActivity.class);
		// The top activity of the running task tells the app which screen was in front at the
		// unlock.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertNull(broadcast(Intent.ACTION_USER_PRESENT));
		// The task given to setTasks is changed in place rather than set again. With a table on
		// top, the unlock leads to the lobby.
		task.topActivity = new ComponentName(app, NCBaccaratGameActivity.class);
		assertEquals(LobbyFragmentActivity.class.getName(), broadcast(Intent.ACTION_USER_PRESENT));
	}
}
