/*
 * Keeps an ordered list of SicboHistoryTag entries. add appends each entry and getHistory returns
 * the same list, and toString also prints the inherited tableId and mIsDelayed fields.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class SicboHistory extends DelayedXMLMessage {
	/**
	 * Package-private and created in the constructor, so the list is not null before the first
	 * add.
	 */
	ArrayList<SicboHistoryTag> history;

	public SicboHistory() {
		history = new ArrayList<SicboHistoryTag>();
	}

	public void add(SicboHistoryTag val) {
		history.add(val);
	}

	public ArrayList<SicboHistoryTag> getHistory() {
		return history;
	}

	@Override
	public String toString() {
		return "SicboHistoryTag [history=" + history + ", tableId=" + tableId
				+ ", mIsDelayed=" + mIsDelayed + "]";
	}

}
