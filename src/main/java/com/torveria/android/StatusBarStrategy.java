/*
 * Shows the update as a persistent status-bar notification with the default sound; tapping it
 * opens the install intent. The notification id is the package name's hash code, so notifyUser and
 * unNotifyUser act on the same entry. The stored hash tells the caller which version is already
 * shown.
 */
package com.torveria.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class StatusBarStrategy extends Strategy {
	
	private String statusBarTitle;
	private String statusBarDescription;
	private String hash;
	
	protected StatusBarStrategy() {}
	
	public String getStatusBarTitle() {
		return statusBarTitle;
	}
	public void setStatusBarTitle(String statusBarTitle) {
		this.statusBarTitle = statusBarTitle;
	}
	public String getStatusBarDescription() {
		return statusBarDescription;
	}
	public void setStatusBarDescription(String statusBarDescription) {
		this.statusBarDescription = statusBarDescription;
	}
	@Override protected String getHash() {
		return hash;
	}
	@Override protected void setHash(String hash) {
		this.hash = hash;
	}
	
	@Override protected void notifyUser(final Intent intent, final Context context, int icon, String hash) {
		this.hash = hash;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, statusBarTitle, System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps "clear all" from removing the entry; unNotifyUser cancels it.
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
		notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, statusBarTitle, statusBarDescription, contentIntent);
		// Cancelling the same id first removes an older entry before the new one is posted.
		notificationManager.cancel(context.getPackageName().hashCode());
		notificationManager.notify(context.getPackageName().hashCode(), notification);
	}
	
	@Override protected void unNotifyUser(Context context) {
		hash = null;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(context.getPackageName().hashCode());
	}

	@Override protected boolean remind() {
		// Never asks for a reminder, so the caller shows each new hash once.
		return false;
	}
	
}
