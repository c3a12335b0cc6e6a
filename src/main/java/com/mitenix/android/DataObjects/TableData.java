/*
 * Abstract base holding the fields every game's table data shares: close flag, date, dealer, table
 * id and name. The fields are protected, so subclasses can assign them directly as well as through
 * the setters. No value is validated.
 */
package com.mitenix.android.DataObjects;

public abstract class TableData {
	
	//TODO below members should be made private
	protected Boolean closeFlag;
	/**
	 * Kept as the text given; nothing here parses or checks it.
	 */
	protected String date;
	protected String dealerId;
	protected String dealerName;
	protected String tableId;
	protected String tableName;
	
	/**
	 * Returns the boxed flag, which is null until set. Unboxing it into a boolean before
	 * setCloseFlag is called throws NullPointerException.
	 */
	public Boolean getCloseFlag() {
		return closeFlag;
	}
	public String getDate() {
		return date;
	}
	public String getDealerId() {
		return dealerId;
	}
	public String getDealerName() {
		return dealerName;
	}
	public String getTableId() {
		return tableId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setCloseFlag(Boolean closeFlag) {
		this.closeFlag = closeFlag;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	@Override
	public String toString() {
		return "TableData [closeFlag=" + closeFlag + ", date=" + date
				+ ", dealerId=" + dealerId + ", dealerName=" + dealerName
				+ ", tableId=" + tableId + ", tableName=" + tableName + "]";
	}
	
}
