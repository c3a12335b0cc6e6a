/*
 * Holds one seat's result; setters take raw text and only seat and payouts are converted, so seat
 * stays null and payouts 0.0 until set.
 */
package com.mitenix.android.DataObjects;

/**
 * Result of one blackjack seat. Seat and payouts are parsed from the attribute text when set.
 */
public class BlackjackResultTag {
	private Integer seat;
	private String name;
	private String amount;
	private double payouts;
	private String score;
	private String result;

	public Integer getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		// Integer.valueOf throws NumberFormatException on text that is not a whole number, and the
		// exception reaches the caller.
		this.seat = Integer.valueOf(seat);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public double getPayouts() {
		return payouts;
	}

	public void setPayouts(String payouts) {
		// parseDouble accepts forms such as "12.5" or "1e2"; null or other text throws.
		this.payouts = Double.parseDouble(payouts);
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "BlackjackResultTag [seat=" + seat + ", name=" + name + ", amount=" + amount
				+ ", payouts=" + payouts + ", score=" + score + ", result=" + result + "]";
	}
}
