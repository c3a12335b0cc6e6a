/*
 * Wraps a list of in-game bonus entries that starts empty. The getter returns the stored list
 * itself, so callers either add entries to it directly or replace it whole.
 */
package com.mitenix.android.DataObjects;

import java.util.ArrayList;

public class BonusIngameTag  {
	private ArrayList<BonusIngameHelper> BonusListIngame = new ArrayList <BonusIngameHelper>();

	public ArrayList<BonusIngameHelper> getBonusListIngame() {
		return BonusListIngame;
	}

	public void setBonusListIngame(ArrayList<BonusIngameHelper> bonusListIngame) {
		BonusListIngame = bonusListIngame;
	}

	public String toString() {
		return "BonusListIngameTag [BonusListIngame="+ BonusListIngame +"]";
	}
}
