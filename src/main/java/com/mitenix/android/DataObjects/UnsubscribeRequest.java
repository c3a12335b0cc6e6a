package com.mitenix.android.DataObjects;

import com.mitenix.android.interfaces.IGenericXMLRequest;

/**
 * Builds the XML that leaves a table channel: <unsubscribe channel="table-7" source="android"/>,
 * the same element form as SubscribeRequest, without children.
 */
public class UnsubscribeRequest implements IGenericXMLRequest {

	private String tableId;

	public UnsubscribeRequest(String tableId) {
		this.tableId = tableId;
	}

	@Override
	public String getAsXML() {
		return "<unsubscribe channel=\"table-" + tableId + "\" source=\"android\"/>";
	}
}
