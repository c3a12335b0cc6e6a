/*
 * Keeps process-wide state on the Application instance: config, game info, bonus balance, socket
 * host response, favourites, XML notes, table data and the session cookie, which other code stores
 * with the setters and reads back with the getters. Most getters log an error when nothing is
 * stored yet but still return null, so callers must check. getTableInfo instead hands back an
 * empty collection. onCreate saves the instance for the static context() accessor and sets the
 * HTTP helper's host, so both depend on the application having been created.
 */
package com.mitenix.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.PlayerFavData;
import com.mitenix.android.DataObjects.SockethostnameResponse;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.XMLNodeData;
import com.mitenix.android.Helpers.HTTPHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class MiteNixApp extends Application {

	public static final String PREFERENCES_SCOPE = "com.mitenix.android";
	private static final String TAG = MiteNixApp.class.getSimpleName();
	private static MiteNixApp mApp = null;
	private ConfigBean configBean;
	private GiInfo giInfo;
	private PlayerFavData playerFav;
	private ArrayList<XMLNodeData> xmlNotes;
	private Cookie sessionCookie;
	private TableCollection tableInfo;
	private PlayerBonusbalance_Info playerBonusbalance_info;
	private BonusIngameTag bonusIngameTag;
	private SockethostnameResponse SockethostnameResponse;
	/**
	 * Static so it can be read without an instance. It is true only between an activityResumed
	 * call and the next activityPaused call, which activities must make from their own lifecycle.
	 */
	private static boolean activityVisible=false;

	public static boolean isActivityVisible() {
		Log.v("isActivityVisible",""+ activityVisible);
		return activityVisible;
	}

    public static void activityResumed() {
        activityVisible = true;
		Log.v("activityResumed",""+ activityVisible);
    }
	public static void activityPaused() {
        activityVisible = false;
		Log.v("activityPaused",""+ activityVisible);

	}

	public ConfigBean getConfigBean() {
		if (configBean == null) {
			Log.e(TAG, "ConfigBean is NULL!");
		}
		return configBean;
	}

	public GiInfo getGiInfo() {
		if (giInfo == null) {
			Log.e(TAG, "GetGiInfo is NULL!!");
		}
		return giInfo;
	}

	public  PlayerBonusbalance_Info getPlayerBonusbalance_info() {

		if (playerBonusbalance_info == null) {
			Log.e("PlayercashBalance_info", "PlayercashBalance_info is NULL!!");
		}
		return playerBonusbalance_info;
	}
	public  BonusIngameTag getBonusIngameTag() {

		if (bonusIngameTag == null) {
			Log.e("bonusingame_info", "bonusingame_info is NULL!!");
		}
		return bonusIngameTag;
	}
	public   SockethostnameResponse getSockethostnameResponse() {

		if (SockethostnameResponse == null) {
			Log.e("SockethostResponse_info", "SockethostResponse_info is NULL!!");
		}
		return SockethostnameResponse;
	}

	public PlayerFavData getPlayerFavourite() {
		if (playerFav == null) {
			Log.e(TAG, "PlayerFavourite is NULL!!");
		}
		return playerFav;
	}
    public ArrayList<XMLNodeData> getXMLNotes() {
        if(xmlNotes == null) {
            Log.e(TAG,"xmlNotes is NULL!!");
        }
        return xmlNotes;
    }
    public Cookie getSessionCookie() {
        return sessionCookie;
    }

	/**
	 * With nothing stored, a fresh empty TableCollection is returned but not kept, so each call
	 * gives a new object and edits to it are lost unless it is passed to setTableInfo.
	 */
	public TableCollection getTableInfo() {
		if (tableInfo == null) {
			return new TableCollection();
		}
		return tableInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate ~ App Created: " + getPackageName());
		mApp = this;
		// Sets a static field of the HTTP helper, so requests built before the application is
		// created would not see this host.
		HTTPHelper.SITE_HOSTNAME = getString(R.string.casinoRootUrl);

	}

	/**
	 * Reads the instance saved in onCreate; before that mApp is null and this throws a
	 * NullPointerException.
	 */
	public static Context context() {
		return mApp.getApplicationContext();
	}

	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
	}

	public void setConfigBean(ConfigBean conf) {
		this.configBean = conf;
	}

	public void setGiInfo(GiInfo result) {
		this.giInfo = result;
	}

	public void setPlayerBonusbalance_info(PlayerBonusbalance_Info PlayerCashBalance_result) {
		this.playerBonusbalance_info = PlayerCashBalance_result;
	}

	public void setBonusIngameTag(BonusIngameTag bonusIngameTag) {
		this.bonusIngameTag = bonusIngameTag ;
	}
	public void setSockethostnameResponse(SockethostnameResponse sockethostnameResponse) {
		this.SockethostnameResponse = sockethostnameResponse ;
	}
	public void setPlayerFavourite(PlayerFavData result) {
		this.playerFav = result;
	}

    public void setXMLNotes(ArrayList<XMLNodeData> result) {
        this.xmlNotes = result;
    }

	/**
	 * The previous cookie is compared only to log a change of session value; the new cookie
	 * replaces it either way.
	 */
	public void setSessionCookie(Cookie cookie) {
		if (this.sessionCookie != null) {
			if (!this.sessionCookie.getValue().equals(cookie.getValue())) {
				Log.d(TAG, "Session Value has changed at hostname: " + cookie.getDomain());
			}
		}
		this.sessionCookie = cookie;
	}

	/**
	 * Only cookies named JSESSIONID are kept, each copied with its path, domain, secure flag and
	 * version; if several match, the last one wins.
	 */
	public void setSessionCookie(List<Cookie> cookies) {
		if (cookies == null) {
			Log.d(TAG, "Cookie is NULL!!");
		} else {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals("JSESSIONID")) {
					// Expiry is reset to 10 * 60 * 1000 = 600000 ms, ten minutes from now,
					// whatever the server's cookie said.
					long expires = new Date().getTime() + 10 * 60 * 1000;

					BasicClientCookie myCookie = new BasicClientCookie(
							cookie.getName(), cookie.getValue());
					myCookie.setExpiryDate(new Date(expires));
					myCookie.setPath(cookie.getPath());
					myCookie.setDomain(cookie.getDomain());
					myCookie.setSecure(cookie.isSecure());
					myCookie.setVersion(cookie.getVersion());
					setSessionCookie(myCookie);
				}
			}
		}
	}

	public void setTableInfo(TableCollection tableCollection) {
		this.tableInfo = tableCollection;

	}

	public static MiteNixApp getApp(Context ctx) {
		return (MiteNixApp) ctx.getApplicationContext();
	}

	/**
	 * Relies on the two resource arrays being parallel: the index of the matching name picks the
	 * code. With no match the loop ends on the last index, so the last code is returned.
	 */
	public String getlanguageCode(String language) {
		 String []countries =  getResources().getStringArray(R.array.languages);
		 String []countriesCode=  getResources().getStringArray(R.array.languages_key);
		 int i=-1;
		 for(String cc :countries){
			  i+=1;
			 if(cc.equals(language))
			     break;
		 }
		return countriesCode[i];
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		Log.d(TAG, "onTerminate()");
	}

}
