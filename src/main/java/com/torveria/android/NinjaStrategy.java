package com.torveria.android;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Strategy that notifies the user of a new update without interrupting him: a short toast, once per version.
 */
public final class NinjaStrategy extends Strategy {

	private String hash;

	protected NinjaStrategy() {}

	@Override protected String getHash() {
		return hash;
	}

	@Override protected void setHash(String hash) {
		this.hash = hash;
	}

	@Override protected void notifyUser(final Intent intent, final Context context, int icon, String hash) {
		this.hash = hash;
		Toast.makeText(context, "New version of " + appName, Toast.LENGTH_LONG).show();
	}

	@Override protected void unNotifyUser(Context context) {
		hash = null;
	}

	@Override protected boolean remind() {
		return false;
	}

}
