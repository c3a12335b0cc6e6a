/*
 * Carries a Dragon Tiger game's result as DRAGON, TIGER or TIE, with integer big-and-small and
 * code values; gameId and tableId are inherited.
 */
package com.mitenix.android.DataObjects;

import java.util.Locale;

public class GameDragonTigerResultTag extends AbstractGameResultTag {

	public enum ResultEnum { DRAGON, TIGER, TIE }
	
	private Integer bigAndSmall;
	private Integer code;
	private ResultEnum result;
	
	public Integer getBigAndSmall() {
		return bigAndSmall;
	}
	public Integer getCode() {
		return code;
	}
	public ResultEnum getResult() {
		return result;
	}
	public void setBigAndSmall(Integer bigAndSmall) {
		this.bigAndSmall = bigAndSmall;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setResult(ResultEnum result) {
		this.result = result;
	}
	/**
	 * English-locale upper-casing plus the space-to-underscore mapping means "tiger" gives TIGER;
	 * anything outside the three names throws IllegalArgumentException.
	 */
	public void setResult(String result) {
		this.result = ResultEnum.valueOf(result.toUpperCase(Locale.ENGLISH).replace(" ", "_"));
	}
	
	@Override
	public String toString() {
		return "GameDragonTigerResultTag [bigAndSmall=" + bigAndSmall + ", code=" + code + ", gameId=" + gameId
				+ ", result=" + result + ", tableId=" + tableId + "]";
	}
	
	
	
}
