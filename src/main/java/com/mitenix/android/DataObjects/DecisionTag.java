/*
 * Carries a decision for a seat and hand in a game, named by the game id given at construction.
 * The CODE_ constants name values for code. The String setters parse through convertToInt and fall
 * back to 0 on text that does not parse.
 */
package com.mitenix.android.DataObjects;

public class DecisionTag extends DelayedXMLMessage {
	
	/**
	 * A code of 0 from a failed parse matches none of these values.
	 */
	public static final int CODE_STAND = 101;
	public static final int CODE_HIT = 102;
	public static final int CODE_HIDDEN_CARD = 103;
	public static final int CODE_NO_INSURANCE = 104;
	public static final int CODE_INSURANCE = 105;
	public static final int CODE_BLACKJACK = 106;
	public static final int CODE_DOUBLE = 107;
	public static final int CODE_SPLIT = 108;
	
	private String gameId;
	private Integer seat;
	private Integer hand;
	private Integer code;
	private Integer time;
	
	public DecisionTag(String gameId) {
		this.gameId = gameId;
	}
	
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public Integer getSeat() {
		return seat;
	}

	public void setSeat(Integer seat) {
		this.seat = seat;
	}

	public void setSeat(String seat) {
		this.seat = convertToInt(seat, 0);
	}

	public Integer getHand() {
		return hand;
	}

	public void setHand(Integer hand) {
		this.hand = hand;
	}
	
	public void setHand(String hand) {
		this.hand = convertToInt(hand, 0);
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
	
	public void setCode(String code) {
		this.code = convertToInt(code, 0);
	}	
	
	public void setTime(String time) {
		this.time = convertToInt(time, 0);
	}
	
	/**
	 * Returns defaultValue when Integer.valueOf throws, for example on null or "abc"; " 105" with
	 * a leading space also fails and gives 0.
	 */
	private int convertToInt(String value, int defaultValue) {
		int result = defaultValue;
		try {			
			result = Integer.valueOf(value);
		} catch (Exception e) {
			// keep the default value
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "DecisionTag [gameId=" + gameId + ", seat=" + seat + ", hand=" + hand + ", code=" + code + "]";
	}
}
