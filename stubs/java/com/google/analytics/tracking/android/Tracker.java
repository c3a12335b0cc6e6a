// Stand-in for Google Analytics v3's Tracker: keeps the fields set on it and sends no hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new HashMap<String, String>();

	public void set(String name, String value) {
		fields.put(name, value);
	}

	/** Nothing is sent: the hit is dropped. */
	public void send(Map<String, String> params) {
	}
}
