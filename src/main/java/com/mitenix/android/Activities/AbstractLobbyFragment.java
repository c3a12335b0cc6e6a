/*
 * Builds the shared lobby card for one live table: onCreateView inflates the subclass layout and
 * caches its widgets, onViewCreated localizes the table title and wires the play button, and
 * update refreshes the dealer name, image and trend from the cached Table. setData stores a Table
 * and calls update, and update also runs from onAttach; both update and onViewCreated act only
 * once mLayout and mTable are set. Pressing play checks the session state on a background thread,
 * then on the handler's thread forces a return to login, shows an in-progress toast or opens the
 * bet-limit dialog. setTimer runs one countdown thread that advances the progress bar about once a
 * second through the shared handler.
 */
package com.mitenix.android.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Tasks.DownloadImageTask;
import com.mitenix.android.Views.BetLimitDialog;

import java.util.ArrayList;

/**
 * Subclasses supply the layout, the trend drawing and the game activity class; the rest of the
 * lobby behaviour is shared here.
 */
@SuppressLint("ResourceAsColor") abstract public class AbstractLobbyFragment extends Fragment {

	abstract Class<? extends GamingActivity> getGameingActivityClass();
	
	/**
	 * This will be our main container for the fragments, contains elements for
	 * successfully joining a game.
	 */
	protected ViewGroup mLayout;

	/**
	 * This is where you should load your trend indicator.
	 */
	abstract void onUpdateTrend();

	/**
	 * A cached instance of the table to support orientation changes.
	 */
	protected Table mTable;

	/**
	 * Singl singleton instance of GiInfo, which is necessary for betLimits.
	 * @return getGiInfo
	 */
	protected GiInfo getGiInfo() {
		// Reached through the current activity, so this needs the fragment to be attached.
		return MiteNixApp.getApp(getActivity()).getGiInfo();
	}
	
	protected PlayerBonusbalance_Info getPlayerBonusbalance_info() {
		// giftIconEnabled reads the bonus table ids from this object.
		return MiteNixApp.getApp(getActivity()).getPlayerBonusbalance_info();
	}

	protected Button mBtnPlay;
	
	/**
	 * Instance of Tracker for Google Analytics.
	 */
	Tracker tracker;

	CountDownTimer mCountDownTimer;
	
	PlayerBonusbalance_Info cashbalance_info;
	
	boolean sessionstatebool=true;

	protected Runnable TimerExe;

	long timeInMillies = 0L;
	long finalTime = 0L;
	long timeSwap = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = GoogleAnalytics.getInstance(getActivity()).getTracker(
				"UA-00000000-0");

		// The fragment object, and so mTable, survives activity recreation, while onCreateView
		// still runs again for each new activity.
		setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// we do this because setData might be called before this fragment
		// is attached.
		update();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected final String TAG = AbstractLobbyFragment.class.getSimpleName();

	/**
	 * This will be the layout identifier we need to inflate in onCreateView.
	 * 
	 * @return Constant, such as R.layout.bacarrat_fragment
	 */
	abstract int getLayoutIdToInflate();

	protected Typeface mTypeFaceCondensedBold;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shows the activity's title-bar spinner while the lobby loads.
		getActivity().setProgressBarIndeterminateVisibility(true);

		mLayout = (ViewGroup) inflater.inflate(getLayoutIdToInflate(),
				container, false);

		mBtnPlay = (Button) mLayout.findViewById(R.id.lobby_button_play_now);
		// Play stays disabled until the owner calls setEnabled(true).
		mBtnPlay.setEnabled(false);

		timer = (TextView) mLayout.findViewById(R.id.gameTimerValue);
		// The countdown thread's first UI post makes the timer visible.
		timer.setVisibility(TextView.INVISIBLE);
		

		progressbar = (ProgressBar) mLayout
				.findViewById(R.id.lobby_progressBar1);
		// maxbar is cached so the timer thread can test progress against it without reading the
		// view.
		maxbar = progressbar.getMax();
		// Starts at 60, the same base that setTimer uses in progress = 60 - time.
		progressbar.setProgress(60);

		BonusGiftbox = (ImageView) mLayout.findViewById(R.id.giftbox);

		// One non-cancelable dialog is built here and reused by every play press; the click thread
		// shows and dismisses it through handler posts.
		pd = new ProgressDialog(getActivity());
		pd.setTitle(R.string.loading);
		pd.setMessage(getString(R.string.settingThingsUp));
		pd.setCancelable(false);
		pd.setIndeterminate(true);

		mTypeFaceCondensedBold = Typefaces.get(getActivity(),
				"OpenSans-CondBold.ttf");

		lobbyTitle = (TextView) mLayout.findViewById(R.id.lobby_gameTitle);

