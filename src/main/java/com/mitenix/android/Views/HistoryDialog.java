/*
 * Shows a player's past rounds in a tabbed dialog, with one tab for each game that the build's
 * boolean resources enable, and opens a detailed replay dialog when a row is tapped. The
 * constructor sets the content view. create(tabID) then builds the tabs and wires a tab listener,
 * and each game's Details method starts a HistoryTask whose onPostExecute fills that game's
 * ListView through UserHistoryAdapter, or with a single no-records row. One ViewFlipper is shared
 * by all tabs: child 0 is shown while a history is requested, and children 1 to 6 show the game
 * lists. Per-game flags keep a history from being requested again on later tab switches, and bonus
 * data from the application object decides whether the bonus and valid-bet views appear.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mitenix.android.DataObjects.BONUS_LIST;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Tasks.HistoryTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * Dialog with the game history lists and the corresponding "replay".
 * 
 *
 */
public class HistoryDialog extends Dialog {
    
    /**
     * One list per game; each list is also the content of its tab, so TabHost shows and hides it
     * directly.
     */
    private ListView lv_Baccarat;
    private ListView lv_NCBaccarat;
    private ListView lv_Roulette;
    private ListView lv_Blackjack;
    /**
     * Shared flipper: child 0 is shown while a history is requested, and children 1 to 6 stand for
     * baccarat, super-6, roulette, blackjack, dragon tiger and sic bo in that order, matching the
     * indexes used in the tab listener and in each onPostExecute.
     */
    ViewFlipper vf;
    /**
     * Context the dialog was built with; it is cast to Activity when rows are inflated and when
     * replay dialogs are opened, so it must be an Activity.
     */
    private Context ctx;
    /**
     * Set to true as soon as that game's history task has been started; from then on the tab
     * listener only flips to the list and does not start another request.
     */
    private boolean flagBac;
    private boolean flagNCBac;
    private boolean flagRoul;
    private boolean flagBj;
    private boolean flagdt;
    private boolean flagSicbo;
    /**
     * Header bonus icon and valid-bet label; onCreate makes both visible only when the player has
     * at least one bonus entry.
     */
    ImageView BonusEvent;
    TextView validbet;

    private ListView lv_dragonTiger;

	private ListView lv_Sicbo;

	/**
	 * Bonus entries read in onCreate; the adapter checks their size for every newly inflated row,
	 * so they must be loaded before any list is filled.
	 */
	ArrayList<BONUS_LIST> bonus_Info;

    /**
     * Currency prefix put before every amount; it starts empty and the adapter may update it on
     * each row it binds.
     */
    private String currency = "";
    /**
     * Most recently opened bonus details dialog; each tap on the bonus icon replaces it with a new
     * instance.
     */
    BonusInfoDialog dialog;
    /**
     * Looks up the bonus balance info held by the application object anew on every call.
     */
    private PlayerBonusbalance_Info getPlayerBonusbalance_info() {
        return MiteNixApp.getApp(getContext()).getPlayerBonusbalance_info();
    }  

