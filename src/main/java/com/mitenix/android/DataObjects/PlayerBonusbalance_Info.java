/*
 * Holds a player's bonus-balance details as strings: balances, remaining game count and amount, a
 * list of table ids, a list of BONUS_LIST entries, and the bonus id, dates and types. It does no
 * parsing or arithmetic itself; callers fill it through the setters and read it back through the
 * getters.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class PlayerBonusbalance_Info
{
	// Bonusbalance
	private String userid;
	/**
	 * Kept as text; nothing here checks that it is numeric.
	 */
	private String bonusbalance;
	private String v4bonus;
	/**
	 * Both lists start empty, so their getters return non-null unless a setter is handed null.
	 */
	private ArrayList<String> tableids = new ArrayList<String>();
	private ArrayList<BONUS_LIST> Bonus_info = new ArrayList<BONUS_LIST>();

	private String couponbalance;
	private String cashbalance;
	private String remain_gamecount;
	private String remain_PTamount;
	/**
	 * Stored on its own; nothing here derives it from the other balances.
	 */
	private String totalbalance;

	private String bonusid;
	private String startdate;
	private String enddate;
	private String withdrawenddate;
	private String bonustype;
	private String bonuspaytype;

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter this object.
	 */
	public ArrayList<BONUS_LIST> getBonus_info() {
		return Bonus_info;
	}

	/**
	 * Stores the passed list as is, so the caller and this object share it.
	 */
	public void setBonus_info(ArrayList<BONUS_LIST> bonus_info) {
		Bonus_info = bonus_info;
	}

	public ArrayList<String> getTableids()
	{
		return tableids;
	}

	/**
	 * Replaces the list reference; a null argument makes getTableids return null.
	 */
	public void setTableids(ArrayList<String> tableids) {
		this.tableids = tableids;
	}

	public String getRemain_PTamount() {
		return remain_PTamount;
	}

	public void setRemain_PTamount(String remain_PTamount) {
		this.remain_PTamount = remain_PTamount;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTotalbalance() {
		return totalbalance;
	}

	public void setTotalbalance(String totalbalance) {
		this.totalbalance = totalbalance;
	}

	public String getBonusbalance() {
		return bonusbalance;
	}

	public void setBonusbalance(String bonusbalance) {
		this.bonusbalance = bonusbalance;
	}



	public String getV4bonus() {
		return v4bonus;
	}

	public void setV4bonus(String v4bonus) {
		this.v4bonus = v4bonus;
	}

	public String getCouponbalance()
	{
		return couponbalance;
	}

	public void setCouponbalance(String couponbalance) {
		this.couponbalance = couponbalance;
	}

	public String getCashbalance() {
		return cashbalance;
	}

	public void setCashbalance(String cashbalance) {
		this.cashbalance = cashbalance;
	}

	public String getRemain_gamecount() {
		return remain_gamecount;
	}

	public void setRemain_gamecount(String remain_gamecount) {
		this.remain_gamecount = remain_gamecount;
	}

	public String getBonusid() {
		return bonusid;
	}

	public void setBonusid(String bonusid) {
		this.bonusid = bonusid;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getWithdrawenddate() {
		return withdrawenddate;
	}

	public void setWithdrawenddate(String withdrawenddate) {
		this.withdrawenddate = withdrawenddate;
	}

	public String getBonustype() {
		return bonustype;
	}

	public void setBonustype(String bonustype) {
		this.bonustype = bonustype;
	}

	public String getBonuspaytype() {
		return bonuspaytype;
	}

	public void setBonuspaytype(String bonuspaytype) {
		this.bonuspaytype = bonuspaytype;
	}

	/**
	 * Covers the id, balances, counts and both lists; bonusid, the dates and the type fields are
	 * left out.
	 */
	@Override
	public String toString()
	{
		return "PlayerCashBalance [userid=" + userid + ",totalbalance=" + totalbalance + ",bonusbalance=" + bonusbalance + ", v4bonus=" + v4bonus + ", tableids="
				+ tableids + ",Bonus_Info=" + Bonus_info + ",couponbalance=" + couponbalance + ",cashbalance=" + cashbalance + ", remain_gamecount="
				+ remain_gamecount + ", remain_PTamount=" + remain_PTamount + ",]";
	}


}
