// Stand-in for Google Analytics v3's StandardExceptionParser: describes a throwable for an
// exception hit.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	/** Callers pass null for the package names, so every stack frame counts. */
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	/** E.g. "IOException (@HTTPHelper:get:42) {TAG}" for the root cause. */
	public String getDescription(String threadName, Throwable t) {
		while (t.getCause() != null) {
			t = t.getCause();
		}
		StackTraceElement[] trace = t.getStackTrace();
		String where = trace.length == 0 ? "" : " (@" + trace[0].getClassName().replaceAll(".*\\.", "") + ":"
				+ trace[0].getMethodName() + ":" + trace[0].getLineNumber() + ")";
		return t.getClass().getSimpleName() + where + " {" + threadName + "}";
	}
}
