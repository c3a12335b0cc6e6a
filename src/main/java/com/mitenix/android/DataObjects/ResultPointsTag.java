/*
 * Holds one seat's bet result: status, seat number, payoff, loss or gain, bet amount and an id.
 * The string form of setStatus maps text onto ResultStatusEnum, with one special spelling for the
 * no-profit case.
 */
package com.mitenix.android.DataObjects;

import java.util.Locale;

public class ResultPointsTag extends DelayedXMLMessage {
	public enum ResultStatusEnum 
	{
		LOSS, PROFIT, TIE, WIN,NO_PROFIT_OR_LOSS
	}

	/**
	 * Null until one of the setStatus overloads runs.
	 */
	private ResultStatusEnum status;

	private Integer seatNo;
	private Double payoff;
	private Double lossGainAmount;
	private Double betAmount;

	/**
	 * Set and read independently of seatNo; ResultTag keys on the seat number, not on this id.
	 */
	private Integer id;
	public Double getBetAmount() {
		return betAmount;
	}
	public Integer getId() {
		return id;
	}
	public Double getLossGainAmount() {
		return lossGainAmount;
	}
	public Double getPayoff() {
		return payoff;
	}
	public Integer getSeatNo() {
		return seatNo;
	}
	public ResultStatusEnum getStatus() {
		return status;
	}
	public void setBetAmount(Double betAmount) {
		this.betAmount = betAmount;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	public void setLossGainAmount(Double lossGain) {
		this.lossGainAmount = lossGain;
	}
	
	public void setPayoff(Double payoff) {
		this.payoff = payoff;
	}
	
	
	public void setSeatNo(Integer seatNo) {
		this.seatNo = seatNo;
	}
	
	public void setStatus(ResultStatusEnum status) {
		this.status = status;
	}
	
	/**
	 * The text must not be null, because equalsIgnoreCase is called on it. "No Profit/Loss" in any
	 * case gives NO_PROFIT_OR_LOSS. Other text is upper-cased and passed to valueOf, so "win"
	 * gives WIN and "Tie" gives TIE. Unknown text such as "draw" throws IllegalArgumentException.
	 * Locale.ENGLISH keeps the upper-casing from following device locales such as Turkish, where
	 * "profit" would not become PROFIT.
	 */
	public void setStatus(String statusStr) {
		if(statusStr.equalsIgnoreCase("No Profit/Loss"))
		{
			this.status = ResultStatusEnum.NO_PROFIT_OR_LOSS;
		}
		else
		{
			this.status = ResultStatusEnum.valueOf(statusStr.toUpperCase(Locale.ENGLISH));
		}
	}

	
	
	
	@Override
	public String toString() {
		return "ResultPointsTag [status=" + status + ", seatNo=" + seatNo
				+ ", payoff=" + payoff + ", lossGainAmount=" + lossGainAmount
				+ ", id=" + id + ", betAmount=" + betAmount + "]";
	}
	
	
	
}
