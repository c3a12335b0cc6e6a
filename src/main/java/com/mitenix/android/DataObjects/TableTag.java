/*
 * Pairs a fixed table name with a table id stored in the inherited tableId field.
 */
package com.mitenix.android.DataObjects;

public class TableTag extends DelayedXMLMessage{

	private String tableName;
	
	public TableTag(String tableName, String tableId) {
		super();
		this.tableName = tableName;
		this.tableId = tableId;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * The argument is written to tableId despite its parameter name. tableName has no setter and
	 * keeps its constructor value.
	 */
	@Override
	public void setTableId(String tableName) {
		this.tableId = tableName;
	}

	@Override
	public String toString() {
		return "TableTag [tableName=" + tableName + ", tableId=" + tableId
				+ "]";
	}

	
	
}
