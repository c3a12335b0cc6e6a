/*
 * Holds an id, a bet code and a winners string for one roulette board entry. As a plain object
 * outside DelayedXMLMessage, it carries none of that base's fields or delay behaviour.
 */
package com.mitenix.android.DataObjects;

public class RouletteBoardData 
{
	
	private Integer id;
	private Integer betcode;
	/**
	 * Kept as one raw string; nothing in this class splits or parses it.
	 */
	private String winners;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getBetcode() {
		return betcode;
	}
	public void setBetcode(Integer betcode) {
		this.betcode = betcode;
	}
	public String getWinners() {
		return winners;
	}
	public void setWinners(String winners) {
		this.winners = winners;
	}
	

}
