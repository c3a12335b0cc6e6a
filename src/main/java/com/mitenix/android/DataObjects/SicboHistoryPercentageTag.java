/*
 * Holds sic bo history statistics as strings: one value for each of dice1 to dice6 plus
 * three-of-a-kind, small and big. Every value is passed through a plain setter and getter with no
 * parsing, and the class extends DelayedXMLMessage.
 */
package com.mitenix.android.DataObjects;

public class SicboHistoryPercentageTag extends DelayedXMLMessage
{
	/**
	 * These are kept as text; any conversion to numbers is left to the caller.
	 */
	private String dice1;
	private String dice2;
	private String dice3;
	private String dice4;
	private String dice5;
	private String dice6;
	/**
	 * Like the dice fields, these three are strings that stay null until their setters run.
	 */
	private String threeofkind;
	private String small;
	private String big;
	
	public String getdice1() {
		return dice1;
	}

	public void setdice1(String dice1) {
		this.dice1 = dice1;
	}
	
	public String getdice2() {
		return dice2;
	}

	public void setdice2(String dice2) {
		this.dice2 = dice2;
	}
	
	public String getdice3() {
		return dice3;
	}

	public void setdice3(String dice3) {
		this.dice3 = dice3;
	}
	
	public String getdice4() {
		return dice4;
	}

	public void setdice4(String dice4) {
		this.dice4 = dice4;
	}
	
	public String getdice5() {
		return dice5;
	}

	public void setdice5(String dice5) {
		this.dice5 = dice5;
	}
	
	public String getdice6() {
		return dice6;
	}

	public void setdice6(String dice6) {
		this.dice6 = dice6;
	}
	
	public String getthreeofkind() {
		return threeofkind;
	}

	public void setthreeofkind(String threeofkind) {
		this.threeofkind = threeofkind;
	}
	
	public String getsmall() {
		return small;
	}

	public void setsmall(String small) {
		this.small = small;
	}
	
	

	public String getbig() {
		return big;
	}

	public void setbig(String big) {
		this.big = big;
	}

	@Override
	public String toString() {
		// Prints the three-of-a-kind, small and big values first, then the six dice values.
		return "SicboHistoryPercentageTag [threeofkind=" + threeofkind +", small="+small +", big="+big +"dice1=" + dice1 +", dice2="+dice2 +", dice3="+dice3 +", dice4="+dice4 +", dice5="+dice5 +", dice6="+dice6 +"]";

	}

	

}
