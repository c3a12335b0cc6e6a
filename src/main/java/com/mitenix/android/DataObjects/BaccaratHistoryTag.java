package com.mitenix.android.DataObjects;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class BaccaratHistoryTag extends DelayedXMLMessage {

	ArrayList<BaccaratTrend> history;

	public BaccaratHistoryTag() {
		super();
		history = new ArrayList<BaccaratTrend>();
	}

	/**
	 * Add a BaccaratTrend entry.
	 * @param val
	 */
	public void add(BaccaratTrend val) {
		history.add(val);
	}

	/**
	 *
	 * @param ndx
	 * @return The BaccaratTrend at the specified location.
	 */
	public BaccaratTrend getHistoryByIndex(int ndx) {
		return history.get(ndx);
	}

	/**
	 * Walks back from the entry before the last one, skipping Ties.
	 * @return The index of the previous Player or Banker entry, or -1 if there is none.
	 */
	public int getPrevPBIndex() {
		int reply = -1;
		ArrayList<BaccaratTrend> tmphistory = new ArrayList<BaccaratTrend>();
		// tmphistory ends up as the same list as history, not a copy, so the list created just
		// above is discarded.
		tmphistory = history;
		Log.e("size-" +tmphistory.size());
		if(tmphistory.size()<1) {
			Log.e("tmphistorysize__", ""+tmphistory.size());
		} else {
			reply = tmphistory.size()-1;
			// The pre-decrement starts at the second-to-last entry and walks down to index 0, so -1
			// comes back when no earlier non-Tie entry is found. Example: with size 4 and entries
			// 2, 1 and 0 all Ties, the result is -1.
			while(--reply >= 0) {
				if (tmphistory.get(reply).getTrend() !=  BaccaratTrend.BACCARAT_TREND.TIE) break;
			}
			if( reply < 0 )  reply = -1;
		}
		return reply;
	}

	/**
	 * Returns the live list, so changes made by callers show up in this tag.
	 */
	public ArrayList<BaccaratTrend> getHistory(){
		return history;
	}

	@Override
	public String toString() {
		return "BaccaratHistoryTag [history=" + history + ", tableId="
				+ tableId + ", mIsDelayed=" + mIsDelayed + "]";
	}

}
