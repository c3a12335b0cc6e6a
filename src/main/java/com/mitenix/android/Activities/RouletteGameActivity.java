/*
 * Runs the roulette table screen, switching it between a betting phase and a game-in-progress
 * phase as server messages arrive. On resume it binds to a socket service, and once connected it
 * registers an inner message listener and then requests the game frame and game state. Timer
 * messages open a betting round, schedule the close of betting after the remaining time, and then
 * call initGameInProgress; result messages show the winning number and update the trend views.
 * Bets are built on a bet-spot layer linked to the board and sent as one bet request; the confirm,
 * cancel and repeat buttons are re-evaluated after every chip change. Static fields (the current
 * instance, the saved bet slots and GameBets) outlive the activity, so confirmed bets can be
 * restored when the player comes back to the same game.
 */
package com.mitenix.android.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.BonusIngameTag;
import com.mitenix.android.DataObjects.CanceledTag;
import com.mitenix.android.DataObjects.CloseTag;
import com.mitenix.android.DataObjects.DealerTag;
import com.mitenix.android.DataObjects.DelayedXMLMessage;
import com.mitenix.android.DataObjects.ErrorCodesEnum;
import com.mitenix.android.DataObjects.GameRouletteResultTag;
import com.mitenix.android.DataObjects.GameTag;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.PlaceBetRouletteRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.ResponseTag;
import com.mitenix.android.DataObjects.ResultPointsTag;
import com.mitenix.android.DataObjects.ResultTag;
import com.mitenix.android.DataObjects.RouletteHistoryPercentageTag;
import com.mitenix.android.DataObjects.SeatTag;
import com.mitenix.android.DataObjects.StateBaccarat;
import com.mitenix.android.DataObjects.SubscribeTag;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.Helpers.XmlSocketMessageHandler;
import com.mitenix.android.HoConstants;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.SocketService;
import com.mitenix.android.Tasks.BonusHistoryTask;
import com.mitenix.android.Tasks.PlayercashbalanceInfoTask;
import com.mitenix.android.Tasks.StateBaccaratTask;
import com.mitenix.android.Tasks.TrendTask;
import com.mitenix.android.Views.ChipSelector;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.FrenchBets;
import com.mitenix.android.Views.RouletteBetSpotsGroupView;
import com.mitenix.android.Views.RouletteBoardView;
import com.mitenix.android.Views.RouletteHotColdTrend;
import com.mitenix.android.Views.RouletteVerticalTrend;
import com.mitenix.android.Views.SaveBetsView;
import com.mitenix.android.Views.TimerRouletteView;
import com.mitenix.android.interfaces.ITimerProgressBar;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint({ "UseValueOf", "UseSparseArrays" })
public class RouletteGameActivity extends GamingActivity {
	
	final String TAG = RouletteGameActivity.class.getSimpleName();
	private RouletteBoardView mRouletteBoard;
	private RouletteBetSpotsGroupView mChipBetspotsArea;
	private RouletteHotColdTrend mTrendCold;
	private RouletteHotColdTrend mTrendHot;
	private RouletteVerticalTrend mTrendVertical;
	private ChipSelector chipSelector;
	private TextView txtRouletteResultNumber;
	protected ViewFlipper mTrendViewFlipper;
	// toggleView keeps a Boolean in its view tag that records which of the two video icons is
	// showing; toggleVideos reads and flips it on each tap.
	ImageButton toggleView,refreshVideo,zoomVideo;
	TextView minBet,maxBet;
	// Set to the display's pixel size on every resizeVideo or resizeVideoFullScreen call; only the
	// full-screen path uses them as the video size.
	int height,width;
	// Set to false by resizeVideo and to true by resizeVideoFullScreen; onWindowFocusChanged and
	// videozoom read it to reapply or switch the video size.
	private boolean isFullScreen;
	
	// Assigned in onCreate and never cleared here, so getInstance returns the most recently
	// created screen even after it is destroyed, and null before the first onCreate.
	private static RouletteGameActivity mThis;
    public static RouletteGameActivity getInstance() {
        return mThis;
    }
	
    // Maps a slot number (1 to 10) to that slot's bets, keyed by spot id with the bet value. Null
    // means the slots have not been fetched yet. onCreate resets it to null so each new screen
    // fetches once, and getSavedBets fills it.
    public static HashMap<Integer, HashMap<Integer, Double>> saved_spots;

    // The ten slot buttons are looked up again each time createSaveBetsDialog builds the selection
    // dialog, so changeSaveColor, disableSaveBets and enableSaveBets work on null fields until
    // that method has run at least once.
    private Button  saved_spot_one, saved_spot_two, saved_spot_three, saved_spot_four, saved_spot_five, saved_spot_six, saved_spot_seven, saved_spot_eight,
            saved_spot_nine, saved_spot_ten;

    // dialog is the French bets dialog, built once in onPostCreate; save_bets_select is replaced
    // by a new dialog on every save-bets tap.
    private Dialog dialog,save_bets_select;
    // True once bets are confirmed in the current round, or at creation when GameBets already
    // holds confirmed bets. storeGameInfo copies bets only while it is set, the restore path in
    // onTimer clears it after one restore, and initNewGameStart resets it.
    private boolean saveFlag;
    
