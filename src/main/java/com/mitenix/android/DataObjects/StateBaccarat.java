/*
 * Mutable holder for one user's seat at a baccarat table: whether they are sitting, their balance,
 * user id, table name and seat number. Each field is set and read through plain accessors with no
 * checks.
 */
package com.mitenix.android.DataObjects;

public class StateBaccarat {
	private Boolean sitting;
	private Double balance;
	private String userid;
	private String tableName;
	private int seatNum;
	
	/**
	 * Only sitting gets a start value, so it reads false rather than null. Balance, userid and
	 * tableName stay null, and seatNum stays 0, until they are set.
	 */
	public StateBaccarat() {
		this.sitting = false;
	}

	public Double getBalance() {
		return balance;
	}


	public Boolean getSitting() {
		return sitting;
	}


	public String getTableName() {
		return tableName;
	}


	public String getUserid() {
		return userid;
	}


	public int getSeatNum() {
		return seatNum;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public void setSitting(Boolean sitting) {
		this.sitting = sitting;
	}


	public void setTableName(String tableName) {
		this.tableName = tableName;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}


	public void setSeatNum(int seatNum) {
		this.seatNum = seatNum;
	}

	@Override
	public String toString() {
		return "StateBaccarat [sitting=" + sitting + ", balance=" + balance
				+ ", userid=" + userid + ", tableName=" + tableName
				+ ", seatNum=" + seatNum + "]";
	}
	
	
}
