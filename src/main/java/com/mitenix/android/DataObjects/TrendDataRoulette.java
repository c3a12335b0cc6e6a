/*
 * Serializable roulette history of numbers plus one percentage statistics object on top of
 * TableData. setHistory copies the given items into a fresh list, so later changes to the caller's
 * list do not reach this one; percentage stays null until set.
 */
package com.mitenix.android.DataObjects;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendDataRoulette extends TableData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	ArrayList<Integer> history = new ArrayList<Integer>();
	RouletteHistoryPercentageTag percentage = null;
	
	public void setHistory(ArrayList<Integer> historyList) {
		history = new ArrayList<Integer>();
		for (Integer item : historyList) {
			history.add(item);
		}
	}
	
	public ArrayList<Integer> getHistory() {
		return history;
	}
	public RouletteHistoryPercentageTag getPercentage() {
		return percentage;
	}

	public void setPercentage(RouletteHistoryPercentageTag percentage) {
		this.percentage = percentage;
	}

	@Override
	public String toString() {
		return "TrendDataRoulette [history=" + history + ", percentage="
				+ percentage + "]";
	}
	
	
}
