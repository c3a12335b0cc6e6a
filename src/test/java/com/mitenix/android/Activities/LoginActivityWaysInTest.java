/*
 * Exercises the login screen's other entry paths against the local casino server. These are ticket
 * login through intent extras, registration through a browser intent, the maintenance check, and
 * the version check that downloads and installs an update. TicketLoginActivity answers the
 * login-type string with "3", so the same screen takes the ticket path. The helpers build each
 * activity fresh and wait for dialogs or started intents with until. The server's static
 * maintenance and version flags are set per test and restored in finally blocks.
 */
package com.mitenix.android.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.PackageArchives;
import com.mitenix.android.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import casino.Casino;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways in besides the login form: tickets, registration, and the version check before logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityWaysInTest {

	/** The login screen of a skin that logs in with tickets (logintype 3). */
	public static class TicketLoginActivity extends LoginActivity {
		/**
		 * Created lazily and cached, so every call returns the same wrapper.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources r = super.getResources();
				// Built from the real assets, metrics and configuration so that other lookups
				// behave as before; only getString(int) is overridden.
				resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only the login-type id is redirected; every other id falls through to
						// the real string.
						return id == R.string.logintype ? "3" : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		Casino.start();
	}

	private static LoginActivity ticketLogin(String name, String password) {
		// The name and password go in as extras, which the ticket path reads instead of the form
		// fields.
		Intent intent = new Intent().putExtra("userName", name).putExtra("Pwd", password);
		return Robolectric.buildActivity(TicketLoginActivity.class, intent).setup().get();
	}

	private static LoginActivity login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.Username)).setText(name);
		((EditText) login.findViewById(R.id.Password)).setText(password);
		login.findViewById(R.id.LoginButton).performClick();
		return login;
	}

	private static AlertDialog dialog() throws Exception {
		// Waits until a dialog exists and is showing, since it is created after an asynchronous
		// server response.
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertLobbyOpens(final LoginActivity login) throws Exception {
		final Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
		assertEquals(LobbyFragmentActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void aTicketFromTheCallersNameAndPasswordOpensTheLobby() throws Exception {
		assertLobbyOpens(ticketLogin("alice", "alice123"));
	}

	@Test
	public void theCallersSessionTicketIsValidatedAndOpensTheLobby() throws Exception {
		// Registers the ticket on the server first so that its validation finds a player; the
		// entry stays in the static map afterwards.
		Casino.TICKETS.put("session42", "alice");
		Intent intent = new Intent().putExtra("sessionId", "session42");
		assertLobbyOpens(Robolectric.buildActivity(TicketLoginActivity.class, intent).setup().get());
	}

	@Test
	public void aBlockedPlayerGetsNoTicket() throws Exception {
		// The server refuses this player a ticket, so the screen stays put and shows the blocked
		// message.
		LoginActivity login = ticketLogin("carol", "carol789");
		final TextView alert = (TextView) login.findViewById(R.id.login_alertId);
		assertTrue(until(() -> alert.getVisibility() == View.VISIBLE));
		assertEquals(login.getString(R.string.login_blockedUser), alert.getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerOpensTheRegistrationAddress() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.registerbtn).performClick();
		// Read with no wait, because the click starts the browser intent synchronously.
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(login.getString(R.string.registrationurl), browser.getDataString());
	}

	@Test
	public void maintenanceStopsTheLogin() throws Exception {
		// This static server flag is reset in finally, so a failing assertion still leaves later
		// tests able to log in.
		Casino.maintenance = true;
		try {
			LoginActivity login = login("alice", "alice123");
			assertEquals(login.getString(R.string.error_maintenancemode), shadowOf(dialog()).getMessage().toString());
			assertNull(shadowOf(login).getNextStartedActivity());
		} finally {
			Casino.maintenance = false;
		}
	}

	/** Logs in while the server publishes another version, accepts the update and waits for the download's outcome. */
	private static LoginActivity update() throws Exception {
		// Publishing a version other than the app's makes the login offer an update.
		Casino.version = "1.0.1";
		try {
			LoginActivity login = login("alice", "alice123");
			AlertDialog update = dialog();
			assertEquals(login.getString(R.string.game_dialog_title_update), shadowOf(update).getTitle().toString());
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs at most ten main-looper tasks, stopping once the click's posted work has
			// created the download task.
			for (int i = 0; i < 10 && login.filedownload == null; i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			// get() waits up to 20 s for the background part only; onPostExecute still needs the
			// main looper, so the status is polled below.
			login.filedownload.get(20, TimeUnit.SECONDS); // downloaded; its outcome waits for the main looper
			// A null exception field means the download finished without error.
			assertNull(login.filedownload.exception);
			// Reads the archive before the task's outcome runs on the main looper, while the file
			// still exists; the other-key case deletes it.
			PackageArchives.read(apk());
			assertTrue(until(() -> login.filedownload.getStatus() == AsyncTask.Status.FINISHED));
			return login;
		} finally {
			// Restored so that other tests log in without the update dialog.
			Casino.version = "1.0.0";
		}
	}

	private static File apk() {
		// The download's destination under the helper's directory; both update tests check this
		// path.
		return new File(HTTPHelper.getPath, "MiteNix Casino.apk");
	}

	@Test
	public void anotherVersionIsDownloadedAndInstalled() throws Exception {
		// With true, the installed app's signature is set up to match, so the update goes on to
		// the installer intent.
		PackageArchives.signInstalledApp(true);
		Intent install = shadowOf(update()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getPath(), install.getData().getPath());
	}

	@Test
	public void anUpdateSignedByAnotherKeyIsDeleted() throws Exception {
		// With false the signatures differ: no installer starts, the file is removed and a
		// network-issue toast is shown.
		PackageArchives.signInstalledApp(false);
		LoginActivity login = update();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(apk().exists());
		assertEquals(login.getString(R.string.network_issue), ShadowToast.getTextOfLatestToast());
	}
}
