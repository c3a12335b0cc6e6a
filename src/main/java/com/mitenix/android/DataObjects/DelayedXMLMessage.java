package com.mitenix.android.DataObjects;

/**
 * Base of the messages read from the game socket. A message is delayed unless a subclass or the
 * handler says otherwise.
 */
public class DelayedXMLMessage {
	protected String tableId;
	protected boolean mIsDelayed = true;

	public DelayedXMLMessage() {
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public boolean isDelayed() {
		return mIsDelayed;
	}

	public void setDelayed(boolean isDelayed) {
		this.mIsDelayed = isDelayed;
	}
}
