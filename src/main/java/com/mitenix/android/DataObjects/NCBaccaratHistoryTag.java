/*
 * Collects baccarat trend results in the order add is called, as a DelayedXMLMessage.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class NCBaccaratHistoryTag extends DelayedXMLMessage
{

    ArrayList<NCBaccaratTrend> history;

    public NCBaccaratHistoryTag()
    {
    	super();
    	history = new ArrayList<NCBaccaratTrend>();
    }
    
    public void add(NCBaccaratTrend val)
    {
    	history.add(val);
    }
    
    
    
	/**
	 * Returns the live list, so changes made by callers alter this tag.
	 */
	public ArrayList<NCBaccaratTrend> getHistory()
	{
		return history;
	}
	
 

	@Override
	public String toString()
	{
		// Prints the inherited tableId and mIsDelayed alongside the list.
		return "BaccaratHistoryTag [history=" + history + ", tableId="
				+ tableId + ", mIsDelayed=" + mIsDelayed + "]";
	}

  

}
