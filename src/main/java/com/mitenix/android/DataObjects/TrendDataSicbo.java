/*
 * Serializable sic bo history: a list of history tags plus two percentage statistics objects, one
 * read through getStatsValue and the other through getDiceValue, both null until set.
 */
package com.mitenix.android.DataObjects;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendDataSicbo extends TableData implements Serializable {
	private static final long serialVersionUID = 1L;
	ArrayList<SicboHistoryTag> history = new ArrayList<SicboHistoryTag>();
	SicboHistoryPercentageTag StatsValue = null; 
	SicboHistoryPercentageTag statsDice = null;
	
	/**
	 * Copies the items into a new list, so the caller's list can change afterwards without
	 * affecting this one; a null argument throws NullPointerException in the loop.
	 */
	public void setHistory(ArrayList<SicboHistoryTag> historyList) {
		history = new ArrayList<SicboHistoryTag>();
		for (SicboHistoryTag item : historyList) {
			history.add(item);
		}
	}
	
	public ArrayList<SicboHistoryTag> getHistory() {
		return history;
	}
	
	public SicboHistoryPercentageTag getStatsValue() {
		return StatsValue;
	}

	public void setStatsValue(SicboHistoryPercentageTag statsValue) {
		StatsValue = statsValue;
	}
	
	public SicboHistoryPercentageTag getDiceValue() {
		return statsDice;
	}
	
	public void setDiceValue(SicboHistoryPercentageTag dice) {
		statsDice = dice;
	}

	@Override
	public String toString() {
		return "TrendDataSicbo [history=" + history + ", StatsValue=" + StatsValue
				+ "]";
	}
}
