/*
 * A Dragon Tiger history detail panel, inflated from XML, that fills its child views from one
 * UserHistory entry. The host calls setActivity and then create. create binds the child views by
 * id, starts the dealer photo download and writes the header texts and per-spot bet and payoff
 * amounts. It then hands the bet map to the bet-spot group and turns each dealt card string into a
 * CardTag for the card view.
 */
package com.mitenix.android.Views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Tasks.DownloadImageTask;

import java.util.HashMap;

public class DragonTigerHistoryDetailsDialog extends RelativeLayout {

	private DragonTigerBetSpotsGroupView dtBetSpotsGroup;
	private DragonTigerHistoryCardView dtCardView;
	private TextView gameType;
	private TextView gameId;
	private TextView dealerName;
	private TextView date;
	private TextView betAmount;
	private TextView winAmount;
	private ImageView dealerImage;
	/**
	 * Set through setActivity and read in create, where its Application is cast to MiteNixApp to
	 * obtain the currency code.
	 */
	Activity activity;
	private String hist_date = null;
	private Context ctx;
	private TextView dragonWin;
	private TextView tigerWin;
	private TextView tieWin;
	private TextView dragonAmt;
	private TextView tigerAmt;
	private TextView tieAmt;

	/**
	 * Used for XML inflation; only the context is stored here, and every child view is looked up
	 * later in create.
	 */
	public DragonTigerHistoryDetailsDialog(Context context, AttributeSet atr) {
		super(context, atr);
		this.ctx = context;

	}

