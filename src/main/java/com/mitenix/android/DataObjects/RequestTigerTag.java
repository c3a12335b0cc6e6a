/*
 * Holds tiger wins, dragon wins and a hand total as boxed Integers on top of DelayedXMLMessage.
 * Each value has a plain setter and getter, and no sum or range check ties them together.
 */
package com.mitenix.android.DataObjects;

public class RequestTigerTag extends DelayedXMLMessage
{
	private Integer tigerWin;
	private Integer dragonWin;
	/**
	 * Stays null until setTotalHand is called, since no default is assigned.
	 */
	private Integer totalHand;

	
	public Integer getTigerWin() {
		return tigerWin;
	}
	public Integer getDragonWin() {
		return dragonWin;
	}
	public Integer getTotalHand() {
		return totalHand;
	}
	
	
	public void setTigerWin(Integer tigerWin) {
		this.tigerWin= tigerWin;
	}
	public void setDragonWin(Integer dragonWin) {
		this.dragonWin = dragonWin;
	}
	public void setTotalHand(Integer totalHand) {
		this.totalHand = totalHand;
	}

	
	@Override
	public String toString() {
		return "RequestBankerTag [tigerWin=" + tigerWin + ", dragonWin=" +  dragonWin +", totalHand=" + totalHand
				+ "]";
	}
	
}
