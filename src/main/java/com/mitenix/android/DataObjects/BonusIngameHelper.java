/*
 * Holds one in-game bonus entry as three strings, id, amount and pay type, stored as given with no
 * parsing. BonusIngameTag keeps a list of these, and toString prints pay type first.
 */
package com.mitenix.android.DataObjects;

public class BonusIngameHelper {

	private String bonusId;
	private String bonusAmount;
	private String bonusPaytype;
	public String getBonusId() {
		return bonusId;
	}
	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}
	public String getBonusAmount() {
		return bonusAmount;
	}
	public void setBonusAmount(String bonusAmount) {
		this.bonusAmount = bonusAmount;
	}
	public String getBonusPaytype() {
		return bonusPaytype;
	}
	public void setBonusPaytype(String bonusPaytype) {
		this.bonusPaytype = bonusPaytype;
	}

	public String toString() {
		return "[bonusPaytype="+ bonusPaytype +",bonusAmount="+bonusAmount+",bonusId="+ bonusId +"]";
	}
}
