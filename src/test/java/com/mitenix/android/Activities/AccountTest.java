/*
 * Robolectric tests of the player's account, reached from a logged-in lobby built by
 * TestDevice.lobby or from a table opened by TestDevice.play, whose screens are checked against
 * the casino package's static data (Casino.ROUNDS and Casino.PLAYERS). The text and dialog helpers
 * find the views, and TestDevice.until polls until an asynchronous answer has reached the screen.
 * Some tests change shared static data (bob's password, alice's bonus and v4bonus) and put it back
 * in a finally block, so that later tests find the data set unchanged whatever order they run in.
 */
package com.mitenix.android.Activities;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.TestDevice;
import com.mitenix.android.Views.BonusDetailsDialog;
import com.mitenix.android.Views.BonusInfoDialog;
import com.mitenix.android.Views.changePassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import casino.Casino;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The player's account from where the app opens it: history, bonuses and password in the lobby, the bonus chip at a table. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Casts to TextView, so the id must name a TextView inside parent; an id that isn't found
	 * there fails with a NullPointerException.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Scans every dialog ShadowDialog has recorded and returns the first of the given type that is
	 * still showing, which skips dismissed ones of the same type; with no match it returns null,
	 * and the caller's next findViewById then fails.
	 */
	private static Dialog dialog(Class<? extends Dialog> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void historyListsThePlayedRoundsAndShowsARoundsDetails() throws Exception {
		LobbyFragmentActivity lobby = TestDevice.lobby("alice", "alice123");
		// Adds a round for alice at bc7ire5oi4uhetfd with game id G77. Player holds 3 and King (3
		// + 0 = 3) and banker holds 5 and 2 (7), which is why the row says "Banker" and the
		// details show 7 and 3; the banker win of 50 is what the details amount ends with.
		Casino.ROUNDS.add(new Casino.Round("alice", "bc7ire5oi4uhetfd", "G77", System.currentTimeMillis(), 25, 50, "1", "1-7-3",
				"banker=\"25\"", "banker=\"50\"", "player=\"3 Clubs,King Hearts\" banker=\"5 Spades,2 Diamonds\""));
		lobby.findViewById(R.id.lobbyHistory).performClick();
		// The history dialog is the latest one shown, and its list is filled only once the
		// server's answer arrives, so the test waits for the adapter.
		final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.history_list_Baccarat);
		assertTrue(until(() -> list.getAdapter() != null));
		// Casino.ROUNDS can also hold rounds added by other tests, so the G77 row is found by
		// scanning its game id rather than by a fixed position.
		int row = 0;
		while (!((UserHistory) list.getItemAtPosition(row)).getGameId().equals("G77")) {
			row++;
		}
		// A null convertView makes the adapter build a fresh row to read.
		View view = list.getAdapter().getView(row, null, list);
		assertEquals("VIP Baccarat 1", text(view, R.id.historyGameTitle));
		assertEquals("Banker", text(view, R.id.historyResult));

		list.performItemClick(view, row, row);
		View details = ShadowDialog.getLatestDialog().findViewById(R.id.history_details_bacc);
		assertEquals("Game ID: G77", text(details, R.id.history_game_id));
		assertEquals("Dealer: Bella", text(details, R.id.history_game_dealer_name));
		assertEquals("7", text(details, R.id.histTxtValueBanker));
		assertEquals("3", text(details, R.id.histTxtValuePlayer));
		assertTrue(text(details, R.id.history_game_betting_banker_win_amount).endsWith("50.00"));
		// The banker was dealt two cards, so the second banker card view must be visible.
		assertEquals(View.VISIBLE, details.findViewById(R.id.histCardBanker2).getVisibility());
	}

	@Test
	public void theBonusListOpensABonusesLevels() throws Exception {
		TestDevice.lobby("alice", "alice123").findViewById(R.id.lobbyHistory).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Bonus).performClick();
		// The data set gives alice exactly one bonus, a Bet type.
		ListView bonuses = (ListView) dialog(BonusInfoDialog.class).findViewById(R.id.Bonuslist);
		assertEquals(1, bonuses.getCount());
		assertEquals("Bet", text(bonuses.getAdapter().getView(0, null, bonuses), R.id.Bet_type));

		bonuses.performItemClick(null, 0, 0);
		final Dialog details = dialog(BonusDetailsDialog.class);
		final ListView levels = (ListView) details.findViewById(R.id.BonusLevelList);
		// The level list is loaded after the details dialog opens, so the test waits for its
		// adapter before reading the counts.
		assertTrue(until(() -> levels.getAdapter() != null));
		// These fields are read through the dialog's decor view, which holds its whole window.
		assertEquals("1", text(details.getWindow().getDecorView(), R.id.memberlevels));
		assertTrue(text(details.getWindow().getDecorView(), R.id.amount).endsWith("50.00"));
		assertEquals(2, levels.getCount());
		assertTrue(text(levels.getAdapter().getView(1, null, levels), R.id.myvalidbet).endsWith("100.00"));
	}

	@Test
	public void aBonusCashedOutAtTheTableIsPlayedWithBonusChips() throws Exception {
		// Kept so the server-side bonus can be checked and then reset in the finally block.
		Casino.Player alice = Casino.PLAYERS.get("alice");
		ActivityController<BaccaratGameActivity> table = null;
		try {
			table = TestDevice.play(TestDevice.logIn("alice", "alice123"), "bc7ire5oi4uhetfd", BaccaratGameActivity.class);
			final GamingActivity game = table.get();
			final View chip = game.findViewById(R.id.BonusChip);
			// The bonus chip appears only once the table has loaded the bonus information.
			assertTrue(until(() -> chip.getVisibility() == View.VISIBLE));
			chip.performClick();
			ListView list = (ListView) game.findViewById(R.id.checkboxList);
			assertEquals(View.VISIBLE, game.findViewById(R.id.checkbox_dialog).getVisibility());
			((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1)).setChecked(true);
			game.findViewById(R.id.checkbox_yes).performClick();

			// Confirming the checked bonus cashes it out, and the bonus layer shows when the
			// answer arrives.
			assertTrue(until(() -> game.findViewById(R.id.bonusLayer).getVisibility() == View.VISIBLE));
			assertEquals(50, alice.v4bonus, 0);
			assertEquals("50.00", MiteNixApp.getApp(game).getPlayerBonusbalance_info().getV4bonus());
			assertTrue(text(game.getWindow().getDecorView(), R.id.bonusbal).endsWith("50.00"));
		} finally {
			// table stays null if opening the table threw, and then there is nothing to leave.
			if (table != null) {
				table.pause();
				// The pause unsubscribes; waiting until the server lists no subscribers keeps this
				// table's rounds from reaching later tests before it is destroyed.
				assertTrue(until(() -> casino.CasinoSocket.subscribers("bc7ire5oi4uhetfd").isEmpty()));
				table.stop().destroy();
			}
			// Restores the bonus and the balance so other tests see alice's bonus as not yet
			// withdrawn.
			alice.bonuses.get(0).withdrawn = false;
			alice.v4bonus = 0;
		}
	}

	@Test
	public void aPasswordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() throws Exception {
		TestDevice.lobby("bob", "bob456").findViewById(R.id.lobbyPassword).performClick();
		Dialog dialog = dialog(changePassword.class);
		final TextView alert = (TextView) dialog.findViewById(R.id.alertMsg);
		try {
			((EditText) dialog.findViewById(R.id.oldPass)).setText("bob999");
			((EditText) dialog.findViewById(R.id.newPass)).setText("bobnew1");
			((EditText) dialog.findViewById(R.id.confirmPass)).setText("bobnew1");
			dialog.findViewById(R.id.saveButton).performClick();
			// A wrong old password is sent and refused, and the server's refusal is shown in the
			// alert.
			assertTrue(until(() -> alert.getText().toString().equals("The current password is not correct.")));

			((EditText) dialog.findViewById(R.id.oldPass)).setText("bob456");
			dialog.findViewById(R.id.saveButton).performClick();
			assertTrue(until(() -> alert.getText().toString().equals("Your password has been changed.")));
			// Logging in with the new password checks that the change reached the server.
			TestDevice.logIn("bob", "bobnew1");
		} finally {
			// Other tests log bob in with bob456, so his password is set back directly in
			// Casino.PLAYERS.
			Casino.PLAYERS.get("bob").password = "bob456";
		}
	}

	@Test
	public void aMismatchedConfirmationIsNotSentAndSaysSo() throws Exception {
		TestDevice.lobby("bob", "bob456").findViewById(R.id.lobbyPassword).performClick();
		Dialog dialog = dialog(changePassword.class);
		((EditText) dialog.findViewById(R.id.oldPass)).setText("bob456");
		((EditText) dialog.findViewById(R.id.newPass)).setText("bobnew1");
		((EditText) dialog.findViewById(R.id.confirmPass)).setText("bobnew2");
		dialog.findViewById(R.id.saveButton).performClick();
		// a request sent would be answered, and its answer shown in place of the message
		assertTrue(until(TestDevice::settled));
		// The mismatch is caught before anything is sent, so the alert keeps the local message.
		assertEquals("The passwords do not match.", text(dialog.getWindow().getDecorView(), R.id.alertMsg));
	}
}
