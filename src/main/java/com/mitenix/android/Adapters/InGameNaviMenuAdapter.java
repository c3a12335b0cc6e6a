/*
 * Builds the rows of an in-game menu of live tables, each with a display title, a trend view
 * suited to its game type, a play button and a bonus gift box. getView first decides whether a
 * recycled row can be reused, inflating it and adding game-specific trend views only when needed,
 * then binds the table's state onto the row on every call. Titles are rewritten from the table's
 * own title through string resources, and blackjack rows get an extra overlay that the next
 * binding removes. Tapping play checks the current seat and the flag set through setGameInProgress
 * before opening a BetLimitDialog, which also gets the board passed to setRouletteBoard when one
 * was set.
 */
package com.mitenix.android.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenix.android.Activities.GamingActivity;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableCollection;
import com.mitenix.android.DataObjects.TableData;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Views.AbstractTrendView;
import com.mitenix.android.Views.BaccaratTrendView;
import com.mitenix.android.Views.BetLimitDialog;
import com.mitenix.android.Views.BlackjackTrendView;
import com.mitenix.android.Views.DragonTigerTrendView;
import com.mitenix.android.Views.NCBaccaratTrendView;
import com.mitenix.android.Views.RouletteBoardView;
import com.mitenix.android.Views.RouletteTrendView;
import com.mitenix.android.Views.SicboTrendView;
import com.mitenix.android.Views.TrendViewGroup;

import java.util.ArrayList;

public class InGameNaviMenuAdapter extends BaseAdapter{
	private Context context;
	private TableCollection mTableCollection;
	/**
	 * Read only when play is tapped, so a later setGameInProgress call affects rows already drawn.
	 */
	private boolean gameInProgress = false;
	private Typeface mTypeFaceCondensedBold;
	/**
	 * Holds the most recently opened bet dialog; the selection listener set on it reads this
	 * field.
	 */
	BetLimitDialog dialog = null;
	String BonusTables = null;
	private String mGametitle;
	MiteNixApp app;
	Class<? extends TableData> clz ;
	private RouletteBoardView rbv;
	/**
	 * Table ids whose rows show the gift box; each is compared by equality against a table's id.
	 */
	ArrayList<String> BonusTable_Id;
	public InGameNaviMenuAdapter(Context c, TableCollection collection, Class<? extends TableData> classObject, ArrayList<String> BonusTable_Id){
		context = c;
		mTableCollection = collection;
		clz = classObject;
		this.BonusTable_Id=BonusTable_Id;
		// The condensed bold font is loaded once here; if Typefaces returns null, rows keep their
		// default font.
		mTypeFaceCondensedBold = Typefaces.get(getContext(), "OpenSans-CondBold.ttf");
	}

	@Override
	public int getCount() {
		return mTableCollection.size();
	}

