/*
 * Holds the winning roulette number parsed from result text.
 */
package com.mitenix.android.DataObjects;

public class GameRouletteResultTag extends AbstractGameResultTag {
	
	private Integer resultNumber;
	
	public GameRouletteResultTag() {
		super();
	}
	
	/**
	 * Null or empty text leaves resultNumber as it is; otherwise the first space-separated token
	 * is parsed, so "17 red" gives 17, and a non-numeric token throws.
	 */
	public void setResultString(String text) {
		if (text == null || text.length() == 0) return;
		String[] tokens = text.split(" ");
		if (tokens.length > 0) resultNumber = Integer.valueOf(tokens[0]);
	}

	@Override
	public String toString() {
		return "GameRouletteResultTag [resultNumber=" + resultNumber
				+ ", tableId=" + tableId + ", gameId=" + gameId + "]";
	}

	public Integer getRouletteResult() {
		return resultNumber;
	}
}
