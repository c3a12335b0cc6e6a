/*
 * Records one game round from a user's history: identifiers, start and end times, amounts and
 * results, plus per-game detail maps keyed by small integers. The map setters parse the strings
 * they receive into Double values, skip null or empty ones, and each replaces its previous map.
 * Blackjack scorecards are kept per seat in a seven-slot array that setBJScorecard fills on demand
 * and getBJScorecard reads by one-based seat number.
 */
package com.mitenix.android.DataObjects;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class UserHistory {
	private static final String TAG = "UserHistory";

	/**
	 * Inner class holding one seat's blackjack scorecard as raw strings; setBJScorecard copies
	 * each field from the attribute map under the key of the same name, so a missing key leaves
	 * that field null.
	 */
	public class BlackjackScoreCard {
		public String playercard;
		public String playerresult;
		public String betspotamount;
		public String betspotpayoff;
		public String bettype;
		public String result;
		public String playercardsplit;
		public String playersplitresult;
		public String betspotamountsplit;
		public String betspotpayoffsplit;
		public String bettypesplit;
		public String resultsplit;
		public String insurancebetamt;
		public String insurancepayoff;
		public String splitbetamt;
		public String splitpayoff;
		public String doublebetamt;
		public String doublepayoff;
	}
	
	private String gameId;
	private String dealerId;
	/**
	 * Both dates start as the time the object was created and keep that value unless a setter
	 * replaces them.
	 */
	private Date startDate = new Date();
	private Date endDate = new Date();
	private String gameType;
	private String tableid;
	private Double betAmount;
	private Double payOff;
	private Double Validbet;
	private String dealerName;
	private String result;
	/**
	 * Stays null until setSeat runs; getSeat unboxes it, so calling getSeat first throws
	 * NullPointerException.
	 */
	private Integer seat;
	private String dealerResult;
	private String dealerCards;
	/**
	 * Filled by setBetdetails, setBaccBetDetails and setDTBetDetails; whichever ran last decides
	 * the key scheme, and getBetdetails and getBetdetail both return this same map.
	 */
	private HashMap<Integer,Double> betdetail;
	private HashMap<Integer,String> scorecards;
	private HashMap<Integer,Double> baccPayoff;
	private HashMap<Integer,Double> dtPayoff;
	/**
	 * Index is seat minus one, so seats 1 to 7 use slots 0 to 6.
	 */
	private BlackjackScoreCard[] mBJScoreCards;
	private String score;
	
	/**
	 * Only the game id is set here; the maps and the scorecard array stay null, so their getters
	 * return null until the setters run.
	 */
	public UserHistory(String gameId){
		this.gameId=gameId;
	}

	public String getDealerId() {
		return dealerId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public Double getBetAmount() {
		return betAmount;
	}

	public void setBetAmount(Double betAmount) {
		this.betAmount = betAmount;
	}

	public Double getPayOff() {
		return payOff;
	}

	public void setPayOff(Double payOff) {
		this.payOff = payOff;
	}

	public Double getValidbet() {
		return Validbet;
	}

	public void setValidbet(Double validbet) {
		Validbet = validbet;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public HashMap<Integer, Double> getBetdetails() {
		return betdetail;
	}

	/**
	 * Parses comma-separated pairs joined by a hyphen, e.g. "1-10.5,3-2" gives {1=10.5, 3=2.0}; a
	 * repeated key keeps its last value. The old map is dropped before parsing, so a pair without
	 * a hyphen, a non-number or a negative amount (its minus sign splits off an empty part) throws
	 * and leaves the new map partly filled.
	 */
	public void setBetdetails(String betdetails) {
		betdetail = new HashMap<Integer, Double>();
		String[] temp = betdetails.split(",");
		for (String s : temp) {
			String[] temp2 = s.split("-");
			betdetail.put(Integer.parseInt(temp2[0]),Double.parseDouble(temp2[1]));
		}

	}
	
	/**
	 * Keys follow parameter order: 1 player, 2 banker, 3 tie, 4 player pair, 5 banker pair. A null
	 * or empty string adds no entry, so an empty tie leaves key 3 absent rather than 0; a
	 * non-numeric string throws NumberFormatException.
	 */
	public void setBaccBetDetails(String player, String banker, String tie,String playerpair,String bankerpair) {
		betdetail = new HashMap<Integer, Double>();
		if (player!=null && !player.equals("")){
			betdetail.put(1,Double.parseDouble(player));
		}
		if (banker!=null && !banker.equals("")){
			betdetail.put(2,Double.parseDouble(banker));
		}
		if (tie!=null && !tie.equals("")){
			betdetail.put(3,Double.parseDouble(tie));
		}
		if (playerpair!=null && !playerpair.equals("")){
			betdetail.put(4,Double.parseDouble(playerpair));
		}
		if (bankerpair!=null && !bankerpair.equals("")){
			betdetail.put(5,Double.parseDouble(bankerpair));
		}
	}
	
	/**
	 * Same rules as setBaccBetDetails with keys 1 dragon, 2 tiger, 3 tie; it replaces any baccarat
	 * bet map held in the same field.
	 */
	public void setDTBetDetails(String dragon, String tiger, String tie) {
		betdetail = new HashMap<Integer, Double>();
		if (dragon!=null && !dragon.equals("")){
			betdetail.put(1,Double.parseDouble(dragon));
		}
		if (tiger!=null && !tiger.equals("")){
			betdetail.put(2,Double.parseDouble(tiger));
		}
		if (tie!=null && !tie.equals("")){
			betdetail.put(3,Double.parseDouble(tie));
		}
	}
	
	public HashMap<Integer, Double> getBetdetail() {
		return betdetail;
	}
	
	public HashMap<Integer, String> getScorecards() {
		return scorecards;
	}
	
	/**
	 * Key 1 holds the player string and key 2 the banker string; null or empty values are left
	 * out.
	 */
	public void setScorecards(String player, String banker) {
		scorecards = new HashMap<Integer, String>();
		if (player!=null && !player.equals("")){
			scorecards.put(1,player);
		}
		if (banker!=null && !banker.equals("")){
			scorecards.put(2,banker);
		}
	}
	
	/**
	 * The array is allocated on the first call and reused, so each call overwrites the slot of its
	 * seat. The seat attribute is one-based: "3" fills slot 2. A missing or non-numeric seat, or
	 * one outside 1 to 7, throws before anything is stored, and the exception is only logged.
	 */
	public void setBJScorecard(Map<String, String> attrs) {
		if (mBJScoreCards == null) {
			mBJScoreCards = new BlackjackScoreCard[7];
		}
		try {
			int seat = Integer.valueOf(attrs.get("seat")) - 1;
			mBJScoreCards[seat] = new BlackjackScoreCard();
			mBJScoreCards[seat].playercard = attrs.get("playercard");
			mBJScoreCards[seat].playerresult = attrs.get("playerresult");
			mBJScoreCards[seat].betspotamount = attrs.get("betspotamount");
			mBJScoreCards[seat].betspotpayoff = attrs.get("betspotpayoff");
			mBJScoreCards[seat].bettype = attrs.get("bettype");
			mBJScoreCards[seat].result = attrs.get("result");
			mBJScoreCards[seat].playercardsplit= attrs.get("playercardsplit");
			mBJScoreCards[seat].playersplitresult = attrs.get("playersplitresult");
			mBJScoreCards[seat].betspotamountsplit = attrs.get("betspotamountsplit");
			mBJScoreCards[seat].betspotpayoffsplit = attrs.get("betspotpayoffsplit");
			mBJScoreCards[seat].bettypesplit = attrs.get("bettypesplit");
			mBJScoreCards[seat].resultsplit = attrs.get("resultsplit");
			mBJScoreCards[seat].insurancebetamt = attrs.get("insurancebetamt");
			mBJScoreCards[seat].insurancepayoff = attrs.get("insurancepayoff");
			mBJScoreCards[seat].splitbetamt = attrs.get("splitbetamt");
			mBJScoreCards[seat].splitpayoff = attrs.get("splitpayoff");
			mBJScoreCards[seat].doublebetamt = attrs.get("doublebetamt");
			mBJScoreCards[seat].doublepayoff = attrs.get("doublepayoff");

		} catch (Exception e) {
			Log.d(TAG, "setBJScorecard: Cannot get scorecards data. Error: " + e);
		}
		
	}
	
	/**
	 * tableSeat is one-based like the seat attribute; returns null before any scorecard is set or
	 * for an unfilled seat, and throws ArrayIndexOutOfBoundsException outside 1 to 7.
	 */
	public BlackjackScoreCard getBJScorecard(int tableSeat) {
		if (mBJScoreCards != null) {
			return mBJScoreCards[tableSeat-1];
		} else {
			return null;
		}
	}
	
	public HashMap<Integer, Double> getBaccPayoff() {
		return baccPayoff;
	}
	
	//******for DT**********
	public HashMap<Integer, Double> getDtPayoff() {
		return dtPayoff;
	}
	
	/**
	 * Same key numbering and empty-value rules as setBaccBetDetails but in a separate map, so
	 * payoffs and bet amounts never overwrite each other.
	 */
	public void setBaccPayoff(String player, String banker, String tie,String playerpair,String bankerpair) {
		baccPayoff = new HashMap<Integer, Double>();
		if (player!=null && !player.equals("")){
			baccPayoff.put(1,Double.parseDouble(player));
		}
		if (banker!=null && !banker.equals("")){
			baccPayoff.put(2,Double.parseDouble(banker));
		}
		if (tie!=null && !tie.equals("")){
			baccPayoff.put(3,Double.parseDouble(tie));
		}
		if (playerpair!=null && !playerpair.equals("")){
			baccPayoff.put(4,Double.parseDouble(playerpair));
		}
		if (bankerpair!=null && !bankerpair.equals("")){
			baccPayoff.put(5,Double.parseDouble(bankerpair));
		}
	}
	
	public void setDTPayoff(String dragon, String tiger, String tie) {
		dtPayoff = new HashMap<Integer, Double>();
		if (dragon!=null && !dragon.equals("")){
			dtPayoff.put(1,Double.parseDouble(dragon));
		}
		if (tiger!=null && !tiger.equals("")){
			dtPayoff.put(2,Double.parseDouble(tiger));
		}
		if (tie!=null && !tie.equals("")){
			dtPayoff.put(3,Double.parseDouble(tie));
		}
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
	@Override
	public String toString() {
		return "UserHistory [gameId=" + gameId + ", startDate=" + startDate
				+ ", endDate=" + endDate + ", gameType=" + gameType
				+ ", tableid=" + tableid + ", betAmount=" + betAmount
				+ ", payOff=" + payOff + ", Validbet=" + Validbet
				+ ", dealerName=" + dealerName + ", result=" + result
				+ ", seat=" + seat + ", dealerResult=" + dealerResult
				+ ", dealerCards=" + dealerCards + ", betdetail=" + betdetail
				+ ", scorecards=" + scorecards + ", baccPayoff=" + baccPayoff
				+", score=" + score + ", dealerId=" + dealerId + "]";
	}

	public int getSeat() {
		return seat;
	}

	/**
	 * A null argument also ends as 0, since Integer.valueOf throws NumberFormatException for null.
	 */
	public void setSeat(String seat) {
		try {
			// if cannot parse int, will set seat to 0
			this.seat = Integer.valueOf(seat);
		} catch (Exception e) {
			this.seat = 0;
		}
	}

	public String getDealerResult() {
		return dealerResult;
	}

	public void setDealerResult(String dealerResult) {
		this.dealerResult = dealerResult;
	}

	public String getDealerCards() {
		return dealerCards;
	}

	public void setDealerCards(String dealerCards) {
		this.dealerCards = dealerCards;
	}
	
	
}
