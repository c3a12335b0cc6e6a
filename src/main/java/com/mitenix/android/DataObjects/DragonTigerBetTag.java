/*
 * Carries a Dragon Tiger bet for a seat: a total bet value plus per-area amounts for dragon, tie
 * and tiger, all kept as strings. The two-argument constructor leaves the three area fields null.
 */
package com.mitenix.android.DataObjects;

public class DragonTigerBetTag extends DelayedXMLMessage {
	
	private String seatNo;
	private String betValue;
	private String dragon;
	private String tie;
	private String tiger;

	public DragonTigerBetTag(String seatNo, String betValue, String Dragon, String Tie, String Tiger) {
		this.seatNo = seatNo;
		this.dragon = Dragon;
		this.tie = Tie;
		this.tiger = Tiger;
		this.betValue = betValue;
	}
	
	public DragonTigerBetTag(String seatNo, String betValue) {
		this.seatNo = seatNo;
		this.betValue = betValue;
	}	
	public String getSeatNo() {
		return seatNo;
	}
	
	/**
	 * Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal, so "010" gives 8;
	 * null or non-numeric text throws.
	 */
	public int getBetValue() {
		return Integer.decode(betValue);
	}

	public String getDragon() {
		return dragon;
	}
	public String getTie() {
		return tie;
	}
	public String getTiger() {
		return tiger;
	}

	@Override
	public String toString() {

		String n = "BetTag [seatNo=" + seatNo + ", betValue=" + betValue
				+ ", dragon=" + dragon + ", , tie=" + tie
				+ ", tiger=" + tiger + " ]";
		return n;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public void setBetValue(String betValue) {
		this.betValue = betValue;
	}
	
	public void setDragon(String dragon) {
		this.dragon = dragon;
	}

	public void setTie(String Tie) {
		this.tie = Tie;
	}

	public void setTiger(String tiger) {
		this.tiger = tiger;
	}
	
}
