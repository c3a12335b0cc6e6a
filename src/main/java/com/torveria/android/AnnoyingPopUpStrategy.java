package com.torveria.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 *
 * This strategy will pop up a small window with a message and an update button.
 * It will make a ring sound on screen to make you remember that a new update is available.
 *
 * <p />
 * Strategy to you notify the user that a new update is available and make him permanently remember of it. 
 * <p />
 */
public final class AnnoyingPopUpStrategy extends Strategy {

	private AlertDialog alertDialog;
	private String popUpMessage;
	private String updateButton;
	private String hash;
	
	protected AnnoyingPopUpStrategy() {
		
	}
	
	public String getPopUpMessage() {
		return popUpMessage;
	}

	
	public void setPopUpMessage(String popUpMessage) {
		this.popUpMessage = popUpMessage;
	}
	
	public String getUpdateButton() {
		return updateButton;
	}

	
	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}
	
	protected String getHash() {
		return hash;
	}

	protected void setHash(String hash) {
		this.hash = hash;
	}
	
	protected void notifyUser(final Intent intent, final Context context, int appIconId, String hash) {
		
	   	unNotifyUser(context); //Cleans up before doing new notifyUser
	   	
	   	this.hash = hash;
	   	
	   	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	   	
	   	builder.setCancelable(false);
		builder.setMessage(popUpMessage);
		builder.setPositiveButton(updateButton, new DialogInterface.OnClickListener() {  
		       public void onClick(DialogInterface dialog, int id) {  
		           context.startActivity(intent);//Runs the new update presented to the user
		       }  
		   });
		
		alertDialog = builder.create();
		alertDialog.setTitle(appName);
		alertDialog.setIcon(appIconId);
		alertDialog.show();
	
		MediaPlayer mediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		       public void onCompletion(MediaPlayer mp) {
		           mp.release();
		       }
		   });
		mediaPlayer.start();

	}
	
	protected void unNotifyUser(Context context) {
		
		if (alertDialog != null) {
	   		hash = null; //Sets hash to null
			alertDialog.dismiss();
		}
	}

	protected boolean remind() {
		return (hash == null); //If it's null we can remind
	}

}
