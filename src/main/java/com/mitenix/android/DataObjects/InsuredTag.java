/*
 * Records an insured seat and hand, keeping both as text until read.
 */
package com.mitenix.android.DataObjects;

public class InsuredTag extends DelayedXMLMessage {

	private String seat;
	private String hand;

	public InsuredTag(String seat, String hand) {
		this.seat = seat;
		this.hand = hand;
	}

	/**
	 * Integer.decode also accepts hex and octal: "0x1" gives 1, "010" gives 8; null or non-numeric
	 * text throws.
	 */
	public int getSeat() {
		return Integer.decode(seat);
	}

	public int getHand() {
		return Integer.decode(hand);
	}

	@Override
	public String toString() {
		return "InsuredTag [seat=" + seat + ", hand=" + hand + "]";
	}

}
