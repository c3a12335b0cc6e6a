/*
 * Builds the splash screen and polls it up to 50 times, 100 ms apart, running the main looper each
 * time, until it starts another activity. It then checks that the splash opened the login screen
 * and is finishing, and builds the login screen from that same intent to see its form shown.
 */
package com.mitenix.android.Activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mitenix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void splashOpensLoginWithItsForm() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = null;
		// Real sleeps between runs of the looper allow up to about 5 seconds for the splash to
		// move on.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		for (int id : new int[] {R.id.Username, R.id.Password, R.id.LoginButton}) {
			assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		}
	}
}
