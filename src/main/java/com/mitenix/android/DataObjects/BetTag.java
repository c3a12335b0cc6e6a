/*
 * Describes a bet placed at a seat, with an overall bet value and a separate string amount for
 * each area: player, player pair, tie, banker, banker pair, dragon and tiger. Three constructors
 * cover a full record, a seat with a value only, and an empty object filled through setters.
 * Values are only stored as strings, never parsed.
 */
package com.mitenix.android.DataObjects;

public class BetTag extends DelayedXMLMessage {

	private String seatNo;
	private String betValue;

	private String player;
	private String playerPair;
	private String tie;
	private String banker;
	private String bankerPair;
	private String dragon;
	private String tiger;
	
	/**
	 * Parameter order differs from field order: seatNo and betValue come first, then the areas
	 * from Player to Tiger, so callers must pass arguments in that order.
	 */
	public BetTag (String seatNo, String betValue, String Player,
			String PlayerPair, String Tie, String Banker, String BankerPair,String Dragon, String Tiger) {
		this.seatNo = seatNo;
		this.player = Player;
		this.playerPair = PlayerPair;
		this.tie = Tie;
		this.banker = Banker;
		this.bankerPair = BankerPair;
		this.betValue = betValue;
		this.dragon = Dragon;
		this.tiger = Tiger;
	}

	/**
	 * Leaves every area amount null, and toString then prints null for each.
	 */
	public BetTag(String seatNo, String betValue) {
		this.seatNo = seatNo;
		this.betValue = betValue;
	}

	public BetTag() {}
	
	public String getSeatNo() {
		return seatNo;
	}

	public String getBetValue() {
		return betValue;
	}

	public String getPlayer() {
		return player;
	}

	public String getPlayerPair() {
		return playerPair;
	}

	public String getTie() {
		return tie;
	}

	public String getBanker() {
		return banker;
	}

	public String getBankerPair() {
		return bankerPair;
	}

	/**
	 * Dragon and tiger accessors are spelled in lower case (getdragon, settiger), unlike the other
	 * areas.
	 */
	public String getdragon() {
		return dragon;
	}

	public String gettiger() {
		return tiger;
	}
	
	public String toString() {
		String n = "BetTag [seatNo=" + seatNo + ", betValue=" + betValue
				+ ", player=" + player + ", playerPair=" + playerPair + ", tie=" + tie 
				+ ", banker=" + banker + ", bankerPair=" + bankerPair 
				+ " , dragon=" + dragon + " , tiger=" + tiger + " ]";
		return n;
	}

	public void setSeatNo(String SeatNo) {
		seatNo = SeatNo;
	}

	public void setBetValue(String BetValue) {
		betValue = BetValue;
	}

	public void setPlayer(String Player) {
		player = Player;
	}

	public void setPlayerPair(String PlayerPair) {
		playerPair = PlayerPair;
	}

	public void setTie(String Tie) {
		tie = Tie;
	}

	public void setBanker(String Banker) {
		banker = Banker;
	}

	public void setBankerPair(String BankerPair) {
		bankerPair = BankerPair;
	}
	
	public void setdragon(String Dragon) {
		dragon = Dragon;
	}
	
	public void settiger(String Tiger) {
		tiger = Tiger;
	}
}
