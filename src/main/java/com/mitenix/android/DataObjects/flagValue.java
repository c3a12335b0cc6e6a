/*
 * Carries a boolean flag that starts false, plus two Double values that start null, so callers
 * that unbox getUpdatedBetCounter or getUpdatedBetamount must set them first.
 */
package com.mitenix.android.DataObjects;

public class flagValue {
	private boolean flag=false;
	private Double updatedBetCounter;
	private Double updatedBetamount;
	
	public Double getUpdatedBetCounter() {
		return updatedBetCounter;
	}
	public void setUpdatedBetCounter(Double updatedBetCounter) {
		this.updatedBetCounter = updatedBetCounter;
	}
	public Double getUpdatedBetamount() {
		return updatedBetamount;
	}
	public void setUpdatedBetamount(Double updatedBetamount) {
		this.updatedBetamount = updatedBetamount;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
}
