/*
 * Drives the login screen under Robolectric against a local casino server that is started once for
 * the class. Each test fills the form, clicks login and then waits with until for the asynchronous
 * outcome. The login helper builds a fresh activity on every call, so each test sees only its own
 * started intents. lobbyOpened polls the shadow for the next started activity and checks that it
 * is the lobby. The tests cover a good login that fills the app's shared data, a wrong password,
 * an empty password, remembering the name across starts and switching the language.
 */
package com.mitenix.android.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started before any test runs, since every login in this class talks to this server over
		// the network.
		casino.Casino.start();
	}

	private static LoginActivity login(String name, String password, boolean remember) {
		// setup() takes the activity through create, start and resume, so the views exist and
		// their listeners are wired before the fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.Username)).setText(name);
		((EditText) login.findViewById(R.id.Password)).setText(password);
		((CheckBox) login.findViewById(R.id.cbRememberMe)).setChecked(remember);
		// This only starts the login; the result arrives asynchronously, so callers must poll
		// rather than assert at once.
		login.findViewById(R.id.LoginButton).performClick();
		return login;
	}

	private static void lobbyOpened(final LoginActivity login) throws Exception {
		// A one-element array lets the lambda store the intent it found, since captured locals
		// must be effectively final.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity hands out each started intent once, so the first non-null one is
		// kept for the check below.
		until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(LobbyFragmentActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void goodLoginLoadsThePlayersDataAndOpensTheLobby() throws Exception {
		LoginActivity login = login("alice", "alice123", false);
		final MiteNixApp app = MiteNixApp.getApp(login);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		// Waits for the remember-me key to exist; it is expected even with the box unchecked, so
		// the wait tracks the login's progress rather than the box.
		assertTrue(until(() -> prefs.contains("loginRememberMe")));
		// the loads finish while the main thread is held: each completion then finds all data in
		for (int i = 0; i < 100 && app.getConfigBean() == null; i++) {
			// Sleeps on the test thread instead of idling the looper, up to 100 times 100 ms
			// (about 10 s), so the loads complete while main-thread work stays queued.
			Thread.sleep(100);
		}
		lobbyOpened(login);
		// The notes, favourites, bonus balance and DNS list come from separate loads, so all of
		// them are awaited together before any value is checked.
		assertTrue(until(() -> app.getXMLNotes() != null && app.getPlayerFavourite() != null
				&& app.getPlayerBonusbalance_info() != null && !app.getConfigBean().getiDNSList().isEmpty()));
		assertNull(shadowOf(login).getNextStartedActivity()); // the lobby opens once
		assertEquals("alice", app.getGiInfo().getUserId());
		assertEquals(1000.0, app.getGiInfo().getUserBalance(), 0);
		assertEquals("$ ", app.getGiInfo().getCurrencyCode());
		// The socket host is a static field, so this checks global state that the login leaves
		// behind.
		assertEquals("localhost", HTTPHelper.SOCKET_HOSTNAME);
		ConfigBean config = app.getConfigBean();
		// These counts and ids must match the table data the local casino server serves; changing
		// that data means updating them.
		assertEquals(8, config.getTableIds().size());
		assertTrue(config.getTableIdsByType(GameTypeEnum.SICBO).contains("wnp11c348ew618ci"));
		assertEquals(2, config.getVideoViewCount("wnp11c348ew618ci"));
		assertEquals(8, app.getTableInfo().size());
		assertEquals(2, app.getTableInfo().getActiveByType(GameTypeEnum.BLACKJACK).size());
		assertEquals(2, app.getTableInfo().getByTableId("l8i2hq4jo2hjj9ca").getTableTypes().size());
		assertEquals("B100", app.getPlayerBonusbalance_info().getBonus_info().get(0).getBonus_id());
		assertEquals(2, app.getXMLNotes().size());
		assertEquals("localhost", config.getiDNSList().get(0));
	}

	@Test
	public void wrongPasswordShowsTheMismatchMessage() throws Exception {
		final LoginActivity login = login("alice", "wrong", false);
		final TextView alert = (TextView) login.findViewById(R.id.login_alertId);
		assertTrue(until(() -> alert.getVisibility() == View.VISIBLE));
		assertEquals(login.getString(R.string.login_invalidUsernamePassword), alert.getText().toString());
		// A rejected login is expected to clear the password field.
		assertEquals("", ((EditText) login.findViewById(R.id.Password)).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyPasswordIsCaughtByTheForm() throws Exception {
		LoginActivity login = login("alice", "", false);
		TextView alert = (TextView) login.findViewById(R.id.login_alertId);
		// Checked with no wait, because the form validates on the click itself, before any request
		// goes out.
		assertEquals("Password Required", alert.getText().toString());
		// The form stays shown and the progress bar hidden, so no request is in flight.
		assertEquals(View.VISIBLE, login.findViewById(R.id.relativeLayout1).getVisibility());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void rememberMeKeepsTheNameForTheNextStart() throws Exception {
		// Waiting for the lobby ensures the remember-me data is stored before a second activity
		// reads it.
		lobbyOpened(login("bob", "bob456", true));
		// A fresh activity in the same test shares the default preferences, so it must show the
		// saved name and a ticked box.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("bob", ((EditText) next.findViewById(R.id.Username)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.cbRememberMe)).isChecked());
	}

	@Test
	public void languageChoiceChangesTheTexts() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((Spinner) login.findViewById(R.id.lanuage_spinner1)).setSelection(1);
		// The selection callback is posted to the main looper, so the looper is idled before the
		// texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录", ((Button) login.findViewById(R.id.LoginButton)).getText().toString());
		assertEquals("用户名", ((EditText) login.findViewById(R.id.Username)).getHint().toString());
	}
}
