/*
 * Holds one bonus record as six strings: id, start and end dates, withdrawn date, type and pay
 * type. Every field is stored as given with no parsing, so dates and types keep whatever text the
 * caller supplied.
 */
package com.mitenix.android.DataObjects;

public class BONUS_LIST {
	
	private String Bonus_id;
	private String startdate;
	private String enddate;
	private String withdrawn_date;
	private String bonustype;
	private String bonuspaytype;
	
	
	
	public String getBonus_id() {
		return Bonus_id;
	}



	public void setBonus_id(String bonus_id) {
		Bonus_id = bonus_id;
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



	public String getWithdrawn_date() {
		return withdrawn_date;
	}



	public void setWithdrawn_date(String withdrawn_date) {
		this.withdrawn_date = withdrawn_date;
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
	 * The no-argument constructor leaves every field null until the setters run.
	 */
	public BONUS_LIST(){}



	

	@Override
	public String toString() {
		// Labels the withdrawn date as withdrawenddate and adds no class-name prefix, so log lines
		// read as a bare bracketed list.
		return "[id=" + Bonus_id +", startdate=" + startdate + ", enddate=" + enddate +", withdrawenddate=" + withdrawn_date +", bonustype=" + bonustype + ", bonuspaytype=" + bonuspaytype +"]";
	}
}