		// If the font can't be loaded, the widgets keep their default typeface.
		if (mTypeFaceCondensedBold != null) {
			timer.setTypeface(mTypeFaceCondensedBold);
			lobbyTitle.setTypeface(mTypeFaceCondensedBold);
			mBtnPlay.setTypeface(mTypeFaceCondensedBold);
		}

		return mLayout;
	}
	private String mGameTitle;
	View vw;
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mTable != null) { // we need this check due to first onCreateView
								// before onAttach
			if (mTable.getGameTitle() != null) {
				mGameTitle = mTable.getGameTitle();
				Log.e("game mGameTitle title",mGameTitle);
						// Baccarat variants are picked by exact title, and for "Baccarat 1" also
						// by table id; any other baccarat title only has the word replaced, so
						// "Baccarat 2" becomes the localized baccarat text followed by " 2".
						// Titles matching no branch are shown unchanged.
						if(mGameTitle.contains("Baccarat")){
							  if (mGameTitle.equalsIgnoreCase("Baccarat 1") || mGameTitle.equalsIgnoreCase("Baccarat 3")) {
									  if(mGameTitle.equalsIgnoreCase("Baccarat 1"))  {
										  		 if(mTable.getTableId().equalsIgnoreCase("bc7ire5oi4uhetfd")){
										              mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.vip_baccarat));
										          }else{
										              mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.speed_baccarat));
										          }
									   }else{
										   mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.speed_baccarat));  
									   }
							  } else if (mGameTitle.equalsIgnoreCase("NCBaccarat 1")) {
								  mGameTitle = mGameTitle.replace("NCBaccarat 1", getResources().getString(R.string.str_super6baccarat));  
							  }else if (mGameTitle.equalsIgnoreCase("NCBaccarat 2")) {
								  mGameTitle = mGameTitle.replace("NCBaccarat 2", getResources().getString(R.string.str_super6baccarat2));  
							  }else if (mGameTitle.equalsIgnoreCase("A 4 Baccarat")) {
								  mGameTitle = mGameTitle.replace("A 4 Baccarat", getResources().getString(R.string.str_premiumbaccarat));  
							 }else if (mGameTitle.equalsIgnoreCase("Baccarat 4")) {
								  mGameTitle = mGameTitle.replace("Baccarat 4", getResources().getString(R.string.str_premiumbaccarat));  
							 } else {
								 mGameTitle = mGameTitle.replace("Baccarat", getResources().getString(R.string.baccarat));  
							 }
						}else if(mGameTitle.contains("Roulette") || mGameTitle.contains("ROULETTE")){   
								mGameTitle = mGameTitle.replace("Roulette", getResources().getString(R.string.roulette));  
						}else if(mGameTitle.contains("Blackjack")){
							String mtableid = mTable.getTableId();
							// bj_tableid and bj_tablename are parallel arrays: a match at index 2
							// shows bj_tablename[2]; with no match the server title stays.
							String[] bj_tableidArray = getResources().getStringArray(R.array.bj_tableid);
							int i=-1;
							for (String tableID : bj_tableidArray) {
							    i++;
							    if (tableID.equals(mtableid)) {
							    	mGameTitle = getResources().getStringArray(R.array.bj_tablename)[i];
							        break;
							    }
							}
						}else if(mGameTitle.contains("Dragon")){
							mGameTitle = getResources().getString(R.string.dragontiger);
						}else if(mTable.getTableId().equalsIgnoreCase("wnp11c348ew618ci")){
							//To check Sicbo exception(hardcoded)
							String SicBo = "Live Sic Bo 1";
							mGameTitle = mGameTitle.replace(SicBo,getResources().getString(R.string.sicbo));
						}
				
				lobbyTitle.setText(mGameTitle);
			}
			// Disabled again on every view creation, so a recreated view also waits for
			// setEnabled.
			mBtnPlay.setEnabled(false);
			mBtnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					vw = v;
					// getSessionState is network work, so it runs off the main thread; every UI
					// step is posted back through the two handlers.
					Thread sessionthread = new Thread(new Runnable(){
						public void run() {
	                       try{
	                    	   handler_progress.post(new Runnable() {
			                         @Override
			                         public void run() {
			                             pd.show();
			                         }
			                    });
	                    	   final String sessionstate = HTTPHelper.getSessionState(getActivity());
		                      handler.post(new Runnable() {
			                         @Override
			                         public void run() {
			                             pd.dismiss();
			                             // The fragment may have been detached during the request;
			                             // returning here avoids getResources on a detached
			                             // fragment, which throws.
			                             if (!isAdded()) {
			                                 return;
			                             }
				 	                      // A null state and "offline" both force the logout
				 	                      // dialog; HTTPHelper.playBtnClk == -1 shows an
				 	                      // in-progress toast; any other state opens the bet-limit
				 	                      // dialog.
				 	                      if (sessionstate != null) {
				 	                    	  if(sessionstate.equalsIgnoreCase("offline")){
				 	                            		requestLogOutDialog(getResources().getString(R.string.game_dialog_server_time_out));
				 	                            		
				 	                            	}else if (HTTPHelper.playBtnClk == -1) {
					 	                            	Context context=v.getContext();
						 	               	 		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						 	               	 		    View layout = inflater.inflate(R.layout.toast_alert_layout, null);
						 	               	 		    TextView title = (TextView) layout.findViewById(R.id.toastBetTextNotify);
						 	               	 		   title.setText(getResources().getString(R.string.in_progress));
						 	     						Toast mMaxBetToast = new Toast(v.getContext()
																	.getApplicationContext());
						 	               	 		mMaxBetToast.setGravity(Gravity.CENTER, 0, 0);
						 	               	 		mMaxBetToast.setView(layout);
													mMaxBetToast.setDuration(300);
						 	     					mMaxBetToast.show();
					 	                            }else{
					 	                            	if (getGiInfo() != null){
						 	                        		// Resets the shared bet-limit alert flag before a
						 	                        		// new dialog is opened.
						 	                        		HTTPHelper.betLimitAlert = -1;
						 	                        		// The useCurrency resource flag is passed to the
						 	                        		// dialog along with the currency code.
						 	                        		boolean useCurrencyValue = getResources().getBoolean(R.bool.useCurrency); 
						 	                        	     final BetLimitDialog dialog = new BetLimitDialog(
						 	                        	      getActivity(), mGameTitle, mTable, getGiInfo().getCurrencyCode(),useCurrencyValue);
						 	                        	     dialog.setOnOptionSelectedListener(new BetLimitDialog.OnOptionSelectedInterface() {
						 	                        	      @Override
						 	                        	      public void onSelected(TableType tableType) {
						 	                        	       // The dialog itself starts the game activity for the
						 	                        	       // chosen table type.
						 	                        	       dialog.startActivityForTableType(tableType);
						 	                        	       Log.e("Call 2", "In betlimi dialog");
						 	                        	      }
						 	                        	     });
						 	                        	     dialog.show();
					 	                        	}else{
					 	                        		Toast.makeText(mLayout.getContext(),
					 	                        				mLayout.getContext().getResources().getString(R.string.errorMessage) + "Internal Error ~ TableData is null",
					 	                        				Toast.LENGTH_SHORT).show();
					 	                        	}
					 	                        }
				 	                      }else{
				 	                    	  requestLogOutDialog(getResources().getString(R.string.game_dialog_server_time_out));
				 	                      }
			                         }
			                    });
	                       }catch(Throwable t){
	                    	   // Failures, including from the session request, are only logged;
	                    	   // the user sees no message.
	                    	   Log.i("Animation", "Thread  exception "+t);
	                       }
						}

						
	              });
	              sessionthread.start();			
				}

				
			});
			// Run after the view is built because it writes BonusGiftbox.
			giftIconEnabled(); 
		}
	}
	
	/**
	 * Shows the gift box when this table's id is among the bonus table ids, e.g. ids ["a", "b"]
	 * and table "b" makes it visible; nothing here hides it again.
	 */
	private void giftIconEnabled() {
		String TABLE_ID = mTable.getTableId();
		BonusTable_Id = new ArrayList<String>();
		BonusTable_Id = getPlayerBonusbalance_info().getTableids();
		
		int size = BonusTable_Id.size();
		Log.e("sizeof table", "" + size);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				BonusTables = BonusTable_Id.get(i).toString();
				if (TABLE_ID.equals(BonusTables)) {
					BonusGiftbox.setVisibility(ImageView.VISIBLE);
				}
			}
		}
	}

	/**
	 * If the view doesn't exist yet, update does nothing and onViewCreated applies the title once
	 * the view is built.
	 */
	public void setData(Table table) {
		mTable = table;
		update();
	}

	TextView lobbyTitle;
	private TextView timer;
	private ProgressBar progressbar;
	ArrayList<String> BonusTable_Id;
	ImageView BonusGiftbox;
	String BonusTables = null;

	/**
	 * Runs only when HTTPHelper.setGame is -1. The dealer name and image are rewritten only when
	 * the shown name differs from the table data, so repeated pushes with the same dealer download
	 * no new image. An enabled, open table shows the translated dealer name; otherwise the
	 * no-dealer text is shown.
	 */
	protected void update() {
		if (mLayout != null) {
			TextView dealerName = (TextView) mLayout.findViewById(R.id.dealerName);
			ImageView dealerImage = (ImageView) mLayout.findViewById(R.id.dealerImage);

			boolean closeflag =false;
			if (HTTPHelper.setGame == -1) {
				try {
					if (mTable.getTableData(TableData.class) != null) {
						TableData tableData = (TableData) mTable.getTableData(TableData.class);
						closeflag = tableData.getCloseFlag();
						if (dealerName.getText().equals(tableData.getDealerName()) == false) {
							dealerName.setText((mTable.isEnabled()&&closeflag==false)?Utils.getTranslatedDealerName(tableData.getDealerName(),getActivity()):getResources().getString(R.string.str_nodealer));
							if (tableData.getDealerId()!= null){
								// The id can arrive as the text "null", which is treated like a
								// missing id.
								if(tableData.getDealerId().equals("null") == false){
									Log.e("dealer id", "" + tableData.getDealerId());
									// The image URL is built from the site host and dealer id,
									// with nodealer2 passed along to the task.
									new DownloadImageTask(dealerImage,R.drawable.nodealer2,getActivity())
											.execute("https://"+ HTTPHelper.SITE_HOSTNAME + "/images/dealer/"
																	+ tableData.getDealerId()+ ".jpg");
								}
							}
						}
					}
					// The trend refreshes unless the table is both disabled and closed.
					if(mTable.isEnabled() || closeflag==false){
						onUpdateTrend();
					}
				} catch (Exception e) {
					// Failures such as a null mTable or a failed cast are printed and not
					// rethrown, so the lobby keeps its previous content.
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Rebinds BonusGiftbox to the current layout's view on each resume.
		 BonusGiftbox = (ImageView) mLayout .findViewById(R.id.giftbox);
	}

	/**
	 * progress, threadState and time are written by the timer thread and read in UI posts, hence
	 * volatile.
	 */
	private volatile int progress = 0;
	private volatile int threadState = 1;
	volatile int time;
	private int maxbar;
	private Thread timerThread;
	/**
	 * Each tick sleeps 980 ms, so one tick is just under a second.
	 */
	private static final int DELAY_MS = 980;
	private static final int RUNNING = 1;
	private static final int DONE = 0;
	/**
	 * Both handlers bind to the looper of the thread that constructs the fragment, and every post
	 * runs there.
	 */
	private Handler handler = new Handler();
	private Handler handler_progress = new Handler();
	private ProgressDialog pd;
	@SuppressLint("ResourceAsColor") 
	public void setTimer(TimerTag timertag) {
		time = timertag.getTimerValue();
		
		//IF TIMER IS NOT IN NEGATIVE MAKE PROGRESS BAR RUN.
		if (time > 0) {
			progress = 60 - time;
			threadState = RUNNING;
		} else if (time <= 0) {
			time = 0;
			timer.setText("");
		}

		if(time > 0 && progress>0 && (timerThread == null || !timerThread.isAlive())){
			timerThread = new Thread(new Runnable() {
				@Override
				@SuppressLint("ResourceAsColor") public void run() {
					// The loop ends on the tick where progress first exceeds maxbar: with a max of
					// 60, progress 60 keeps running and 61 sets DONE.
					while (threadState == RUNNING) {
						progress = longTask();
						if (progress > maxbar) {
							threadState = DONE;
						}
				
						// Update the progress bar
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressbar.setProgress(progress);
								timer.setVisibility(TextView.VISIBLE);
								timer.setText(String.valueOf(time));
								//Low timer change the progress bar color and animation
								if (progress >= 55) {
									if(isAdded()){
										progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar2));
									}
								}else if (progress >= 50 && progress<=55){
									if(isAdded()){
										progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar1));
									}
								} else {
									if(isAdded()){
										progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar));
									}
								}
								//Display timer as empty if time exceeds specified limit.
								if (threadState == DONE) {
									timer.setText("");
								}
							}
						});
					}
				}

			});
			timerThread.start();
		}
	}

	/**
	 * time is decremented while it is 0 or more and reset to 0 once negative. The result is
	 * progress + 1 even when the sleep is interrupted, and the caller stores it.
	 */
	private int longTask() {
		try {
			Thread.sleep(DELAY_MS);
			if (time >=0) {
				time--;
			} else {
				time = 0;
			}

		} catch (InterruptedException e) {
			Log.e("ERROR", "Thread was Interrupted");
		}
		return progress + 1;
	}
	
	/**
	 * Non-cancelable: OK starts LoginActivity with CLEAR_TASK and NEW_TASK, which clears the back
	 * stack, then finishes the host activity. Nothing is shown if the activity is already
	 * finishing.
	 */
	private void requestLogOutDialog(String resourceMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle(R.string.game_dialog_critical_error);
		builder.setMessage(resourceMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						if (getActivity().isFinishing() == false) {
							startActivity(intent);
						}
						getActivity().finish();
					}
				});
		if (getActivity().isFinishing() == false) {
			builder.create().show();
		}
	}

	/**
	 * Set button Play Enabled
	 */
	public void setEnabled(Boolean enabled) {
		// mBtnPlay exists only after onCreateView.
		mBtnPlay.setEnabled(enabled);
	}
}
