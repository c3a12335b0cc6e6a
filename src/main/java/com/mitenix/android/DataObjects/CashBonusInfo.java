/*
 * Gathers a player's cash bonus details: amount, level, wager, status, start, end and withdrawn
 * dates, pay type, and a table of CashBonusHelper rows. The single values are unparsed strings set
 * one by one. The table list starts empty and its getter hands back the stored list itself, so
 * entries added through it show up in toString.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class CashBonusInfo{

	/**
	 * Starts as an empty list, so the getter returns non-null until setBonusCashTable is given
	 * null.
	 */
	private ArrayList<CashBonusHelper> BonusCashTable = new ArrayList<CashBonusHelper>();
	private String BonusAmount;
	private String BonusLevel;
	private String BonusWager;
	private String BonusStatus;
	private String BonusStartdate;
	private String BonusEnddate;
	private String BonusWithdrawndate;
	private String BonusPaytype;

	public ArrayList<CashBonusHelper> getBonusCashTable() {
		return BonusCashTable;
	}
	public void setBonusCashTable(ArrayList<CashBonusHelper> bonusCashTable) {
		BonusCashTable = bonusCashTable;
	}
	public String getBonusAmount() {
		return BonusAmount;
	}
	public void setBonusAmount(String bonusAmount) {
		BonusAmount = bonusAmount;
	}
	public String getBonusLevel() {
		return BonusLevel;
	}
	public void setBonusLevel(String bonusLevel) {
		BonusLevel = bonusLevel;
	}
	public String getBonusWager() {
		return BonusWager;
	}
	public void setBonusWager(String bonusWager) {
		BonusWager = bonusWager;
	}
	public String getBonusStatus() {
		return BonusStatus;
	}
	public void setBonusStatus(String bonusStatus) {
		BonusStatus = bonusStatus;
	}
	public String getBonusStartdate() {
		return BonusStartdate;
	}
	public void setBonusStartdate(String bonusStartdate) {
		BonusStartdate = bonusStartdate;
	}
	public String getBonusEnddate() {
		return BonusEnddate;
	}
	public void setBonusEnddate(String bonusEnddate) {
		BonusEnddate = bonusEnddate;
	}
	public String getBonusWithdrawndate() {
		return BonusWithdrawndate;
	}
	public void setBonusWithdrawndate(String bonusWithdrawndate) {
		BonusWithdrawndate = bonusWithdrawndate;
	}
	public String getBonusPaytype() {
		return BonusPaytype;
	}
	public void setBonusPaytype(String bonusPaytype) {
		BonusPaytype = bonusPaytype;
	}

	public String toString() {
		// The label reads CashPlayerBonus, and the row table is printed last using each row's own
		// toString.
		return "CashPlayerBonus [BonusAmount="+ BonusAmount +",BonusLevel="+ BonusLevel +",BonusWager="+ BonusWager +", BonusStatus="+ BonusStatus +",BonusStartdate="+ BonusStartdate +",BonusEnddate="+ BonusEnddate +",BonusWithdrawndate="+ BonusWithdrawndate +", BonusPaytype="+ BonusPaytype +", BonusCashTable="+ BonusCashTable +"]";
	}
}
