/*
 * Collects Dragon Tiger trend entries in the order they are added; getHistory returns the list
 * itself, so a caller's changes to it show up here.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class DragonTigerHistoryTag extends DelayedXMLMessage {
	
	ArrayList<DragonTigerTrend> history = new ArrayList<DragonTigerTrend>();
	
	public void add(DragonTigerTrend val) {
		history.add(val);
	}
	
	public ArrayList<DragonTigerTrend> getHistory() {
		return history;
	}
	
	@Override
	public String toString() {
		return "DTHistoryTag [history=" + history + ", tableId=" + tableId + ", mIsDelayed=" + mIsDelayed + "]";
	}
}
