/*
 * Shows the splash layout and finishes at once when a launcher intent arrives while the app's task
 * already has a root. Once the Vitamio library check passes, it maps the saved language position
 * to a code and locale, saves both again and applies the locale. After one second it opens
 * LoginActivity, forwarding any link data, and finishes. The static preferences and key are read
 * by MySlidingMenu to apply the same language, and onConfigurationChanged keeps reapplying the
 * chosen locale.
 */
package com.mitenix.android.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

import io.vov.vitamio.LibsChecker;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends TrackedActivity {

	protected static final String TAG = SplashScreenActivity.class.getSimpleName();
	
	private Uri mIntentData;
	/**
	 * Static and set in onCreate; MySlidingMenu reads and reassigns it.
	 */
	public static SharedPreferences langPrefs;
	public static String langPrefKey = "languageOpted";
	public static String langPosKey = "languagePos";
	Locale locale = null;
	String langSelected = "";
	int langPosition = 0;
	EasyTracker easytracker = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_screen);

	    // Prevent Activity from creating multiple times
	    if (!isTaskRoot()) {
	        final Intent intent = getIntent();
	        final String intentAction = intent.getAction();
	        // A launcher relaunch onto an existing task finishes here, so the activity already on
	        // top stays visible.
	        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
	            Log.v("LOG_TAG", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
	            finish();
	            return;
	        }
	    }
		
	    // When this returns false, nothing else in onCreate runs: no language setup and no
	    // redirect.
	    if(LibsChecker.checkVitamioLibs(this))
		{
			langPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The device default as Locale.toString(), e.g. "en_US". changeLang saves
			// langSelected, not this string.
			String lang = Locale.getDefault().toString();
			// This local shadows the field and holds the saved position, defaulting to 0
			// (English).
			int langPosition = langPrefs.getInt(langPosKey, 0);
		    
		    // Positions 0 to 8 map to codes that MySlidingMenu recognises. Any other value, e.g.
		    // 9, falls back to position 0 and English.
		    if (langPosition == 0) {
				langSelected="en";
				locale = Locale.ENGLISH;
			} else if (langPosition == 1) {
				langSelected="zh";
				locale = Locale.SIMPLIFIED_CHINESE;
			} else if (langPosition == 2) {
				langSelected="zh-rTW";
				locale = Locale.TRADITIONAL_CHINESE;
			} else if (langPosition == 3) {
				langSelected="ko";
				locale = Locale.KOREAN;
			} else if (langPosition == 4) {
				langSelected="ja";
				locale = Locale.JAPANESE;
			} else if (langPosition == 5) {
				langSelected="th";
				locale = new Locale("th");
			} else if (langPosition == 6) {
				langSelected="es";
				locale = new Locale("es");
			} else if (langPosition == 7) {
				langSelected="in";
				locale = new Locale("in");
			} else if (langPosition == 8) {
				langSelected="vi";
				locale = new Locale("vi");
			}
			else
			{
				langPosition=0;
				langSelected="en";
				locale = Locale.ENGLISH;
			}
			
			// langSelected is never empty here, so changeLang always applies the locale.
			changeLang(langSelected, langPosition);

			// Captures parameters passed in by link, if present
			Intent intent = getIntent();
			mIntentData = intent.getData();
			if (mIntentData != null)
			{
			}

			Timer tmr = new Timer();
			// goToLobby runs on the Timer's own thread one second later.
			tmr.schedule(new TimerTask(){
	
				@Override
				public void run() {
					goToLobby();				
				}
			}, 1000);
			
			easytracker = EasyTracker.getInstance(this);
			// Custom dimension 1 carries the casino id on the app-view hit.
			easytracker.send(MapBuilder.createAppView().set(Fields.customDimension(1), Utils.getCasinoId(getContext())).build()); // dimension index 1
		}
	}
	
	private void goToLobby() {
	    
		// If the activity is already finishing, no login screen is started, but finish() still
		// runs.
		if (!isFinishing()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (mIntentData != null)
			{
				intent.setData(mIntentData);
			}
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		ImageView view = (ImageView) findViewById(R.id.imageView2);
		if(view != null && !isFinishing()) {
			Animation a = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			// A 500 ms slide-in for the logo.
			a.setDuration(500);
			view.setAnimation(a);
			
		}
	}
	
	/**
	 * An empty code returns early. Otherwise the locale applied is the field set by the caller,
	 * not one derived from lang, so the field must be assigned first.
	 */
	public void changeLang(String lang, int position) {

		if (lang.length() == 0)
			return;

		saveLocale(lang, position, locale);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

	}

	/**
	 * Two synchronous commit() calls clear and then rewrite both keys. The fields are then
	 * reloaded from preferences so they match what was stored; the first reads are overwritten.
	 */
	public void saveLocale(String lang,int position, Locale locale) {
		langSelected = langPrefs.getString(langPrefKey,"");
		langPosition = langPrefs.getInt(langPosKey,0);
		SharedPreferences.Editor edt = langPrefs.edit();
		edt.remove(langPrefKey);
		edt.remove(langPosKey);
		edt.commit();
		
		edt=langPrefs.edit();
		edt.putString(langPrefKey, lang);
		edt.putInt(langPosKey, position);
		edt.commit();
		langSelected = langPrefs.getString(langPrefKey,"");
		langPosition = langPrefs.getInt(langPosKey,0);
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		// Reapplies the chosen locale whenever the activity handles a configuration change itself,
		// so the system's locale does not replace it.
		if (locale != null) {
			 newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration( newConfig,
			getBaseContext().getResources().getDisplayMetrics());
		}

	}
}
