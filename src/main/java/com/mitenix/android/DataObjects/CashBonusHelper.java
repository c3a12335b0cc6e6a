/*
 * Holds one row of a cash bonus table: a level, a base amount, and live and rng percentages, all
 * kept as unparsed strings. CashBonusInfo collects these rows in its table list, and toString
 * prints the four values in a bracketed list.
 */
package com.mitenix.android.DataObjects;

public class CashBonusHelper {

	private String level;
	private String Baseamount;
	private String live_percent;
	private String rng_percent;

	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getBaseamount() {
		return Baseamount;
	}
	public void setBaseamount(String baseamount) {
		Baseamount = baseamount;
	}
	public String getLive_percent() {
		return live_percent;
	}
	public void setLive_percent(String live_percent) {
		this.live_percent = live_percent;
	}
	public String getRng_percent() {
		return rng_percent;
	}
	public void setRng_percent(String rng_percent) {
		this.rng_percent = rng_percent;
	}

	public CashBonusHelper(){}

	public String toString() {
		return "[level="+ level +",Baseamount="+ Baseamount +",live_percent="+ live_percent +",rng_percent="+ rng_percent +"]";
	}

}
