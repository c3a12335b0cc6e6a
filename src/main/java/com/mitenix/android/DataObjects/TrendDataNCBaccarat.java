/*
 * Serializable holder for a list of NC baccarat trend results on top of TableData; results are
 * appended one at a time or the whole list is swapped in.
 */
package com.mitenix.android.DataObjects;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendDataNCBaccarat extends TableData implements Serializable {

	private static final long serialVersionUID = 1L;
	ArrayList<NCBaccaratTrend> history = new ArrayList<NCBaccaratTrend>();

	public TrendDataNCBaccarat() {
		super();
	}
	
	public void addToHistory(NCBaccaratTrend res) {
		history.add(res);
	}
	
	public ArrayList<NCBaccaratTrend> getHistory() {
		return history;
	}

	@Override
	public String toString() {
		return "TrendDataNCBaccarat [history=" + history + "]";
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setHistory(ArrayList<NCBaccaratTrend> history) {
		this.history = history;
	}
}
