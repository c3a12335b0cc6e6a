/*
 * Carries a baccarat game's result: the winner as BANKER, PLAYER or TIE, plus integer pair,
 * big-and-small and code values. gameId and tableId are inherited.
 */
package com.mitenix.android.DataObjects;

import java.util.Locale;

public class GameBaccaratResultTag extends AbstractGameResultTag {

	public enum ResultEnum { BANKER, PLAYER, TIE }
	
	private Integer bankerPair;
	private Integer bigAndSmall;
	private Integer code;
	private Integer playerPair;
	private ResultEnum result;
	
	public Integer getBankerPair() {
		return bankerPair;
	}
	public Integer getBigAndSmall() {
		return bigAndSmall;
	}
	public Integer getCode() {
		return code;
	}
	public Integer getPlayerPair() {
		return playerPair;
	}
	public ResultEnum getResult() {
		return result;
	}
	public void setBankerPair(Integer bankerPair) {
		this.bankerPair = bankerPair;
	}
	public void setBigAndSmall(Integer bigAndSmall) {
		this.bigAndSmall = bigAndSmall;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setPlayerPair(Integer playerPair) {
		this.playerPair = playerPair;
	}
	public void setResult(ResultEnum result) {
		this.result = result;
	}
	/**
	 * Upper-cases with the English locale so the default locale cannot alter letters, and turns
	 * spaces into underscores before the lookup; "banker" gives BANKER, while unknown text throws
	 * IllegalArgumentException.
	 */
	public void setResult(String result) {
		this.result = ResultEnum.valueOf(result.toUpperCase(Locale.ENGLISH).replace(" ", "_"));
	}
	
	@Override
	public String toString() {
		return "GameBaccaratResultTag [bankerPair=" + bankerPair + ", bigAndSmall=" + bigAndSmall + ", code=" + code
				+ ", gameId=" + gameId + ", playerPair=" + playerPair + ", result=" + result + ", tableId=" + tableId + "]";
	}

	/**
	 * True only for the value 1; null, 0 or any other number counts as no pair.
	 */
	public boolean isPlayerPair() {
		return playerPair != null && playerPair.intValue() == 1;
	}
	
	public boolean isBankerPair() {
		return bankerPair != null && bankerPair.intValue() == 1;
	}
	
}
