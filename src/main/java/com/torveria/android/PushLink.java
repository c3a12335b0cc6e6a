/*
 * Static entry point for update checking, exception reporting and user notification. After start,
 * one scheduled task polls TcpHandler for push messages and stores any advertised version hash. A
 * second task checks that hash against the installed and downloaded hashes, starts a download when
 * needed, sends heartbeats and sends queued exceptions. Once the version is downloaded and not yet
 * shown, notifyUser posts an install intent to a Handler, and the current Strategy shows it on the
 * thread that called start. All of this shares static fields written by callers and by both tasks.
 */
package com.torveria.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class PushLink {
	
	private PushLink() {}
	
	/**
	 * When false, verifyHash skips showing the notice.
	 */
	private static boolean idle = true;
	protected static String apiKey; private static int icon;
	protected static String deviceId; protected static boolean exceptionNotification = true;
	protected static HashMap<String, String> metadata = new HashMap<String, String>();
	protected static String host = "push-link.com";
	protected static int httpPort = 443, tcpPort = 6670;
	protected static String pushLinkVersion = "5.0.0";
	private static String newVersionHash;
	protected static Context context; private static Handler notifyHandler;
	private static Strategy strategy; protected static ExceptionHandler exceptionHandler;
	private static StrategyEnum chosenStrategy;
	
	public static void addMetadata(String key, String value){
		// Comparing hash codes tells whether put changed the map; if it did, TcpHandler's
		// handshake flag is cleared.
		int oldHashCode = metadata.hashCode();
		metadata.put(key, value);
		if (oldHashCode != metadata.hashCode())
			TcpHandler.handshakePackageSent = false;
	}

	public static void disableExceptionNotification(){
		exceptionNotification = false;
	}

	public static void enableExceptionNotification(){
		exceptionNotification = true;
	}

	public static Strategy getCurrentStrategy(){
		// Before start, context may be null; createStrategy then keeps the "Application" name.
		if (strategy == null) {
			strategy = Strategy.createStrategy(StrategyEnum.STATUS_BAR, context);
		}
		return strategy;
	}
	
	public static boolean hasPengingUpdate() {
		// True only when the advertised version is fully downloaded and differs from the installed
		// one; as a side effect, the notice is shown again.
		if ( newVersionHash != null && newVersionHash.equals(HashHandler.getLastDownloadHash()) && !newVersionHash.equals(HashHandler.installedHash)) {
			notifyUser();
			return true;
		} else {
			return false;
		}
	}
	
	public static void idle(boolean value){
			idle = value;
	}

	public static void sendAsyncException(Throwable throwable) {
		if (exceptionHandler != null) {
			exceptionHandler.sendAsyncException(throwable, metadata);
		} else {
			Log.e("PUSHLINK", "Exception not sent and discarded. You must call PushLink.start before calling PushLink.sendAsyncNotification.");
		}
	}

	public static void sendAsyncException(Throwable throwable, Map<String, String> moreInfo) {
		if (exceptionHandler != null) {
			// moreInfo is copied first and metadata added after, so on a duplicate key the
			// metadata value wins.
			HashMap<String, String> joinMap = new HashMap<String, String>(moreInfo);
			joinMap.putAll(metadata);
			exceptionHandler.sendAsyncException(throwable, joinMap);
		} else {
			Log.e("PUSHLINK", "Exception not sent and discarded. You must call PushLink.start before calling PushLink.sendAsyncNotification.");
		}
	}

	public static void setCurrentPopUpTarget(Activity activity){
		if (strategy == null) { 
			Log.e("PUSHLINK", "Popup Target ignored. You must call PushLink.start before calling PushLink.setCurrentPopUpTarget");
		} else {
			// Popup strategies lose their hash so the next check shows the dialog on the new
			// activity; FriendlyPopUpStrategy ignores this while a postponement runs.
			if (strategy.isAnnoyingPopUpStrategy() || strategy.isFriendlyPopUpStrategy()) {
				strategy.setHash(null);
			}
			context = activity;
		}
	}
	
	public static void setCurrentStrategy(StrategyEnum strategyEnum){
		chosenStrategy = strategyEnum;
		// Remembers the choice so that start can rebuild this strategy with the real context.
		strategy = Strategy.createStrategy(strategyEnum, context); 
	}
	
	public static void start(Context context, int icon, String apiKey, String deviceId) {
		try {
			if (PushLink.context != null) {
				Log.e("PUSHLINK", "PushLink.start called twice. Second call ignored!");
			} else {
				if (tryInitialize(context, icon, apiKey, deviceId)) {
					DAO.start(context);
					exceptionHandler = new ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
					Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
					// A strategy built before start may still carry the "Application" fallback
					// name, so it is rebuilt and the app label gets loaded.
					if (strategy == null || !strategy.isAppNameLoad()) 
						strategy = Strategy.createStrategy(chosenStrategy != null ? chosenStrategy : StrategyEnum.STATUS_BAR, PushLink.context);
					// Two single-thread pools; each task starts again 10 seconds after its
					// previous run ends.
					Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(threadPush, 0, 10, TimeUnit.SECONDS);
					Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(threadHeartbeatAndException, 0, 10, TimeUnit.SECONDS);
					notifyHandler = new Handler() {
						/** Called when the message is processed. */
						@Override public void handleMessage(Message msg) {
							try {
								strategy.notifyUser( (Intent) msg.obj, PushLink.context, PushLink.icon, newVersionHash);
							} catch (Throwable th) {
								Log.e("PUSHLINK", "", th);
							}
						}
					};
				} 
			}
		} catch (Throwable th) {
			Log.e("PUSHLINK", "PushLink not initialized! ", th);
		}
	}

	private static boolean tryInitialize(Context context, int icon, String apiKey, String deviceId){
		boolean started = false;
		// Values are trimmed only for the emptiness test; the untrimmed values are stored.
		if (context != null && icon != 0 && apiKey != null && apiKey.trim().length() != 0 && deviceId != null && deviceId.trim().length() != 0) {
			PushLink.context = context;
			PushLink.icon = icon;
			PushLink.apiKey = apiKey;
			PushLink.deviceId = deviceId;
			started = true;
		} else {
			Log.e("PUSHLINK", "PushLink not initialized. None of the parameter can be null, zero or empty");
		}
		return started;
	}
	
	private static Runnable threadPush = new Runnable() {
		public void run() {
			try {
				Thread.currentThread().setName("PushLink-PushListener");
				waitPush();
			} catch (Throwable th) {
				Log.e("PUSHLINK", "", th);
			}
		}
	};
	
	private static Runnable threadHeartbeatAndException = new Runnable() {
		public void run() {
			try {
				Thread.currentThread().setName("PushLink-Heartbeat");
				verifyHash();
				TcpHandler.heartbeat();
				ExceptionHandler.sendLazyException();
			} catch (Throwable th) {
				Log.e("PUSHLINK", "", th);
			}
		}
	};
	
	private static void waitPush() throws Throwable {
		String jsonStr = TcpHandler.getNewHash();
		if (jsonStr != null) {
			JSONObject json = new JSONObject(jsonStr); 
			// Message type "0" carries a new version hash and "1" a text that is only logged;
			// other types are ignored.
			String msgType = json.getString("mt"); String msg = json.getString("msg");
			if (msgType.equals("0")) {
				newVersionHash = msg;
            } else if (msgType.equals("1")) {
            	Log.e("PUSHLINK", msg);
            }
		}
	}

	private static void verifyHash() throws Throwable {
		if (newVersionHash != null) {
			// Three cases: already installed (reset and withdraw the notice), already downloaded
			// (go on to notify), or neither (start a download thread guarded by
			// DownloadHandler.isStarted).
			if (!newVersionHash.equals(HashHandler.installedHash)) {
				if (!newVersionHash.equals(HashHandler.getLastDownloadHash()) ) {
					new Thread(new Runnable() { public void run() { 
						if (!DownloadHandler.isStarted) {
							DownloadHandler.isStarted = true;
							DownloadHandler.download(newVersionHash);
						}
					} }).start();
				}
			} else {
				//Já instalada, resetando as configurações.
				newVersionHash = null;
				strategy.unNotifyUser(context);
			}
			//Verificar se usuário já está sendo notificado ou se deve lembra-lo de fazer a atualização
			if (newVersionHash != null && newVersionHash.equals(HashHandler.getLastDownloadHash())) {
				// Notifies when the strategy shows a different hash or asks for a reminder;
				// StatusBarStrategy never asks, so it notifies once per hash.
				if (!newVersionHash.equals(strategy.getHash()) || strategy.remind()) {
					if (idle) {
						notifyUser();
					}
				}
			}
		}
	}
	
	private static void notifyUser() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The intent points at "<package>.apk" in the app's private files directory.
		File file = context.getFileStreamPath(context.getPackageName() + ".apk");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		//Utilizar handler para que esse método sempre seja executado na Main (UI Thread).
		Message msg = Message.obtain();
		msg.obj = intent;
		notifyHandler.sendMessage(msg);
	}
	
}
