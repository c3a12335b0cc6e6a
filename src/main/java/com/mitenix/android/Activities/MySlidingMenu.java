/*
 * Builds the left-side in-game navigation drawer. The constructor sizes the drawer from the
 * screen's physical diagonal and reapplies the language saved by SplashScreenActivity before
 * inflating the menu. It wires the help and channel buttons and restores the two toggles from
 * preferences. It then filters each game type's active tables against the config bean and gives
 * sorted copies to one adapter per game, merged into a single list. startUpdates runs a trend task
 * every 30 s; each tick is passed through mHandler to updateTrends, which refreshes every adapter,
 * until stopUpdates cancels the timer.
 */
package com.mitenix.android.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.Adapters.InGameNaviMenuAdapter;
import com.mitenix.android.DataObjects.ConfigBean;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.LobbyInfo;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.DataObjects.TrendDataBlackjack;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.Helpers.TableNameComparator;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Tasks.TrendTimerTask;
import com.mitenix.android.Views.ChannelSelectorDialog;
import com.mitenix.android.Views.HelpDialog;
import com.mitenix.android.Views.RouletteBoardView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Timer;

/**
 * Sliding drawer holding per-game table lists, game id display, toggles and buttons; the host
 * context must be an Activity, since it is cast to one.
 */
public class MySlidingMenu extends SlidingMenu {
	
	protected static final String PREFERENCE_VIDEO_QUALITY_HIGH = "videoQualityHigh";
	/**
	 * The dealer-audio and auto-confirm keys are read with default true when the toggles are
	 * restored, and written back by the wrapped click listeners.
	 */
	protected static final String PREFERENCE_DEALER_AUDIO_ON = "audioDealerOn";
	protected static final String PREFERENCE_AUTO_CONFIRM_ON = "autoConfirmOn";

	private ListView mNaviMenu;

	/**
	 * Created only when a config bean exists at construction; otherwise these stay null.
	 */
	private InGameNaviMenuAdapter mBacAdapter;
	private InGameNaviMenuAdapter mncBacAdapter;
    private InGameNaviMenuAdapter mRouletteAdapter;
    private InGameNaviMenuAdapter mBjAdapter;
    private InGameNaviMenuAdapter mdtAdapter;
    private InGameNaviMenuAdapter mSicboAdapter;
	/**
	 * Concatenates the enabled per-game adapters, so the list shows them as consecutive sections.
	 */
	private MergeAdapter mAdapter;
	private SharedPreferences mPrefs;
	OnVideoQualityListener mVideoQualityListener;
	

	/**
	 * Created by startUpdates and cancelled by stopUpdates.
	 */
	private Timer mTrendTimer;
	private Handler mHandler;
	protected ChannelSelectorDialog.OnOptionSelectedInterface mChannelSelectorListener;
	/**
	 * Static, so every construction overwrites it and all instances see the latest list.
	 */
	public static ArrayList<String> bonusId;
	
	Tracker tracker;
	
