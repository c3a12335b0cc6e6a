/*
 * Carries a dealer name and table id for a blackjack shuffle message. The constructor sets both
 * together, and each can change later through its setter; toString prints both.
 */
package com.mitenix.android.DataObjects;

public class BJCardShuffle extends DelayedXMLMessage {
	private String dealerName;
	private String tableID;

	public BJCardShuffle (String dealerName,String tableID) {
		this.dealerName = dealerName;
		this.tableID= tableID;
	}
	
	
	public String getDealerName() {
		return dealerName;
	}

	/**
	 * The getter is spelled gettableID while the setter is setTableID, so callers must use these
	 * exact names.
	 */
	public String gettableID() {
		return tableID;
	}

	public void setDealerName(String dealerNam) {
		dealerName = dealerNam;
	}

	public void setTableID(String tableID) {
		this.tableID = tableID;
	}
	
	public  String toString() {
		String n = "BJCardShuffle [dealerName=" + dealerName
				+ ", tableID=" + tableID + " ]";
		return n;
	}
}
