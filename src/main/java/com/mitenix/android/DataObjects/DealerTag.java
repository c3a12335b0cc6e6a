/*
 * Carries a dealer change for one table: name, id and presence, with the table id from
 * DelayedXMLMessage; of these fields, only the name has a getter here.
 */
package com.mitenix.android.DataObjects;

public class DealerTag extends DelayedXMLMessage {
	private String dealerName;
	private String dealerId;
	private boolean dealerPresent;

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public void setDealerPresent(boolean dealerPresent) {
		this.dealerPresent = dealerPresent;
	}

	@Override
	public String toString() {
		return "DealerTag [dealerName=" + dealerName + ", dealerId=" + dealerId
				+ ", dealerPresent=" + dealerPresent + ", tableId=" + tableId + "]";
	}
}
