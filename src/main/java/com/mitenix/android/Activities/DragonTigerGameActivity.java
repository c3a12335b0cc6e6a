/*
 * Runs the Dragon Tiger table screen: it sets the language, lays out trend boards, bet spots,
 * cards and chips, and binds to SocketService so that table messages reach the inner
 * LocalMessageHandler. Each resume calls onInitActivity, which starts and binds the service and
 * polls the game state. Once bound, the connection registers the handler and subscribes to the
 * table. From then on, server tags drive the round: timer tags open betting and schedule its
 * close, bet, response and result tags update chips and balance, and history tags redraw the trend
 * views. Static flags such as betBlock and repeatVisibility carry bet state between the button
 * listeners, the bet-spot change listener and the message callbacks.
 */
package com.mitenix.android.Activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.BetTag;
import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.DelayedXMLMessage;
import com.mitenix.android.DataObjects.DragonTigerHistoryTag;
import com.mitenix.android.DataObjects.DragonTigerTrend;
import com.mitenix.android.DataObjects.ErrorCodesEnum;
import com.mitenix.android.DataObjects.GameDragonTigerResultTag;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.PlaceBetDragonTigerRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.ResponseTag;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.StateDragonTiger;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.TableTag;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Hacks;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Tasks.BonusHistoryTask;
import com.mitenix.android.Tasks.PlayercashbalanceInfoTask;
import com.mitenix.android.Tasks.StateDragonTigerTask;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.DragonTigerBetSpotsGroupView;
import com.mitenix.android.Views.DragonTigerCardView;
import com.mitenix.android.Views.DragonTigerTrendView;
import com.mitenix.android.Views.ResponsiveScrollView;
import com.mitenix.android.interfaces.IToastObserver;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DragonTigerGameActivity extends GamingActivity {
	
	protected final static String TRACK_CATEGORY = "game_dragontiger";
	/**
	 * True from the moment a bet request is sent until a response, a cancel or a new timer resets
	 * it; while set, chip changes skip the amount and button refresh.
	 */
	public static boolean betBlock = false;
	/**
	 * Set true on a successful bet response and false when the timer bar appears; while true,
	 * cancelling does not re-enable the repeat button.
	 */
	public static boolean repeatVisibility = false;
	public static boolean cardBlock = false; 
	protected final static String TAG = DragonTigerGameActivity.class.getSimpleName();
	/**
	 * Rebuilt on every trend update: 1 for each dragon entry, 0 for each tiger entry, ties not
	 * added; static, so every instance shares one list.
	 */
	public static ArrayList<Integer> trendArray = new ArrayList<Integer>();
	
	private DragonTigerBetSpotsGroupView mBetSpots;
	private DragonTigerCardView mCardsView;
	private HashSet<DragonTigerTrendView> mTrends;
	/**
	 * Count of successful bet responses since onStart; mBetsPlacedTotalValue accumulates their
	 * exposure.
	 */
	private Integer mBetsPlacedCount = 0;
	public Double mBetsPlacedTotalValue;
	private String tableID = null;
	TextView dragonScore,tigerScore,tieScore;
	Button Ask_dragon,Ask_tiger;
	Handler Mainhandler_D,Mainhandler_T,subhandler_D,subhandler_T;
    /**
     * Counts repeat rounds of the trend blinking; a click resets it to 0.
     */
    int decrement;
    /**
     * Trend history used to draw the boards; replaced on each history message and briefly extended
     * by one entry while blinking.
     */
    ArrayList<DragonTigerTrend> Result = new ArrayList<DragonTigerTrend>();
    ImageView view_result;
    String savedBets;
    TranslateAnimation _tAnim ;
    LinearLayout mBalanceViewFlipper;
    /**
     * When non-zero, the trend update methods reverse the history in place before drawing; both
     * methods set it to 1 after drawing, and the blinkers clear it first so the order is kept.
     */
    int mTrendI = 0;
    String langSelected = null;
	Locale locale = null;
	Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		 
        super.onCreate(savedInstanceState);
        
        // Sets the screen name sent with later analytics hits.
        tracker.set("&cd", "Dragon Tiger Game Screen");
		
		//Initialize to false to know that Bets from this page are sent
		betBlock = false;
		HTTPHelper.betSpot = false;
		// Language Change
		SplashScreenActivity.langPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// "zh" maps to simplified Chinese and "zh-rTW" to traditional Chinese; any other stored
		// code becomes a Locale built from the string itself.
		langSelected = SplashScreenActivity.langPrefs.getString(SplashScreenActivity.langPrefKey, "");
		if(langSelected.equalsIgnoreCase("zh")){
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		else if(langSelected.equalsIgnoreCase("zh-rTW")){
			locale = Locale.TRADITIONAL_CHINESE;
		}
		else
		locale = new Locale(langSelected);
		Configuration config = new Configuration();
		config.locale = locale;
		Locale.setDefault(locale);
		// Pushes the chosen locale into the base context's resources so that the getString calls
		// below return text in that language.
		this.getBaseContext().getResources().updateConfiguration(config,this.getBaseContext().getResources().getDisplayMetrics());

		// Language Change
        
        if (LibsChecker.checkVitamioLibs(DragonTigerGameActivity.this)) {
    	
	        // The layout and every listener below are set up only when the Vitamio library check
	        // returns true; otherwise none of these view fields are assigned.
	        setContentView(R.layout.dragontiger);
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        
	        mTrends = new HashSet<>();
	        mTrends.add((DragonTigerTrendView) findViewById(R.id.dt_gameTrend1));
	        mTrends.add((DragonTigerTrendView) findViewById(R.id.dt_gameTrend2));
	        mTrends.add((DragonTigerTrendView) findViewById(R.id.dt_gameTrend3));
	        mTrends.add((DragonTigerTrendView) findViewById(R.id.dt_gameTrend4));
	        mTrends.add((DragonTigerTrendView) findViewById(R.id.dt_gameTrend5));
	        
	        dragonScore = (TextView) findViewById(R.id.dt_dragon_score_text);
	        tigerScore = (TextView) findViewById(R.id.dt_tiger_score_text);
	        tieScore = (TextView) findViewById(R.id.dt_tie_score_text);
	        Ask_dragon = (Button) findViewById(R.id.Dragon_ask);
	        Ask_tiger = (Button) findViewById(R.id.Tiger_ask);
	        Mainhandler_D = new Handler();
	        subhandler_D = new Handler();
	        subhandler_T = new Handler();
	        Mainhandler_T = new Handler();
	        
	         // Asking "what if Dragon wins" stops any tiger blinking still queued, then restarts
	         // the counter so the dragon preview blinks its full number of times.
	         Ask_dragon.setOnClickListener(new View.OnClickListener() 
	         {
	           @Override 
	           public void onClick(View v) 
	           {
	        	   Mainhandler_T.removeCallbacksAndMessages(null);
	        	   subhandler_T.removeCallbacksAndMessages(null);
	        	   decrement = 0;
	        	   Trendblinking_dragon();             
	           }
	         });
	         
	         Ask_tiger.setOnClickListener(new View.OnClickListener() 
	         {
	           @Override
	           public void onClick(View v) 
	           {
	        	   Log.e("ask_banker","clicked");
	        	   Mainhandler_D.removeCallbacksAndMessages(null);
	        	   subhandler_D.removeCallbacksAndMessages(null);
	        	   decrement = 0;
	        	   Trendblinking_tiger();             
	           }
	         });
	        
	
	        final ImageButton btnMenuToggle = (ImageButton) findViewById(R.id.btnMenuToggle);
	        btnMenuToggle.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // mSlidingMenu is assigned outside this class, so this relies on the
	                // superclass having built it before onCreate reaches here.
	                mSlidingMenu.toggle();
	            }
	        });
	
	        mSlidingMenu.setGameType(0);
	        
		    ResponsiveScrollView scrollLayout = (ResponsiveScrollView) findViewById(R.id.scrollPageLayout);
		    scrollLayout.setOnScrollChangeListener(new ResponsiveScrollView.OnScrollChangeListener() {
				@Override
				public void onScroll(int x, int y) {
					// The menu can slide or toggle only while the page is scrolled to within 10
					// pixels of the top, so swipes made while scrolling the content do not open
					// it.
					if(y < 10) {
						mSlidingMenu.setSlidingEnabled(true);
						btnMenuToggle.setEnabled(true);
					}
					else {
						mSlidingMenu.setSlidingEnabled(false);
						btnMenuToggle.setEnabled(false);
					}
				}
			});
	        
		    ImageButton copyGameID = (ImageButton) findViewById(R.id.gameIdCopy);
			copyGameID.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					// Copies only the id by removing the localized "game id" label from the
					// displayed text.
					cm.setText(mTxtGameId.getText().toString().replace(getResources().getString(R.string.gameId), "")); 
						Toast.makeText(getContext(), getResources().getString(R.string.str_copygameID), Toast.LENGTH_SHORT).show();
					}
				});
			
			final String currencySymbol = getGiInfo().getCurrencyCode();
			TextView txtGameLimits = (TextView) findViewById(R.id.gameLimit);
			// Shows the table range as currency plus shortened minimum and maximum, joined by " -
			// ".
			txtGameLimits.setText(String.format(
					"%s - %s",
					currencySymbol + Utils.getNumberShortened(getTableType().getMin()),
					currencySymbol + Utils.getNumberShortened(getTableType().getMax())));
			
			// Load the trend history used for the trend views and the blinking
			TrendDataDragonTiger trend = (TrendDataDragonTiger) getTableInfo().getTableData(TrendDataDragonTiger.class);
			
		 	// Without stored trend data, Result stays empty until onDTHistory arrives.
		 	if(trend != null ) {
		 	Result = trend.getHistory();
		 	Log.e("dt history oncreate", ""+ trend.getHistory().toString());
		 	trendsUpdate(trend.getHistory());
		 	}
		 	
	        mBalanceViewFlipper = (LinearLayout) findViewById(R.id.balanceViewLayout);
        }
        
    }
    
    /**
     * Previews a dragon win: adds a dragon entry to Result, draws it with trendsUpdate_duplicate
     * and removes it again, then after 400 ms redraws the real history. While decrement is 0 to 3
     * it bumps the counter and calls itself 600 ms later, so one click gives five blink cycles
     * (counter 0, 1, 2, 3, then 4 stops it), each about one second long.
     */
    private void Trendblinking_dragon() {
   	 DragonTigerTrend bct = new DragonTigerTrend();
     Log.e("Value_Before_added",""+Result);
      bct.setTrend(DragonTigerTrend.DRAGONTIGER_TREND.DRAGON);
      // Cleared so that trendsUpdate_duplicate does not reverse Result before the temporary entry
      // is drawn at its end.
      mTrendI = 0;
      Result.add(bct);
      Log.e("Value_After_added",""+Result);
      trendsUpdate_duplicate(Result); 
      // Removes the preview entry at once; only the drawn views still show it until the delayed
      // redraw.
      Result.remove(Result.size() - 1);
      Log.e("Index_value_removed",""+Result);
      Mainhandler_D.postDelayed(new Runnable() {
    	public void run() {
    	mTrendI = 0;
    	trendsUpdate(Result);
    	if(decrement <=3){
      	Log.e("t_loop",""+decrement);
      	decrement = decrement+1;
      	subhandler_D.postDelayed(new Runnable() {
    	   public void run() {
    		   Trendblinking_dragon();
    	      }
    	    }, 600);
      	}
    	}
  		}, 400);
 	}
    
    /**
     * Draws a preview history on the trend views. It rebuilds trendArray in the same way as
     * trendsUpdate, but on a non-empty list it leaves the score texts unchanged and it does not
     * refresh the balance, so blinking never alters the displayed counts.
     */
    private void trendsUpdate_duplicate(ArrayList<DragonTigerTrend> history) {
    	trendArray.clear();
		// Reverses the caller's list itself, not a copy.
		if(mTrendI != 0)Collections.reverse(history);
        int b = 0, p = 0, z=0;
        String chktie;
		if (history.size() != 0) {	
			for (int i = 0; i < history.size(); i++) {

				String historyValue = String.valueOf(history.get(i));
				chktie = String.valueOf(history.get(i).getTrend());
							
				// The entry's string form is "D" for dragon; a "T" form is split into tiger or tie
				// by comparing the trend value with the str_chktiger or str_chktie resource
				// strings.
				if ("D".equalsIgnoreCase(historyValue)) {
					p++;
					trendArray.add(1);
				}
				else if(String
						.valueOf("T").equalsIgnoreCase(historyValue) && chktie.equalsIgnoreCase(getResources().getString(R.string.str_chktiger))) {
					trendArray.add(0);
					b++;
				}
				else if("T".equalsIgnoreCase(historyValue) && chktie.equalsIgnoreCase(getResources().getString(R.string.str_chktie))) {
					z++;
				}
			}
		}
		else {
			dragonScore.setText("0");
			tigerScore.setText("0");
			tieScore.setText("0");
		}
		
        for (final DragonTigerTrendView t : mTrends) {
        mTrendI = 1;
        // setTrend is called on each of the five trend views with the same list.
        t.setTrend(history);
        }
                
        // Rebuild the big path trend
        DragonTigerTrendView.createBigPathTrend();
    }
 
	