	/**
	 * Fills the dialog with the details of the given history entry.
	 */
	public void create(UserHistory userHistory, int type) {

		// Sets shared static state on HTTPHelper, and nothing here resets it to false afterwards.
		HTTPHelper.betSpot = true;
		dealerImage = (ImageView) findViewById(R.id.history_dealerImage_dt);
		new DownloadImageTask(dealerImage, R.drawable.nodealer2, ctx)
				.execute("https://" + HTTPHelper.SITE_HOSTNAME
						+ "/images/dealer/" + userHistory.getDealerId() + ".jpg");

		// These lookups need the layout with these ids to be inflated already, so create must run
		// after inflation.
		dtBetSpotsGroup = (DragonTigerBetSpotsGroupView) findViewById(R.id.history_detail_betspotsGroupLayout_dt);
		dtCardView = (DragonTigerHistoryCardView) findViewById(R.id.history_detail_cardsView_dt);
		gameType = (TextView) findViewById(R.id.history_game_name_dt);
		gameId = (TextView) findViewById(R.id.history_game_id_dt);
		dealerName = (TextView) findViewById(R.id.history_game_dealer_name_dt);
		date = (TextView) findViewById(R.id.history_game_date_dt);
		betAmount = (TextView) findViewById(R.id.history_game_bet_amount_dt);
		winAmount = (TextView) findViewById(R.id.history_game_win_amount_dt);
		dragonAmt = (TextView) findViewById(R.id.history_game_betting_dragon_amount);
		dragonWin = (TextView) findViewById(R.id.history_game_betting_dragon_win_amount);
		tigerAmt = (TextView) findViewById(R.id.history_game_betting_tiger_amount);
		tigerWin = (TextView) findViewById(R.id.history_game_betting_tiger_win_amount);
		tieAmt = (TextView) findViewById(R.id.history_game_betting_tie_bet_amount);
		tieWin = (TextView) findViewById(R.id.history_game_betting_tie_win_amount);
		
		
		gameId.setText(getResources().getString(R.string.gameId) + " "
				+ userHistory.getGameId());
		// Show only the dealer's first name (the whole name if it has no space)
		String fullDealerName = userHistory.getDealerName();
		int firstSpace = fullDealerName.indexOf(' ');
		dealerName.setText(getResources().getString(R.string.dealerColon)
				+ " "
				+ (firstSpace >= 0 ? fullDealerName.substring(0, firstSpace)
						: fullDealerName));
		// The start date is shown exactly as its toString produces it, with no formatting.
		String from_server = userHistory.getStartDate().toString();
		Log.e("History_DT_date", "" + from_server);
		date.setText(getResources().getString(R.string.date) + " "
				+ from_server);
		String s = userHistory.getGameType().toString();
		// Names such as "NCBaccarat 1" and "Casino NCBaccarat" also contain "Baccarat", so they
		// enter this branch and are sorted out by the inner checks, which run in order.
		if (s.contains("Baccarat")) {
			// Only the word is swapped and the table number is kept; for example, "Baccarat 3"
			// becomes the speed_baccarat string followed by " 3".
			if (s.equalsIgnoreCase("Baccarat 1")
					|| s.equalsIgnoreCase("Baccarat 3"))
				s = s.replace("Baccarat", ctx.getResources().getString(
						R.string.speed_baccarat));
			else if (s.equalsIgnoreCase("NCBaccarat 1")) {
				s = s
						.replace(
								"NCBaccarat 1",
								getResources()
										.getString(R.string.str_super6baccarat));

			} else if (s.equalsIgnoreCase("Casino NCBaccarat")) {
				s = s.replace("Casino NCBaccarat", getResources().getString(
						R.string.str_super6baccarat));
			} else {
				s = s.replace("Baccarat", ctx.getResources().getString(
						R.string.baccarat));
			}
			gameType.setText(s);
		} else if (s.contains("Roulette")) {
			s = s.replace("Roulette", ctx.getResources().getString(
					R.string.roulette));
			gameType.setText(s);
		} else if (s.contains("Dragon tiger")) {
			Log.v("tablename", s);
			// A name containing a digit gets a prefix built from its last word; for example,
			// "Dragon tiger 2" gives "D2 Dragon tiger 2". A name with no digit is replaced by the
			// localized dragontiger string.
			if (s.matches(".*[0-9].*")) {
				int lastSpace = s.lastIndexOf(" ");
				String json2 = s.substring(lastSpace + 1);
				s = "D" + json2 + " " + s;
			} else {
				s = ctx.getResources().getString(R.string.dragontiger);
			}
			gameType.setText(s);
		} else
			gameType.setText(s);
		// The currency code is placed directly before the amount with no space, and activity must
		// already be set or this line throws a NullPointerException.
		betAmount.setText(getResources().getString(R.string.bet_amt)
				+ " "
				+ ((MiteNixApp) activity.getApplication()).getGiInfo()
						.getCurrencyCode()
				+ twodigitsFormat(userHistory.getBetAmount()));
		winAmount.setText(getResources().getString(R.string.winAmt)
				+ " "
				+ ((MiteNixApp) activity.getApplication()).getGiInfo()
						.getCurrencyCode()
				+ twodigitsFormat(userHistory.getPayOff()));
		
        // A limit of -1 keeps trailing empty fields, and the score must contain at least one '|'
        // so that index 1 exists.
        String[] resultarray = userHistory.getScore().split("\\|", -1);
		// Every run of non-digits is removed; for example, a score "D9|T4" shows "9" for dragon
		// and "4" for tiger.
		String dragonresult = resultarray[0].replaceAll("\\D+", "");
		String tigerresult = resultarray[1].replaceAll("\\D+", "");

		// These value labels are looked up inside the card view, not in this layout.
		TextView tempView = (TextView) dtCardView
				.findViewById(R.id.histTxtValueDragon);
		tempView.setText(dragonresult);
		TextView tempView1 = (TextView) dtCardView
				.findViewById(R.id.histTxtValueTiger);
		tempView1.setText(tigerresult);
		HashMap<Integer, Double> tempHash = new HashMap<Integer, Double>();
		tempHash = userHistory
				.getBetdetail();
		// Bet spot keys: 1 = dragon, 2 = tiger, 3 = tie
		if (tempHash.containsKey(1)) {
			dragonAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
				.getCurrencyCode()	+ twodigitsFormat(tempHash.get(1)));
					
			

		} 
		else{
			// A spot with no entry in the map is shown as the currency code followed by "0.00".
			dragonAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(0.00));
		}	
		if (tempHash.containsKey(2)) {
			tigerAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(tempHash.get(2)));
		} 
		else{
			tigerAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(0.00));
		}	
		if (tempHash.containsKey(3)) {
			tieAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(tempHash.get(3)));

		} 
		else{
			tieAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(0.00));
		}
		// The payoff map uses the same 1/2/3 spot keys as the bet map and fills the win labels in
		// the same way.
		tempHash = userHistory.getDtPayoff();
		if (tempHash.containsKey(1)) {
			dragonWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(tempHash.get(1)));

		} 
		else{
			dragonWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(0.00));
		}	
		if (tempHash.containsKey(2)) {
			tigerWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(tempHash.get(2)));

		} 
		else{
			tigerWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(0.00));
		}	
		if (tempHash.containsKey(3)) {
			tieWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(tempHash.get(3)));

		} 
		else{
			tieWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo()
					.getCurrencyCode()
					+ twodigitsFormat(0.00));
		}
		// The raw bet map, keyed by spot, is also handed to the bet-spot group to draw the chips.
		placeDTChips(userHistory.getBetdetail());

		// Scorecards key 1 holds the dragon cards and key 2 the tiger cards, each as a
		// comma-separated list that is parsed card by card.
		if (userHistory.getScorecards() != null) {
			String[] dragon = userHistory.getScorecards().get(1).split(",");
			String[] tiger = userHistory.getScorecards().get(2).split(",");

			parseCards(dragon, "dragon");
			parseCards(tiger, "tiger");
		}

	}

	/**
	 * Rounds to two decimals in the default locale; for example, 5 gives "5.00" and 3.456 gives
	 * "3.46".
	 */
	public String twodigitsFormat(Double value) {

		return String.format("%.2f", value);
	}

	public void placeDTChips(HashMap<Integer, Double> bets) {
		dtBetSpotsGroup.setHistory(bets);
	}

	/**
	 * To parse User scorecards
	 */
	public void parseCards(String[] values, String place) {
		// Each card string is mapped to an index from 0 to 51, in blocks of 13 per suit: Clubs
		// 0–12, Diamonds 13–25, Hearts 26–38, Spades 39–51. Within each block the order runs from
		// 2 up to Ace.
		for (String value : values) {
			CardTag card = new CardTag();
			card.setPlace(place);
			// For face cards and aces, the rank word picks a fixed index; for example, Jack of
			// Diamonds is 22.
			if (value.contains("Diamonds")) {
				if (value.contains("Jack") || value.contains("Queen")
						|| value.contains("King") || value.contains("Ace")) {
					if (value.contains("Jack"))
						card.setCardNumericValue(22);
					if (value.contains("Queen"))
						card.setCardNumericValue(23);
					if (value.contains("King"))
						card.setCardNumericValue(24);
					if (value.contains("Ace"))
						card.setCardNumericValue(25);
				} else {
					// The rank is the text before the character ahead of the suit's capital
					// letter; for example, "5 Diamonds" gives "5", and 5 + 11 = 16.
					card.setCardNumericValue(Integer.parseInt(value.substring(
							0, value.indexOf("D") - 1)) + 11);
				}
			}
			if (value.contains("Clubs")) {
				if (value.contains("Jack") || value.contains("Queen")
						|| value.contains("King") || value.contains("Ace")) {
					if (value.contains("Jack"))
						card.setCardNumericValue(9);
					if (value.contains("Queen"))
						card.setCardNumericValue(10);
					if (value.contains("King"))
						card.setCardNumericValue(11);
					if (value.contains("Ace"))
						card.setCardNumericValue(12);
				} else {
					// Subtracting 2 puts Clubs 2 at 0; for example, "10 Clubs" gives 10 − 2 = 8,
					// just below Jack at 9.
					card.setCardNumericValue(Integer.parseInt(value.substring(0,
							value.indexOf("C") - 1)) - 2);
				}
			}
			if (value.contains("Spades")) {
				if (value.contains("Jack") || value.contains("Queen")
						|| value.contains("King") || value.contains("Ace")) {
					if (value.contains("Jack"))
						card.setCardNumericValue(48);
					if (value.contains("Queen"))
						card.setCardNumericValue(49);
					if (value.contains("King"))
						card.setCardNumericValue(50);
					if (value.contains("Ace"))
						card.setCardNumericValue(51);
				} else {
					// For example, "2 Spades" gives 2 + 37 = 39, the first Spades index.
					card.setCardNumericValue(Integer.parseInt(value.substring(
							0, value.indexOf("S") - 1)) + 37);
				}
			}
			if (value.contains("Hearts")) {
				if (value.contains("Jack") || value.contains("Queen")
						|| value.contains("King") || value.contains("Ace")) {
					if (value.contains("Jack"))
						card.setCardNumericValue(35);
					if (value.contains("Queen"))
						card.setCardNumericValue(36);
					if (value.contains("King"))
						card.setCardNumericValue(37);
					if (value.contains("Ace"))
						card.setCardNumericValue(38);
				} else {
					// For example, "9 Hearts" gives 9 + 24 = 33, which sits below Jack at 35.
					card.setCardNumericValue(Integer.parseInt(value.substring(
							0, value.indexOf("H") - 1)) + 24);
				}
			}
			// A string naming no known suit is still passed on, without any numeric value having
			// been set on the card.
			dtCardView.fillCardHistory(card);
		}

	}

	/**
	 * Must be called before create, because create reads the application from this activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;

	}

}
