/*
 * Describes a user taking a seat at a table: seat number, table id, user id and user name.
 */
package com.mitenix.android.DataObjects;

public class JoinTag extends DelayedXMLMessage {

	private Integer seatNo;
	/**
	 * Hides the inherited tableId; the overridden accessors use only this field, so code reading
	 * the inherited field directly does not see values set here.
	 */
	private String tableId;
	private String userId;

	private String userName;

	public JoinTag() {
		super();
	}

	public Integer getSeatNo() {
		return seatNo;
	}

	@Override
	public String getTableId() {
		return tableId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setSeatNo(Integer seatNo) {
		this.seatNo = seatNo;
	}

	@Override
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "JoinTag [seatNo=" + seatNo + ", userId=" + userId + ", tableId="
				+ tableId + ", userName=" + userName + "]";
	}

}
