package com.mitenix.android.DataObjects;

/**
 * <pre>
 * This class holds 2 values for the offer xml messages.
 * </pre>
 */
public class OfferTag extends DelayedXMLMessage{
	
	// Members
	private Integer configuredTime, time;

	// Constructor
	public OfferTag(String configuredTime, String time){
		super();
		// Missing or non-numeric input yields 0, so fields set from strings are never null.
		this.configuredTime = convertToInt(configuredTime, 0);
		this.time = convertToInt(time, 0);
	}

	// Getters
	public Integer getConfiguredTime() { return this.configuredTime; }
	public Integer getTime() { return this.time; }

	// Setters
	public void setConfiguredTime(Integer configuredTime) { this.configuredTime = configuredTime; }
	public void setConfiguredTime(String configuredTime) { this.configuredTime = convertToInt(configuredTime, 0); }
	public void setTime(Integer time) { this.time = time; }
	public void setTime(String time) { this.time = convertToInt(time, 0); }

	/**
	 * Convert string into integer value, falling back to the default.
	 */
	private int convertToInt(String in, int defaultVal){
		// Integer.valueOf throws on null, blank text or surrounding spaces. Any failure returns
		// defaultVal.
		try{
			defaultVal = Integer.valueOf(in);
		} catch(Exception e){}
		return defaultVal;
	}

	/**
	 * Used for information
	 */
	@Override
	public String toString() {
		return "OfferTag [configuredTime=" + configuredTime + ", time=" + time + "]";
	}
}
