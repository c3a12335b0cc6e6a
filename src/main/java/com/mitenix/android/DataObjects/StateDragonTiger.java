/*
 * Same five-field seat state as the baccarat holder, kept as a separate type for dragon tiger
 * tables. Each setter stores its argument unchanged.
 */
package com.mitenix.android.DataObjects;

public class StateDragonTiger {
	private Boolean sitting;
	private Double balance;
	private String userid;
	private String tableName;
	private int seatNum;
	
	/**
	 * Starting sitting at false keeps getSitting from returning null before the first setSitting.
	 * Every other field keeps its default: null, or 0 for seatNum.
	 */
	public StateDragonTiger() {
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
		return "StateDragonTiger [sitting=" + sitting + ", balance=" + balance
				+ ", userid=" + userid + ", tableName=" + tableName
				+ ", seatNum=" + seatNum + "]";
	}
	
}
