/*
 * Carries one incoming decision request for a seat and hand, named by the game id and id given at
 * construction. Each numeric field has both an Integer setter and a String setter. The String
 * setters parse through convertToInt, so text that does not parse stores 0 instead of failing. The
 * boolean String setters use Boolean.valueOf, so only "true", in any letter case, gives true.
 */
package com.mitenix.android.DataObjects;

public class DecisionIncTag extends DelayedXMLMessage {
	
	private String gameId;
	private String id;
	private Integer seat;
	private Integer hand;
	private Integer configuredTime;
	private Integer time;
	private boolean canDouble;
	private boolean canSplit;
	
	public DecisionIncTag(String gameId, String id) {
		this.gameId = gameId;
		this.id = id;
	}
	
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getSeat() {
		return seat;
	}

	public void setSeat(Integer seat) {
		this.seat = seat;
	}

	public void setSeat(String seat) {
		// Null or unparsable text such as "x" stores 0, the same value as a real seat 0.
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

	public Integer getConfiguredTime() {
		return configuredTime;
	}

	public void setConfiguredTime(Integer configuredTime) {
		this.configuredTime = configuredTime;
	}
	
	public void setConfiguredTime(String configuredTime) {
		this.configuredTime = convertToInt(configuredTime, 0);
	}
	
	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}
	
	public void setTime(String time) {
		this.time = convertToInt(time, 0);
	}

	public boolean getCanDouble() {
		return canDouble;
	}

	public void setCanDouble(boolean canDouble) {
		this.canDouble = canDouble;
	}
	
	public void setCanDouble(String canDouble) {
		// Null or anything other than "true", ignoring case, gives false.
		this.canDouble = Boolean.valueOf(canDouble);
	}

	public boolean getCanSplit() {
		return canSplit;
	}

	public void setCanSplit(boolean canSplit) {
		this.canSplit = canSplit;
	}
	
	public void setCanSplit(String canSplit) {
		this.canSplit = Boolean.valueOf(canSplit);
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException on null, empty or non-numeric text such as
	 * "12a", and the catch turns that into defaultValue; "7" gives 7.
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
		return "DecisionIncTag [gameId=" + gameId + ", id=" + id + ", seat=" + seat + ", hand=" + hand + ", configuredTime=" + configuredTime
				+ ", time=" + time + ", canDouble=" + canDouble + ", canSplit=" + canSplit + "]";
	}
}
