/*
 * Serializable holder for a list of baccarat trend results on top of TableData; results are
 * appended one at a time or the whole list is swapped in.
 */
package com.mitenix.android.DataObjects;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendDataBaccarat extends TableData implements Serializable {
	private static final long serialVersionUID = 1L;
	ArrayList<BaccaratTrend> history = new ArrayList<BaccaratTrend>();

	public TrendDataBaccarat() {
		super();
	}
	
	public void addToHistory(BaccaratTrend res) {
		history.add(res);
	}
	
	public ArrayList<BaccaratTrend> getHistory() {
		return history;
	}

	@Override
	public String toString() {
		return "TrendDataBaccarat [history=" + history + "]";
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setHistory(ArrayList<BaccaratTrend> history) {
		this.history = history;
	}
}
