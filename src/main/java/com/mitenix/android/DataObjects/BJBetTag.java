/*
 * Holds one blackjack bet as a seat and a bet value. Both are kept as the raw strings passed to
 * the setters, with no parsing or checks, and toString shows both.
 */
package com.mitenix.android.DataObjects;

public class BJBetTag extends DelayedXMLMessage {

	private String bjSeat;
	private String bjBetValue;

	public BJBetTag() {}
	
	@Override
	public String toString() {
		String n = "BJBetTag [Seat=" + bjSeat + ", BetValue=" + bjBetValue
				+ "]";
		return n;
	}

	public void setbjSeat(String Seat) {
		bjSeat = Seat;
	}

	public String getbjSeat() {
		return bjSeat;
	}

	public void setbjBetValue(String BetValue) {
		bjBetValue = BetValue;
	}

	public String getbjBetValue() {
		return bjBetValue;
	}
}
