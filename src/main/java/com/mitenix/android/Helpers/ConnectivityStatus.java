/*
 * Reports whether the device currently has an active network that is both available and connected.
 * getInstance stores the application context in a static field used by the single shared instance,
 * so it must be called before isOnline. Each isOnline call asks the connectivity service again and
 * keeps the answer in a field.
 */
package com.mitenix.android.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityStatus {
	
	private static ConnectivityStatus  instance = new ConnectivityStatus();
	    static Context context;
	    ConnectivityManager connectivityManager;
	    NetworkInfo wifiInfo, mobileInfo;
	    boolean connected = false;
	 
	    
	    public static ConnectivityStatus  getInstance(Context ctx) {
	        // Keeping the application context rather than the caller's avoids holding an Activity
	        // in a static field.
	        context = ctx.getApplicationContext();
	        return instance;
	    }
	    
	    public boolean isOnline() {
	    	 
	        try 
	        {
	            connectivityManager = (ConnectivityManager) context
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);
	            
	            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();          
	            
	        }
	        catch(Exception e)
	        {
	            // If the lookup throws, the result of the last successful check is returned, which
	            // is false if none has succeeded yet.
	            return connected;
	        }
	        return connected;
	    } 

}
