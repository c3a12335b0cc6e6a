package com.mitenix.android.DataObjects;

/**
 * A canceled game, identified by its game id.
 */
public class CanceledTag extends DelayedXMLMessage {
	private String id;

	public CanceledTag(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "CanceledTag [id=" + id + "]";
	}
}
