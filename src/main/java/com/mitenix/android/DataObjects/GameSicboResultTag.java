/*
 * Carries a sic bo result: three dice as strings and two lists, dice_total of strings and
 * spot_total of integers. The setters store the given lists themselves, so later changes made by
 * the caller show through the getters. Both lists stay null until they are set.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class GameSicboResultTag extends AbstractGameResultTag {
	
	private String dice1;
	private String dice2;
	private String dice3;

	
	private ArrayList<String> dice_total;
	private ArrayList<Integer> spot_total;
	
	public String getdice1() {
		return dice1;
	}
	public String getdice2() {
		return dice2;
	}
	public String getdice3() {
		return dice3;
	}
	public ArrayList<String> getdice_total() {
		return dice_total;
	}
	

	public ArrayList<Integer> getSpot_total() {
		return spot_total;
	}
	public void setdice1(String dice1) {
		this.dice1 = dice1;
	}
	public void setdice2(String dice2) {
		this.dice2 = dice2;
	}
	public void setdice3(String dice3) {
		this.dice3 = dice3;
	}
	public void setdice_total(ArrayList<String> dice_total) {
		this.dice_total = dice_total;
		}
	
	
	
	public void setSpot_total(ArrayList<Integer> spot_total) {
		this.spot_total = spot_total;
	}
	/**
	 * Prints the dice and both lists but not the inherited ids.
	 */
	@Override
	public String toString() {
		return "GameSicboResultTag [dice1=" + dice1 + ", dice2=" + dice2 + ", dice3=" + dice3 + ",setdice_total=" + dice_total + ",spot_total=" + spot_total + "]";
	}
	
	
}
