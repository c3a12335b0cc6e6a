/*
 * Serializable holder for a list of dragon tiger trend results on top of TableData; results are
 * appended one at a time or the whole list is swapped in.
 */
package com.mitenix.android.DataObjects;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendDataDragonTiger extends TableData implements Serializable {

	private static final long serialVersionUID = 1L;
	ArrayList<DragonTigerTrend> history = new ArrayList<DragonTigerTrend>();

	public TrendDataDragonTiger() {
		super();
	}
	
	public void addToHistory(DragonTigerTrend res) {
		history.add(res);
	}
	
	public ArrayList<DragonTigerTrend> getHistory() {
		return history;
	}

	@Override
	public String toString() {
		return "TrendDataDT [history=" + history + "]";
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setHistory(ArrayList<DragonTigerTrend> history) {
		this.history = history;
	}
}
