/*
 * Fills a baccarat game-history detail layout from one UserHistory record. create looks up the
 * child views by id, starts loading the dealer picture, and writes the game id, the dealer's first
 * name, the date, a localized table name, the bet and win totals, both hand scores, and the
 * per-spot bet and payoff amounts. The per-spot amounts come from two maps keyed by bet spot, and
 * the bet map is also given to the bet-spots view. The player and banker card lists are turned
 * into card indices from 0 to 51 by parseCards and passed one at a time to the history card view.
 * setActivity must be called before create.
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

public class BaccaratHistoryDetailsDialog extends RelativeLayout {
	
	private TextView gameId;
	private TextView dealerName;
	private TextView date;
	Activity activity;
	private HistoryCardView baccCardView;
	private BaccaratBetSpotsGroupView baccBetSpotsGroup;
	private TextView gameType;
	private ImageView dealerImage;
	private Context ctx;
	private String hist_date=null;
	private TextView betAmount;
	private TextView winAmount;
	private TextView playerAmt;
	private TextView playerWin;
	private TextView bankerAmt;
	private TextView bankerWin;
	private TextView tieAmt;
	private TextView tieWin;
	private TextView bankerPairAmt;
	private TextView bankerPairWin;
	private TextView playerPairAmt;
	private TextView playerPairWin;
	/**
	 * Only stores the context. Views are looked up in create, so create must run after the
	 * layout's children exist.
	 */
	public BaccaratHistoryDetailsDialog(Context context,
			AttributeSet attrs) {
		super(context, attrs);
			this.ctx=context;
	
	}
	

	
	public void create(UserHistory userHistory,int type){
		// Sets a shared static flag on HTTPHelper each time a detail view is built, so the change
		// is visible to all code that reads it.
		HTTPHelper.betSpot=true;
		dealerImage=(ImageView)findViewById(R.id.history_dealerImage);
		// The URL is built from the shared site host name and the dealer id; for example, dealer
		// id 12 gives /images/dealer/12.jpg on that host.
		new DownloadImageTask(dealerImage,R.drawable.nodealer2,ctx).execute("https://" + HTTPHelper.SITE_HOSTNAME + "/images/dealer/" + userHistory.getDealerId() + ".jpg");
		
		baccBetSpotsGroup=(BaccaratBetSpotsGroupView)findViewById(R.id.history_detail_betspotsGroupLayout_bacc);
		baccCardView=(HistoryCardView)	findViewById(R.id.history_detail_cardsView_bacc);
		gameType=(TextView)findViewById(R.id.history_game_name);
		gameId=(TextView)findViewById(R.id.history_game_id);
		dealerName=(TextView)findViewById(R.id.history_game_dealer_name);
		date=(TextView)findViewById(R.id.history_game_date);
		betAmount=(TextView)findViewById(R.id.history_game_bet_amount);
		winAmount=(TextView)findViewById(R.id.history_game_win_amount);
		playerAmt=(TextView)findViewById(R.id.history_game_betting_player_amount);
		playerWin=(TextView)findViewById(R.id.history_game_betting_player_win_amount);
		bankerAmt=(TextView)findViewById(R.id.history_game_betting_banker_amount);
		bankerWin=(TextView)findViewById(R.id.history_game_betting_banker_win_amount);
		tieAmt=(TextView)findViewById(R.id.history_game_betting_tie_bet_amount);
		tieWin=(TextView)findViewById(R.id.history_game_betting_tie_win_amount);
		bankerPairAmt=(TextView)findViewById(R.id.history_game_betting_banker_pair_bet_amount);
		bankerPairWin=(TextView)findViewById(R.id.history_game_betting_banker_pair_win_amount);
		playerPairAmt=(TextView)findViewById(R.id.history_game_betting_player_pair_bet_amount);
		playerPairWin=(TextView)findViewById(R.id.history_game_betting_player_pair_win_amount);
		gameId.setText(getResources().getString(R.string.gameId) + " "+ userHistory.getGameId());
		// show only the dealer's first name
		String fullDealerName=userHistory.getDealerName();
		// Keeps the text before the first space, so "First Last" shows "First". A name with no
		// space gives -1 and is shown whole.
		int nameEnd=fullDealerName.indexOf(' ');
		dealerName.setText(getResources().getString(R.string.dealerColon) + " " + (nameEnd<0 ? fullDealerName : fullDealerName.substring(0,nameEnd)));
		
		String s_date=userHistory.getStartDate().toString();
		Log.e("s_date", ""+s_date);
		date.setText(getResources().getString(R.string.date) + " " +s_date);
		
		String s = userHistory.getGameType().toString();
		Log.v("s value",s);
		
		// Strips the word "Casino" and trims, so "Casino Roulette" becomes "Roulette" before the
		// branches below test the name.
		if(s.contains("Casino")){
			s=s.replace("Casino", "").trim();
			
			Log.v("s replace",s);
		}
		if(s.contains("Baccarat")){
			// Replaces "New" with "B" plus the last space-separated token. For example, "New
			// Baccarat 2" takes "2" and becomes "B2 Baccarat 2".
			if(s.contains("New")){
    			String InnRound=s.substring(s.lastIndexOf(" ")+1);
    			s=s.replace("New", "B"+InnRound);
    		}
			// Only the exact names "Baccarat 1" and "Baccarat 3" get a speed label. "Baccarat 1"
			// gets the VIP label instead, but only at the one table id compared here. Only the
			// word is replaced, so the number stays.
			if(s.equalsIgnoreCase("Baccarat 1")||s.equalsIgnoreCase("Baccarat 3")){
				if(s.equalsIgnoreCase("Baccarat 1") && userHistory.getTableid().equalsIgnoreCase("bc7ire5oi4uhetfd")){
					s=s.replace("Baccarat",getResources().getString(R.string.vip_baccarat));
				}
				else{
					s=s.replace("Baccarat", getResources().getString(R.string.speed_baccarat));
				}
								
			}
			
			else if(s.equalsIgnoreCase("NCBaccarat")){
				// "NCBaccarat" also contains "Baccarat", so it is matched as a whole name here
				// before the generic word replacement in the else branch.
				s=s.replace("NCBaccarat", getResources().getString(R.string.str_super6baccarat));
			}
			
			else{
				s=s.replace("Baccarat",getResources().getString(R.string.baccarat));
			}
			Log.v("s baccarat",s);
			gameType.setText(s);
			
		}else if(s.contains("Roulette")){
			// Roulette names keep any number or suffix; only the word itself is swapped for the
			// localized string.
			s=s.replace("Roulette",ctx.getResources().getString(R.string.roulette)); 
	        gameType.setText(s);
		}
		else{
		
		gameType.setText(s);
		}
		// The currency code and the amount are joined with no space, so code "EUR" and 5.0 give
		// "EUR5.00".
		betAmount.setText(getResources().getString(R.string.bet_amt) + " " +
				((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode() + twodigitsFormat(userHistory.getBetAmount()));
		winAmount.setText(getResources().getString(R.string.winAmt) + " " + 
				((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode() + twodigitsFormat(userHistory.getPayOff()));
		String score=userHistory.getScore();
		// The banker value is the single character after the first dash. For a score "x-5-7", temp
		// is 1 and "5" is shown.
		int temp=score.indexOf("-");
		String temp2=score.substring(temp+1, temp+2);
		TextView tempView=(TextView)this.baccCardView.findViewById(R.id.histTxtValueBanker);
		tempView.setText(temp2);
		// Searches again from just past the first dash to find the second dash. In "x-5-7" that is
		// index 3, so the player shows "7". Only one character is read after each dash.
		temp=score.indexOf("-", score.indexOf("-")+1);
		temp2=score.substring(temp+1,temp+2);
		tempView=(TextView)this.baccCardView.findViewById(R.id.histTxtValuePlayer);
		tempView.setText(temp2);
		HashMap<Integer,Double> tempHash=new HashMap<Integer,Double>();
		tempHash=userHistory.getBetdetail();
		// bet details start
		if(!tempHash.containsKey(1)){
			// Bet map keys name the spots: 1 player, 2 banker, 3 tie, 4 player pair, 5 banker
			// pair. A spot with no key shows 0.00.
			playerAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(Double.valueOf(0)));}
			else{
				playerAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(1)));
			}
		if(!tempHash.containsKey(2)){
			bankerAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(Double.valueOf(0)));}
			else{
				bankerAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(2)));
			}
		if(!tempHash.containsKey(3)){
			tieAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
			else{
				tieAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(3)));
			}
		if(!tempHash.containsKey(5)){
    		bankerPairAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
    		else{
    			bankerPairAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(5)));
    		}
		if(!tempHash.containsKey(4)){
    		playerPairAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
    		else{
    			playerPairAmt.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(4)));
    		}
		// bet details end
		
		//payoff
		tempHash=userHistory.getBaccPayoff();
		// The payoff map uses the same spot keys as the bet map, and spots with no entry show
		// 0.00.
		if(!tempHash.containsKey(1)){
			playerWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
			else{
				playerWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(1)));
			}
		if(!tempHash.containsKey(2)){
			bankerWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
			else{
				bankerWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(2)));
			}
		if(!tempHash.containsKey(3)){
			tieWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
			else{
				tieWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(3)));
			}
		if(!tempHash.containsKey(5)){
    		bankerPairWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
    		else{
    			bankerPairWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(5)));
    		}
		if(!tempHash.containsKey(4)){
    		playerPairWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat((double) 0));}
    		else{
    			playerPairWin.setText(((MiteNixApp) activity.getApplication()).getGiInfo().getCurrencyCode()+twodigitsFormat(tempHash.get(4)));
    		}
		// The bet map is passed here, not the payoff map, so chips are drawn where stakes were
		// placed.
		placeBaccChips(userHistory.getBetdetail());
		
		// Scorecards key 1 holds the player's cards and key 2 the banker's. Each is a
		// comma-separated list of names such as "10 Diamonds".
		String player[]=userHistory.getScorecards().get(1).split(",");
		String banker[]=userHistory.getScorecards().get(2).split(",");
		
		parseCards(player,"player");
		parseCards(banker,"banker");

	}
	
	public String twodigitsFormat(Double value){
		// "%.2f" always gives two decimals in the device's default locale. For example, 12.5 gives
		// "12.50", and some locales use a comma separator.
		return String.format("%.2f", value);
	}
	
	public void placeBaccChips(HashMap<Integer,Double> bets){
			// Passes the map as it is; placing chips on the spots is left to the bet-spots view.
			baccBetSpotsGroup.setHistory(bets);
		
	}
	
