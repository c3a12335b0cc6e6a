/*
 * Runs one Robolectric test from a plain main method. The test publishes an update for the app's
 * own package on a PushLinkServer and points PushLink at that server's HTTP port. It then starts
 * PushLink and polls until hasPengingUpdate reports a pending update. For each StrategyEnum value
 * it sets the strategy, calls hasPengingUpdate again and drains the main looper. Finally it reads
 * back the notice that strategy produced from the matching Robolectric shadow.
 */
package com.torveria.android;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Looper;

import com.torveria.stub.PushLinkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the caller's part of PushLink: starts it in the app under Robolectric with the stand-in server, which has a new
 * version of the app, waits until the new version is downloaded, and prints the update notice of each strategy.
 */
public class PushLinkExample {

	/**
	 * JUnitCore runs the nested test class without a build tool. Each failure's stack trace goes
	 * to stderr, and the process exits with 0 only if every test passed.
	 */
	public static void main(String[] args) throws Exception {
		Result result = JUnitCore.runClasses(App.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class App {

		@Test
		public void run() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// the device's notification sound, which the pop-ups play
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo());
			// The server holds an update under the same key and package name that PushLink is
			// started with below; the bytes stand for the new version's content.
			PushLinkServer server = new PushLinkServer();
			server.publish("example-key", app.getPackageName(), "version 2 of the app".getBytes("UTF-8"));
			// The port is copied before start, so PushLink already has it when it begins.
			PushLink.httpPort = server.httpPort;
			PushLink.start(app, android.R.drawable.stat_sys_download_done, "example-key", "example-device");
			// At most 600 waits of 100 ms, about a minute. If no update is pending by then, the
			// loop ends anyway and the notices below are read from whatever state was reached.
			for (int i = 0; i < 600 && !PushLink.hasPengingUpdate(); i++) {
				Thread.sleep(100);
			}
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (StrategyEnum strategy : StrategyEnum.values()) {
				PushLink.setCurrentStrategy(strategy);
				// The result is discarded; the call is made again after the strategy change, and
				// idle() then runs what is queued on the main looper, so the notice exists before
				// it is read.
				PushLink.hasPengingUpdate();
				shadowOf(Looper.getMainLooper()).idle();
				// Each strategy's notice is read from a different shadow: the first notification's
				// ticker text for STATUS_BAR, the latest toast for NINJA, and the latest alert
				// dialog's message for every other value.
				Object notice = strategy == StrategyEnum.STATUS_BAR ? shadowOf(manager).getAllNotifications().get(0).tickerText
						: strategy == StrategyEnum.NINJA ? "toast " + ShadowToast.getTextOfLatestToast()
						: "pop-up " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
				System.out.println(strategy + ": " + notice);
			}
		}
	}
}