    private ImageView french_bet;
    private ImageButton save_bets;
    SaveBetsView save_bets_dialog;
    // Starts empty and is replaced by this table's entry when the initial TrendTask returns;
    // history-percentage messages then update its percentage.
    TrendDataRoulette trend = new TrendDataRoulette();
    // Read by the delayed close-of-betting runnable in onTimer; while true, the auto-confirm step
    // there is skipped.
    boolean phoneCall=false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Runs each time the service is bound. This happens on every onResume, because onStop
            // unbinds.
            SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
            mService = binder.getService();
            mServiceHandler = mService.getHandler();
            // The handler is cleared and taken out of delayed mode before this screen's listener
            // is added. The frame and state requests are sent only after the listener and its game
            // type are registered.
            mServiceHandler.removeHandlers();
            mServiceHandler.setDelayed(false);
            mBound = true;
            mService.connect();
            XmlSocketMessageHandler.MessageListenerImpl handler = getLocalMessageHandler();
            mServiceHandler.addOnMessageListener(handler);
            mServiceHandler.setGameType(handler.getGameType());
            // The bet type passed with the frame comes from the table type, the same value given
            // to the bet layer in onCreate.
            sendGameFrame(getTableId(), getTableType().getBetTypeForGameFrame());
            sendGameState(getTableId());
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; mService keeps its last reference, and onStop checks
            // mBound before unbinding.
            mBound = false;
        }
    };

    public void showWithdrawnPopupRoulet(){
  		 // Builds a bonus tag and reads its in-game bonus list. A non-empty list fills the
  		 // withdrawn checkboxes and shows that panel; an empty list gives a toast instead. mThis
  		 // is used as the toast context, so onCreate must already have run.
  		 Log.e("popupFrom","betspotview");
 		  		
 			BonusIngameTag bonustag=new BonusIngameTag();
 			BonusPaytpeList = bonustag.getBonusListIngame();
 			
 			int size=BonusPaytpeList.size();
 			Log.e("bonuspaylist.size", ""+size);
 			if(size>0){
 				checkbox_dialog.setVisibility(View.VISIBLE);
 				setWithdrawnCheckbox(BonusPaytpeList);
 			}
 		    else{
 				Toast.makeText(mThis, "Bonusbalance Insufficient", Toast.LENGTH_SHORT).show();
 					}
 }

    private void checkConfirmButton() {

        // Confirm is enabled, and the menu marked as in progress, only when total exposure is at
        // least the table minimum, at most the user balance, and bets have been added. With
        // minimum 10 and balance 100: exposure 5 disables it, 50 enables it, and 150 disables it.
        // The two checks below run afterwards and can switch both buttons off again.
        if (mChipBetspotsArea.getBetTotalExposure() >= getTableType().getMin() && mChipBetspotsArea.hasAddedBets() && mChipBetspotsArea.getBetTotalExposure() <= getGiInfo().getUserBalance()) {
            mSlidingMenu.setGameInProgess(true);
            mBtnConfirmBets.setEnabled(true);
        } else {
            mSlidingMenu.setGameInProgess(false);
            mBtnConfirmBets.setEnabled(false);
        }
        // Cancel depends only on a positive exposure here, before the two overriding checks below.
        if (mChipBetspotsArea.getBetTotalExposure() > 0) {
            mBtnCancelBets.setEnabled(true);
        } else
            mBtnCancelBets.setEnabled(false);

        if (mChipBetspotsArea.getAmount() == mChipBetspotsArea.spotsAmount()) { // no new bets added
            mBtnConfirmBets.setEnabled(false);
            mBtnCancelBets.setEnabled(false);
        }

        if (mChipBetspotsArea.getConfirmedAmount() == mChipBetspotsArea.spotsAmount()) { // all bets confirmed
            mBtnConfirmBets.setEnabled(false);
            mBtnCancelBets.setEnabled(false);
        }

    }

    /* custom handler that overrides messages handling */
    @Override
    protected XmlSocketMessageHandler.MessageListenerImpl getLocalMessageHandler() {
        // A new handler is built on every call, so each service reconnection registers a fresh
        // listener whose bet counters start again from zero.
        return new LocalMessageHandler(GameTypeEnum.ROULETTE);
    }

    public ChipView getChipViewForValue(Double val) {
        // Looks the chip up on the chip view supplied by the base activity.
        return getChipView().getChipForValue(val);
    }

    @Override
    protected void initGameInProgress() {
    	
    	// Betting is closing, so any open French bets dialog is dismissed before the rest of the
    	// tear-down runs.
    	if(dialog!=null&& dialog.isShowing()){
    		dialog.dismiss();
    	}
    	
    	// The video goes full screen for the spin; resizeVideo brings it back on the next result
    	// or new round.
    	resizeVideoFullScreen();
    	
        // The save-bets selection dialog is dismissed so no saved slot can be replayed once the
        // round is in progress.
        if (save_bets_select != null) {
            save_bets_select.dismiss();
        }
        mChipBetspotsArea.disableChips();
        // The counter falls back to the confirmed amount, dropping any chips that were placed but
        // not sent.
        updateBetCounter(mChipBetspotsArea.getConfirmedAmount());

        // The slide-out and board lock run only when the chip area is still visible; otherwise
        // only the calls above and the base handling take effect.
        if (isChipAreaVisible()) {

            // Unconfirmed chips are removed first, so only bets already sent to the server stay on
            // the table.
            mChipBetspotsArea.removeUnconfirmed();

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
            // The panels are hidden in the animation-end callback, so they stay visible while
            // sliding out; the withdrawn and checkbox panels are hidden there as well, and the
            // static betSpot flag is reset.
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

            // Locking the layer and the board stops chip placement until initNewGameStart enables
            // them again.
            mChipBetspotsArea.setEnabled(false);
            mRouletteBoard.setEnabled(false);
            mRouletteBoard.resetBoard();
            mRouletteBoard.resetHighlights();
            timerBar.setVisibility(View.INVISIBLE);
            french_bet.setEnabled(false);
            if(dialog!=null&& dialog.isShowing()){
            	dialog.dismiss();
            }
            txtRouletteResultNumber.setVisibility(View.INVISIBLE);
        }

        // The base handling runs after this screen's own tear-down.
        super.initGameInProgress();
    }

    @Override
    protected void initNewGameStart() {
        // The base start runs first, then this screen's reset.
        super.initNewGameStart();
        // Read before mChipBetspotsArea.newGame() is called, so the value comes from the layer as
        // the previous round left it; redoButton uses it to decide whether repeat is offered.
        lastConfirmedBets = mChipBetspotsArea.getLastConfirmedAmount();
        resizeVideo();
        
        // Make sure chips are removed
        mChipBetspotsArea.newGame();
        updateBalanceFromServer();
        // Clearing GameBets, with gameType back to its initial 99 and a null game id, stops
        // onTimer from restoring bets of a finished round.
        GameBets.confirmedBets.clear();
        saveFlag = false;
        GameBets.gameId = null;
        GameBets.gameType = 99;
        // The confirm and cancel panel is made visible before its slide-in starts, undoing the
        // invisibility set when the last round began.
        mBetConfirmButtonsLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        mBetConfirmButtonsLayout.startAnimation(anim);
        
        // The layer and the board accept chips again; initGameInProgress or the initial setup in
        // onPostCreate had disabled them.
        mChipBetspotsArea.setEnabled(true);
        mRouletteBoard.setEnabled(true);
        mChipBetspotsArea.initNewGame();
        mRouletteBoard.resetBoard();
        french_bet.setEnabled(true);
        Log.e("Roulette_newGame", "starts");
        // Called after the layer is reset and lastConfirmedBets is updated, so the repeat button
        // reflects the new round.
        redoButton();
        resizeVideo();
        mRouletteBoard.resetHighlights();
        
    }

    protected void onInitActivity() {
    	// Runs from onResume on every resume. It sends an analytics event, starts and binds the
    	// socket service, and starts polling the table state.
    	tracker.send(MapBuilder
    			   .createEvent(TRACK_CATEGORY,"Socket Connection yet to start ", "", 1L)
    			   .build());
        Intent intent = new Intent(this, SocketService.class);
        startService(intent);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
        getStartProcess();
       
    }
    public void getStartProcess(){
        // Runs a state task for this table. When it finishes with HTTPHelper.stateSeatNo still 0,
        // it starts another task, and this repeats until a non-zero seat number is set. onSeat
        // later compares that seat number with incoming seat events.
        StateBaccaratTask stateTask=new StateBaccaratTask(getContext(), getTableId()){
			@Override
			protected void onPostExecute(StateBaccarat result) {
				super.onPostExecute(result);
				if(HTTPHelper.stateSeatNo==0){
					getStartProcess();
				}
			}
        };
        stateTask.execute();
    }
    @Override
    protected void onResume() {
        super.onResume();
        
        // Marks the app as resumed and clears the paused flag before the inactivity check.
        MiteNixApp.activityResumed();
		isPaused = false;
        
        // onPauseTime is null until the first onPause, so a first launch skips the inactivity
        // check.
        if (onPauseTime != null){
        	if(onPauseTime.before(new Date())){
        		// 20*60*1000L is 1,200,000 ms. A resume 21 minutes after the last pause goes to
        		// the login screen; a resume after 19 minutes continues.
        		if(onPauseTime.getTime()+20*60*1000L< new Date().getTime()){
        			//Log out the user after 20 minutes of inactivity
        			Log.i(TAG, "User will be logged out due to inactivity");
    	            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    	    		// CLEAR_TOP removes screens above the login screen; finish and return then
    	    		// skip onInitActivity, so no socket binding happens for a logged-out user.
    	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    		if (!isFinishing()) {
    	    			startActivity(intent);
    	    		}
    	    		finish();
    	    		return;
    	        }
        	}
        }
        
        // isFromPausedState is set in onPause, so this restore path runs only when coming back
        // from a pause.
        if(isFromPausedState) {
			onResumeFromPaused();
		}
        // The service is bound on every resume and unbound in onStop, which keeps the two calls
        // paired.
        onInitActivity();
        
    }
    // Chosen in onCreate from the stored language preference; stays null when the stored value
    // matches none of the listed codes.
    Locale locale = null;
	// Shared by every analytics event on this screen; onCreate sets its screen name.
	Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the screen name for analytics and publishes this instance through mThis before any
        // view setup.
        super.onCreate(savedInstanceState);
        
        tracker.set("&cd", "Roulette Game Screen");
        
        mThis=this;
        // The language preference is read from the default shared preferences; the comparisons
        // ignore case.
        SplashScreenActivity.langPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String langSelected = SplashScreenActivity.langPrefs.getString(SplashScreenActivity.langPrefKey, "");
		if(langSelected.equalsIgnoreCase("en")){
			locale = Locale.ENGLISH;
		}else if(langSelected.equalsIgnoreCase("zh")){
			locale = Locale.SIMPLIFIED_CHINESE;
		}else if(langSelected.equalsIgnoreCase("zh-rTW")){
			locale = Locale.TRADITIONAL_CHINESE;
		}else if(langSelected.equalsIgnoreCase("ko")){
			locale = Locale.KOREAN;
		}else if(langSelected.equalsIgnoreCase("ja")){
			locale = Locale.JAPANESE;
		}else if(langSelected.equalsIgnoreCase("th")){
			locale = new Locale("th");
		}else if(langSelected.equalsIgnoreCase("es")){
			locale = new Locale("es");
		}else if(langSelected.equalsIgnoreCase("in")){
			locale = new Locale("in");
		}else if(langSelected.equalsIgnoreCase("vi")){
			locale = new Locale("vi");
		}
		
		// The locale is applied before setContentView, so the layout is inflated with strings in
		// the chosen language. The JVM default locale is changed as well, which affects later
		// formatting in the whole process.
		if(locale != null){
			Configuration config = new Configuration();
			config.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
   
		// All layout and view setup below runs only when this library check passes; otherwise the
		// content view and the fields assigned below are never set.
		if (LibsChecker.checkVitamioLibs(this)){
			setContentView(R.layout.roulette);
	
        ImageButton copyGameID= (ImageButton) findViewById(R.id.gameIdCopy);
        
        copyGameID.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View arg0) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                
                // The gameId label string is stripped from the displayed text, so when the text is
                // the label followed by the id, only the id is copied.
                cm.setText(
                        mTxtGameId.getText().toString().replace(getResources().getString(R.string.gameId), "")
                        );
               Toast.makeText(getContext(), getResources().getString(R.string.str_copygameID), Toast.LENGTH_SHORT).show();
                
            }
        });
        

        
        
        // Reset on each create. Because saved_spots is null, the first save-bets tap fetches the
        // slots from the server.
        saveFlag = false;
        saveEnable=false;
        saved_spots=null;

        // The views and listeners below are looked up and attached on every create.
        {
            
            
            ImageButton btnMenuToggle = (ImageButton) findViewById(R.id.btnMenuToggle);
            btnMenuToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSlidingMenu.toggle();
                }
            });
            
            // The bet layer gets the table's limits and the bet type used in game frames; the
            // title comes from the table info.
            mSlidingMenu.setGameType(1);
            mRouletteBoard = (RouletteBoardView) findViewById(R.id.rouletteBoard);
            mChipBetspotsArea = (RouletteBetSpotsGroupView) findViewById(R.id.rouletteBetSpots);
            mChipBetspotsArea.setBetLimits(getTableInfo());
            mChipBetspotsArea.setGameType(getTableType().getBetTypeForGameFrame());
            setGameTitle(getTableInfo().getGameTitle().toString());
            
            minBet=(TextView) findViewById(R.id.rouletee_minBet);
            maxBet=(TextView) findViewById(R.id.rouletee_maxBet);
            minBet.setTypeface(mTypeFaceBold);
            maxBet.setTypeface(mTypeFaceBold);
          
    		// With useCurrency off, the limits are shown as plain numbers with decimals removed;
    		// with it on, they go through formatCurrency.
    		boolean useCurrency = getResources().getBoolean(R.bool.useCurrency);
			if (!useCurrency){
    			minBet.setText(Utils.removeDecimalVal(getTableType().getMin().doubleValue()).toString());
    			maxBet.setText(Utils.removeDecimalVal(getTableType().getMax().doubleValue()).toString());
    		}else{
    			minBet.setText(String.format("%s", formatCurrency(getTableType().getMin())));
    			maxBet.setText(String.format("%s", formatCurrency(getTableType().getMax())));
    		}
            	
            // The board and the layer are linked both ways (here and through setBoardView below),
            // so chip placement can use board spot coordinates.
            mRouletteBoard.setChipLayer(mChipBetspotsArea);
            txtRouletteResultNumber = (TextView) findViewById(R.id.txtRouletteResultNumber);
            txtRouletteResultNumber.setTypeface(mTypeFaceBold);
            txtRouletteResultNumber.setVisibility(View.INVISIBLE);
            chipSelector = (ChipSelector) findViewById(R.id.chipAreaView);
            
            toggleView = (ImageButton) findViewById(R.id.btnToggleVideoView);
            // The tag starts as false, matching the first video icon; toggleVideos relies on this
            // Boolean being present.
            toggleView.setTag(new Boolean(false));
            toggleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleVideos(v);
                }
            });
            
            refreshVideo = (ImageButton) findViewById(R.id.btnVideoRefresh);
            refreshVideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshStream();
                }
            });
            
            zoomVideo = (ImageButton) findViewById(R.id.btnVideoZoom);
            zoomVideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Zoom works only while saveEnable is set; otherwise the previous toast is
                	// cancelled and an in-progress toast is shown.
                	if(saveEnable)
                		videozoom();
                	else{
                        gameToast.cancel();
                        gameToast = Toast.makeText(getContext(), getResources().getString(R.string.in_progress),
                                Toast.LENGTH_SHORT);
      					gameToast.show();
                	}
                }
            });
            
            
            
            mRouletteBoard.setOnActiveTouchListner(new RouletteBoardView.OnActiveTouch() {
                @Override
                public void onActiveTouch(boolean isActive) {
                    // While the board is being touched, the sliding menu is disabled, so a drag
                    // across the board does not open the menu.
                    mSlidingMenu.setSlidingEnabled(!isActive);
                }
            });

            mChipBetspotsArea.setChipView(chipSelector);
            mChipBetspotsArea.setBoardView(mRouletteBoard);
            mChipBetspotsArea.setOnChipPlaced(new RouletteBetSpotsGroupView.OnChipPlaced() {
                @Override
                public void onChipPlaced(double chipValue, boolean isDelchip,int spotId) {
                    // The counter shows confirmed plus unconfirmed chips; for example, getAmount
                    // of 3 and unconfirmedAmount of 2 give 5. The confirm, cancel and repeat
                    // buttons are then re-evaluated.
                    double d = mChipBetspotsArea.getAmount() + mChipBetspotsArea.unconfirmedAmount();
                    Log.e("getAmount",""+mChipBetspotsArea.getAmount());
                    Log.v("unconfirmedAmount", ""+mChipBetspotsArea.unconfirmedAmount());
                    updateBetCounter(d);
                    checkConfirmButton();
                    redoButton();

                }
            });

             //populate initial trend
             new TrendTask(getContext(), TrendDataRoulette.class) {
            
             // Requests the trends of all active roulette tables and keeps only the entry whose
             // table id matches this one. The trend views are assigned in onPostCreate, so the
             // null checks skip the update if the result arrives before they exist.
             @Override
             protected void onPostExecute(LinkedHashSet<TableData> result) {
             super.onPostExecute(result);
             if (result != null) {
             for (TableData r : result) {
                 if (r.getTableId().equals(getTableId())) {
                     TrendDataRoulette td = (TrendDataRoulette) r;
                     if (mTrendCold != null) {
                    	 // The stored trend is replaced only when the cold view exists.
                    	 trend=td;
                         mTrendCold.setTrend(td.getPercentage());
                         mTrendHot.setTrend(td.getPercentage());
                     }
                     if (mTrendVertical != null) {
                         mTrendVertical.setTrend(td);
                     }
            
                     }
                 }
             }
             }
            
             }.execute(getTableCollection().getActiveByType(GameTypeEnum.ROULETTE));

        }
		
        // With the cap limit off, the max label is replaced by the chip registry's total max bet,
        // overriding the table maximum shown above.
        mChipBetspotsArea.isCaplimit=getConfigBean().getCaplimit();
        if(!mChipBetspotsArea.isCaplimit){
        	maxBet.setText(String.format("%s", mChipBetspotsArea.chipRegistry.getTotalMaxBet()));
        }
        // The even/odd flag comes from the configuration and is passed straight to the bet layer.
        mChipBetspotsArea.isrouletteEvenbetspot=getConfigBean().getrouletteEvenorOdd();
	  	Log.v("placeismaxBet", "" +mChipBetspotsArea.chipRegistry.getTotalMaxBet());
	  	Log.v("placeisCaplimit", "" +mChipBetspotsArea.isCaplimit);
	  	Log.v("placeisroulEvenspot", "" +mChipBetspotsArea.isrouletteEvenbetspot);
	  	}
    }
    
    public void toggleVideos(View v){
        // Switches the stream index, then swaps the icon and the Boolean tag: false shows the
        // second icon and stores true, and true does the reverse.
        toggleStreamIndex();
       
        if(!((Boolean)v.getTag())){
            toggleView.setBackgroundResource(R.drawable.video_view_2);
             v.setTag(new Boolean(true));
        }
        else{
            toggleView.setBackgroundResource(R.drawable.video_view_1);
             v.setTag(new Boolean(false));
        }
    }
    
  public void videozoom(){

      // Zoom is allowed only while the bet layer is disabled, that is outside betting; each call
      // then alternates between full screen and normal size. During betting a notification is
      // shown instead.
      if(!mChipBetspotsArea.isEnabled()){
      if(!isFullScreen)
          resizeVideoFullScreen();

      else
          resizeVideo();}
      else{
          showNotification(getResources().getString(R.string.videoFullscreen));
      }

  }
   
    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        // Runs after onCreate. It wires the confirm, cancel and repeat buttons, applies the bet
        // limits, sets up the trend views, timer, French bets and save-bets controls, and finally
        // decides whether stored bets should be restored.
        super.onPostCreate(savedInstanceState);

        mBtnConfirmBets.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when no spots hold an amount.
                if (mChipBetspotsArea.spotsAmount() > 0){

                    // The chips are marked as confirmed and the buttons disabled before the
                    // request is built and sent, so the same chips cannot be confirmed twice while
                    // the request is out.
                    mChipBetspotsArea.setConfirmedChips();
                    mBtnCancelBets.setEnabled(false);
                    mBtnRepeatBets.setEnabled(false);
                    v.setEnabled(false);
                    // The request carries the session id, table, bet type and mGameId, which is
                    // last set by onGame.
                    PlaceBetRouletteRequest betRequest = mChipBetspotsArea.getAsBetRequest(getService()
                            .getSessionId(), getTableId(), getTableType().getBetTypeForBets(), mGameId);
                    Log.e("savebet_Requiest_Roulette",""+betRequest);
                	try {
                        showNotification(getResources().getString(R.string.sendingBets));
					    // A send failure is only logged; the chips stay marked as confirmed and
					    // the counters are updated below.
					    getService().sendData(betRequest);
					} catch (IOException e) {
						Log.e(TAG, "Sending Bet Request Data Failed", e);
					}

	               updateBetAmount(mChipBetspotsArea.getConfirmedAmount());
                    updateBalanceFromServer();

                    redoButton();
                    // Setting saveFlag lets storeGameInfo keep these bets for the restore path in
                    // onTimer.
                    saveFlag = true;
                    
                }
            }
        });

        mBtnCancelBets.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Cancel clears the in-progress mark and the board, sets the counter back to the
            	// confirmed amount (0.0 when nothing is confirmed), and removes unconfirmed chips
            	// before the buttons are re-evaluated.
            	mSlidingMenu.setGameInProgess(false);

                mRouletteBoard.resetBoard();

                if (mChipBetspotsArea.getConfirmedAmount() == 0)
                    updateBetCounter(0.0);
                else
                    updateBetCounter(mChipBetspotsArea.getConfirmedAmount());

                mChipBetspotsArea.removeUnconfirmed();
                updateBetAmount(mChipBetspotsArea.getConfirmedAmount());
                checkConfirmButton();
                redoButton();

            }
        });

        mBtnRepeatBets.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View v) {
                // Replays the layer's repeat bets; redoButton then sets the repeat button again
                // from the new amounts.
                mChipBetspotsArea.repeatBets();
                redoButton();
            }
        });

        // Repeat starts disabled until redoButton has checked the amounts for the first time.
        mBtnRepeatBets.setEnabled(false);

        try {
            // With the cap limit on, the table maximum is the layer's max bet; otherwise the
            // registry's total max bet is used.
            mChipBetspotsArea.setMinBet(getTableType().getMin());
            if (mChipBetspotsArea.isCaplimit)
                mChipBetspotsArea.setMaxBet(getTableType().getMax());
            else {
            	Log.v("maxtotal", "maxTotal: "+mChipBetspotsArea.chipRegistry.getTotalMaxBet());
            	mChipBetspotsArea.setMaxBet(mChipBetspotsArea.chipRegistry.getTotalMaxBet());
            	}
            mChipBetspotsArea.setTxtAmount(mTxtBetAmount);
            mChipBetspotsArea.setTxtCounter(mTxtCounter);
            mChipBetspotsArea.setConfirmB(mBtnConfirmBets);
            mChipBetspotsArea.setCancelB(mBtnCancelBets);
            mChipBetspotsArea.setRepeatB(mBtnRepeatBets);

        } catch (Exception e) {

            // On any failure while configuring the layer, a toast is shown, the board and layer
            // are released, and the lobby opens as a new cleared task. The code after the catch
            // still runs on this activity.
            gameToast.cancel();
            gameToast = Toast.makeText(getContext(), getApplicationContext().getResources().getString(R.string.rulBetsSaveError),
                    Toast.LENGTH_SHORT);
            gameToast.show();
            mRouletteBoard.recycle();
            mChipBetspotsArea.clean();
            Intent intent = new Intent(RouletteGameActivity.this, LobbyFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.gc();
        }
        // The layer and the board stay disabled until a timer message starts a new round.
        mChipBetspotsArea.setEnabled(false);
        mRouletteBoard.setEnabled(false);

        // ---- trend charts initialization
        ViewGroup hotColdLayout = (ViewGroup) findViewById(R.id.hotColdViewFlipper);
        // The flipper's first child is the cold view and its second the hot view; a tap stops any
        // automatic flipping and shows the other child.
        mTrendCold = (RouletteHotColdTrend) hotColdLayout.getChildAt(0);
        mTrendHot = (RouletteHotColdTrend) hotColdLayout.getChildAt(1);
        mTrendViewFlipper = (ViewFlipper) hotColdLayout;
        mTrendViewFlipper.setInAnimation(this, android.R.anim.slide_in_left);
        mTrendViewFlipper.setOutAnimation(this, android.R.anim.slide_out_right);

        mTrendViewFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrendViewFlipper.stopFlipping();
                if (mTrendViewFlipper.getDisplayedChild() == 0)
                    mTrendViewFlipper.setDisplayedChild(1);
                else
                    mTrendViewFlipper.setDisplayedChild(0);
            }
        });

        // The vertical trend view receives each winning number, or -1 for a cancelled round.
        mTrendVertical = (RouletteVerticalTrend) findViewById(R.id.rouletteVerticalTrend);
        
        timerBar.setOnTimerCompleted(new ITimerProgressBar.OnTimerCompleted() {
            @Override
            public void onComplete() {
                // When the countdown ends, the timer is hidden, French bets are disabled and
                // closed, and the result label is hidden.
                timerBar.setVisibility(View.INVISIBLE);
                french_bet.setEnabled(false);
                if(dialog!=null&& dialog.isShowing()){
                	dialog.dismiss();
                }
                txtRouletteResultNumber.setVisibility(View.INVISIBLE);

            }

			@Override
			public void onTick(int secondsRemain) {
					// Negative remaining seconds are shown as 0; for example, -2 displays "0".
					if(secondsRemain<0)
						((TimerRouletteView)timerBar).setText(String.format("%d", 0));
					else
					((TimerRouletteView)timerBar).setText(String.format("%d", secondsRemain));
			}
        });
        

        
        
        // Created once here. onPause only dismisses it; the French bets button shows it again.
        dialog = new Dialog(RouletteGameActivity.this);
        // The dialog has no title and a transparent background so only the French bets layout
        // shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.french_bets);
        
        french_bet = (ImageView) findViewById(R.id.french_bet);
        french_bet.setEnabled(false);
        french_bet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                // Each tap shows the dialog and links its FrenchBets view to the bet layer again.
                dialog.show();
                
                FrenchBets fbs = (FrenchBets) dialog.findViewById(R.id.french_bets);
                fbs.setBetSpotGroupView(mChipBetspotsArea);
            }
        });

        // With auto-confirm selected, the confirm button is hidden and betConfirm set; the delayed
        // runnable in onTimer then presses confirm itself when betting closes.
        if(mSlidingMenu.autoConfirmSelected()){
           betConfirm=true;
            mBtnConfirmBets.setVisibility(View.GONE);
        }
        else{
            betConfirm=false;
            mBtnConfirmBets.setVisibility(View.VISIBLE);
            mBtnConfirmBets.setBackgroundResource(R.drawable.button_green);
        }
        
        // The layer gets the game info object from the base activity, which supplies the user
        // balance.
        mChipBetspotsArea.setGiInfo(getGiInfo());
        save_bets = (ImageButton) findViewById(R.id.saveBetsB);
        save_bets.setEnabled(true);
        save_bets.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Opening the save-bets dialog depends on saveEnable, the same flag that gates
            	// zoom.
            	if(saveEnable)
                createSaveBetsDialog();
            	else{
                    gameToast.cancel();
                    gameToast = Toast.makeText(getContext(), getResources().getString(R.string.in_progress),
                            Toast.LENGTH_SHORT);
  					gameToast.show();
            	}
            }
        });

        // Bets kept in GameBets from an earlier visit set saveFlag, so the next timer message for
        // the same game restores them.
        if (!GameBets.confirmedBets.isEmpty()){

            saveFlag = true;
        }
    }

    protected void storeGameInfo() {

        try {
            // Only when bets were confirmed this round, the confirmed chips are copied with
            // HashMap.clone, which is a shallow copy that shares the value objects, together with
            // the game id, table id and bet type. Any exception is ignored, leaving GameBets
            // unchanged.
            if (saveFlag) {
            	
                GameBets.confirmedBets = (HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals>) this.mChipBetspotsArea.getConfirmedChips().clone();
                
                GameBets.gameId = mGameId;
                GameBets.tableId = mTableId;
                GameBets.gameType = getTableType().getBetTypeForBets();
            }
        } catch (Exception e) {
        }

    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On regaining focus, the current size mode is applied again, because the window may have
		// changed while focus was lost.
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if(!isFullScreen){
			resizeVideo();}
			else{
				resizeVideoFullScreen();
			}
			
		}
	}
    
    protected void resizeVideo(){
		
		// The display size is read into height and width, but the normal size uses hgt and wdt
		// from the base activity; the surface then takes its size from the new layout.
		isFullScreen=false;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.height = hgt;
		lp.width = wdt;
		surface_container.setLayoutParams(lp);
		mPreview.getHolder().setSizeFromLayout();

		
	}
	
	
	private void resizeVideoFullScreen(){
		
		// Full screen uses the display's pixel width and height for the video container.
		isFullScreen=true;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 height = displaymetrics.heightPixels;
		 width = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.height = height;
		lp.width = width;
		surface_container.setLayoutParams(lp);
		mPreview.getHolder().setSizeFromLayout();
	}

    @Override
	protected void showTimerBar(long timerValueMillis) {
		// Shows the timer, hides the last result, enables French bets, and starts the countdown
		// from the given milliseconds.
		timerBar.setVisibility(View.VISIBLE);
		txtRouletteResultNumber.setVisibility(View.INVISIBLE);
		french_bet.setEnabled(true);
	
        timerBar.setDurationMillis(timerValueMillis);
	}
    
    @Override
    protected void onDestroy() {
        // The base tear-down runs before exitGame.
        super.onDestroy();
        exitGame();
    }
    
    @Override
    public void finish() {
        super.finish();
    }

    // Captured at each new round start from the layer's last confirmed amount; redoButton enables
    // repeat only when it is positive and the balance exceeds it.
    public double lastConfirmedBets = 0;

    @SuppressLint("UseSparseArrays")
    public static class GameBets {
        /**
         * Static, so its values survive the activity being destroyed. storeGameInfo fills it,
         * initNewGameStart and onResult clear it, and onTimer reads it to restore bets. A gameType
         * of 99 and a null gameId mean nothing is stored.
         */
        public static HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals> confirmedBets = new HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals>();
        public static String gameId = null;
        public static String tableId = "";
        public static int gameType = 99;

    }

    public void redoButton() {

            // Three blocks set the repeat button in turn. The last block sets it on every path, so
            // it decides the final state.
            if (mChipBetspotsArea.isFirstGame()) {
                mBtnRepeatBets.setEnabled(false);
                Log.e("myLog1","log1");
            } else if (lastConfirmedBets > 0) {
            	Log.e("myLog2","log2");
                mBtnRepeatBets.setEnabled(true);
            }
            else {
            	Log.e("myLog3","log3");
                mBtnRepeatBets.setEnabled(false);
            }

            if (mChipBetspotsArea.getAmount() > 0) {
            	Log.e("myLog4","log4");
                mBtnRepeatBets.setEnabled(false);
            } else if (lastConfirmedBets > 0) {
            	Log.e("myLog5","log5");
                mBtnRepeatBets.setEnabled(true);
            } else {
            	Log.e("myLog6","log6");
                mBtnRepeatBets.setEnabled(false);
            }

            
            // With no spots filled and not the first game, repeat needs the balance to be strictly
            // greater than lastConfirmedBets, and lastConfirmedBets must be non-zero. With balance
            // 100 and last bets 40 it is enabled; with 40 and 40, or with 30, it is disabled. Any
            // filled spot disables it.
            if(mChipBetspotsArea.isSpotsEmpty()) {
            if(mChipBetspotsArea.isFirstGame())
            	mBtnRepeatBets.setEnabled(false);
            else {
            	// When the Bonusflag preference is 1, the bonus balance string is parsed as the
            	// balance; otherwise the user balance is used. A non-numeric bonus string makes
            	// parseDouble throw out of redoButton.
            	mPrefs=PreferenceManager.getDefaultSharedPreferences(getContext());
            	int myBonus=mPrefs.getInt("Bonusflag",0);
            	Log.e("myBonus3", ""+myBonus);
            	if(myBonus==1){
            		String bonus=getPlayerBonusbalance_info().getV4bonus();
        			mainBalance_repeatbet=Double.parseDouble(bonus);
        			Log.e("mainBalance_repeatbet", ""+mainBalance_repeatbet);
            	}
            	else{
                	mainBalance_repeatbet=getGiInfo().getUserBalance();
            		Log.e("mainBalance_repeatbet", ""+mainBalance_repeatbet);
            	}
            	
            if(mainBalance_repeatbet>lastConfirmedBets&& lastConfirmedBets!=0){
                    mBtnRepeatBets.setEnabled(true);
                    Log.e("myLog7","log7");
            }
            else {
            	 mBtnRepeatBets.setEnabled(false);
            	 Log.e("myLog8","log8");
            }
            }
            }
            else
            	mBtnRepeatBets.setEnabled(false);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Marks the screen as stopped, stops the menu updates, and, if bound, stops the service
    	// and unbinds it; onResume binds again.
    	isStopped = true;
    	mSlidingMenu.stopUpdates();
        
        if (mBound) {
        	mService.stopSelf();
            unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause for the app and for onResume's restore path.
        MiteNixApp.activityPaused();
		isFromPausedState = true;
        isPaused = true;
        
       
        // Unsubscribes from the table while paused. A failed send is ignored, and nothing is sent
        // when the service was never connected.
        if(mService != null) {
			try {
				mService.sendUnsubscribe(getTableId());
			} catch (IOException e) {

			}
		}
       // Records the pause time that onResume compares against the 20-minute limit.
       onPauseTime = new Date();
       
        // The French bets dialog is dismissed here and shown again when the button is tapped.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    
    @Override
    protected void onExit() {
        // Adds nothing to the base exit handling.
        super.onExit();

    }

    // mainBalance_repeatbet is set by redoButton and mainBalance_savebet by the slot listener;
    // each holds the bonus or the user balance, depending on the Bonusflag preference.
    double mainBalance_repeatbet,mainBalance_savebet;
    int myBonus;
    public void createSaveBetsDialog(){

        // A new selection dialog is built on every call, and the ten slot fields are repointed to
        // its buttons.
        save_bets_select = new Dialog(RouletteGameActivity.this);
        save_bets_select.requestWindowFeature(Window.FEATURE_NO_TITLE);
        save_bets_select.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        save_bets_select.setContentView(R.layout.save_bets_select);

        saved_spot_one = (Button) save_bets_select.findViewById(R.id.save_bets_select_one);
        saved_spot_two = (Button) save_bets_select.findViewById(R.id.save_bets_select_two);
        saved_spot_three = (Button) save_bets_select.findViewById(R.id.save_bets_select_three);
        saved_spot_four = (Button) save_bets_select.findViewById(R.id.save_bets_select_four);
        saved_spot_five = (Button) save_bets_select.findViewById(R.id.save_bets_select_five);
        saved_spot_six = (Button) save_bets_select.findViewById(R.id.save_bets_select_six);
        saved_spot_seven = (Button) save_bets_select.findViewById(R.id.save_bets_select_seven);
        saved_spot_eight = (Button) save_bets_select.findViewById(R.id.save_bets_select_eight);
        saved_spot_nine = (Button) save_bets_select.findViewById(R.id.save_bets_select_nine);
        saved_spot_ten = (Button) save_bets_select.findViewById(R.id.save_bets_select_ten);

        Button open_save_bets = (Button) save_bets_select.findViewById(R.id.save_bets_select);

        open_save_bets.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The editor opens only once the progress bar is gone, that is once the slots have
                // loaded or were already cached; otherwise an in-progress toast is shown.
                if(save_bets_select.findViewById(R.id.savebet_progressBar1).getVisibility()==View.GONE)
                {
                save_bets_select.dismiss();

                // The chip selected when the editor opens is remembered and restored on dismiss,
                // and the layer is pointed back at chipSelector, so betting after the editor
                // closes uses the same chip view and selection.
                final int selectedChip = chipSelector.selected;

                final Dialog _dialog = new Dialog(getContext());
                _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                _dialog.setContentView(R.layout.save_bets);
                _dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        mChipBetspotsArea.setChipView(chipSelector);
                        chipSelector.selected = selectedChip;
                    }
                });
                _dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // On show, the editor fetches the slots itself when none are cached;
                        // otherwise it fills its fields from the cached values.
                        if (saved_spots == null)
                            save_bets_dialog.getSavedBets();
                        else {

                            save_bets_dialog.setSpotValues();
                        }
                    }
                });

                int width = (ViewGroup.LayoutParams.MATCH_PARENT);
                int height = (ViewGroup.LayoutParams.MATCH_PARENT);
                _dialog.getWindow().setLayout(width, height);
                save_bets_dialog = (SaveBetsView) _dialog.findViewById(R.id.save_bets_m);
                save_bets_dialog.setActivity((Activity) getContext());
                boolean currencyBoolean = getResources().getBoolean(R.bool.useCurrency);

                try {
                    // A parse or network failure while building the editor returns without showing
                    // it; the selection dialog has already been dismissed by then.
                    save_bets_dialog.create(getContext(), getGiInfo().getUserId(), getTableId(), getTableType(),getTableInfo(),
                            getGiInfo().getCurrencyCode(),currencyBoolean);
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                    return;
                } catch (IOException e) {

                    e.printStackTrace();
                    return;
                }

                _dialog.getWindow().setLayout(width, height);
                _dialog.show();
                }
                else
                {

                    gameToast.cancel();
                    gameToast = Toast.makeText(getContext(), getResources().getString(R.string.in_progress),
                            Toast.LENGTH_SHORT);
                    gameToast.show();
                }

            }

        });

        CustomSelectSavedBetListener customListener = new CustomSelectSavedBetListener();
        // Slot buttons get a click listener only while saveEnable is set; otherwise tapping them
        // does nothing.
        if(saveEnable){
        saved_spot_one.setOnClickListener(customListener);
        saved_spot_two.setOnClickListener(customListener);
        saved_spot_three.setOnClickListener(customListener);
        saved_spot_four.setOnClickListener(customListener);
        saved_spot_five.setOnClickListener(customListener);
        saved_spot_six.setOnClickListener(customListener);
        saved_spot_seven.setOnClickListener(customListener);
        saved_spot_eight.setOnClickListener(customListener);
        saved_spot_nine.setOnClickListener(customListener);
        saved_spot_ten.setOnClickListener(customListener);
        }
        // With no cached slots, the progress bar is shown and a fetch starts; with cached slots,
        // the filled ones are coloured at once.
        if (saved_spots == null) {
            save_bets_select.findViewById(R.id.savebet_progressBar1).setVisibility(View.VISIBLE);
            getSavedBets();
        }
        else {
            save_bets_select.findViewById(R.id.savebet_progressBar1).setVisibility(View.GONE);
            setExistingSavedSpots();
        }

        save_bets_select.show();


    }


    private void getSavedBets(){
        // Fetches the saved bets for this user, table and bet type in the background. An exception
        // is logged and gives null.
        AsyncTask<Void, Void, HashMap<Integer, HashMap<Integer, Double>>> task = new AsyncTask<Void, Void, HashMap<Integer, HashMap<Integer, Double>>>() {


            @Override
            protected HashMap<Integer, HashMap<Integer, Double>> doInBackground(Void... params) {
                HashMap<Integer, HashMap<Integer, Double>> savedBets = null;
                try {
                    savedBets = HTTPHelper.getSavedBets(getContext(), getGiInfo().getUserId(), getTableId(), String.valueOf(getTableType().getBetTypeForBets()));
                } catch (Exception e) {
                    Log.e("Exception e", "on Probet "+e);
                }
                return savedBets;
            }

            @Override
            protected void onPostExecute(HashMap<Integer, HashMap<Integer, Double>> result) {
                super.onPostExecute(result);
                // On a null result nothing changes: saved_spots stays null and the progress bar
                // stays visible, which keeps the open button showing the in-progress toast.
                if (result != null) {
                    saved_spots = result;
                    setExistingSavedSpots();
                    save_bets_select.findViewById(R.id.savebet_progressBar1).setVisibility(View.GONE);
                }
            }
        };

        task.execute();

    }

    public void setExistingSavedSpots() {

        // Checks slots 1 to 10; each slot whose map exists and is not empty gets the orange
        // background. Missing or empty slots keep the layout's background.
        for (int i = 1; i <= 10; i++) {

            HashMap<Integer, Double> temp = getSpot(i);
            if (temp != null) {

                boolean val = temp.isEmpty();
                if (!val)
                    changeSaveColor(i);
            }

        }

    }

    public class CustomSelectSavedBetListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The clicked button's id is mapped to its slot number, 1 to 10; any other id leaves 0
            // and the click is ignored.
            int position = 0;

            if (v.getId() == R.id.save_bets_select_one) {

                position = 1;

            } else if (v.getId() == R.id.save_bets_select_two) {
                position = 2;

            } else if (v.getId() == R.id.save_bets_select_three) {
                position = 3;

            } else if (v.getId() == R.id.save_bets_select_four) {
                position = 4;

            } else if (v.getId() == R.id.save_bets_select_five) {
                position = 5;

            } else if (v.getId() == R.id.save_bets_select_six) {
                position = 6;

            } else if (v.getId() == R.id.save_bets_select_seven) {
                position = 7;

            } else if (v.getId() == R.id.save_bets_select_eight) {
                position = 8;

            } else if (v.getId() == R.id.save_bets_select_nine) {
                position = 9;

            } else if (v.getId() == R.id.save_bets_select_ten) {
                position = 10;
            }

            if (position != 0)
            {
                // A slot is replayed only while the bet layer is enabled, that is during betting.
                if( mChipBetspotsArea.isEnabled()) {
                	Log.e("inRoulettegame","check");
                try {

                     // The slot's values are summed; for example, {5: 10.0, 17: 25.0} gives 35.0.
                     // A slot missing from saved_spots returns null, and the resulting exception
                     // is swallowed by the catch below, so nothing happens.
                     HashMap<Integer, Double> temp = getSpot(position);
                    double placedChipsValue = 0;
                    for (Map.Entry<Integer, Double> e1 : temp
                            .entrySet()) {
                        placedChipsValue += (e1.getValue());
                    }
                    // isChipplaced is set while the saved chips are being replayed and cleared
                    // after the loop, but only on the path where the balance suffices.
                    mChipBetspotsArea.isChipplaced=true;
                    mPrefs=PreferenceManager.getDefaultSharedPreferences(getContext());
                    int myBonus=mPrefs.getInt("Bonusflag",0);
                    Log.e("mybonus_CustomSelectSavedBet",""+myBonus);
                    if(myBonus==1){
                		String bonus=getPlayerBonusbalance_info().getV4bonus();
                		mainBalance_savebet=Double.parseDouble(bonus);
                	}
                	else
                		mainBalance_savebet=getGiInfo().getUserBalance();
                	 
                
                	// The balance must be strictly greater than the slot total: 35 against 35
                	// gives the insufficient-balance toast instead of placing chips.
                	if (mainBalance_savebet> placedChipsValue) {
                		
                		for (Map.Entry<Integer, Double> e2 : temp
                        .entrySet()) {
                    // Zero values are skipped; each remaining value is placed at the board
                    // coordinates of its spot id.
                    if (e2.getValue() != 0.0) {

                        mChipBetspotsArea.addChipRepeat(e2.getKey(),
                                mRouletteBoard.getSpotCoords(e2.getKey()),
                                e2.getValue());
                        
                    }
                }
                mChipBetspotsArea.isChipplaced=false;
            }

            else {
            	Log.e("inRoulettegame1","check1");
                gameToast.cancel();
                            if(myBonus==1){
                            	gameToast = Toast.makeText(getContext(), "BalanceBalance Insufficient",
                                        Toast.LENGTH_SHORT);
                            } else{
                    gameToast = Toast.makeText(getContext(), getApplicationContext().getResources().getString(R.string.BA008),
                            Toast.LENGTH_SHORT);
                            	}
                gameToast.show();
                 }
                  }
                catch (Exception e) {

                }
            }
        }
        }

    }


    public HashMap<Integer, Double> getSpot(int id) {

        // Returns null both when nothing has been fetched and when the slot number is not a key.
        if ((saved_spots != null)&& (saved_spots.containsKey(id)))
            return saved_spots.get(id);
        else
            return null;
    }

    public void changeSaveColor(int position) {

        // Only positions 1 to 10 change a button; any other value is ignored.
        switch (position) {

            case 1:
                saved_spot_one.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 2:
                saved_spot_two.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 3:
                saved_spot_three.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 4:
                saved_spot_four.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 5:
                saved_spot_five.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 6:
                saved_spot_six.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 7:
                saved_spot_seven.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 8:
                saved_spot_eight.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 9:
                saved_spot_nine.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;

            case 10:
                saved_spot_ten.setBackgroundResource(R.drawable.bg_orange_gradient);
                break;


            default:
                break;
        }


    }

    public void disableSaveBets() {

        // Works on the buttons of the most recently built selection dialog and needs
        // createSaveBetsDialog to have run first.
        saved_spot_one.setEnabled(false);
        saved_spot_two.setEnabled(false);
        saved_spot_three.setEnabled(false);
        saved_spot_four.setEnabled(false);
        saved_spot_five.setEnabled(false);
        saved_spot_six.setEnabled(false);
        saved_spot_seven.setEnabled(false);
        saved_spot_eight.setEnabled(false);
        saved_spot_nine.setEnabled(false);
        saved_spot_ten.setEnabled(false);

    }


    public void enableSaveBets() {
        // The counterpart of disableSaveBets, with the same need for a built selection dialog.
        saved_spot_one.setEnabled(true);
        saved_spot_two.setEnabled(true);
        saved_spot_three.setEnabled(true);
        saved_spot_four.setEnabled(true);
        saved_spot_five.setEnabled(true);
        saved_spot_six.setEnabled(true);
        saved_spot_seven.setEnabled(true);
        saved_spot_eight.setEnabled(true);
        saved_spot_nine.setEnabled(true);
        saved_spot_ten.setEnabled(true);

    }

    /**
     * Local message handler that handles certain events locally
     */
    @SuppressLint("UseValueOf")
    public class LocalMessageHandler extends XmlSocketMessageHandler.MessageListenerImpl {

        /**
         * Counters kept per handler instance, updated on each successful bet response.
         */
        int mBetsPlacedCount = 0;
        private Double mBetsPlacedTotalValue = 0.0;

        public LocalMessageHandler(GameTypeEnum gameType) {
            super(gameType);
        }

        @Override
        protected void onDealer(DealerTag dealer) {
            // Only dealer changes for this table are handled; a null table id is skipped. A dealer
            // named "No Dealer" triggers the dealer-change notification.
            super.onDealer(dealer);
            String dId = dealer.getTableId();
            if (dId != null && dId.equalsIgnoreCase(mTableId)) {
                if (dealer.getDealerName().equalsIgnoreCase("No Dealer")) {
                    showNotification(getString(R.string.gameDealerChange));
                }
            }

        }

        @Override
        protected void onGame(GameTag game) {
            // The game id is kept for bet requests, the menu, and the cancel and restore checks; a
            // message without a game id leaves the previous one.
            super.onGame(game);
            if (game != null && game.getGameId() != null) {
                mGameId = game.getGameId();
                mSlidingMenu.setCurrentGameId(mGameId);
            }
        }

        @Override
        protected void onGameRouletteResult(final GameRouletteResultTag result) {
            super.onGameRouletteResult(result);
            // The video returns to normal size for every result message, before the table-id check
            // below.
            resizeVideo();
            Log.d(TAG, "onGameRouletteResult() " + result.toString());

            // Only result messages without a table id update the screen. All view work is posted
            // to the UI thread.
            if (result.getTableId() == null && result != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSlidingMenu.setCurrentGameId(result.getGameId());
                        // The board highlights the winning number, the timer and French bets are
                        // closed, and the number is shown in the result label.
                        mRouletteBoard.setWinningNumber(result.getRouletteResult());
                        timerBar.setVisibility(View.INVISIBLE);
                        french_bet.setEnabled(false);
                        if(dialog!=null&& dialog.isShowing()){
                        	dialog.dismiss();
                        }
                        txtRouletteResultNumber.setVisibility(View.VISIBLE);
                        txtRouletteResultNumber.setText(String.format("%d", result.getRouletteResult()));
                        
                        Animation anim = AnimationUtils.loadAnimation(
                                getContext(),  R.anim.slide_in_right );
                        anim.setDuration(300);
                        anim.setRepeatCount( 0 );
                        anim.setFillAfter( true );
                        
                        // 0 gets the green background, numbers that HoConstants.isRedNumber
                        // accepts get red, and all others gray; for example, 0 is shown on green.
                        if(result.getRouletteResult().equals( 0)) {
                             txtRouletteResultNumber.setBackgroundColor(getResources().getColor(R.color.rouletteGreen));
                        } else if (HoConstants.isRedNumber(result.getRouletteResult())) {
                            txtRouletteResultNumber.setBackgroundColor(getResources().getColor(R.color.rouletteRed));
                          
                        } else {
                             txtRouletteResultNumber.setBackgroundColor(getResources().getColor(R.color.rouletteGray));
                        }

                        // The balance is refreshed, the number is appended to the vertical trend,
                        // and sessionState is called.
                        updateBalanceFromServer();
                        mTrendVertical.addToTrend(result.getRouletteResult());
                        sessionState();
                    }
                });
            }

        }

		@Override
		protected void onResponse(ResponseTag response) {
			super.onResponse(response);

            // On success, the bets-sent dialog is shown, the game is marked in progress, and the
            // server's balance, when present, is stored and displayed.
            if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.SUCCESS)){
                requestDialog(getString(R.string.bets_sent_successfully));
                mIsGameProgress = true;
                mChipBetspotsArea.setBetSuccessfullyPlaced(true);

                if (response.getBalance() != null){
                    getGiInfo().setUserBalance(response.getBalance());
                    updateBalance(response.getBalance());
                }

                // lastBets is replaced with a shallow copy of the confirmed spots, making them the
                // accepted baseline that an error response rolls back to.
                mChipBetspotsArea.chipRegistry.lastBets.clear();
                mChipBetspotsArea.chipRegistry.lastBets.putAll((HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea.chipRegistry.confirmedSpots.clone());

                // Tracking
                Double totalBetValue = mChipBetspotsArea.getBetTotalExposure();
                // The currency event's value is the total exposure truncated by longValue; for
                // example, 12.75 is sent as 12.
                tracker.send(MapBuilder
                     .createEvent(TRACK_CATEGORY,"place_bet", "success", 1L)
                     .build());
                tracker.send(MapBuilder
                	   .createEvent(TRACK_CATEGORY,"place_bet (by currency)", getGiInfo()
                	                    .getCurrencyCode().toString() , totalBetValue.longValue())
                	   .build());

                mBetsPlacedCount++;
                mBetsPlacedTotalValue += totalBetValue;
                mSlidingMenu.setGameInProgess(true);
            }else if (response.getStatus().equals(ResponseTag.RESPONSE_STATUS.ERROR)){

                // On error, two analytics events are sent: one for the error and one with its
                // code.
                tracker.send(MapBuilder
                        .createEvent(TRACK_CATEGORY,"place_bet", "error", 1L)
                        .build());

                tracker.send(MapBuilder
                        .createEvent(TRACK_CATEGORY,"place_bet (error codes)", response
                                .getErrorCode().toString(), 1L)
                        .build());
                // The message resource is looked up by the error code's name. A code with no
                // string of that name makes getIdentifier return 0, and getString(0) then throws
                // Resources.NotFoundException.
                int resId = getResources().getIdentifier(
                        response.getErrorCode().toString(), "string", getPackageName());
                String strErrorMessage = getResources().getString(resId);
                // Confirmed spots are rolled back to the last accepted bets before the message is
                // built.
                mChipBetspotsArea.chipRegistry.confirmedSpots.clear();
                mChipBetspotsArea.chipRegistry.confirmedSpots.putAll((HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea.chipRegistry.lastBets.clone());
                if (response.getErrorCode().equals(ErrorCodesEnum.BA003)
                        || response.getErrorCode().equals(ErrorCodesEnum.BA004)) {
                    // For BA003 and BA004 the first number, with an optional decimal part, in the server's
                    // description is put into the message, e.g. "limit 250.5" gives 250.5, shown
                    // shortened. With no number, an empty string is used.
                    Pattern pattern = Pattern
                            .compile("(\\d+(?:\\.\\d+)?)");
                    Matcher matcher = pattern.matcher(response.getErrorDescription());
                    if (matcher.find()) {
                        Double val = Double.valueOf(matcher.group(1));
                        String txtValue = Utils.getNumberShortened(val);
                        strErrorMessage = getString(resId, txtValue);
                    } else {
                        strErrorMessage = getString(resId, "");
                    }

                }
                else if (response.getErrorCode().equals(ErrorCodesEnum.RL009)){
                    strErrorMessage = getString(resId);
                }
                else
                    if (response.getErrorCode().equals(ErrorCodesEnum.RL010)){
                        strErrorMessage = getString(resId);
                    }
                    else
                strErrorMessage = getString(resId);

                // The previous toast is cancelled so error messages do not queue up behind each
                // other.
                gameToast.cancel();
                gameToast = Toast.makeText(getContext(), strErrorMessage,
                        Toast.LENGTH_SHORT);
                gameToast.show();
                // Unconfirmed chips are removed, then the sent spots and the spots are also reset
                // to copies of lastBets, so all three registries match the last accepted bets.
                mChipBetspotsArea.removeUnconfirmedfromConfirmed();

                mChipBetspotsArea.chipRegistry.sendSpots.clear();
                mChipBetspotsArea.chipRegistry.sendSpots.putAll((HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea.chipRegistry.lastBets.clone());
                mChipBetspotsArea.chipRegistry.spots.clear();
                mChipBetspotsArea.chipRegistry.spots.putAll((HashMap<Integer, RouletteBetSpotsGroupView.ChipRegistryVals>) mChipBetspotsArea.chipRegistry.lastBets.clone());
            }
            // These run for every response status: the balance is refreshed and the counters show
            // the last confirmed amount.
            updateBalanceFromServer();
            updateBetCounter(mChipBetspotsArea.getLastConfirmedAmount());
            updateBetAmount(mChipBetspotsArea.getLastConfirmedAmount());


    
		}
		

        @Override
        protected void onResult(ResultTag result) {
            super.onResult(result);
            // The win display shows only this seat's payoff and status; no entry for mSeatNo shows
            // nothing. GameBets is cleared so a finished round is never restored.
            resizeVideo();
            ResultPointsTag resultPoints = result.getResultPointsBySeatNo(mSeatNo);

            if (resultPoints != null) {
                showWinResults(resultPoints.getPayoff(), resultPoints.getStatus());
            }
            GameBets.confirmedBets.clear();

        }

        @Override
        protected void onClose(CloseTag closeTag) {
            super.onClose(closeTag);

            // A closed table leads to the critical error dialog.
            if (closeTag.isClosed()) {
                requestCriticalErrorDialog(R.string.RL001);
            }

        }

        @Override
        protected void onRouletteHistoryPercentage(RouletteHistoryPercentageTag historyPercentage) {
            super.onRouletteHistoryPercentage(historyPercentage);

            // The hot and cold views and the stored trend are updated only once the cold view
            // exists.
            if (mTrendCold != null) {
               
                mTrendCold.setTrend(historyPercentage);
                mTrendHot.setTrend(historyPercentage);
                trend.setPercentage(historyPercentage);
                
                // refresh the bonus balance, then the bonus history
                new PlayercashbalanceInfoTask(RouletteGameActivity.this) {
        			// When the balance task finishes, callHistory starts the bonus history task;
        			// both run on the thread pool rather than the serial executor.
        			@Override
        			protected void onPostExecute(PlayerBonusbalance_Info result) {
        				super.onPostExecute(result);
        				Log.e("PlayercashBalanceinfo_roul",""+result);
        				
        				callHistory();
        				}
        		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                
                
            }

        }
        
        private void callHistory(){
        	// The user id comes from the game info map under "user_id"; when it is missing, the
        	// history task gets null. A non-null history result is passed to BonusChipIngame.
        	String UserId = null;
        	Map<String, String> map = getGiInfo().getMap();
        	
        	if (map.containsKey("user_id")) 
        		   {
        			UserId = map.get("user_id");
        	  	  	Log.e("user_id",""+UserId);
        		   }		
            new BonusHistoryTask(RouletteGameActivity.this,UserId) {
    			@Override
    			protected void onPostExecute(BonusIngameTag result) {
    				super.onPostExecute(result);
    				Log.e("BonusHistoryInGame_roul",""+result);
    				if(result!=null)
    				{

    					BonusChipIngame(result);
    				}
    	
   			    	}
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        
        @Override
        protected void onSeat(SeatTag seat) {
            super.onSeat(seat);
           
            Log.v("seat", "" + seat.toString());
            Log.v("stateSeatNo", "" + HTTPHelper.stateSeatNo);
            Log.v("getSeatNo", "" + seat.getSeatNo());

            // Only events for the seat found by getStartProcess's polling are handled. A STAND
            // event means this player was removed and shows the timeout dialog.
            if (HTTPHelper.stateSeatNo == seat.getSeatNo()) {

                if (seat.getEvent().equals(SeatTag.SeatEventType.STAND)) {

                    requestGameTimeoutedDialog();
                } else if (getTableInfo().getIsInnerOuterbet().equalsIgnoreCase("true")) {

                    // For tables flagged "true" for inner/outer bets, an info dialog shows the
                    // inside-bet cap. When maxCapLimit is 0, maxCap stays null and the message
                    // shows "null".
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.INFO);
                    String maxCap = null;
                    if (mChipBetspotsArea.maxCapLimit != 0) {
                        maxCap = String.valueOf(Utils.getNumberShortened(mChipBetspotsArea.maxCapLimit));
                    }
                    String message = String.format("Maximum bet allowed for the inside bet is %s", maxCap);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            }

        }

        @Override
        protected void onSubscribe(SubscribeTag subscribe) {
            // Adds nothing to the base handling.
            super.onSubscribe(subscribe);

        }

        @Override
        protected void onCanceledTag(CanceledTag canceled) {
            super.onCanceledTag(canceled);
            // Only a cancel for the current game is handled: a dialog is shown and -1 is added to
            // the vertical trend for the cancelled round.
            if(canceled.getId().equalsIgnoreCase(mGameId)){

                requestDialog("Game Cancelled");
                mTrendVertical.addToTrend(-1);

            }

        }

        @Override
        public void onSubscribeTimeout() {
            // A subscribe timeout shows the socket timeout dialog after the base handling.
            super.onSubscribeTimeout();
            requestSocketTimeoutDialog();
        }

        @Override
        protected void onTimer(TimerTag timer) {
            super.onTimer(timer);

            // Every timer message hides the result slide and shows the timer with French bets
            // enabled, before the table-id check.
            mResultSlideLayout.setVisibility(View.INVISIBLE);

            timerBar.setVisibility(View.VISIBLE);
            french_bet.setEnabled(true);
          
            txtRouletteResultNumber.setVisibility(View.INVISIBLE);
          
            // restore bets confirmed for this game before the activity was left
            if (GameBets.tableId.equalsIgnoreCase(mTableId) && !GameBets.confirmedBets.isEmpty()) {
                // Restoring also needs the same bet type and game id. saveFlag makes it happen at
                // most once; when auto-confirm is on, the bet amount shows the restored exposure,
                // chips are locked, and the game id is shown.
                if (GameBets.gameType == getTableType().getBetTypeForBets() && GameBets.gameId.equals(mGameId)) {
                    if (saveFlag) {
                        mChipBetspotsArea.repeatExsisting(GameBets.confirmedBets);  
                        if (mSlidingMenu.autoConfirmSelected())
                            updateBetAmount(mChipBetspotsArea.getBetTotalExposure());
                        mChipBetspotsArea.disableChips();
                        mGameIdLayout.setVisibility(View.VISIBLE);
                        mTxtGameId.setText(GameBets.gameId);
                        saveFlag = false;
                    }
                }
            }
            // Only timer messages without a table id drive the round. A negative value closes the
            // betting UI, a value above 4 starts a new round, and 0 to 4 change nothing more; for
            // example, 3 leaves the screen as set above.
            if(timer.getTableId() == null) {
                if(timer.getTimerValue()<0) {
                	timerBar.setVisibility(View.INVISIBLE);
                	french_bet.setEnabled(false);
                    if(dialog!=null&& dialog.isShowing()){
                    	dialog.dismiss();
                    }
                	txtRouletteResultNumber.setVisibility(View.INVISIBLE);
                	
                	
                }
                else if(timer.getTimerValue()>4) {
                	timerBar.setVisibility(View.VISIBLE);
                	french_bet.setEnabled(true);
                	txtRouletteResultNumber.setVisibility(View.INVISIBLE);
                    // A new round starts, sessionState is called, and a runnable is scheduled to
                    // run when the timer's remaining milliseconds have elapsed.
                    initNewGameStart();
                  
                    sessionState();
                    getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Unless phoneCall is set, auto-confirm hides the timer and presses
							// confirm when betConfirm is set and the same limits as
							// checkConfirmButton hold. In all cases the game state is requested,
							// initGameInProgress runs, and afterExe is posted 3000 ms later.
							if (!phoneCall) {
							 if (mSlidingMenu.autoConfirmSelected()) {
				 					timerBar.setVisibility(View.INVISIBLE);
				 				    french_bet.setEnabled(false);
				 				    if(dialog!=null&& dialog.isShowing()){
				 				    	dialog.dismiss();
				 				    }
				 				      txtRouletteResultNumber.setVisibility(View.INVISIBLE);
				                       if (betConfirm && mChipBetspotsArea.getBetTotalExposure() >= getTableType().getMin() && mChipBetspotsArea.hasAddedBets() && mChipBetspotsArea.getBetTotalExposure() <= getGiInfo().getUserBalance()) {
				                            mBtnConfirmBets.performClick();
				                       }
				                    
				                }
							}
							sendGameState(getTableId());
							 initGameInProgress();
							 handler.postDelayed(afterExe, 3000);
						}
					}, timer.getRemainingMillis());
                    showTimerBar(timer.getRemainingMillis());
                    // afterExe is reassigned here, after the close-of-betting runnable is
                    // scheduled but before it runs, so that runnable posts the instance from the
                    // latest timer message. It shows the confirmed totals and removes all chips
                    // only when auto-confirm is on and betConfirm is false.
                    afterExe=new Runnable() {
						
						@Override
						public void run() {
					if (!betConfirm && mSlidingMenu.autoConfirmSelected()) {
		               updateBetAmount(mChipBetspotsArea.getBetTotalConfirmedBet());
		                updateBetCounter(mChipBetspotsArea.getConfirmedAmount());
						mChipBetspotsArea.removeAllChips();
					 }
						 
						}
					};
                    
                	
                }
                
            }
            
        }

        @Override
        public void run(DelayedXMLMessage message) {
            // Passes delayed messages straight to the base handling.
            super.run(message);
        }

        @Override
        protected void run(String xmlMessage) {
            // Passes raw XML messages straight to the base handling.
            super.run(xmlMessage);
        }


    }

}
