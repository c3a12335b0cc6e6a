package com.mitenix.android.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mitenix.android.R;
import com.mitenix.android.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks that end a player's session at a table. */
@RunWith(RobolectricTestRunner.class)
public class SessionChecksTest {

	private ActivityController<BaccaratGameActivity> table;

	@Before
	public void sitDown() throws Exception {
		table = TestDevice.play(TestDevice.logIn("alice", "alice123"), "bc7ire5oi4uhetfd", BaccaratGameActivity.class);
	}

	/** Leaves the table as the game tests do, so its round messages stop before the next test's device. */
	@After
	public void leave() throws Exception {
		// a subscribe of the last resume still on its way would come after the pause's unsubscribe
		assertTrue(until(TestDevice::settled));
		table.pause();
		assertTrue(until(() -> casino.CasinoSocket.subscribers("bc7ire5oi4uhetfd").isEmpty()));
	}

	private String started() {
		Intent next = shadowOf(table.get()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private void awayFor(int minutes) {
		table.pause();
		table.get().onPauseTime = new Date(System.currentTimeMillis() - minutes * 60000L);
		table.resume();
	}

	@Test
	public void twentyMinutesAwayFromTheTableLogOut() {
		awayFor(19);
		assertNull(started());
		assertFalse(table.get().isFinishing());
		awayFor(21);
		assertEquals(LoginActivity.class.getName(), started());
		assertTrue(table.get().isFinishing());
	}

	@Test
	public void anOfflineSessionAtTheTableLeadsToLogin() throws Exception {
		casino.Casino.SESSIONS.clear();
		table.get().sessionState(); // as each round starts
		final String timedOut = table.get().getString(R.string.game_dialog_server_time_out);
		final AlertDialog[] logout = new AlertDialog[1];
		assertTrue(until(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) { // the table's own state checks may find the session gone too
				if (d.isShowing() && d instanceof AlertDialog && timedOut.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
					logout[0] = (AlertDialog) d;
				}
			}
			return logout[0] != null;
		}));
		logout[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> LoginActivity.class.getName().equals(started())));
	}
}
