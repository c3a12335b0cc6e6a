package com.mitenix.android.Activities;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. The activities send their own analytics.
 */
public abstract class TrackedActivity extends FragmentActivity {

	/**
	 * The activity itself, so it works from field initialisers too.
	 */
	public Context getContext() {
		return this;
	}
}
