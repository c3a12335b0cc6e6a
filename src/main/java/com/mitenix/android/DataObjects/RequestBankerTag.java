/*
 * Holds a set of banker and player hand counts as boxed Integers on top of DelayedXMLMessage.
 * Setters store each count and getters return it unchanged; nothing here computes or checks the
 * counts against each other or against totalHand.
 */
package com.mitenix.android.DataObjects;

public class RequestBankerTag extends DelayedXMLMessage
{
	/**
	 * Boxed rather than int, so a count that was never set reads back as null instead of 0.
	 */
	private Integer bankerWin;
	private Integer playerWin;
	private Integer playerPair;
	private Integer bankerPair;
	private Integer totalHand;

	
	public Integer getBankerWin() {
		return bankerWin;
	}
	public Integer getPlayerPair() {
		return playerPair;
	}
	public Integer getPlayerWin() {
		return playerWin;
	}
	public Integer getTotalHand() {
		return totalHand;
	}
	
	
	public void setBankerWin(Integer bankerWin) {
		this.bankerWin = bankerWin;
	}
	public void setPlayerPair(Integer playerPair) {
		this.playerPair = playerPair;
	}
	public void setBankerPair(Integer bankerPair) {
		this.bankerPair = bankerPair;
	}
	public void setPlayerWin(Integer playerWin) {
		this.playerWin = playerWin;
	}
	public void setTotalHand(Integer totalHand) {
		this.totalHand = totalHand;
	}
	
	@Override
	public String toString() {
		// Unset counts appear as "null" in the output.
		return "RequestBankerTag [bankerWin=" + bankerWin + ", playerWin=" + playerWin
				+ ", playerPair=" + playerPair + ", totalHand=" + totalHand
				+ "]";
	}
	
}