    /**
     * A window feature must be requested before content is added, so the no-title request comes
     * before setContentView; setting the content here lets create() find its views before the
     * dialog is shown.
     */
    public HistoryDialog(final Context context) {
        super(context);
        this.ctx = context;
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All six load flags start false, so the first visit to each tab requests its history.
        this.flagBac = false;
        this.flagNCBac = false;
        this.flagRoul = false;
        this.flagBj = false;
        this.flagdt = false;
        this.flagSicbo = false;
        this.setContentView(R.layout.history_dialog);        
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	// Runs when the dialog is first created; the bonus list from the application must be
    	// non-null because size() is called on it.
    	super.onCreate(savedInstanceState);
    	BonusEvent=(ImageView) findViewById(R.id.Bonus);
    	validbet=(TextView) findViewById(R.id.validbet_field);
    	bonus_Info=getPlayerBonusbalance_info().getBonus_info();
    	final int BonusInfo_Size=bonus_Info.size();
    	Log.e("bonus_id_Table.size()", " "+BonusInfo_Size);
    	Log.e("Historybonus_info", " "+bonus_Info);
    	// With an empty bonus list, the icon and label keep the visibility given in the layout.
    	if(BonusInfo_Size>0)
    	{
    		Log.e("BonusLabel_null", "NUll");
    		BonusEvent.setVisibility(View.VISIBLE);
    		validbet.setVisibility(View.VISIBLE);
    	}
    	// Each tap builds a fresh BonusInfoDialog over the same bonus list and shows it.
    	BonusEvent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("Bonnus details", "Action");
				dialog= new BonusInfoDialog(ctx,bonus_Info);
				dialog.show();
				
			}
		});
    }

    /**
     * Builds the tabs and selects tabID; each call adds its tabs to the same TabHost again, so
     * call it once after construction. tabID counts only enabled tabs: with baccarat disabled and
     * super-6 enabled, index 0 is the super-6 tab.
     */
    @SuppressLint("InflateParams")
	public void create(final int tabID) {
        final TabHost tabHost = (TabHost)this.findViewById(R.id.tabHost01);
        // A TabHost looked up by id needs setup() before any addTab call.
        tabHost.setup();
        this.vf = (ViewFlipper) this.findViewById(R.id.history_viewFlipper);
        this.lv_Baccarat = (ListView)this.findViewById(R.id.history_list_Baccarat);
        this.lv_NCBaccarat = (ListView)this.findViewById(R.id.history_list_NCBaccarat);
        this.lv_Roulette = (ListView)this.findViewById(R.id.history_list_Roulette);
        this.lv_Blackjack = (ListView)this.findViewById(R.id.history_list_Blackjack);
        this.lv_dragonTiger = (ListView)this.findViewById(R.id.history_list_dragonTiger);
        this.lv_Sicbo = (ListView)this.findViewById(R.id.history_list_sicbo);
        
        // Each game gets a tab only when its boolean resource is true; the tab tags set here are
        // the strings the listener and each onPostExecute compare against, so they must stay in
        // step.
        if (ctx.getResources().getBoolean(R.bool.baccarat)) {
            TabSpec spec1 = tabHost.newTabSpec("baccTab");
            spec1.setIndicator(ctx.getResources().getString(R.string.baccarat));
            spec1.setContent(R.id.history_list_Baccarat);
            tabHost.addTab(spec1);
        }
        if (ctx.getResources().getBoolean(R.bool.ncbaccarat)) {
            TabSpec spec2 = tabHost.newTabSpec("ncbaccTab");
            spec2.setIndicator(ctx.getResources().getString(R.string.str_super6baccarat));
            spec2.setContent(R.id.history_list_NCBaccarat);
            tabHost.addTab(spec2);
        }
        if (ctx.getResources().getBoolean(R.bool.roulette)) {
            TabSpec spec3 = tabHost.newTabSpec("roulTab");
            spec3.setIndicator(ctx.getResources().getString(R.string.roulette));
            spec3.setContent(R.id.history_list_Roulette);
            tabHost.addTab(spec3);
        }
        if (ctx.getResources().getBoolean(R.bool.blackjack)) {
            TabSpec spec3 = tabHost.newTabSpec("bjTab");
            spec3.setIndicator(ctx.getResources().getString(R.string.blackjack));
            spec3.setContent(R.id.history_list_Blackjack);
            tabHost.addTab(spec3);
        }
        if (ctx.getResources().getBoolean(R.bool.dragontiger)) {
            TabSpec spec4 = tabHost.newTabSpec("dtTab");
            spec4.setIndicator(ctx.getResources().getString(R.string.dragontiger));
            spec4.setContent(R.id.history_list_dragonTiger);
            tabHost.addTab(spec4);
        }
        if (ctx.getResources().getBoolean(R.bool.sicbo)) {
            TabSpec spec5 = tabHost.newTabSpec("SicboTab");
            spec5.setIndicator(ctx.getResources().getString(R.string.sicbo));
            spec5.setContent(R.id.history_list_sicbo);
            tabHost.addTab(spec5);
        }
        // On the first visit to a tab the flipper shows child 0 and the history is requested;
        // later visits go straight to that game's child. Example: opening roulette first shows
        // child 0 and calls rouletteDetails, whose result flips to child 3 if roulette is still
        // selected; coming back later shows child 3 at once.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                if (tabId.equals("baccTab")) {
                    if (!flagBac) {
                        vf.setDisplayedChild(0);
                        baccaratDetails();
                    }
                    else {
                        vf.setDisplayedChild(1);
                    }
                }
                if (tabId.equals("ncbaccTab")) {
                    if (!flagNCBac) {
                        vf.setDisplayedChild(0);
                        ncbaccaratDetails();
                    }
                    else {
                        vf.setDisplayedChild(2);
                    }
                }
                if (tabId.equals("roulTab")) {
                    if (!flagRoul) {
                        vf.setDisplayedChild(0);
                        rouletteDetails();
                    }
                    else {
                        vf.setDisplayedChild(3);
                    }
                }
                if (tabId.equals("bjTab")) {
                    if (!flagBj) {
                        vf.setDisplayedChild(0);
                        bjDetails();
                    }
                    else {
                        vf.setDisplayedChild(4);
                    }
                }
                if (tabId.equals("dtTab")) {
                    if (!flagdt) {
                        vf.setDisplayedChild(0);
                        DragonTigerDetails();
                    }
                    else {
                        vf.setDisplayedChild(5);
                    }
                }
                if (tabId.equals("SicboTab")) {
                	if (!flagSicbo) {
                        vf.setDisplayedChild(0);
                        SicboDetails();
                    }
                    else {
                        vf.setDisplayedChild(6);
                    }
                }  
            }
        });
        // The listener is registered before this call so that selecting any tab other than the
        // current one starts its load through onTabChanged.
        tabHost.setCurrentTab(tabID);
        // Index 0 is already current after the first addTab, so selecting it does not fire the
        // change listener; the first enabled game is therefore loaded here directly, checked in
        // the same order the tabs were added.
        if (tabID == 0) {
            vf.setDisplayedChild(0);
            if (ctx.getResources().getBoolean(R.bool.baccarat))
                baccaratDetails();
            else if (ctx.getResources().getBoolean(R.bool.ncbaccarat))
                ncbaccaratDetails();
            else if (ctx.getResources().getBoolean(R.bool.roulette))
                rouletteDetails();
            else if (ctx.getResources().getBoolean(R.bool.blackjack))
                bjDetails();
            else if (ctx.getResources().getBoolean(R.bool.dragontiger))
                DragonTigerDetails();
            else if (ctx.getResources().getBoolean(R.bool.sicbo))
                SicboDetails();
        }
    }
    /**
     * Starts an asynchronous request for baccarat history and marks it as requested right away, so
     * a tab switch while the request runs flips to child 1 and does not start a second request;
     * the list stays empty until the result arrives.
     */
    public void baccaratDetails() {
        try {
            final HistoryTask task = new HistoryTask(this.ctx, GameTypeEnum.BACCARAT) {
                // Runs when the task finishes; it flips to the baccarat list only if the baccarat
                // tab is still selected, so a late result does not replace the view of another
                // tab.
                protected void onPostExecute(final ArrayList<UserHistory> result) {
                    super.onPostExecute(result);
                    Log.e("Baccarat_history_result",""+result);
                    if ("baccTab".equals(((TabHost)HistoryDialog.this.findViewById(R.id.tabHost01)).getCurrentTabTag())) HistoryDialog.this.vf.setDisplayedChild(1);
                    // A null result shows a single no-records row; any non-null list, even an
                    // empty one, goes to UserHistoryAdapter.
                    if (result != null) {
                        try {
                            final UserHistoryAdapter adapter = new UserHistoryAdapter(HistoryDialog.this.ctx, R.layout.history_row, result, GameTypeEnum.BACCARAT);
                            HistoryDialog.this.lv_Baccarat.setAdapter(adapter);
                            // The click handler indexes a shallow copy of the result, so a
                            // position keeps pointing at the row as delivered even if the
                            // adapter's own list changes later.
                            final ArrayList<UserHistory> array = (ArrayList<UserHistory>)result.clone();
                            HistoryDialog.this.lv_Baccarat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                    HistoryDialog.this.createNewBaccaratDialog(array.get(position));
                                    // The list is disabled while a replay is open so that a second
                                    // tap cannot open another; the replay's dismiss listener
                                    // enables it again.
                                    HistoryDialog.this.lv_Baccarat.setEnabled(false);
                                }
                            });
                        }
                        catch (Exception e2) {}
                    }
                    else {
                        final String[] list = { HistoryDialog.this.ctx.getResources().getString(R.string.noRecords) };
                        // The history_view layout shows the single message in its no_result_text
                        // view; a divider height of 0 removes the line under it.
                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(HistoryDialog.this.ctx, R.layout.history_view, R.id.no_result_text, list);
                        HistoryDialog.this.lv_Baccarat.setAdapter(adapter2);
                        HistoryDialog.this.lv_Baccarat.setDividerHeight(0);
                    }
                }
            };
            // Starts the task with no parameters; the result is delivered to the onPostExecute
            // override above.
            task.execute(new Void[0]);
        }
        catch (Exception ex) {}
        this.flagBac = true;
    }
    /**
     * Same flow as baccaratDetails for the super-6 game type, using flipper child 2 and the
     * ncbaccTab tag.
     */
    public void ncbaccaratDetails() {
        try {
            final HistoryTask task = new HistoryTask(this.ctx, GameTypeEnum.BACCARAT_NC) {
                protected void onPostExecute(final ArrayList<UserHistory> result) {
                    super.onPostExecute(result);
                    if ("ncbaccTab".equals(((TabHost)HistoryDialog.this.findViewById(R.id.tabHost01)).getCurrentTabTag())) HistoryDialog.this.vf.setDisplayedChild(2);
                    if (result != null) {
                        try {
                            final UserHistoryAdapter adapter = new UserHistoryAdapter(HistoryDialog.this.ctx, R.layout.history_row, result, GameTypeEnum.BACCARAT_NC);
                            HistoryDialog.this.lv_NCBaccarat.setAdapter(adapter);
                            final ArrayList<UserHistory> array = (ArrayList<UserHistory>)result.clone();
                            HistoryDialog.this.lv_NCBaccarat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                    // Super-6 rows open the shared baccarat replay, whose dismiss
                                    // listener enables both baccarat lists again.
                                    HistoryDialog.this.createNewBaccaratDialog(array.get(position));
                                    HistoryDialog.this.lv_NCBaccarat.setEnabled(false);
                                }
                            });
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        final String[] list = { HistoryDialog.this.ctx.getResources().getString(R.string.noRecords) };
                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(HistoryDialog.this.ctx, R.layout.history_view, R.id.no_result_text, list);
                        HistoryDialog.this.lv_NCBaccarat.setAdapter(adapter2);
                        HistoryDialog.this.lv_NCBaccarat.setDividerHeight(0);
                    }
                }
            };
            task.execute(new Void[0]);
        }
        catch (Exception ex) {}
        this.flagNCBac = true;
    }
    /**
     * Same flow as baccaratDetails for roulette, with flipper child 3, the roulTab tag and the
     * roulette replay.
     */
    public void rouletteDetails() {
        try {
            final HistoryTask task = new HistoryTask(this.ctx, GameTypeEnum.ROULETTE) {
                protected void onPostExecute(final ArrayList<UserHistory> result) {
                    super.onPostExecute(result);
                    if ("roulTab".equals(((TabHost)HistoryDialog.this.findViewById(R.id.tabHost01)).getCurrentTabTag())) HistoryDialog.this.vf.setDisplayedChild(3);
                    if (result != null) {
                        try {
                            final UserHistoryAdapter adapter = new UserHistoryAdapter(HistoryDialog.this.ctx, R.layout.history_row, result, GameTypeEnum.ROULETTE);
                            HistoryDialog.this.lv_Roulette.setAdapter(adapter);
                            final ArrayList<UserHistory> array = (ArrayList<UserHistory>)result.clone();
                            HistoryDialog.this.lv_Roulette.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                    HistoryDialog.this.createNewRouletteDialog(array.get(position));
                                    HistoryDialog.this.lv_Roulette.setEnabled(false);
                                }
                            });
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        final String[] list = { HistoryDialog.this.ctx.getResources().getString(R.string.noRecords) };
                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(HistoryDialog.this.ctx, R.layout.history_view, R.id.no_result_text, list);
                        HistoryDialog.this.lv_Roulette.setAdapter(adapter2);
                        HistoryDialog.this.lv_Roulette.setDividerHeight(0);
                    }
                }
            };
            task.execute(new Void[0]);
        }
        catch (Exception ex) {}
        this.flagRoul = true;
    }
    /**
     * Same flow as baccaratDetails for blackjack, with flipper child 4, the bjTab tag and a
     * full-screen replay.
     */
    public void bjDetails() {
        try {
            final HistoryTask task = new HistoryTask(this.ctx, GameTypeEnum.BLACKJACK) {
                protected void onPostExecute(final ArrayList<UserHistory> result) {
                    super.onPostExecute(result);
                    if ("bjTab".equals(((TabHost)HistoryDialog.this.findViewById(R.id.tabHost01)).getCurrentTabTag())) HistoryDialog.this.vf.setDisplayedChild(4);
                    if (result != null) {
                        try {
                            final UserHistoryAdapter adapter = new UserHistoryAdapter(HistoryDialog.this.ctx, R.layout.history_row, result, GameTypeEnum.BLACKJACK);
                            HistoryDialog.this.lv_Blackjack.setAdapter(adapter);
                            final ArrayList<UserHistory> array = (ArrayList<UserHistory>)result.clone();
                            HistoryDialog.this.lv_Blackjack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                    HistoryDialog.this.createNewBlackJackDialog(array.get(position));
                                    HistoryDialog.this.lv_Blackjack.setEnabled(false);
                                }
                            });
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        final String[] list = { HistoryDialog.this.ctx.getResources().getString(R.string.noRecords) };
                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(HistoryDialog.this.ctx, R.layout.history_view, R.id.no_result_text, list);
                        HistoryDialog.this.lv_Blackjack.setAdapter(adapter2);
                        HistoryDialog.this.lv_Blackjack.setDividerHeight(0);
                    }
                }
            };
            task.execute(new Void[0]);
        }
        catch (Exception ex) {}
        this.flagBj = true;
    }
    /**
     * Same flow as baccaratDetails for dragon tiger, with flipper child 5 and the dtTab tag.
     */
    public void DragonTigerDetails() {
        try {
            final HistoryTask task = new HistoryTask(this.ctx, GameTypeEnum.DRAGON_TIGER) {
                protected void onPostExecute(final ArrayList<UserHistory> result) {
                    super.onPostExecute(result);
                    if ("dtTab".equals(((TabHost)HistoryDialog.this.findViewById(R.id.tabHost01)).getCurrentTabTag())) HistoryDialog.this.vf.setDisplayedChild(5);
                    if (result != null) {
                        try {
                            final UserHistoryAdapter adapter = new UserHistoryAdapter(HistoryDialog.this.ctx, R.layout.history_row, result, GameTypeEnum.DRAGON_TIGER);
                            HistoryDialog.this.lv_dragonTiger.setAdapter(adapter);
                            final ArrayList<UserHistory> array = (ArrayList<UserHistory>)result.clone();
                            HistoryDialog.this.lv_dragonTiger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                    HistoryDialog.this.createNewDragonTigerDialog(array.get(position));
                                    HistoryDialog.this.lv_dragonTiger.setEnabled(false);
                                }
                            });
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        final String[] list = { HistoryDialog.this.ctx.getResources().getString(R.string.noRecords) };
                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(HistoryDialog.this.ctx, R.layout.history_view, R.id.no_result_text, list);
                        HistoryDialog.this.lv_dragonTiger.setAdapter(adapter2);
                        HistoryDialog.this.lv_dragonTiger.setDividerHeight(0);
                    }
                }
            };
            task.execute(new Void[0]);
        }
        catch (Exception ex) {}
        this.flagdt = true;
    }
    
    /**
     * Same flow as baccaratDetails for sic bo, with flipper child 6 and the SicboTab tag; the
     * adapter shows the dice as digits.
     */
    public void SicboDetails() {
        try {
            final HistoryTask task = new HistoryTask(this.ctx, GameTypeEnum.SICBO) {
                protected void onPostExecute(final ArrayList<UserHistory> result) {
                    super.onPostExecute(result);
                    if ("SicboTab".equals(((TabHost)HistoryDialog.this.findViewById(R.id.tabHost01)).getCurrentTabTag())) HistoryDialog.this.vf.setDisplayedChild(6);
                    Log.v("HistoryTask6", "HistoryTask6:");
                    if (result != null) {
                        try {
                            final UserHistoryAdapter adapter = new UserHistoryAdapter(HistoryDialog.this.ctx, R.layout.history_row, result, GameTypeEnum.SICBO);
                            HistoryDialog.this.lv_Sicbo.setAdapter(adapter);
                            Log.v("HistoryTask7", "HistoryTask7:");
                            final ArrayList<UserHistory> array = (ArrayList<UserHistory>)result.clone();
                            HistoryDialog.this.lv_Sicbo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                    HistoryDialog.this.createNewSicboDialog(array.get(position));
                                    HistoryDialog.this.lv_Sicbo.setEnabled(false);
                                }
                            });
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        final String[] list = { HistoryDialog.this.ctx.getResources().getString(R.string.noRecords) };
                        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(HistoryDialog.this.ctx, R.layout.history_view, R.id.no_result_text, list);
                        HistoryDialog.this.lv_Sicbo.setAdapter(adapter2);
                        HistoryDialog.this.lv_Sicbo.setDividerHeight(0);
                    }
                }
            };
            task.execute(new Void[0]);
        }
        catch (Exception ex) {}
        this.flagSicbo = true;
    }
    
    /**
     * Opens a plain dialog holding a HistoryDetailsDialog view created in mode 0 for the chosen
     * round; the host context is cast to Activity here, so a context that is not an Activity
     * throws ClassCastException.
     */
    private void createNewRouletteDialog(final UserHistory userHistory) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.history_detail_rl);
        // The details view lives inside the layout of the new dialog, so it is looked up there and
        // not in this dialog.
        final HistoryDetailsDialog hdd = (HistoryDetailsDialog) dialog.findViewById(R.id.history_details);
        hdd.setActivity((Activity)this.ctx);
        hdd.create(userHistory, 0);
        // Chip placement waits until the dialog is on screen instead of running right after
        // create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(final DialogInterface dialog) {
                hdd.placeChips();
            }
        });
        dialog.show();
        // Registering this after show() still works because it is only used on dismissal; it
        // enables the roulette list that the row click disabled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialog) {
                HistoryDialog.this.lv_Roulette.setEnabled(true);
            }
        });
    }
    
    /**
     * Same as the roulette replay, but with the sic bo layout, mode 3 and placeChipsSicbo once the
     * dialog is shown.
     */
    private void createNewSicboDialog(final UserHistory userHistory) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.history_detail_sicbo);
        final HistoryDetailsDialog hdd = (HistoryDetailsDialog) dialog.findViewById(R.id.history_details);
        hdd.setActivity((Activity)this.ctx);
        hdd.create(userHistory, 3);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(final DialogInterface dialog) {
                hdd.placeChipsSicbo();
            }
        });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialog) {
                HistoryDialog.this.lv_Sicbo.setEnabled(true);
            }
        });
    }
    
    /**
     * Used by both baccarat lists; it creates a BaccaratHistoryDetailsDialog view in mode 1 and
     * has no step that waits for the dialog to be shown.
     */
    private void createNewBaccaratDialog(final UserHistory userHistory) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.history_baccarat);
        final BaccaratHistoryDetailsDialog hdd = (BaccaratHistoryDetailsDialog) dialog.findViewById(R.id.history_details_bacc);
        hdd.setActivity((Activity)this.ctx);
        hdd.create(userHistory, 1);
        dialog.show();
        // Dismissal enables both baccarat lists because either one may have opened this dialog;
        // enabling a list that was never disabled has no effect.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialog2) {
                HistoryDialog.this.lv_Baccarat.setEnabled(true);
                HistoryDialog.this.lv_NCBaccarat.setEnabled(true);
            }
        });
    }
    
    /**
     * Blackjack replay in mode 2, sized to the whole display; the window layout is set after
     * setContentView and before show().
     */
    private void createNewBlackJackDialog(final UserHistory userHistory) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width and height are the full screen size in pixels from the resources' display metrics,
        // for example 1080 by 1920 on a screen of that size.
        final DisplayMetrics display = this.ctx.getResources().getDisplayMetrics();
        final int width = display.widthPixels;
        final int height = display.heightPixels;
        dialog.setContentView(R.layout.history_detail_bj);
        final HistoryDetailsDialog hdd = (HistoryDetailsDialog) dialog.findViewById(R.id.history_details_bj);
        hdd.setActivity((Activity)this.ctx);
        hdd.create(userHistory, 2);
        // Setting an explicit layout makes the window fill the screen instead of wrapping its
        // content.
        dialog.getWindow().setLayout(width, height);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialog) {
                HistoryDialog.this.lv_Blackjack.setEnabled(true);
            }
        });
    }
    /**
     * Dragon tiger replay, which uses its own details view class in mode 1 and enables the dragon
     * tiger list again on dismissal.
     */
    private void createNewDragonTigerDialog(final UserHistory userHistory) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final DisplayMetrics display = this.ctx.getResources().getDisplayMetrics();
        final int width = display.widthPixels;
        final int height = display.heightPixels;
        dialog.setContentView(R.layout.history_dragontiger);
        final DragonTigerHistoryDetailsDialog hdd = (DragonTigerHistoryDetailsDialog) dialog.findViewById(R.id.history_details_dt);
        hdd.setActivity((Activity)this.ctx);
        hdd.create(userHistory, 1);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialog) {
                HistoryDialog.this.lv_dragonTiger.setEnabled(true);
            }
        });
    }
    /**
     * Parses text made of a short day name, month name, day, time, a literal GMT followed by a
     * numeric offset, and the year, then rewrites it as year-month-day, a space, a line break and
     * the time. Names are parsed in the default locale, text that does not match throws
     * ParseException to the caller, and the output uses the device's default time zone.
     */
    public String formatDate(final String date) throws ParseException {
        final SimpleDateFormat sourceDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT'Z yyyy");
        final Date sourceDate = sourceDateFormat.parse(date);
        final SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd \n HH:mm:ss");
        return targetFormat.format(sourceDate);
    }
    /**
     * Binds UserHistory rows for one game type into history_row views; the game type only changes
     * how the result column is rendered.
     */
    public class UserHistoryAdapter extends ArrayAdapter<UserHistory>
    {
        /**
         * The same list that was handed to ArrayAdapter; getView reads rows from it by position.
         */
        private ArrayList<UserHistory> data;
        private int layoutResourceId;
        private Context context;
        private GameTypeEnum gameType;
        
        public UserHistoryAdapter(final Context context, final int layoutResourceId, final ArrayList<UserHistory> data, final GameTypeEnum gameType) {
            super(context, layoutResourceId, data);
            this.data = null;
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
            this.gameType = gameType;
        }
        
        @SuppressLint("DefaultLocale")
		public View getView(final int position, final View convertView, final ViewGroup parent) {
            View row = convertView;
            UserHistoryHolder holder = null;
            // Only newly inflated rows get the valid-bet column made visible when bonus entries
            // exist; a recycled row keeps the setting it got when it was created.
            if (row == null) {
                // Inflation goes through the Activity's inflater, so the adapter's context is cast
                // to Activity.
                final LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
                row = inflater.inflate(this.layoutResourceId, parent, false);
                holder = new UserHistoryHolder();
                holder.title = (TextView)row.findViewById(R.id.historyGameTitle);
                holder.date = (TextView)row.findViewById(R.id.historyDate);
                holder.amount = (TextView)row.findViewById(R.id.historyBetAmount);
                holder.payoff = (TextView)row.findViewById(R.id.historyPayOff);
                holder.result = (TextView)row.findViewById(R.id.historyResult);
                holder.Validbet_payoff=(TextView) row.findViewById(R.id.validbet_payoff);
                final int sizetable=bonus_Info.size();
                if(sizetable >0)
                {
                	holder.Validbet_payoff.setVisibility(View.VISIBLE);
                }
                row.setTag(holder);
            }
            else {
                holder = (UserHistoryHolder)row.getTag();
            }
            final UserHistory userHistory = this.data.get(position);
            // Title normalisation removes the word Casino and then maps the name by its game word;
            // the checks run in order, so the first game word that matches decides the branch.
            String s = userHistory.getGameType();
            if(s.contains("Casino"))
            {  
            	 // Removing Casino leaves a stray space, which trim drops: Casino Blackjack
            	 // becomes Blackjack before the game checks.
            	 s = s.replace("Casino", "").trim();
      
            }
            if (s.contains("Baccarat")) {
            	// For names containing New, the last word becomes a code: New Baccarat 5 turns
            	// into B5 Baccarat 5, which then falls to the generic branch below and gets
            	// Baccarat replaced by the localized name.
            	if (s.contains("New")) {
                    final String lastWord = s.substring(s.lastIndexOf(" ") + 1);
                    s = s.replace("New", "B" + lastWord);
                }
				// The exact names Baccarat 1 and Baccarat 3 (any case) get special labels:
				// Baccarat 1 on one particular table id gets the VIP string, and every other match
				// gets the speed string; getTableid must be non-null when the name is Baccarat 1.
				if (s.equalsIgnoreCase("Baccarat 1") || s.equalsIgnoreCase("Baccarat 3")) {
					if (s.equalsIgnoreCase("Baccarat 1")
							&& userHistory.getTableid().equalsIgnoreCase("bc7ire5oi4uhetfd")) {
						s = s.replace("Baccarat", getContext().getResources().getString(R.string.vip_baccarat));
					} else {
						s = s.replace("Baccarat", getContext().getResources().getString(R.string.speed_baccarat));
					}
				} else if (s.equalsIgnoreCase("NCBaccarat")) {
					s = s.replace("NCBaccarat", HistoryDialog.this.ctx.getResources().getString(R.string.str_super6baccarat));
				} else {
					s = s.replace("Baccarat", HistoryDialog.this.ctx.getResources().getString(R.string.baccarat));
				}
				holder.title.setText(s);
            }
            else if (s.contains("Roulette")) {
                // Roulette names containing New get an R code from their last word, so New
                // Roulette 2 becomes R2 Roulette 2 and keeps the untranslated word; other names
                // have Roulette localized.
                if (s.contains("New")) {
                    final String lastWord = s.substring(s.lastIndexOf(" ") + 1);
                    s = s.replace("New", "R" + lastWord);
                    holder.title.setText(s);
                }
                else {
                    s = s.replace("Roulette", HistoryDialog.this.ctx.getResources().getString(R.string.roulette));
                    holder.title.setText(s);
                }
            }
            else if (s.contains("Blackjack")) {
                s = s.replace("Blackjack", HistoryDialog.this.ctx.getResources().getString(R.string.blackjack));
                holder.title.setText(s);
            }
            else if (s.contains("Dragon")) {
            	Log.v("tablename", s);
            	// Dragon names that contain any digit are prefixed with D and their last word, so
            	// Dragon Tiger 2 becomes D2 Dragon Tiger 2; names without a digit are replaced
            	// entirely by the localized dragon tiger label.
            	if (s.matches(".*[0-9].*")) {
	            	String lastWord = s.substring(s.lastIndexOf(" ") + 1);
	            	s = "D" + lastWord + " " + s;
                

                holder.title.setText(s);
            	}
            	else {
            		s = HistoryDialog.this.ctx.getResources().getString(R.string.dragontiger);
                    holder.title.setText(s);
                    
            	}
            }
            else if (s.contains("SicBo")) {
                // Replaces only the SicBo token with the localized label and keeps any table
                // number around it.
                s = s.replace("SicBo", HistoryDialog.this.ctx.getResources().getString(R.string.sicbo));
                holder.title.setText(s);
            }
            else {
                // An unrecognised name is shown exactly as it is after Casino has been removed.
                holder.title.setText(s);
            }
            Log.e("gametype", s);
            // The currency is read from the application's game info on each bind; when useCurrency
            // is false it is cleared, and when the info or its code is missing the previous row's
            // value, or the initial empty string, stays in use.
            final MiteNixApp app = (MiteNixApp)this.getContext().getApplicationContext();
            if(app.getGiInfo() !=null){
            	if(app.getGiInfo().getCurrencyCode()!=null){
	                if(!this.getContext().getResources().getBoolean(R.bool.useCurrency)){
	                    currency = "";
	                }
	                else {
	                    currency  =app.getGiInfo().getCurrencyCode();
	                }
            	}
            }
            
            
            // The start date is shown exactly as its toString() returns it.
            final String date = userHistory.getStartDate().toString();
            Log.e("History_bacc_date", "" + date);
            holder.date.setText(date);
            
             // Amounts use two decimals in the default locale, with the currency attached and no
             // space between them: a bet of 12.5 with code EUR shows EUR12.50, or EUR12,50 in a
             // locale that uses a decimal comma.
             final double betAmount = userHistory.getBetAmount();
             final String baseamnt=String.format("%.2f", betAmount);
              final double payOff = userHistory.getPayOff();
              final String paayOff=String.format("%.2f",payOff);
              final double validBet  = userHistory.getValidbet();
              final String validdBet=String.format("%.2f",validBet);
            
            holder.amount.setText((currency + baseamnt));
            holder.payoff.setText((currency + paayOff));
             holder.Validbet_payoff.setText((currency + validdBet));
            
            
            // The result is rendered by the adapter's game type first: roulette and sic bo go
            // through translation, and every other type reads 0, 1 and 2 as player, banker and tie
            // and shows any other value as it is.
            if (userHistory.getResult() != null) {
                if (this.gameType.equals(GameTypeEnum.ROULETTE)) {
                    holder.result.setText(Utils.getTranslatedResult(userHistory.getResult(), this.getContext()));
                }
                else if (this.gameType.equals(GameTypeEnum.SICBO)) {
                    // Sic bo results are comma-separated dice words: One,Three,Six maps to 1, 3
                    // and 6 through getSicboResult, Arrays.toString joins them with comma and
                    // space, and the brackets are removed before translation. Pieces are not
                    // trimmed, so a piece with a space after its comma does not match and is kept
                    // unchanged.
                    final String[] resultArray = userHistory.getResult().split(",");
                    for (int i = 0; i < resultArray.length; ++i) {
                        resultArray[i] = this.getSicboResult(resultArray[i]);
                    }
                    holder.result.setText(Utils.getTranslatedResult(Arrays.toString(resultArray).replaceAll("\\[", "").replaceAll("\\]", ""), this.getContext()));
                }
                else if (userHistory.getResult().equals("0")) {
                    holder.result.setText(HistoryDialog.this.ctx.getResources().getString(R.string.bacPlayer));
                }
                else if (userHistory.getResult().equals("1")) {
                    holder.result.setText(HistoryDialog.this.ctx.getResources().getString(R.string.bacBanker));
                }
                else if (userHistory.getResult().equals("2")) {
                    holder.result.setText(HistoryDialog.this.ctx.getResources().getString(R.string.bacTie));
                }
                else {
                    holder.result.setText(userHistory.getResult());
                }
            }
            else {
                // A null result shows the no-data string instead.
                holder.result.setText(R.string.sorryNoData);
            }
            return row;
        }
        
        /**
         * Maps a dice word to its digit and Cancel to a fixed English message. The match is exact
         * and case-sensitive, any other text comes back unchanged, and a null argument throws
         * NullPointerException from the string switch.
         */
        public String getSicboResult(String resultDiceValue) {
            switch (resultDiceValue) {
                case "One": {
                    resultDiceValue = "1";
                    break;
                }
                case "Two": {
                    resultDiceValue = "2";
                    break;
                }
                case "Three": {
                    resultDiceValue = "3";
                    break;
                }
                case "Four": {
                    resultDiceValue = "4";
                    break;
                }
                case "Five": {
                    resultDiceValue = "5";
                    break;
                }
                case "Six": {
                    resultDiceValue = "6";
                    break;
                }
                case "Cancel": {
                    resultDiceValue = "Game Cancelled";
                    break;
                }
            }
           return resultDiceValue;
        }
        
        /**
         * Holds the row's six text views so that recycled rows skip findViewById.
         */
        private class UserHistoryHolder
        {
            public TextView amount;
            public TextView payoff;
            public TextView date;
            public TextView result;
            public TextView title;
            public TextView Validbet_payoff;
        }
    }
}