	@Override
	public Table getItem(int pos) {
		return mTableCollection.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the table id's hashCode, so it stays with the table rather than with
		// its position in the collection.
		return mTableCollection.get(position).getTableId().hashCode();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final Table table = mTableCollection.get(pos);
		// Trend views and the tag are set up only when a row is first inflated. A recycled row is
		// reused only for a table of the game type it was built for.
		if(convertView != null && (convertView.getTag() == null || !table.getGameType().equals(((ViewHolder) convertView.getTag()).gameType))){
			convertView = null;
		}
		if(convertView == null){
			LayoutInflater inf = LayoutInflater.from(getContext());
			convertView = inf.inflate(R.layout.menu_trend_row, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtHeader = (TextView) convertView.findViewById(R.id.txtTrendHeader);
			viewHolder.playButton = (Button)convertView.findViewById(R.id.menu_button_play_now);
			viewHolder.fLayout = (FrameLayout) convertView.findViewById(R.id.trendViewFrameHolder);
			viewHolder.giftbox = (ImageView)convertView.findViewById(R.id.giftbox);
			viewHolder.trendView = (TrendViewGroup) convertView.findViewById(R.id.trendViewGroup);
			// The game type recorded here is what the recycling check compares against on later
			// calls.
			viewHolder.gameType = table.getGameType();
			// The button's inflated label is kept so an enabled row can get it back after showing
			// the disabled text.
			viewHolder.playText = viewHolder.playButton.getText();
			// The gift box's initial visibility is kept so each binding starts from it before the
			// bonus tables are checked.
			viewHolder.giftboxVisibility = viewHolder.giftbox.getVisibility();
			final float scale = context.getResources().getDisplayMetrics().density;
			// Density converts 90 dp to pixels; at a density of 2.0, h is 180 px, the height used
			// by the two-strip baccarat, no-commission baccarat and dragon tiger trend views.
			int h = (int)(90 * scale);

			if(table.getGameType().equals(GameTypeEnum.BACCARAT)){
				BaccaratTrendView tv = new BaccaratTrendView(context, AbstractTrendView.TrendType.BACCARAT_ONE);
		        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
		        viewHolder.trendView.addView(tv);
		        BaccaratTrendView tv2 = new BaccaratTrendView(context, AbstractTrendView.TrendType.BACCARAT_TWO);
		        tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
		        viewHolder.trendView.addView(tv2);
			}
			else if (table.getGameType().equals(GameTypeEnum.BACCARAT_NC)){
				NCBaccaratTrendView tv = new NCBaccaratTrendView(context, AbstractTrendView.TrendType.BACCARAT_ONE);
		        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
		        viewHolder.trendView.addView(tv);
		        NCBaccaratTrendView tv2 = new NCBaccaratTrendView(context, AbstractTrendView.TrendType.BACCARAT_TWO);
		        tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
		        viewHolder.trendView.addView(tv2);
			}
			else if (table.getGameType().equals(GameTypeEnum.ROULETTE)) {
				RouletteTrendView tv = new RouletteTrendView(context);
				tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Resources r = context.getResources();
				// Roulette and sic bo trend views take their column and row limits from integer
				// resources and wrap their content instead of using h.
				tv.setColsMax(r.getInteger(R.integer.maxColsNavi));
				tv.setRowsMax(r.getInteger(R.integer.maxRowsNavi));
		        viewHolder.trendView.addView(tv);
			}
	        else if (table.getGameType().equals(GameTypeEnum.BLACKJACK)) {
					BlackjackTrendView tv = new BlackjackTrendView(context);
					tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					viewHolder.trendView.addView(tv);
			}
	        else if (table.getGameType().equals(GameTypeEnum.DRAGON_TIGER)) {
	        	DragonTigerTrendView tv = new DragonTigerTrendView(context, AbstractTrendView.TrendType.DT_ONE);
	            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
	            viewHolder.trendView.addView(tv);
	            DragonTigerTrendView tv2 = new DragonTigerTrendView(context, AbstractTrendView.TrendType.DT_TWO);
	            tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
	            viewHolder.trendView.addView(tv2);
	        }
	        else if (table.getGameType().equals(GameTypeEnum.SICBO)) {
		        SicboTrendView tv = new SicboTrendView(context);
		        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		        Resources r = context.getResources();
		        tv.setColsMax(r.getInteger(R.integer.maxColsSicboLobby));
		        tv.setRowsMax(r.getInteger(R.integer.maxRowsSicboLobby));
		        viewHolder.trendView.addView(tv);
			}
	        else {
	        	// unsupported game type: the row is left untagged and unfilled
	        	return convertView;
	        }

			// The tag is set only after a trend view was added, which is what lets the recycling
			// check accept this row later.
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Everything from here on is set on every binding, since a recycled row may still show
		// values from another table of the same game type.
		holder.playButton.setEnabled(table.isEnabled());
		if (!table.isEnabled())
		{
			holder.playButton.setText(context.getResources().getString(R.string.lobby_play_disabled));
		}
		else
		{
			holder.playButton.setText(holder.playText);
		}
		holder.giftbox.setVisibility(holder.giftboxVisibility);
		// An overlay left by an earlier blackjack binding is detached from the frame before this
		// table is drawn.
		if (holder.overlay != null) {
			holder.fLayout.removeView(holder.overlay);
			holder.overlay = null;
		}
		String TABLE_ID=table.getTableId();

		// The gift box is shown when the table id equals any entry; duplicate entries only set the
		// same visibility again.
		int size=BonusTable_Id.size();
		if(size>0){
		for(int i=0;i<size;i++){
			BonusTables =BonusTable_Id.get(i).toString();
			if(TABLE_ID.equals(BonusTables))
			{
				holder.giftbox.setVisibility(View.VISIBLE);
			}

		}
		}
		if(mTypeFaceCondensedBold != null)
		{	holder.txtHeader.setTypeface(mTypeFaceCondensedBold);
			holder.playButton.setTypeface(mTypeFaceCondensedBold);
		}
		// The title is mapped to a display string and the order of checks matters: titles such as
		// "NCBaccarat 1" and "A 4 Baccarat" also contain "Baccarat", so they are handled inside
		// that branch.
		mGametitle=table.getGameTitle();
		if(mGametitle.contains("Baccarat"))

		{
			if(mGametitle.equalsIgnoreCase("Baccarat 1") || mGametitle.equalsIgnoreCase("Baccarat 3")  )
			{
				// Of "Baccarat 1" and "Baccarat 3", only "Baccarat 1" on one particular table id
				// gets the VIP name and the rest get the speed name; just the word "Baccarat" is
				// swapped, so "Baccarat 3" keeps its " 3" after the speed_baccarat string.
				if(mGametitle.equalsIgnoreCase("Baccarat 1") && table.getTableId().equalsIgnoreCase("bc7ire5oi4uhetfd"))
				{
					mGametitle = mGametitle.replace("Baccarat", getContext().getResources().getString(R.string.vip_baccarat));
				}
				else
				{
					mGametitle = mGametitle.replace("Baccarat", getContext().getResources().getString(R.string.speed_baccarat));
				}

			}
			else if(mGametitle.equalsIgnoreCase("NCBaccarat 1"))
			{
				mGametitle = mGametitle.replace("NCBaccarat 1", getContext().getResources().getString(R.string.str_super6baccarat));
			}
			else if(mGametitle.equalsIgnoreCase("A 4 Baccarat")  )
			{
				mGametitle = mGametitle.replace("A 4 Baccarat", getContext().getResources().getString(R.string.str_premiumbaccarat));
			}
			else if (mGametitle.equalsIgnoreCase("Baccarat 4")) {
				mGametitle = mGametitle.replace("Baccarat 4", getContext().getResources().getString(R.string.str_premiumbaccarat));
			}
			else
			{
				mGametitle = mGametitle.replace("Baccarat", getContext().getResources().getString(R.string.baccarat));
			}
		}
		else if(mGametitle.contains("Roulette"))
		{
			mGametitle = mGametitle.replace("Roulette", context.getResources().getString(R.string.roulette));
		}
		else if(mGametitle.contains("Blackjack"))
		{
			// bj_tableid and bj_tablename are parallel arrays: a match at index i takes the name
			// at the same index, so a match on the third id uses the third name, and with no match
			// the title stays as it came.
			String mtableid=table.getTableId();
			int i=-1;
			for(String tableID : getContext().getResources().getStringArray(R.array.bj_tableid)){
				i++;
				if (tableID.equals(mtableid)){
					mGametitle = getContext().getResources().getStringArray(R.array.bj_tablename)[i];
					break;
				}
			}

		}
		else if(mGametitle.contains("Dragon"))
		{
			mGametitle = context.getResources().getString(R.string.dragontiger);
		}else if(table.getTableId().equalsIgnoreCase("wnp11c348ew618ci"))
		{mGametitle = mGametitle.replace("Live Sic Bo 1", getContext().getResources().getString(R.string.sicbo));}

		// The overlay is decided on the mapped title, so a blackjack name taken from bj_tablename
		// must still contain "Black" to get one.
		if (mGametitle.contains("Black")) {
			holder.txtHeader.setText(mGametitle);
			holder.trendView.stopProgress();
			FrameLayout ll = holder.fLayout;
			RelativeLayout rl = new RelativeLayout(context);
			rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView betLimits = new TextView(context);
			ImageView tableImage = new ImageView(context);
			TextView players = new TextView(context);
			// The ids let the RelativeLayout rule below place the players text under betLimits.
			betLimits.setId(98);
			players.setId(99);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.BELOW, 98);
			players.setLayoutParams(p);
			rl.addView(tableImage); // 1 top
			rl.addView(betLimits); // 2 - overlap tableImage
			rl.addView(players);  // 3 - below betLimits
			ll.addView(rl);
			// Storing the overlay in the holder lets the next binding of this row remove it.
			holder.overlay = rl;
			tableImage.setBackgroundResource(R.drawable.lobby_blackjack);
			TableType tableType = (TableType) table.getTableTypes().getLast();
			// Limits come from the last of the table's types, shown as min-max through
			// Utils.formatCurrency, with "5-50" when there is no type; the Activity cast means
			// blackjack rows need an Activity as the adapter's context.
			betLimits.setText(tableType != null ? Utils.formatCurrency((Activity)context, tableType.getMin())+"-"+Utils.formatCurrency((Activity)context, tableType.getMax()) : "5-50");
		}
		else
		{holder.txtHeader.setText(mGametitle);}

		// the field holds the last row drawn by the time a row is tapped
		final String title = mGametitle;
		holder.playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.v(" mTableId", "mTableId: "+GamingActivity.mTableId);
				Log.v(" getTableId", "getTableId: "+table.getTableId());
				// A tap on the table held in GamingActivity.mTableId, the one the player already
				// sits at, only shows a notice and returns.
				if( GamingActivity.mTableId.equals(table.getTableId()))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(R.string.already_seated);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.create().show();
					return;
				}
				// While a game is in progress, switching is refused with a dialog and no bet
				// dialog opens.
				if(gameInProgress) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(R.string.game_dialog_cannot_change_game);
							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					builder.create().show();
					}
				else
				{
					//launch bet dialog
					app = (MiteNixApp) getContext().getApplicationContext();
					// Table details for the dialog are looked up again by id in the application's
					// table info, not taken from the row's table.
					Table tableInfo = app.getTableInfo().getByTableId(table.getTableId());
					boolean currencyBoolean = app.getResources().getBoolean(R.bool.useCurrency);
					
					// When a roulette board was set, the dialog receives it through the longer
					// constructor.
					if(rbv != null) {
						dialog = new BetLimitDialog(getContext(), title, tableInfo, app.getGiInfo().getCurrencyCode(), rbv, currencyBoolean);
					} else {
						dialog = new BetLimitDialog(getContext(), title, tableInfo, app.getGiInfo().getCurrencyCode(), currencyBoolean);
					}

					dialog.setSideFlag();
					// Choosing a bet limit hands the chosen table type to the dialog, which starts
					// the matching activity.
					dialog.setOnOptionSelectedListener(new BetLimitDialog.OnOptionSelectedInterface() {
						@Override
						public void onSelected(TableType selection) {
							dialog.startActivityForTableType(selection);

						}
					});

					dialog.show();
				}
				
			}
		});

		// The trend is refreshed from the table on every binding, whether the row was inflated or
		// recycled.
		holder.trendView.setTrend(table);

		return convertView;
	}

	/**
	 * Replaces the data and calls notifyDataSetInvalidated, so the list rebuilds its rows from the
	 * new collection.
	 */
	public void setTableCollection(TableCollection collection){
		mTableCollection = collection;
		notifyDataSetInvalidated();
	}

	private Context getContext(){
		return context;
	}

	public void setGameInProgress(boolean inProgress){
		gameInProgress = inProgress;
	}

	/**
	 * Must be called before a tap for the dialog to receive the board; while it is null, the
	 * dialog is built without one.
	 */
	public void setRouletteBoard(RouletteBoardView rbv) {
		this.rbv = rbv;
	}
	
	/**
	 * Per-row cache of child views plus what is needed to reset a recycled row: its game type,
	 * original play label, initial gift box visibility and any blackjack overlay.
	 */
	static class ViewHolder
	{
		public TextView txtHeader;
		public Button playButton;
		public FrameLayout fLayout;
		public ImageView giftbox;

		public TrendViewGroup trendView;
		public GameTypeEnum gameType;
		public CharSequence playText;
		public int giftboxVisibility;
		public RelativeLayout overlay;
	}
}
