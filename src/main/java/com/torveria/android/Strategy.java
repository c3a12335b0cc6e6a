/*
 * Base class for the ways of telling the user an update is ready. createStrategy builds a subclass
 * chosen by StrategyEnum and fills in its texts with the app label. Each subclass shows and
 * withdraws its notice and remembers which version hash it is showing.
 */
package com.torveria.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class Strategy {
	
	protected String appName;
	protected Strategy() { }
	
	protected boolean isStatusBarStrategy() { return this instanceof StatusBarStrategy;  }
	protected boolean isFriendlyPopUpStrategy() { return this instanceof FriendlyPopUpStrategy;  }
	protected boolean isAnnoyingPopUpStrategy() { return this instanceof AnnoyingPopUpStrategy; }
	/**
	 * "Application" is getAppName's fallback, so false means the label could not be loaded.
	 */
	protected boolean isAppNameLoad() { return !"Application".equals(appName); }
	
	protected static Strategy createStrategy(StrategyEnum strategyEnum, Context context)  {
		// Example: with the label "Notes" and FRIENDLY_POPUP, the message becomes "New version of
		// Notes. Do you want to update it?" with a 10800-second reminder.
		String appName = getAppName(context); Strategy strategy = null;
		switch (strategyEnum) {
			case STATUS_BAR:
				StatusBarStrategy statusBarStrategy = new StatusBarStrategy();
				statusBarStrategy.setStatusBarTitle("New version of " + appName);
				statusBarStrategy.setStatusBarDescription("Click to Update");
				strategy = statusBarStrategy;
				break;
			case FRIENDLY_POPUP:
				FriendlyPopUpStrategy friendlyPopUpStrategy = new FriendlyPopUpStrategy();
				friendlyPopUpStrategy.setPopUpMessage("New version of " + appName + ". Do you want to update it?");
				friendlyPopUpStrategy.setNotNowButton("Not now");
				friendlyPopUpStrategy.setUpdateButton("Update");
				friendlyPopUpStrategy.setReminderTimeInSeconds(10800); //Default 3 hours
				strategy = friendlyPopUpStrategy;
				break;
			case ANNOYING_POPUP:
				AnnoyingPopUpStrategy annoyingPopUpStrategy = new AnnoyingPopUpStrategy();
				annoyingPopUpStrategy.setPopUpMessage("For security reasons " + appName + " needs to be updated!");
				annoyingPopUpStrategy.setUpdateButton("Update");
				strategy = annoyingPopUpStrategy;
				break;
			case NINJA:
				strategy = new NinjaStrategy();
				break;
			default:
				// Do nothing.
				break;
		}
		strategy.appName = appName;
		return strategy;
	}
	
	private static String getAppName(Context context){
		String appName  = "Application";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appName  = info.applicationInfo.loadLabel(context.getPackageManager()).toString(); 
		} catch (Throwable th) { /*Do nothing*/ }
		return appName;
	}
	
	protected abstract String getHash();
	protected abstract void setHash(String hash);
	protected abstract void notifyUser(final Intent intent, final Context context, int icon, String hash);
	protected abstract void unNotifyUser(Context context);
	/**
	 * True when the strategy wants its notice shown again even though its hash has not changed.
	 */
	protected abstract boolean remind();
	

}
