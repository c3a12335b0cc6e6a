/*
 * Collects per-seat results for one round in two maps keyed by seat number, one of ResultPointsTag
 * and one of BlackjackResultTag. Callers add entries with the put methods and look them up by
 * seat; hasResults reports whether either map holds anything.
 */
package com.mitenix.android.DataObjects;

import java.util.HashMap;

public class ResultTag extends DelayedXMLMessage {
	private HashMap<Integer, ResultPointsTag> resultPoints;
	private HashMap<Integer, BlackjackResultTag> blackjackResults;

	public ResultTag() {
		resultPoints = new HashMap<Integer, ResultPointsTag>();
		blackjackResults = new HashMap<Integer, BlackjackResultTag>();
	}

	/**
	 * The key is result.getSeatNo(), so a second result for the same seat replaces the first. A
	 * null result throws NullPointerException when its seat is read.
	 */
	public void putResultPoints(ResultPointsTag result) {
		resultPoints.put(result.getSeatNo(), result);
	}

	public ResultPointsTag getResultPointsBySeatNo(Integer seatNo) {
		return resultPoints.get(seatNo);
	}

	/**
	 * Keyed by result.getSeat(); a later result for the same seat overwrites the earlier one.
	 */
	public void putBlackjackResult(BlackjackResultTag result) {
		blackjackResults.put(result.getSeat(), result);
	}

	public BlackjackResultTag getBlackjackResult(Integer seatNo) {
		return blackjackResults.get(seatNo);
	}

	/**
	 * Returns the internal map itself, so changes made by the caller show up in this object.
	 */
	public HashMap<Integer, ResultPointsTag> getResultPoints() {
		return resultPoints;
	}

	/**
	 * True when at least one seat has a result of either kind, and false for a freshly built
	 * object.
	 */
	public boolean hasResults() {
		return (resultPoints.size() > 0 || blackjackResults.size() > 0);
	}

	

	@Override
	public String toString() {
		return "ResultTag [resultPoints=" + resultPoints
				+ ", blackjackResults=" + blackjackResults + "]";
	}

}