	public MySlidingMenu(Context context,String tableId,ArrayList<String> mBonustables) {
		
		super(context);
		
		tracker = GoogleAnalytics.getInstance(getContext()).getTracker(getContext().getString(R.string.ga_trackingId));
		bonusId = mBonustables;
		// "&cd" is the Analytics screen-name field, so later events from this tracker are tagged
		// "Sliding Menu".
		tracker.set("&cd", "Sliding Menu");
		mTableId = tableId;
		Log.e("TableId's_sliding menu",""+bonusId);
		setMode(SlidingMenu.LEFT);
		setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setShadowWidthRes(R.dimen.shadow_width);
		setBehindOffsetRes(R.dimen.slidingmenu_offset);
		
		DisplayMetrics dm = new DisplayMetrics();
	    ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

	    // Inches per axis from pixels over dpi. For example, 1080x1920 at 400 dpi gives 2.7 and
	    // 4.8 in, a diagonal of sqrt(7.29+23.04) ≈ 5.5, so the width becomes 1080/3 = 360 px.
	    float width = dm.widthPixels/dm.xdpi;
	    float height = dm.heightPixels/dm.ydpi;
	    double screenInches = Math.sqrt(width*width + height*height);
		if (screenInches >= 6.5)
		{
			// A fixed 400 px on screens of 6.5 inches or more, regardless of density.
			setBehindWidth(400);
		}
		else setBehindWidth(dm.widthPixels/3);
		
		setFadeDegree(0f);
		
		// Reassigns the splash screen's static preferences and reads the language code it saved.
		// An empty or unrecognised code leaves locale null and skips the configuration update.
		SplashScreenActivity.langPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String langSelected = SplashScreenActivity.langPrefs.getString(SplashScreenActivity.langPrefKey,"");
		
		if (langSelected.equalsIgnoreCase("en")) {
			locale = Locale.ENGLISH;
		} else if (langSelected.equalsIgnoreCase("zh")) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (langSelected.equalsIgnoreCase("zh-rTW")) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else if (langSelected.equalsIgnoreCase("ko")) {
			locale = Locale.KOREAN;
		} else if (langSelected.equalsIgnoreCase("ja")) {
			locale = Locale.JAPANESE;
		} else if (langSelected.equalsIgnoreCase("th")) {
			locale = new Locale("th");
		} else if (langSelected.equalsIgnoreCase("es")) {
			locale = new Locale("es");
		} else if (langSelected.equalsIgnoreCase("in")) {
			locale = new Locale("in");
		} else if (langSelected.equalsIgnoreCase("vi")) {
			locale = new Locale("vi");
		}
		// Resources are updated before setMenu inflates R.layout.menu, so the menu strings come
		// out in the chosen language.
		if (locale!=null){
		Configuration config = new Configuration();
		config.locale = locale;
		Locale.setDefault(locale);
		getContext().getResources().updateConfiguration(config,getContext().getResources().getDisplayMetrics());
		}
		setMenu(R.layout.menu);

		rbv = null;
		ConfigBean configBean = MiteNixApp.getApp(getContext()).getConfigBean();
		// Falls back to an empty list when no config bean exists, which hides the channel selector
		// further down.
		ArrayList<String> iDnsList = configBean != null ? configBean.getiDNSList() : new ArrayList<String>();

		mNaviMenu = (ListView) findViewById(R.id.menuListView);

		
		// in game menu navi
		MiteNixApp app = (MiteNixApp) context.getApplicationContext();

		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		// The handler is bound to the thread running the constructor. Timer ticks arrive on the
		// Timer's own thread, and message MESSAGE_TREND_UPDATE moves updateTrends onto this thread, where the
		// adapters are touched.
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == TrendTimerTask.MESSAGE_TREND_UPDATE)
				{
					updateTrends();
				}
				return true;
			}
		});
		
		findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity a = (Activity) getContext();
				HelpDialog helpDlg = new HelpDialog(a);
				helpDlg.show();
				tracker.send(MapBuilder.createEvent("app_flow", "help window", null, 1L).build());
				
			}
		});

		ImageButton chSelector = (ImageButton) findViewById(R.id.btnChannelSelector);
		// INVISIBLE keeps the button's layout space while hiding it.
		if (iDnsList.size() == 0)
		{
			chSelector.setVisibility(INVISIBLE);
		}
		chSelector.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The listener field is read at click time, so setOnChannelSelected may be called
				// after construction; if it never is, null is passed to the dialog.
				new ChannelSelectorDialog(getContext(), mChannelSelectorListener).show();
				tracker.send(MapBuilder.createEvent("app_flow", "channel selector window", null, 1L).build());
				
			}
		});

		((ToggleButton) findViewById(R.id.dealerAudioToggle)).setChecked(mPrefs.getBoolean(PREFERENCE_DEALER_AUDIO_ON, true));
		((ToggleButton) findViewById(R.id.autoConfirmToggle)).setChecked(mPrefs.getBoolean(PREFERENCE_AUTO_CONFIRM_ON, true));

		
		// Every adapter and temp collection is built only inside this branch; without a config
		// bean the list gets no adapter.
		if (getConfigBean() != null)
		{
			
			temp_bacTables = new TableCollection();
			TableCollection bacTables = app.getTableInfo().getActiveByType(GameTypeEnum.BACCARAT);
			
			
			Log.v("bacTables1",bacTables.toString());
			temp_ncbacTables = new TableCollection();
			TableCollection ncbacTables = app.getTableInfo().getActiveByType(GameTypeEnum.BACCARAT_NC);
			 temp_roulTables = new TableCollection();
			 TableCollection rouletteTables = app.getTableInfo().getActiveByType(GameTypeEnum.ROULETTE);
			 temp_bjTables = new TableCollection();
			 TableCollection bjTables = app.getTableInfo().getActiveByType(GameTypeEnum.BLACKJACK);
			 temp_dtTables = new TableCollection();
			 TableCollection dtTables = app.getTableInfo().getActiveByType(GameTypeEnum.DRAGON_TIGER);
			 temp_SicboTables = new TableCollection();
			 TableCollection sicboTables = app.getTableInfo().getActiveByType(GameTypeEnum.SICBO);

			// keep only the tables known to the config, collecting them into the temp collections
			int size1 = bacTables.size() -1;
			// Walking backwards keeps remove(z) from shifting indices not yet visited. Kept tables
			// are appended in reverse. For example, with [A,B,C] where B is unknown: z=2 adds C,
			// z=1 removes B, z=0 adds A, giving [C,A].
			for(int z =size1 ;z>=0;z--) {
				Table b = bacTables.get(z);


				if (!getConfigBean().containsTableId(b.getTableId()))

				{
					bacTables.remove(z);




				}
				else
				{
					temp_bacTables.add(b);

				}
			}

			int size2 = ncbacTables.size() -1 ;
			for(int z =size2 ;z>=0;z--) {

				Table b = ncbacTables.get(z);

				if (!getConfigBean().containsTableId(b.getTableId()))

				{
					ncbacTables.remove(z);

				}
				else {
					temp_ncbacTables.add(b);
				}
			}

			int size4 = rouletteTables.size() -1 ;
			for(int z =size4 ;z>=0;z--) {
				Table b = rouletteTables.get(z);

				if (!getConfigBean().containsTableId(b.getTableId()))

				{
					rouletteTables.remove(z);

				}
				else
				{
					temp_roulTables.add(b);

				}
			}

			int size3 = bjTables.size() -1 ;
			for(int z =size3 ;z>=0;z--) {

				Table b = bjTables.get(z);

				if (!getConfigBean().containsTableId(b.getTableId()))

				{
					bjTables.remove(z);
				}
				else {
					temp_bjTables.add(b);
				}
			}

			int size5 = dtTables.size() -1 ;
			for(int z =size5 ;z>=0;z--) {
				Table b = dtTables.get(z);

				if (!getConfigBean().containsTableId(b.getTableId()))

				{
					dtTables.remove(z);
				}
				else {
					temp_dtTables.add(b);
				}
			}

			int size6 = sicboTables.size() -1 ;
			for(int z =size6 ;z>=0;z--) {

				Table b = sicboTables.get(z);

				if (!getConfigBean().containsTableId(b.getTableId()))

				{
					sicboTables.remove(z);
				}
				else {
					temp_SicboTables.add(b);
				}
			}

			// Sorting by table name undoes the reverse order left by the filter loop.
			Collections.sort(temp_bacTables, new TableNameComparator());
			// Baccarat and the BACCARAT_NC tables both use TrendDataBaccarat as their trend class.
			mBacAdapter = new InGameNaviMenuAdapter(getContext(), temp_bacTables, TrendDataBaccarat.class, bonusId);
			mBacAdapter.notifyDataSetChanged();

			Collections.sort(temp_ncbacTables, new TableNameComparator());
			mncBacAdapter = new InGameNaviMenuAdapter(getContext(), temp_ncbacTables, TrendDataBaccarat.class, bonusId);
			mncBacAdapter.notifyDataSetChanged();

			Collections.sort(temp_roulTables, new TableNameComparator());
			mRouletteAdapter = new InGameNaviMenuAdapter(getContext(), temp_roulTables, TrendDataRoulette.class, bonusId);
			mRouletteAdapter.notifyDataSetChanged();

			Collections.sort(temp_bjTables, new TableNameComparator());
			mBjAdapter = new InGameNaviMenuAdapter(getContext(), temp_bjTables, TrendDataBlackjack.class, bonusId);
			mBjAdapter.notifyDataSetChanged();

			Collections.sort(temp_dtTables, new TableNameComparator());
			mdtAdapter = new InGameNaviMenuAdapter(getContext(), temp_dtTables, TrendDataDragonTiger.class, bonusId);
			mdtAdapter.notifyDataSetChanged();

			Collections.sort(temp_SicboTables, new TableNameComparator());
			mSicboAdapter = new InGameNaviMenuAdapter(getContext(), temp_SicboTables, TrendDataSicbo.class, bonusId);
			mSicboAdapter.notifyDataSetChanged();

			// The order of addAdapter calls fixes section order: baccarat, BACCARAT_NC, blackjack,
			// dragon tiger, roulette, sicbo. Each section is present only if its resource flag is
			// true.
			mAdapter = new MergeAdapter();
			if (getResources().getBoolean(R.bool.baccarat))
			{
				mAdapter.addAdapter(mBacAdapter);
			}
			if (getResources().getBoolean(R.bool.ncbaccarat))
			{
				mAdapter.addAdapter(mncBacAdapter);
			}
			if (getResources().getBoolean(R.bool.blackjack))
			{
				mAdapter.addAdapter(mBjAdapter);
			}
			if (getResources().getBoolean(R.bool.dragontiger))
			{
				mAdapter.addAdapter(mdtAdapter);
			}
			if (getResources().getBoolean(R.bool.roulette))
			{
				mAdapter.addAdapter(mRouletteAdapter);
			}
			if (getResources().getBoolean(R.bool.sicbo))
			{
				mAdapter.addAdapter(mSicboAdapter);
			}
			mNaviMenu.setAdapter(mAdapter);

		}

	}

	protected com.mitenix.android.DataObjects.PlayerBonusbalance_Info getPlayerBonusbalance_info() {

		MiteNixApp mApp = new MiteNixApp();
		return mApp.getPlayerBonusbalance_info();

	}

	/**
	 * Looked up on every call rather than cached, so each use sees the application's current bean.
	 */
	private ConfigBean getConfigBean()
	{
		MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
		return app.getConfigBean();
	}

	
	/**
	 * Reports the toggle's live state, not the stored preference.
	 */
	public boolean isDealerAudioSelected() {
		ToggleButton tb = (ToggleButton) findViewById(R.id.dealerAudioToggle);
		return tb.isChecked();
	}
	
	public boolean autoConfirmSelected() {
		ToggleButton tb = (ToggleButton) findViewById(R.id.autoConfirmToggle);
		return tb.isChecked();
	}

	public void setCurrentGameId(String mGameId)
	{
		TextView gameId = (TextView) findViewById(R.id.txtGameId);
		gameId.setText(mGameId);
	}

	/**
	 * Calls all six adapters without null checks, so it relies on the constructor having built
	 * them, which needs a config bean.
	 */
	public void setGameInProgess(boolean inProgress)
	{
		mBacAdapter.setGameInProgress(inProgress);
		mncBacAdapter.setGameInProgress(inProgress);
		mRouletteAdapter.setGameInProgress(inProgress);
		mBjAdapter.setGameInProgress(inProgress);
		mdtAdapter.setGameInProgress(inProgress);
		mSicboAdapter.setGameInProgress(inProgress);

	}

	public void setOnChannelSelected(ChannelSelectorDialog.OnOptionSelectedInterface listener)
	{
		mChannelSelectorListener = listener;
	}
	
	/**
	 * Replaces any earlier listener on the toggle. The wrapper runs the caller's listener first,
	 * then stores the new checked state with apply(), which writes asynchronously. v is cast to
	 * ToggleButton because it is only attached to one.
	 */
	public void setOnClickDealerAudioListener(OnClickListener listener) {
		final OnClickListener l = listener;
		OnClickListener l2 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				l.onClick(v);
				ToggleButton tb = (ToggleButton) v;
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean(PREFERENCE_DEALER_AUDIO_ON, tb.isChecked());
				editor.apply();
			}
		};
		((ToggleButton) findViewById(R.id.dealerAudioToggle)).setOnClickListener(l2);
	}

	/**
	 * Same wrapping as for dealer audio, storing the auto-confirm state instead.
	 */
	public void setOnClickDealerBetConfirmListener(OnClickListener listener) {
		final OnClickListener l = listener;
		OnClickListener l2 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				l.onClick(v);
				ToggleButton tb = (ToggleButton) v;
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean(PREFERENCE_AUTO_CONFIRM_ON, tb.isChecked());
				editor.apply();
			}
		};
		((ToggleButton) findViewById(R.id.autoConfirmToggle)).setOnClickListener(l2);
	}
	
	public void setOnClickExitListener(OnClickListener listener) {
		findViewById(R.id.btnExit).setOnClickListener(listener);
	}
	
	public void setOnClickReloadVideoListener(OnClickListener listener) {
		findViewById(R.id.btnReloadVideo).setOnClickListener(listener);
	}
	
	public void setOnVideoQualityListener(OnVideoQualityListener listener) {
		mVideoQualityListener = listener;
	}

	/**
	 * Runs on the Timer's thread, so it only posts a message; gametype and tableData are ignored
	 * and updateTrends does the work.
	 */
	private TrendTimerTask.onCompleteTimerTask trendTickHandler = new TrendTimerTask.onCompleteTimerTask()
	{
		@Override
		public void onTickComplete(GameTypeEnum gametype, LinkedHashSet<TableData> tableData)
		{
			mHandler.sendEmptyMessage(TrendTimerTask.MESSAGE_TREND_UPDATE);
		}
	};

	/**
	 * The first run comes after 1 s, then every 30 s at a fixed rate. Each call makes a new Timer
	 * and overwrites mTrendTimer, so stopUpdates cancels only the most recent one.
	 */
	public void startUpdates() {
		
		//Make a trend call watching with table collection
		
		MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
		TrendTimerTask mTrendTask = new TrendTimerTask(getContext(), app.getTableInfo());
		mTrendTask.setOnCompletedTick(trendTickHandler);		
		
		// start trend timer
		mTrendTimer = new Timer();
		mTrendTimer.scheduleAtFixedRate(mTrendTask, 1000, 30000);
	}

	/**
	 * Does nothing before startUpdates. A cancelled Timer cannot be rescheduled, which is why
	 * startUpdates always creates a fresh one.
	 */
	public void stopUpdates() {

		if (mTrendTimer != null) {
			mTrendTimer.cancel();
		}
	}
	
	/**
	 * Rebinds each adapter to the collection filtered in the constructor and refreshes it. Tables
	 * are neither re-queried nor re-filtered here, and adapters never built are skipped.
	 */
	public void updateTrends()
	{
		if (mBacAdapter != null)
		{

			mBacAdapter.setTableCollection(temp_bacTables);
			mBacAdapter.notifyDataSetChanged();
		}
		if (mncBacAdapter != null)
		{
			mncBacAdapter.setTableCollection(temp_ncbacTables);
			mncBacAdapter.notifyDataSetChanged();
		}
		if (mRouletteAdapter != null)
		{
			mRouletteAdapter.setTableCollection(temp_roulTables);
			mRouletteAdapter.notifyDataSetChanged();
		}
		if (mSicboAdapter != null)
		{
			mSicboAdapter.setTableCollection(temp_SicboTables);
			mSicboAdapter.notifyDataSetChanged();
		}
		if (mBjAdapter != null)
		{
			mBjAdapter.setTableCollection(temp_bjTables);
			mBjAdapter.notifyDataSetChanged();
		}
		if (mdtAdapter != null)
		{
			mdtAdapter.setTableCollection(temp_dtTables);
			mdtAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callback for a high-quality video choice; the listener is stored by
	 * setOnVideoQualityListener.
	 */
	public interface OnVideoQualityListener {
		public void onHQSelected(boolean selected);
	}

	String mTableId;

	RouletteBoardView rbv;
	int gameType;



	public void setGameType(int type)
	{
		gameType = type;
	}

	LobbyInfo info;

	public void setRoulleteBoard(RouletteBoardView roulleteBoard)
	{
		rbv = roulleteBoard;
	}
	/**
	 * This initializer runs right after super(context), before the constructor body assigns a
	 * language.
	 */
	Locale locale = null;
	
	/**
	 * Filtered, name-sorted tables per game type, built in the constructor and passed back to the
	 * adapters on each updateTrends.
	 */
	TableCollection temp_bacTables;
	TableCollection temp_ncbacTables;
	TableCollection temp_roulTables;
	TableCollection temp_bjTables;
	TableCollection temp_dtTables;
	TableCollection temp_SicboTables;
}
