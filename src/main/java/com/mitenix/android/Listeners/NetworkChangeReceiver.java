/*
 * Reacts to three broadcasts: phone-state changes, connectivity changes and the device being
 * unlocked (USER_PRESENT). For phone state it registers a call-state listener. Static flags in
 * that listener record whether an activity was visible when a call rang and whether the call was
 * answered, so the lobby can be reopened when the phone returns to idle. On losing the network
 * while visible, it shows a toast and restarts at LoginActivity once per outage. On unlock while
 * visible, it reopens the lobby unless the top task is already the login or lobby screen.
 */
package com.mitenix.android.Listeners;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.Activities.LoginActivity;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.util.List;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class NetworkChangeReceiver extends BroadcastReceiver {
	/**
	 * Set once the first disconnect has been handled, so later disconnect broadcasts in the same
	 * outage are ignored. It is cleared when a visible check finds the network back.
	 */
	private static boolean firstdisConnect = false;
	/**
	 * Shared with the call listener: wasActVisible is set at ringing if an activity was visible,
	 * and wasattend is set at off-hook. Both are cleared on idle, and both start false.
	 */
	public static boolean wasActVisible,wasattend = false;
	/** The call-state listener currently registered with the telephony service, if any. */
	private static PhoneStateListener callListener;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		
		if (action.equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
			
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A new listener is created for each PHONE_STATE broadcast, and the one kept in
			// callListener is replaced below.
			PhoneStateListener call = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						Log.v("DEBUG", "IDLE");
						// From Lollipop on, the lobby is reopened only if the call was answered
						// and also rang while an activity was visible. Older versions reopen on
						// visibility alone.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						{
							Log.v("wasActVisible", ""+wasActVisible);
							Log.v("wasattend", ""+wasattend);
							if (wasattend && wasActVisible) {
								Log.v("DEBUG", "wasattend");
								Intent intent = new Intent(context.getApplicationContext(), LobbyFragmentActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}	
						}
						else
						{
							if (wasActVisible) {
								Log.v("DEBUG", "else");
								Intent intent = new Intent(context.getApplicationContext(), LobbyFragmentActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}
						}
						// Reset on every idle so that the next call starts from clean flags.
						wasattend = false;
						wasActVisible = false;
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Log.v("DEBUG", "RINGING");
						if (MiteNixApp.isActivityVisible()) {
							wasActVisible = true;
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Log.v("DEBUG", "OFFHOOK");
						wasattend = true;
					}
				}
			};
			// The previous listener is stopped before being replaced. Without this, each
			// PHONE_STATE broadcast would add another listener and the lobby could be launched
			// several times per call.
			if (callListener != null) {
				telephony.listen(callListener, PhoneStateListener.LISTEN_NONE);
			}
			callListener = call;
			telephony.listen(call, PhoneStateListener.LISTEN_CALL_STATE);
		} else if (action
				.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
			// Connectivity changes are ignored while no activity is visible, so firstdisConnect is
			// not reset then either.
			if (MiteNixApp.isActivityVisible()) {
				if (!isOnline(context)) {
					if (!firstdisConnect) { // only react to the first disconnect
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.network_issue),
								Toast.LENGTH_SHORT).show();
						firstdisConnect = true;
						Intent intent1 = new Intent(context,
								LoginActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// CLEAR_TASK together with NEW_TASK empties the task, so the user cannot
						// navigate back into screens from before the disconnect.
						intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(intent1);
					}
				} else {
					firstdisConnect = false;
				}
			}

		} else if (action.equalsIgnoreCase("android.intent.action.USER_PRESENT")) {
			if (MiteNixApp.isActivityVisible()) {
				// True when the top running task is the login or lobby screen, in which case no
				// relaunch is needed.
				boolean isActivityChecked = getActivityName(context);
				if (!isActivityChecked) {
					Intent intent1 = new Intent(
							context.getApplicationContext(),
							LobbyFragmentActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(intent1);
				}
			}
		}
	}

	/**
	 * Scans up to five tasks from getRunningTasks and keeps the class name of the last one whose
	 * top activity name contains "Activity". It returns true only if that name matches, ignoring
	 * case, the LoginActivity or LobbyFragmentActivity class. With no matching task the name stays
	 * empty and the result is false.
	 */
	public boolean getActivityName(Context context) {
		String activityname = "";
		boolean isCheckActivity = false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(5);

		for (ActivityManager.RunningTaskInfo info : taskInfo) {
			if (info.topActivity.getClassName().toString().contains("Activity")) {
				activityname = info.topActivity.getClassName().toString();
			}
		}
		
		if (activityname.equalsIgnoreCase("com.mitenix.android.Activities.LoginActivity")) {
			isCheckActivity = true;
		} else if (activityname.equalsIgnoreCase("com.mitenix.android.Activities.LobbyFragmentActivity")) {
			isCheckActivity = true;
		}

		return isCheckActivity;
	}

	/**
	 * True only when there is an active network and it reports itself connected; a null active
	 * network counts as offline.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

}