/**
 * Mirror of the dragon blinker: a tiger entry is shown for 400 ms and the real history is then
 * restored. The cycle repeats every 600 ms until decrement goes past 3, which gives five blinks
 * per click.
 */
private void Trendblinking_tiger() {
   	
    	DragonTigerTrend bct = new DragonTigerTrend();
    	Log.e("Value_Before_added",""+Result);
    	bct.setTrend(DragonTigerTrend.DRAGONTIGER_TREND.TIGER);
    	mTrendI = 0;
    	Result.add(bct);
    	Log.e("Value_After_added",""+Result);
        trendsUpdate_duplicate(Result); 
        Result.remove(Result.size() - 1);
        Log.e("Index_value_removed",""+Result);
        Mainhandler_T.postDelayed(new Runnable() {
    	public void run() {
    	mTrendI = 0;
    	trendsUpdate(Result);
    	if(decrement <=3){
      	Log.e("t_loop",""+decrement);
      	decrement = decrement+1;
      	subhandler_T.postDelayed(new Runnable() {
    	public void run() {
    		Trendblinking_tiger();
    	   }
    	 }, 600);
      	}
    	}
  		}, 400);
        
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        Log.d(TAG, "Activity Lifecycle onDestroy()");
		// Leaves the game on the server side as the activity is destroyed.
		exitGame();
    }
		
	/**
	 * Called on every resume: it clears card values, shows a localized title, starts and binds
	 * SocketService, then begins polling the table state.
	 */
	protected void onInitActivity() {
		mCardsView.resetCardValues();
		
		TextView gameTitle = (TextView) findViewById(R.id.gameTitle);
		String s = getTableInfo().getGameTitle();		
		
		
		// "NCBaccarat 1" also contains "Baccarat", so it is handled inside this branch; "Baccarat
		// 1" and "Baccarat 3" get the speed name and the other baccarat titles get the plain
		// localized word.
		if (s.contains("Baccarat")) {
			if (s.equalsIgnoreCase("Baccarat 1")|| s.equalsIgnoreCase("Baccarat 3")){
				s = s.replace("Baccarat",getResources().getString(R.string.speed_baccarat));
			}
			else if(s.equalsIgnoreCase("NCBaccarat 1")) 
			{
			  s = s.replace("NCBaccarat 1",getResources().getString(R.string.str_super6baccarat));
			}
			else
				s = s.replace("Baccarat",getResources().getString(R.string.baccarat));
		} else if (s.contains("Roulette")) {
			s = s.replace("Roulette", getResources().getString(R.string.roulette));
		}
		else if (s.contains("Blackjack"))
		{
			String mtableid = getTableInfo().getTableId();
			final String[] result = getResources().getStringArray(R.array.bj_tableid);
			int i = -1;
			// bj_tableid and bj_tablename are read as parallel arrays: the name at the index of
			// the matching id replaces the title, and with no match the server title stays.
			for (String id: result)
			{
				 i++;
				 if(id.equals(mtableid))
				 {
				  s = getResources().getStringArray(R.array.bj_tablename)[i];
				  break;
			     }
			}
		}
		
		else if (s.contains("Dragon")) {
			s = getResources().getString(R.string.dragontiger);
		}
		
		gameTitle.setText(s);
		
		/*SOCKET CONNECTION CHECK*/
		tracker.send(MapBuilder.createEvent("game_dragontiger",
                "Socket Connection yet to start ",
                 "",
                (1L)
               ).build());
		Intent intent = new Intent(this, SocketService.class);
		// Started as well as bound, so the service keeps running apart from this binding until
		// onStop calls stopSelf.
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		Log.d(TAG,"onInitActivity Start Service");
		
		getStartProcess();
	}
	
	
	 /**
	  * Runs StateDragonTigerTask for this table. If the result leaves HTTPHelper.stateSeatNo at 0,
	  * the method starts a new task, and it keeps retrying until a seat number is set. Once a seat
	  * exists it only logs an analytics event with the balance. An exception here, such as a null
	  * result, is printed and ends the retries.
	  */
	 public void getStartProcess(){ 
			 String mGid = getTableId();
		     StateDragonTigerTask stateTask = new StateDragonTigerTask(getContext(),mGid) {
			 @Override
			 protected void onPostExecute(StateDragonTiger result) {
			 super.onPostExecute(result);
			 try {
			 if (HTTPHelper.stateSeatNo != 0){
			 /*SOCKET CONNECTION CHECK*/
			 tracker.send(MapBuilder.createEvent("game_dragontiger",
			                "Socket Connection yet to start ",
			                 String.valueOf(result.getBalance()),
			                (1L)
			               ).build());
			 }
			 else {
				 getStartProcess();
			 }
			 }
	    	 catch (Exception e) {
				e.printStackTrace();
			 }
			 }
			};
		 stateTask.execute();
		 }
	 
	
	
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = true;
        switch (item.getItemId()) {
        // The action bar's home button asks for confirmation to exit instead of navigating up; the
        // item counts as handled.
        case android.R.id.home:
            requestExitDialog();
            break;
        default:
            z = super.onOptionsItemSelected(item);
        }
        return z;
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        
		MiteNixApp.activityPaused();
		
        isFromPausedState = true;
        isPaused = true;
        
        // Unsubscribes from the table while paused; a send failure is only logged, and onResume
        // subscribes again through onInitActivity.
        if(mService != null) {
        	try {
				mService.sendUnsubscribe(getTableId());
			} catch (IOException e) {
				Log.d(TAG, "onPause Unable to sendData", e);
			}
        }
        
        // The pause time is compared against in onResume to detect inactivity.
        onPauseTime = new Date();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        MiteNixApp.activityResumed();
		
		isPaused = false;
		
		if(onPauseTime != null) {
			Date now = new Date();
			if(onPauseTime.before(now)) {
				// 1,200,000 ms is 20 minutes. For example, a pause at 10:00 followed by a resume
				// at 10:21 sends the user to LoginActivity with CLEAR_TOP and finishes this screen
				// before any re-initialisation.
				if(onPauseTime.getTime() + 1200000L < now.getTime()) {
				
					Log.i(TAG, "User will be logged out due to inactivity");
					
					//Restart app, as it's more than 20 mins difference.
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (!isFinishing())
						startActivity(intent);
					finish();
					return;
				}
			}
		}
		
		// mCardsView is first assigned in onPostCreate, so this check covers a resume that happens
		// before that.
		if(mCardsView != null) {
			mCardsView.hideCards();
		}
		
		if(isFromPausedState) {
			onResumeFromPaused();
		}
		
		onInitActivity();
    }
    
    @Override
    protected void onPostCreate (Bundle savedInstanceState) {
		 super.onPostCreate(savedInstanceState);
        
		this.mBetSpots = (DragonTigerBetSpotsGroupView) findViewById(R.id.betspotsGroupLayout);

		// Shows the bet-limit or toast panel chosen by HTTPHelper.betSpotAlert.
		// "betlimit_alertLayout" shows the title with min and max, "betlimit_alertLayout_1" shows
		// min only, "toastLayout_1" and "toastLayout_2" show message text, and
		// "BonustoastLayout_1" opens the withdrawn popup instead.
		mBetSpots.setObserver(new IToastObserver() {
			@Override
			public void callback(String title, Double min, Double max) {
				final LinearLayout ll = (LinearLayout) findViewById(R.id.betlimit_alertlayout);
				ll.setVisibility(View.VISIBLE);
				
				final TextView titleTxt = (TextView) findViewById(R.id.titleBetTextNotify);
				titleTxt.setVisibility(View.VISIBLE);
				final TextView minTxt = (TextView) findViewById(R.id.minBetTextNotify);
				minTxt.setVisibility(View.VISIBLE);
				final TextView maxTxt = (TextView) findViewById(R.id.maxBetTextNotify);
				maxTxt.setVisibility(View.VISIBLE);
				final TextView toastTxt = (TextView) findViewById(R.id.toastTextNotify);
				toastTxt.setVisibility(View.VISIBLE);
				
				if (HTTPHelper.betSpotAlert.contains("betlimit_alertLayout")) {
					titleTxt.setText(title);
					toastTxt.setVisibility(View.GONE);
					
					if(HTTPHelper.betSpotAlert.equalsIgnoreCase("betlimit_alertLayout")){
						minTxt.setText(getResources().getString(R.string.minbet)+" : "+Utils.getNumberShortened(min));
						
						maxTxt.setVisibility(View.VISIBLE);
						maxTxt.setText(getResources().getString(R.string.maxbet)+" : "+Utils.getNumberShortened(max));
					}
					else if(HTTPHelper.betSpotAlert.equalsIgnoreCase("betlimit_alertLayout_1")){
						minTxt.setText(getResources().getString(R.string.minbet)+" : "+Utils.getNumberShortened(min));
						
						maxTxt.setVisibility(View.GONE);
					}
				}
				else {
					
					titleTxt.setVisibility(View.GONE);
					minTxt.setVisibility(View.GONE);
					maxTxt.setVisibility(View.GONE);
					
					if(HTTPHelper.betSpotAlert.equalsIgnoreCase("toastLayout_1")){
						toastTxt.setText(getResources().getString(R.string.BA008));
					}
					else if(HTTPHelper.betSpotAlert.equalsIgnoreCase("toastLayout_2")){
						// Builds the max-bet toast from two resource strings around the shortened
						// maximum.
						toastTxt.setText(getResources().getString(R.string.BA004)+" "+Utils.getNumberShortened(max)+" "+ getResources().getString(R.string.BA4));
					}
					else if (HTTPHelper.betSpotAlert.equalsIgnoreCase("BonustoastLayout_1")) {
							
						showWithdrawnPopup();
				    }
				}
				// The panel slides up 100 pixels into place with an overshoot over 500 ms; when
				// that finishes it waits 1500 ms, then fades out over 150 ms and is hidden.
				_tAnim = new TranslateAnimation(0f, 0f, 100f, 0f);
		   		_tAnim.setInterpolator(new OvershootInterpolator());
		   		_tAnim.setDuration(500);
		   		_tAnim.setFillAfter(true);
		   		
		   		_tAnim.setAnimationListener(new OnCompleteAnimListener().setOnComplete(new Runnable() {
					@Override
					public void run() {
						
					    getHandler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								final AlphaAnimation anim = new AlphaAnimation(1f, 0f);
								anim.setDuration(150);
								anim.setFillAfter(true);
								
								ll.startAnimation(anim);
								ll.setVisibility(View.GONE);
							}
						}, 1500);
					}
				}));
				ll.setAnimation(_tAnim);
			}
		});

		mCardsView = (DragonTigerCardView) findViewById(R.id.cardsView);
		
		// With auto-confirm on, the confirm button is hidden and the timer handler clicks it when
		// betting closes.
		if (mSlidingMenu.autoConfirmSelected()) {
            betConfirm = true;
	        mBtnConfirmBets.setVisibility(View.GONE);
        }
	    else {
            betConfirm = false;
	        mBtnConfirmBets.setVisibility(View.VISIBLE);
        }
		
        mBtnConfirmBets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				
				// Locks cancel, repeat and confirm while the request is in flight; the response or
				// a send failure re-enables them.
				mBtnCancelBets.setEnabled(false);
				mBtnRepeatBets.setEnabled(false);
				mBetSpots.valuesOnDragon.clear();
				mBetSpots.valuesOnTie.clear();
				mBetSpots.valuesOnTiger.clear();
				 
				v.setEnabled(false);
            	
        		PlaceBetDragonTigerRequest betRequest = mBetSpots.getAsBetRequest(
        											mService.getSessionId(),
        											getTableId(),
        											getTableType().getBetTypeForBets());
        		
        	 // Kept as text for this round only; initNewGameStart clears it.
        	 savedBets = betRequest.toString();
             // The request carries the session id, so its content is not logged
             Log.v("savedBets", "bet request prepared");
        		        		
        		try {
        			// Set before sending so that chip changes during the round trip do not
        			// re-enable confirm; an IOException resets it and re-evaluates the buttons.
        			betBlock = true;
					mService.sendData(betRequest);
					
					//GOOGLE ANALYTICS TRACKING
					tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
		                    "confirm_bet ",
		                     "confirm bet",
		                    (1L)
		                   ).build()); 
					
					showNotification(getResources().getString(R.string.sendingBets));					
				} catch (IOException e) {
					Log.e(TAG, "Sending Bet Request Data Failed", e);
					betBlock = false;
					checkConfirmButton();
				}
            }
        });

        mBtnCancelBets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				
				// Cancelling clears the pending-send flag and all chips, and re-enables repeat
				// only if no bet succeeded this round and a previous bet exists.
				betBlock = false;
                mSlidingMenu.setGameInProgess(false);
                mBetSpots.removeAllChips();
				
				if(!repeatVisibility) {
					if (mBetSpots.hasPreviousBet()) {
						mBtnRepeatBets.setEnabled(true);
					}
				}
                //GOOGLE ANALYTICS TRACKING
				tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
	                    "cancel_bet ",
	                    "cancel bet",
	                    (1L)
	                   ).build());
				
                updateBetAmount(mBetSpots.getBetTotalExposure());
                
                checkConfirmButton();
            }
        });
                
        mBtnRepeatBets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				mBetSpots.repeatBets();
            }
        });
        
        // Runs on every chip change, except while a confirmed bet is being sent.
        mBetSpots.setOnChangeListener(new Runnable() {
			@Override
			public void run() {
				
				if(!betBlock) {
					updateBetAmount(mBetSpots.getBetTotalExposure());
					checkConfirmButton();
				}
			}
		});

		mBetSpots.setMaxBet(getTableType().getMax());
		mBetSpots.setMinBet(getTableType().getMin());
		
        updateFields();
		
		updateBetAmount(0.0);
    }
	
	/**
	 * Enables confirm only when the chip total is at least the table minimum, at most the user
	 * balance, and some chip was added. For example, with min 10 and balance 100, a total of 50
	 * enables it and 150 disables it. Cancel follows hasAddedBets. Repeat is disabled once any
	 * chips are down, enabled when none are down and a previous bet exists, and otherwise left as
	 * it was.
	 */
	private void checkConfirmButton() {
			 
	        if (mBetSpots.getBetTotalExposure() >= getTableType().getMin()
	                    && mBetSpots.hasAddedBets()
	                    && mBetSpots.getBetTotalExposure() <= getGiInfo().getUserBalance() ) {
	                    mSlidingMenu.setGameInProgess(true);
	                    mBtnConfirmBets.setEnabled(true);
	                } else {
	                    mSlidingMenu.setGameInProgess(false);
	                    mBtnConfirmBets.setEnabled(false);
	                }
	        
            if (mBetSpots.hasAddedBets() ) {
                mBtnCancelBets.setEnabled(true);
            } else {
                mBtnCancelBets.setEnabled(false);
            }
            
	        if (mBetSpots.getBetTotalExposure() > 0.0)
	            mBtnRepeatBets.setEnabled(false);
	        else if(mBetSpots.hasPreviousBet())
	            mBtnRepeatBets.setEnabled(true);

	 }
	
	public ChipView getChipViewForValue(Double val) {
        return getChipView().getChipForValue(val);
    }

    @Override
	protected void initGameInProgress() {
		
    	// Betting closes: the confirm buttons and chips slide off, and the chip, withdrawn and
    	// checkbox dialogs are hidden once the slide ends.
    	if(isChipAreaVisible()){
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
			
			anim.setAnimationListener(new OnCompleteAnimListener().setOnComplete(new Runnable() {
				
				@Override
				public void run() {
					mBetConfirmButtonsLayout.setVisibility(View.INVISIBLE);
					switchchipDialog.setVisibility(View.GONE);
					WithdrawnDialog.setVisibility(View.GONE);
					checkbox_dialog.setVisibility(View.GONE);
					HTTPHelper.betSpot = false;
				}
			}));
			mBetConfirmButtonsLayout.startAnimation(anim);
			
			Animation anim2 = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
	        
			anim2.setAnimationListener(new OnCompleteAnimListener().setOnComplete(new Runnable() {
				
				@Override
				public void run() {
					mChipsArea.setVisibility(View.INVISIBLE);
				}
			}));
			
	        mChipsArea.setAnimation(anim2);
	        // Chips that were never sent are removed and the spots are locked, but chips from a
	        // request already sent are kept.
	        if(!betBlock) {
		        mBetSpots.removeAllChipsOnlyWhenNotConfirmed();
		        mBetSpots.setEnabled(false);
	        }
		}
		timerBar.setVisibility(View.GONE);
	    
		super.initGameInProgress();
	}
		
   /**
    * Ends the pending-send state and drops any chips that were not part of the confirmed bet.
    */
   protected void updateChips() {
        
        betBlock = false;
        
        mBetSpots.removeAllChipsOnlyWhenNotConfirmed();
    }
    
    @Override
    protected void initNewGameStart() {
        super.initNewGameStart();
		
		// Reset Last Placed Bet
		savedBets = null;
		
        final ViewGroup cardLayout = (ViewGroup) findViewById(R.id.CardView);
        
        cardLayout.setVisibility(View.VISIBLE);
               
        // Repeats the auto-confirm visibility choice each round, since the menu setting may have
        // changed.
        if (mSlidingMenu.autoConfirmSelected()) {
            mBtnConfirmBets.setVisibility(View.GONE);
        }
	    else {
	        mBtnConfirmBets.setVisibility(View.VISIBLE);
        }
        
		mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
		mBetConfirmButtonsLayout.startAnimation(anim);
		
		mBetSpots.initNewGame();
		// Repeat is offered at round start only when the bet spots still hold a previous bet.
		mBtnRepeatBets.setEnabled(mBetSpots.hasPreviousBet());
		
        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        mChipsArea.startAnimation(anim2);
		
        mCardsView.resetCardValues();
        mCardsView.hideCards();
    }
	    
	@Override
    protected void onResumeFromPaused() {
		super.onResumeFromPaused();
    }
	
	/**
	 * On bind, the service handler's old listeners are cleared and a fresh LocalMessageHandler is
	 * registered before the game frame and state requests are sent, so their replies reach this
	 * screen.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to SocketService, cast the IBinder and get the SocketService instance
            SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
            
            mService = binder.getService();
            mServiceHandler = mService.getHandler();
            
            mServiceHandler.removeHandlers();
            // Enables the handler's delayed-message mode before any table traffic arrives.
            mServiceHandler.setDelayed(true);
            
            mBound = true; 
            
            XmlSocketMessageHandler.MessageListenerImpl handler = getLocalMessageHandler();          
            mServiceHandler.addOnMessageListener(handler);
            mServiceHandler.setGameType(handler.getGameType());
            
            // Send Subscribe Message
            tableID = getTableId();
            sendGameFrame(tableID, getTableType().getBetTypeForGameFrame());
            sendGameState(tableID);
        }
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBound = false;
		}
	};
	
	@Override
    protected void onStart() {
        super.onStart();
        
        DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    // Sizes the video frame to the full screen width and the screen height minus the status
	    // bar.
	    LinearLayout.LayoutParams fa = new LinearLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels - Hacks.getStatusBarHeight(getContext()));
	    FrameLayout videoFrameLayout = (FrameLayout) findViewById(R.id.videoFrameLayout);
	    videoFrameLayout.setLayoutParams(fa);
	    
	    // The per-session bet counters restart each time the activity becomes visible.
	    mBetsPlacedTotalValue = 0.0;
        mBetsPlacedCount = 0;
    }
	
	@Override
    protected void onStop() {
        super.onStop();
        
        isStopped = true;
        
        // Stop Slide Menu Updates
	    mSlidingMenu.stopUpdates();
        
	    // Stops the service as well as unbinding, so the socket does not keep running after the
	    // screen is hidden; onResume starts it again.
	    if (mBound) {
        	mService.stopSelf();

	        unbindService(mConnection);
	        mBound = false;
	    }
    }
    
    /**
     * Clears every trend view and zeroes the three score texts, as done after a shoe shuffle.
     */
    public void trendsReset() {
    	for (final DragonTigerTrendView t : mTrends) {
			
    		t.resetTrend();
    	}
    	
    	// To make sure score text go to 0
    	dragonScore.setText("0");
		tigerScore.setText("0");
		tieScore.setText("0");
    }
    
    /**
     * Draws a history on the trend views and updates the scores. Entries are counted as dragon
     * ("D"), tiger ("T" with the tiger resource string) or tie ("T" with the tie resource string).
     * For example, D, T-tiger, D, T-tie gives Dragon 2, Tiger 1, Tie 1 and trendArray [1, 0, 1].
     * An empty history shows zeros. Afterwards it rebuilds the big path and refreshes the balance.
     */
    private void trendsUpdate(ArrayList<DragonTigerTrend> history) {
    	
    	trendArray.clear();
    	
    	// On every call after the first, mTrendI is 1, so the list passed in, usually Result, is
    	// reversed in place.
    	if(mTrendI != 0)Collections.reverse(history);
        
        int b = 0, p = 0, z=0;
        final String  tig = getResources().getString(R.string.str_chktiger),tie = getResources().getString(R.string.str_chktie);
		
		if (history.size() != 0) {	
			for (int i = 0; i < history.size(); i++) {

				String historyValue = String.valueOf(history.get(i));
				String chktie = String.valueOf(history.get(i).getTrend());
							
				if ("D".equalsIgnoreCase(historyValue)) {
					p++;
					trendArray.add(1);
				}
				else if(String
						.valueOf("T").equalsIgnoreCase(historyValue) && chktie.equalsIgnoreCase(tig)) {
					trendArray.add(0);
					b++;
				}
				else if("T".equalsIgnoreCase(historyValue) && chktie.equalsIgnoreCase(tie)) {
					z++;
				}
			}
			dragonScore.setText(String.valueOf(p));
			tigerScore.setText(String.valueOf(b));
			tieScore.setText(String.valueOf(z));
		}
		else {
			dragonScore.setText("0");
			tigerScore.setText("0");
			tieScore.setText("0");
		}
		
        for (final DragonTigerTrendView t : mTrends) {
        mTrendI = 1;
        t.setTrend(history);
        }
                
        // Rebuild the big path trend
        DragonTigerTrendView.createBigPathTrend();
        
		updateBalanceFromServer();
    }
    
    private void updateFields() {
        updateBalance(getGiInfo().getUserBalance());
        mBetSpots.setUserBalance(getGiInfo().getUserBalance());
    }
    
    /**
     * Opening the betting window also refreshes the balance, re-allows the repeat-on-cancel path
     * and clears the previous bet values from the spots.
     */
    @Override
	protected void showTimerBar(long timerValueMillis) {
		updateBalanceFromServer();
		
	    timerBar.setVisibility(View.VISIBLE);
	    timerBar.setDurationMillis(timerValueMillis);
        
	    repeatVisibility = false;	
	    mBetSpots.clearBetValues();
	}
	
	@Override
	protected LocalMessageHandler getLocalMessageHandler() {
		return new LocalMessageHandler(GameTypeEnum.DRAGON_TIGER);
	}
	
	public class LocalMessageHandler extends XmlSocketMessageHandler.MessageListenerImpl {
		public LocalMessageHandler(GameTypeEnum gameType) {
			super(gameType);
		}
		
		@Override
		protected void onDTHistory(DragonTigerHistoryTag history) {
			super.onDTHistory(history);
			
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSlidingMenu.updateTrends();
                }
            });
			
			Result = history.getHistory();
 		    trendsUpdate(Result);
			
			 new PlayercashbalanceInfoTask(DragonTigerGameActivity.this) {
                 @Override
                 protected void onPostExecute(PlayerBonusbalance_Info result) {
                  super.onPostExecute(result);
                  
                  Log.e("PlayercashBalanceinfo_DT",""+result);
                  callHistory();
                 }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 
			
		}
		
		/**
		 * Looks up "user_id" in the game-info map; if the key is absent, the bonus task receives
		 * null. A non-null bonus result is passed to BonusChipIngame.
		 */
		private void callHistory() {
			
			String UserId = null;
			
			Map<String, String> map = getGiInfo().getMap();
			if(map.containsKey("user_id"))
			{
				UserId = map.get("user_id");
				Log.e("user_id", ""+ UserId);
			}
			
			new BonusHistoryTask(DragonTigerGameActivity.this,UserId) {
                @Override
                protected void onPostExecute(BonusIngameTag result) {
                 super.onPostExecute(result);
                 Log.e("BonusHistoryInGame_DT",""+result);
                 if(result != null){
                  BonusChipIngame(result);
                 }
                }
               }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}
		
		@Override
		protected void onCard(CardTag card) {
			super.onCard(card);
			
			// Each dealt card updates the bet spots' state before the card is drawn.
			mBetSpots.setBetSpot();
			mCardsView.fillCard(card);
		}
		
		@Override
		protected void onCardShuffle() {
			super.onCardShuffle();
			// The shuffle dialog shows only while a subscribe state is stored. Five seconds later
			// the round UI is closed, chips are cleared and the trends are reset for the new shoe.
			if(HTTPHelper.stateSubscribe.length() != 0){
			requestCardShuffleDialog();
			// The Handler is created here, so the runnable runs on this thread's looper; the extra
			// thread only posts it.
			final Handler threadHandler = new Handler();
			new Thread() {
			
			public void run() {
			
			threadHandler.postDelayed(new Runnable() {
		          @Override
			       public void run() {
		        	   initGameInProgress();
		        	   mResultSlideLayout.setVisibility(View.INVISIBLE);
		        	   mBetSpots.removeAllChips();
		        	   mBetSpots.setBetSpot();
		        	   trendsReset();
		        	   }
			 					}, 5000);
			
				}
			}.start();
			
			}
		}
		
		
		@Override
		protected void onDealer(DealerTag dealer) {
			super.onDealer(dealer);
			
			if (dealer.getTableId() != null && dealer.getTableId().equalsIgnoreCase(mTableId)) {
				// Only a "No Dealer" change on this table shows a notice; other dealer names are
				// ignored.
				if(dealer.getDealerName().equalsIgnoreCase("No Dealer")) {
					showNotification(getString(R.string.gameDealerChange));
				}
			}
		}
		
		@Override
		protected void onGame(GameTag game) {
			
			super.onGame(game);
			
			Log.v("GameTag", String.valueOf(game.getGameId()));
			Log.v("mGameId", String.valueOf(mGameId));
				
			// A between-games tag with value "1" reports a cancelled last card, so the drawn cards
			// are hidden and cleared.
			if(game.getGameStatus() == GameTag.GameStatus.BETWEEN_GAMES && "1".equals(game.getValu())) {
				
				requestDialog("Last Card Cancelled");
				
				mCardsView.hideCards();
				mCardsView.resetCardValues();
			}
			
			// A game tag without an id keeps the previous mGameId.
			if (game != null && game.getGameId() != null) {
				mGameId = game.getGameId();
                hideCardShuffleDialog();
                mSlidingMenu.setCurrentGameId(mGameId);
			} else {
				Log.e(TAG, "onGame() => GameId is null!");
			}
		}

		@Override
		protected void onGameDragonTigerResult(GameDragonTigerResultTag result) {
			
			super.onGameDragonTigerResult(result);
			
			// The cards show the result first; the winning spot is then highlighted from the same
			// tag.
			mCardsView.onGameResult(result);
			mBetSpots.setBetSpot();
			mBetSpots.setWinningSpot(result);
		}

		@Override
		protected void onBet(BetTag bet) {
			super.onBet(bet);
			
			// For Repeat Bets, get only If Bet have been placed.
			if ((bet.getdragon()!= null) && !TextUtils.isEmpty(bet.getSeatNo())) {
			
				if (Integer.valueOf(bet.getSeatNo()).intValue() == mCurrentSeat) {
					if(mBetSpots.getBetTotalConfirmedBet() == 0.0d){
						
						DragonTigerBetSpotsGroupView.betSpotOnDragon = Double.valueOf(bet.getdragon());
						DragonTigerBetSpotsGroupView.betSpotOnTie = Double.valueOf(bet.getTie());
						DragonTigerBetSpotsGroupView.betSpotOnTiger = Double.valueOf(bet.gettiger());
					    Double val = DragonTigerBetSpotsGroupView.betSpotOnDragon + DragonTigerBetSpotsGroupView.betSpotOnTie + DragonTigerBetSpotsGroupView.betSpotOnTiger ;
					    updateBetAmount(val);
					    
						mBetSpots.confirmedBets();
						
						mGameIdLayout.setVisibility(View.VISIBLE);
						mTxtGameId.setVisibility(View.VISIBLE);
						mTxtGameId.setText(getResources().getString(R.string.gameId)+" "+mGameId);
						
					}
				}
			}
		}
		
		@Override
		protected void onResponse(ResponseTag response) {
			super.onResponse(response);
			
			// On success, the count and running total grow by the current chip exposure, the
			// server balance is applied, and updateChips clears betBlock so the spots take changes
			// again.
			if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.SUCCESS)) {
                requestDialog(getString(R.string.bets_sent_successfully));
				repeatVisibility = true;
				mBetSpots.setBetSuccessfullyPlaced(true);
                
                if (response.getBalance() != null) {
                    getGiInfo().setUserBalance(response.getBalance());
                    updateFields();
                }
                
                final Double totalBetValue = mBetSpots.getBetTotalExposure();
                
                mBetsPlacedCount++;
				mBetsPlacedTotalValue += totalBetValue;
               
				mSlidingMenu.setGameInProgess(true);
                updateBalanceFromServer();
                
                updateChips();
                
                tracker.send(MapBuilder.createEvent(TRACK_CATEGORY,
	                     "place_bet ",
	                     String.valueOf(response.getStatus()),
	                    (1L)
	                   ).build());
                
            } else if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.ERROR)) {
	            	    // The error code's name is used as the string resource name for its
	            	    // message.
	            	    final int resId = getResources().getIdentifier(response.getErrorCode().toString(), "string", getPackageName()); 
	            	    getResources().getString(resId);
	                    String strErrorMessage;
	
	                    // If it is limit related error, append limit specific information in the message
	                    if ( (response.getErrorCode().equals(ErrorCodesEnum.BA003)) || 
	                         (response.getErrorCode().equals(ErrorCodesEnum.BA004)))
	                    {
	                        // Extract the limit value and make it easy to read
	                        final Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+)?)");
	                        final Matcher matcher = pattern.matcher(response.getErrorDescription());
	                        
	                        if (matcher.find()) {
	                            final Double val = Double.valueOf(matcher.group(1));
	                            final String txtValue = Utils.getNumberShortened(val);
	                            strErrorMessage = getString(resId, txtValue);
	                        } else {
	                            strErrorMessage = getString(resId, "");
	                        }
	                    } else {
	                        strErrorMessage = getString(resId);
	                    }
	                    
	                    showNotification(strErrorMessage);
	                    
	                    // Confirm is re-enabled only while the already confirmed amount is still
	                    // below the table maximum.
	                    if (mBetSpots.getBetTotalConfirmedBet() < getTableType().getMax()) {
	                        mBtnConfirmBets.setEnabled(true);
	                    }
	                    
	                   
	                    mBtnCancelBets.setEnabled(true);
	                    mBtnRepeatBets.setEnabled(true);
	                    
	                    updateBalanceFromServer(); // Have to Update balance
	            		updateChips();
	            }
				else {
					updateBalanceFromServer(); // Have to Update balance
				    updateChips();
				}
		}

		@Override
		protected void onResult(ResultTag result) {
			super.onResult(result);
			
			// Payoffs for other seats are ignored. Ours is shown and added to the balance 4
			// seconds later, after the result cards have played out.
			if (result.getResultPoints().containsKey(mSeatNo)) {
				final ResultPointsTag resultPoints = result.getResultPointsBySeatNo(mSeatNo);
				if (resultPoints != null) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							showWinResults(resultPoints.getPayoff(), resultPoints.getStatus());
							getGiInfo().increaseUserBalance(resultPoints.getPayoff());
						}
					}, 4000);
				}
			}
		}
		
		@Override
		protected void onSeat(SeatTag seat) {
			super.onSeat(seat);
			
			try {
			
                // Only events for the seat obtained by the state task count. STAND means this seat
                // was released, so the timeout dialog shows and the stream stops. SIT takes the
                // seat only when the email matches the logged-in user.
                if (HTTPHelper.stateSeatNo == seat.getSeatNo()) {
					if (seat.getEvent().equals(SeatTag.SeatEventType.STAND)) {
							mCurrentSeat = INVALID_SEAT;
							requestGameTimeoutedDialog();
							if(mMediaPlayer != null) {
								mMediaPlayer.stop();
							}
					} else if (seat.getEvent().equals(SeatTag.SeatEventType.SIT)) {
						if (seat.getEmailId().equalsIgnoreCase(getGiInfo().getEmailId())) {
							mCurrentSeat = seat.getSeatNo();
						}
					}
				 }
			}
			 
			catch (IllegalStateException iae) {
			   iae.printStackTrace();
			}
			
		}

		@Override
		protected void onSubscribe(SubscribeTag subscribe) {
			super.onSubscribe(subscribe);
		}
		
		@Override
        public void onSubscribeTimeout() {
			super.onSubscribeTimeout();
			
			requestSocketTimeoutDialog();
		}
		
		@Override
		protected void onCanceledTag(CanceledTag canceled) {
			super.onCanceledTag(canceled);
			
			// Only a cancel for the current game resets the spots and cards.
			if (canceled.getId().equalsIgnoreCase(mGameId)) {
				mBetSpots.initNewGame();
		        mCardsView.resetCardValues();
				mCardsView.hideCards();
				requestDialog("Game Cancelled");
			}
		}
		
		
		@Override
		protected void onTableTag(TableTag table) {
			super.onTableTag(table);
			
			// Update Game Title when reconnect.
			if (table.getTableId() == null) {
				
				final TextView gameTitle = (TextView) findViewById(R.id.gameTitle);
				
				String s = getTableInfo().getGameTitle();
				if (s.contains("Baccarat")) {
					if (s.equalsIgnoreCase("Baccarat 1")|| s.equalsIgnoreCase("Baccarat 3")){
						s = s.replace("Baccarat",getResources().getString(R.string.speed_baccarat));
					}
					else if(s.equalsIgnoreCase("NCBaccarat 1")) 
					{
						  s = s.replace("NCBaccarat 1",getResources().getString(R.string.str_super6baccarat));
					}
					else
						s = s.replace("Baccarat",getResources().getString(R.string.baccarat));
				} else if (s.contains("Roulette")) {
					s = s.replace("Roulette", getResources().getString(R.string.roulette));
				}
				else if (s.contains("Blackjack"))
				{
					String mtableid = getTableInfo().getTableId();
					final String[] result = getResources().getStringArray(R.array.bj_tableid);
					int i = -1;
					for (String id: result)
					{
						 i++;
						 if(id.equals(mtableid))
						 {
						  s = getResources().getStringArray(R.array.bj_tablename)[i];
						  break;
					     }
					}
				}
				else if (s.contains("Dragon")) {
					s = getResources().getString(R.string.dragontiger);
				}
				
				gameTitle.setText(s);
		
			}
			
			
		}
		
		@Override
		protected void onClose(CloseTag closeTag) {
			super.onClose(closeTag);
			
			// A close for this table is fatal and shows the RL001 critical error.
			if (closeTag.isClosed() && closeTag.getTableId().equalsIgnoreCase(getTableId())) {
				requestCriticalErrorDialog(R.string.RL001);
			}
		}
		
		@Override
		protected void onTimer(TimerTag timer) {
			super.onTimer(timer);
		
			
			// Only timer tags without a table id and with a non-negative value are handled. A
			// value above 3 starts a new round; a value from 0 to 3 just hides the timer bar. For
			// example, 15 opens betting and 2 does not.
			if (timer.getTableId() == null) {
			if (timer.getTimerValue() >= 0) {
					
			if (timer.getTimerValue() > 3) {
				initNewGameStart();
				sessionState();
				
				betBlock = false;
				mBetSpots.removeAllChips();
				findViewById(R.id.emptyCardProgress).setVisibility(View.GONE);
                
				// When the remaining time runs out, bets are auto-confirmed if that mode is on and
				// the confirm rules hold. The round is then moved to in progress and a state
				// request is sent, and afterExe runs 2 seconds later.
				getHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
                        if ((mSlidingMenu.autoConfirmSelected()) && (betConfirm) &&
										            (mBetSpots.getBetTotalExposure() >= getTableType().getMin() && 
		                                            mBetSpots.hasAddedBets() &&
		                                            mBetSpots.getBetTotalExposure() <= getGiInfo().getUserBalance())) {
                            mBtnConfirmBets.performClick();
                        }
						initGameInProgress();
						
                        sendGameState(getTableId());
                        
                        handler.postDelayed(afterExe, 2000);
					}
				}, timer.getRemainingMillis());
				
	            showTimerBar(timer.getRemainingMillis());
            
	        // The delayed runnable reads afterExe only when it fires, by which time this
	        // assignment is in place. In manual-confirm mode it shows the confirmed total and
	        // drops the chips that were never confirmed.
	        afterExe = new Runnable() {
				public void run() {
					if (!betConfirm) {
						updateBetAmount(mBetSpots.getBetTotalConfirmedBet());
	                    mBetSpots.removeAllChips();
					}
				}};
							}
						else {
					timerBar.setVisibility(View.INVISIBLE);
				}
				}
			}
		}
		
		@Override
		public void run(DelayedXMLMessage message) {
			super.run(message);
		}

		@Override
		protected void run(String xmlMessage) {
			super.run(xmlMessage);
		}
	}
	
	/**
	 * Downloads a bitmap from the URL stored as the ImageView's tag and shows it stretched to fit.
	 * Any failure leaves the bitmap null, and that null is still set on the view.
	 */
	public class DownloadImagesTask extends AsyncTask <ImageView, Void, Bitmap> {
        ImageView imageView = null;
            
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
             // Only the first view passed in is used.
             this.imageView = imageViews[0];
            return download_Image((String)imageView.getTag());
        }
        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
     
        private Bitmap download_Image(String url) {
        	  Bitmap bmp =null;
        	  HttpURLConnection con = null;
                try{
                URL imageUrl = new URL(url);
                con = (HttpURLConnection)imageUrl.openConnection();
                InputStream is = con.getInputStream();
                 bmp = BitmapFactory.decodeStream(is);
                 is.close();
                  
         }
         catch(Exception e){}
         finally {
             // The connection is closed whether or not decoding succeeded.
             if (con != null) con.disconnect();
         }
         return bmp;
        
     } 
	 }
	
}
