package com.mitenix.android.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitenix.android.R;
import com.mitenix.android.TestDevice;

import casino.Casino;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.mitenix.android.TestDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaccaratGameActivityTest {

	private static final String TABLE = "l8i2hq4jo2hjj9ca";
	private static final int[] SPOTS = {R.id.betSpotPlayerOver, R.id.betSpotBankerOver, R.id.betSpotTieOver, R.id.betSpotPlayerPairOver, R.id.betSpotBankerPairOver};
	private ActivityController<BaccaratGameActivity> table;
	private BaccaratGameActivity game;

	/** bob, with more money on the server than the data set gives him, plays the Baccarat table from the lobby's card at its regular limits (10 to 1000). */
	private void join(double more) throws Exception {
		Intent login = TestDevice.logIn("bob", "bob456");
		Casino.PLAYERS.get("bob").balance += more;
		table = TestDevice.play(login, TABLE, BaccaratGameActivity.class);
		game = table.get();
		// a window of 12 s a round of 45: a busy machine may miss one
		assertTrue(until(this::open) || until(this::open));
	}

	private boolean open() {
		return game.isChipAreaVisible() && Casino.table(TABLE).timer(System.currentTimeMillis()) >= 8
				&& game.getGiInfo().getUserBalance() == Casino.PLAYERS.get("bob").balance;
	}

	/** Leaves the table with no chips left to go out on their own (auto-confirm) as betting closes. */
	@After
	public void leave() throws Exception {
		click(R.id.btnCancelBets);
		table.pause();
		assertTrue(until(() -> casino.CasinoSocket.subscribers(TABLE).isEmpty()));
		table.stop().destroy();
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		game.findViewById(id).performClick();
	}

	@Test
	public void betsOnEverySpotAreConfirmedAndTheResultPaysAtCommissionOdds() throws Exception {
		join(0);
		int trends = Integer.parseInt(text(R.id.baccart_player_score_text)) + Integer.parseInt(text(R.id.baccart_banker_score_text))
				+ Integer.parseInt(text(R.id.baccart_tie_score_text));
		click(R.id.imageButton0);
		for (int spot : SPOTS) {
			click(spot);
		}
		assertEquals("€ 50", text(R.id.txtBetAmount));
		final double balance = Casino.PLAYERS.get("bob").balance;
		click(R.id.btnConfirmBets);
		assertTrue(until(() -> Casino.PLAYERS.get("bob").balance == balance - 50 && game.getGiInfo().getUserBalance() == balance - 50));

		final String gameId = GamingActivity.mGameId;
		final Casino.Round[] played = new Casino.Round[1];
		assertTrue(until(() -> {
			for (Casino.Round r : Casino.ROUNDS) {
				played[0] = r.gameId.equals(gameId) && r.player.equals("bob") ? r : played[0];
			}
			return played[0] != null && game.findViewById(R.id.resultSlideLayout1).getVisibility() == View.VISIBLE;
		}));
		Casino.Round round = played[0];
		assertEquals(TABLE, round.tableId);
		int player = Integer.parseInt(text(R.id.txtValuePlayer)), banker = Integer.parseInt(text(R.id.txtValueBanker));
		assertEquals(round.score, player + "," + banker);
		// 10 a spot: player 1:1, banker 0.95:1, both back on a tie, tie 8:1, a pair dealt 11:1
		assertEquals(player > banker ? 20 : player == banker ? 10 : 0, paid(round, "player"), 0.001);
		assertEquals(banker > player ? 19.5 : player == banker ? 10 : 0, paid(round, "banker"), 0.001);
		assertEquals(player == banker ? 90 : 0, paid(round, "tie"), 0.001);
		assertTrue(paid(round, "playerpair") % 120 == 0 && paid(round, "bankerpair") % 120 == 0);
		assertEquals(game.getString(R.string.bacResultYouWon) + " " + game.formatCurrency(round.payoff), text(R.id.txtResultSlide));
		assertEquals(balance - 50 + round.payoff, Casino.PLAYERS.get("bob").balance, 0.001);
		assertTrue(until(() -> Integer.parseInt(text(R.id.baccart_player_score_text)) + Integer.parseInt(text(R.id.baccart_banker_score_text))
				+ Integer.parseInt(text(R.id.baccart_tie_score_text)) == trends + 1));
	}

	private static double paid(Casino.Round round, String spot) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + spot + "=\"([\\d.]+)\"").matcher(round.payoffs);
		assertTrue(m.find());
		return Double.parseDouble(m.group(1));
	}

	/** config2.json turns the table limit on and the even bet rule off: all spots together stay within 1000, and player may equal banker. */
	@Test
	public void theTableLimitCapsAllSpotsTogetherAndEvenBetsAreTaken() throws Exception {
		join(5000);
		click(R.id.imageButton5);
		click(R.id.betSpotBankerOver);
		click(R.id.betSpotPlayerOver);
		assertEquals("€ 1000", text(R.id.txtBetAmount));
		click(R.id.imageButton0);
		click(R.id.betSpotTieOver);
		assertEquals("€ 1000", text(R.id.txtBetAmount));
	}

	/** Under the table limit a chip cut to the room left comes off by undo at the amount it went on at. */
	@Test
	public void aChipCutToTheTableLimitComesOffAtTheAmountPlaced() throws Exception {
		join(5000);
		click(R.id.imageButton0);
		click(R.id.betSpotPlayerOver);
		click(R.id.imageButton5);
		click(R.id.betSpotBankerOver);
		click(R.id.betSpotBankerOver);
		assertEquals("€ 1000", text(R.id.txtBetAmount));
		click(R.id.imageButton7);
		click(R.id.betSpotBankerOver);
		assertEquals("€ 510", text(R.id.txtBetAmount));
	}
}
