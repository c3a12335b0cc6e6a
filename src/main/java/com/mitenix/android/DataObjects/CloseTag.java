/*
 * Signals whether a table is closed. The constructor sets a boxed closed flag and a table id, and
 * after that only the table id can change.
 */
package com.mitenix.android.DataObjects;

public class CloseTag extends DelayedXMLMessage {

	private Boolean closed;
	protected String tableId;

	public CloseTag(Boolean close, String tableID) {
		this.closed = close;
		this.tableId = tableID;
	}

	/**
	 * Boxed, so this returns null if the object was constructed with null.
	 */
	public Boolean isClosed() {
		return closed;
	}

	@Override
	public String getTableId(){
		return tableId;
	}

	@Override
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	@Override
	public String toString() {
		return "CloseTag [closed="
				+ closed + ",tableId=" + tableId + "]";
	}
}
