package com.mitenix.android;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its Android host here, and does the device's part: creates the
 * application from the manifest, starts the launcher activity, runs the main looper, starts each
 * activity the app asks for, and for each one that comes to the front prints its name and saves a
 * PNG of its window under target/screens/; the app's socket service is bound as on a device.
 * Runs for -Dseconds (default 10) once the first activity is up. It first starts the casino
 * server stand-in (stubs/server).
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		casino.Casino.start();
		Result result = JUnitCore.runClasses(Device.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Device {

		@Test
		public void run() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			SocketService service = Robolectric.buildService(SocketService.class).create().get();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), service.onBind(null));
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityController<?> front = null;
			long end = 0;
			while (end == 0 || System.currentTimeMillis() < end) {
				if (intent != null) {
					Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					ActivityController<?> next = Robolectric.buildActivity(type, intent).setup();
					if (front != null && !front.get().isFinishing()) {
						front.pause().stop();
					}
					front = next;
					if (end == 0) {
						end = System.currentTimeMillis() + Long.getLong("seconds", 10) * 1000;
					}
					RealTime.idle();
					System.out.println("front: " + type.getName());
					screenshot(front.get());
				}
				if (front != null && front.get().isFinishing()) {
					front.pause().stop().destroy();
					front = null;
				}
				Thread.sleep(100);
				RealTime.idle();
				intent = shadowOf(app).getNextStartedActivity();
			}
		}

		private static void screenshot(Activity activity) throws Exception {
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
