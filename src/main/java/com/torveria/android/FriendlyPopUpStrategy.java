/*
 * Shows the update offer as a dialog that cannot be cancelled, with a postpone button and an
 * update button, and plays the notification sound each time. The hash says which version is on
 * screen, and lastPopUp says when the user postponed; remind() uses lastPopUp to decide when to
 * show the dialog again.
 */
package com.torveria.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

public final class FriendlyPopUpStrategy extends Strategy {
	
	private String popUpMessage;
	private String notNowButton;
	private String updateButton;
	private Integer reminderTimeInSeconds;
	private String hash;
	private AlertDialog alertDialog;
	/**
	 * Seconds since the epoch of the last "not now" press or reminder, or 0 while no postponement
	 * is running.
	 */
	private int lastPopUp = 0;
	
	protected FriendlyPopUpStrategy() {}
	
	public String getPopUpMessage() {
		return popUpMessage;
	}
	public void setPopUpMessage(String popUpMessage) {
		this.popUpMessage = popUpMessage;
	}
	public String getNotNowButton() {
		return notNowButton;
	}
	public void setNotNowButton(String notNowButton) {
		this.notNowButton = notNowButton;
	}
	public String getUpdateButton() {
		return updateButton;
	}
	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}
	public Integer getReminderTimeInSeconds() {
		return reminderTimeInSeconds;
	}
	public void setReminderTimeInSeconds(Integer reminderTimeInSeconds) {
		this.reminderTimeInSeconds = reminderTimeInSeconds;
	}

	@Override protected String getHash() {
		return hash;
	}

	@Override protected void setHash(String hash) {
		// While a postponement runs, the stored hash is kept, so the null sent by
		// setCurrentPopUpTarget does not bring the dialog back early.
		if (lastPopUp == 0) {
			this.hash = hash;
		}
	}

	@Override protected void notifyUser(final Intent intent, final Context context, int icon, String hash) {
		// Dismissing the old dialog also clears hash, which is then reset to this version;
		// lastPopUp goes to 0 until the user postpones again.
		unNotifyUser(context);
		this.hash = hash;
		lastPopUp = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(popUpMessage);
		builder.setPositiveButton(notNowButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Starting the clock here is what lets remind() return true later.
				lastPopUp = getCurrentTimeInSeconds();
				alertDialog.dismiss();
				
			}
		});
		builder.setNegativeButton(updateButton, new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(intent);
			}
		});

		alertDialog = builder.create();
		alertDialog.setTitle(appName);
		alertDialog.setIcon(icon);
		alertDialog.show();
		MediaPlayer player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
	
	@Override protected void unNotifyUser(Context context) {
		if (alertDialog != null) {
			hash = null;
			alertDialog.dismiss();
		}
	}

	@Override protected boolean remind() {
		boolean reminded = false;
		// Example: after postponing at 1000 with the 10800-second default, the first call after
		// 11800 returns true and restarts the clock.
		if (lastPopUp != 0 && (getCurrentTimeInSeconds()-lastPopUp) > reminderTimeInSeconds) {
			lastPopUp = getCurrentTimeInSeconds();
			reminded = true;
		}
		return reminded;
	}
	
	private int getCurrentTimeInSeconds() {
		return (int) (System.currentTimeMillis() / 1000);
	}

}
