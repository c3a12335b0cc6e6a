/*
 * Carries the outcome of one blackjack hand at a seat as a DelayedXMLMessage, with the outcome
 * kept as an integer index into BlackjackResult.
 */
package com.mitenix.android.DataObjects;

public class HandResultTag extends DelayedXMLMessage {

	public enum BlackjackResult {

		NULL, UNKNOWN, BLACKJACK, WIN, LOSE, PUSH, BUST, CANCEL

	}

	public enum HandResult {
		LOSE, TIE, WIN
	}

	private String gameId;
	private Integer hand;
	private HandResult handResult;
	private Integer result; // please compare it with BlackjackResult
	private Integer seat;

	public String getGameId() {
		return gameId;
	}

	public Integer getHand() {
		return hand;
	}

	public HandResult getHandResult() {
		return handResult;
	}

	public Integer getResult() {
		return result;
	}

	/**
	 * Looks up by ordinal, so 0 maps to NULL and 3 to WIN; reordering BlackjackResult changes
	 * every mapping. A null result throws NullPointerException and a value outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BlackjackResult getResultEnum() {
		return BlackjackResult.values()[result];
	}

	public Integer getSeat() {
		return seat;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setHand(Integer hand) {
		this.hand = hand;
	}

	public void setHandResult(HandResult handResult) {
		this.handResult = handResult;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public void setSeat(Integer seat) {
		this.seat = seat;
	}

	@Override
	public String toString() {
		// Uses the same ordinal lookup as getResultEnum, so printing a tag whose result is unset
		// or out of range throws.
		return "HandResultTag [gameId=" + gameId + ", hand=" + hand
				+ ", result=" + result + "("
				+ BlackjackResult.values()[result].toString() + "), seat="
				+ seat + ", handResult=" + handResult + "]";
	}

}
