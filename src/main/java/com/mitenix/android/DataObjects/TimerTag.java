package com.mitenix.android.DataObjects;

import java.util.Calendar;
import java.util.Date;

public class TimerTag extends DelayedXMLMessage  {
	private int configuredTime;
	/**
	 * @return the configuredTime
	 */
	public int getConfiguredTime() {
		return configuredTime;
	}

	/**
	 * @param configuredTime the configuredTime to set
	 */
	public void setConfiguredTime(int configuredTime) {
		this.configuredTime = configuredTime;
	}

	private String id;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Sets the value without computing a finish time, so getRemainingMillis returns 0 until
	 * setTimerValue is called.
	 */
	public TimerTag(int timerValue) {
		this.timerValue = timerValue;
	}
	
	public TimerTag() {
		
	}
	
	private int timerValue;
	
	/**
	 * This is the time we should be finished the timer by
	 */
	private Date timerFinishTime;
	
	public int getTimerValue() {
		return timerValue;
	}

	/**
	 * The finish time is now plus timerValue seconds, e.g. 15 gives 15000 ms from this call. A
	 * value of zero or less sets the finish time to now.
	 */
	public void setTimerValue(int timerValue) {
		this.timerValue = timerValue;
		if (timerValue >0) {
			// We are going to set the timerFinishTime here for this configured DateTime value
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, timerValue);
			timerFinishTime = cal.getTime();
		} else {
			timerFinishTime = new Date();
		}
	}

	/**
	 * Never negative. Returns 0 once the finish time has passed or if no finish time was ever set.
	 */
	public long getRemainingMillis() {
		long iRet = 0;
		if (timerFinishTime != null) {
			Date now = new Date();
			iRet = timerFinishTime.getTime() - now.getTime();
			if (iRet < 0) {
				iRet = 0;
			}
		}
		return iRet;
	}

	@Override
	public String toString() {
		return "TimerTag [timerValue=" + timerValue + ", configuredTime=" + configuredTime + ", id=" + id + ", timerFinishTime=" + timerFinishTime + ", tableId=" + tableId + ", mIsDelayed=" + mIsDelayed + "]";
	}
	
	
	
}
