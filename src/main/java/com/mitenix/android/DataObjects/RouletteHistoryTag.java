/*
 * Collects roulette result numbers in the order add is called and hands back the same list through
 * getHistory.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class RouletteHistoryTag extends DelayedXMLMessage
{
	/**
	 * Package-private and built in the constructor, so add never finds it null.
	 */
	ArrayList<Integer> history;
	
	public RouletteHistoryTag() {
		history = new ArrayList<Integer>();
	}

	public void add(Integer resultNumber) 
	{
		history.add(resultNumber);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Integer> getHistory()
	{
		return history;
	}

	@Override
	public String toString() {
		return "RouletteHistoryTag [history=" + history + "]";
	}
	
}