// Maps card names such as "10 Diamonds" or "Queen Hearts" to card indices per suit
public void parseCards(String[] values,String place){
	
	// Each name becomes one CardTag marked with the hand. The suits map to ranges in the order
	// clubs, diamonds, hearts, spades, and within each suit the ranks run from two to ace. A name
	// that matches no suit is still passed on without a numeric value set.
	for(String s:values){
		CardTag card = new CardTag();
		card.setPlace(place);
		if(s.contains("Diamonds")){
			if(s.contains("Jack") || s.contains("Queen") || s.contains("King") || s.contains("Ace")){
				
				if(s.contains("Jack"))
					card.setCardNumericValue(22);
				if(s.contains("Queen"))
					card.setCardNumericValue(23);
				if(s.contains("King"))
					card.setCardNumericValue(24);
				if(s.contains("Ace"))
					card.setCardNumericValue(25);
							}
			else{
				// The number is taken from before the space that precedes the suit initial. "10
				// Diamonds" has D at index 3, so "10" is parsed and 10+11 gives 21. Diamonds span
				// 13 for a two up to 25 for an ace.
				int tempCard= Integer.parseInt(s.substring(0, s.indexOf("D")-1))  + 11;
				card.setCardNumericValue(tempCard);
			}
		}
		if(s.contains("Clubs")){
			if(s.contains("Jack") || s.contains("Queen") || s.contains("King") || s.contains("Ace")){
				if(s.contains("Jack"))
					card.setCardNumericValue(9);
				if(s.contains("Queen"))
					card.setCardNumericValue(10);
				if(s.contains("King"))
					card.setCardNumericValue(11);
				if(s.contains("Ace"))
					card.setCardNumericValue(12);
							}
			else{
				// "2 Clubs" gives 2-2, which is 0. Clubs therefore fill 0–8 for the numbers and
				// 9–12 for jack to ace.
				int tempCard= Integer.parseInt(s.substring(0, s.indexOf("C")-1))  - 2 ;
				card.setCardNumericValue(tempCard);
			}
		}
		if(s.contains("Spades")){
			if(s.contains("Jack") || s.contains("Queen") || s.contains("King") || s.contains("Ace")){
				if(s.contains("Jack"))
					card.setCardNumericValue(48);
				if(s.contains("Queen"))
					card.setCardNumericValue(49);
				if(s.contains("King"))
					card.setCardNumericValue(50);
				if(s.contains("Ace"))
					card.setCardNumericValue(51);
							}
			else{
				// "7 Spades" gives 7+37, which is 44. Spades fill 39–47 for the numbers and 48–51
				// for jack to ace, the top of the 0–51 range.
				int tempCard= Integer.parseInt(s.substring(0, s.indexOf("S")-1))  + 37 ;
				card.setCardNumericValue(tempCard);
			}
		}
		if(s.contains("Hearts")){
			if(s.contains("Jack") || s.contains("Queen") || s.contains("King") || s.contains("Ace")){
				if(s.contains("Jack"))
					card.setCardNumericValue(35);
				if(s.contains("Queen"))
					card.setCardNumericValue(36);
				if(s.contains("King"))
					card.setCardNumericValue(37);
				if(s.contains("Ace"))
					card.setCardNumericValue(38);
						
							}
			else{
				// "3 Hearts" gives 3+24, which is 27. Hearts fill 26–34 for the numbers and 35–38
				// for jack to ace.
				int tempCard= Integer.parseInt(s.substring(0, s.indexOf("H")-1))  + 24 ;
				card.setCardNumericValue(tempCard);
			}
		}
		// Cards are handed over in list order, one call per name, with the place telling the card
		// view which hand the card belongs to.
		baccCardView.fillCardHistory(card);

		
	}



	
}


	/**
	 * create reads the currency code through this activity's application, cast to MiteNixApp. A
	 * null activity or a different application class fails there.
	 */
	public void setActivity(Activity ownerActivity) {
		this.activity = ownerActivity;
	}

	
}
