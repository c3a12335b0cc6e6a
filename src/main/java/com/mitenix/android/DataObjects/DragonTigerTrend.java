/*
 * Holds one Dragon Tiger outcome plus a crossed flag, which is false by default.
 */
package com.mitenix.android.DataObjects;

public class DragonTigerTrend {
	DRAGONTIGER_TREND trend;
	public boolean crossed = false;
	
	public DragonTigerTrend(DragonTigerTrend.DRAGONTIGER_TREND t) {
		this.trend = t;
	}
	
	public DragonTigerTrend() {
		
	}

	public DRAGONTIGER_TREND getTrend() {
		return trend;
	}

	public void setTrend(DRAGONTIGER_TREND trend) {
		this.trend = trend;
	}
	
	/**
	 * Gives the first letter only, so TIGER prints "T"; a null trend, as the empty constructor
	 * leaves it, throws.
	 */
	@Override
	public String toString() {
		return trend.toString().substring(0, 1);
	}
	
	public enum DRAGONTIGER_TREND {
		DRAGON, TIGER, TIE, UNKNOWN
	}
}
