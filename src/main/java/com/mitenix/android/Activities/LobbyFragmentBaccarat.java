/*
 * Baccarat lobby card: adds two baccarat trend views inside a TrendViewGroup built in
 * onViewCreated, and onUpdateTrend feeds both from the table's TrendDataBaccarat history. Updates
 * that arrive before the views exist are only logged.
 */
package com.mitenix.android.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.R;
import com.mitenix.android.Views.AbstractTrendView;
import com.mitenix.android.Views.BaccaratTrendView;
import com.mitenix.android.Views.TrendViewGroup;

public class LobbyFragmentBaccarat extends AbstractLobbyFragment {

	protected static final String TAG = LobbyFragmentBaccarat.class.getSimpleName();

	/**
	 * We'll use the TrendViewGroup to cycle through trends.
	 */
	private TrendViewGroup tvg;

	/**
	 * The two TrendViews shared within the TrendViewGroup.
	 */
	private BaccaratTrendView tv1, tv2;

	@Override
	int getLayoutIdToInflate() {
		return R.layout.baccarat_lobby_fragment;
	}

	@Override
	void onUpdateTrend() {
		// Null when the table carries no baccarat trend data; nothing changes then.
		TrendDataBaccarat tableData = (TrendDataBaccarat) mTable.getTableData(TrendDataBaccarat.class);

		if (tableData != null) {		
			if (tv1 != null && tv2 != null) {
				// The first update switches the group from the first child to the second; both
				// views get the same history and their trend type decides the drawing.
				if (tvg.getDisplayedChild() == 0) {
					tvg.setDisplayedChild(1);
				}

				tv1.setTrend(tableData.getHistory());
				tv2.setTrend(tableData.getHistory());   
			} else {
				Log.e(TAG, "onUpdateTrend failed. Trends are NULL!");
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs the shared setup first, so the title, play button and gift icon are ready before
		// the trend row is added.
		super.onViewCreated(view, savedInstanceState);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.trendLinearLayout);
		int dimension = getResources().getInteger(R.integer.TrendHeight);
		// TrendHeight is in dp; multiplying by the density gives pixels, e.g. 40 at density 2.0
		// gives 80 px.
		int h = (int) (dimension * getResources().getDisplayMetrics().density);
		
		tv1 = new BaccaratTrendView(view.getContext(),
				AbstractTrendView.TrendType.BACCARAT_ONE);
		tv1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, h));

		tv2 = new BaccaratTrendView(view.getContext(),
				AbstractTrendView.TrendType.BACCARAT_TWO);
		tv2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, h));
		tvg = new TrendViewGroup(getActivity(), GameTypeEnum.BACCARAT);

		tvg.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvg.addView(tv1);
		tvg.addView(tv2);

		ll.addView(tvg);
		
	}

	protected static final String PREF_BACCARAT_TREND = "BACCARAT_TREND";

	@Override
	Class<? extends GamingActivity> getGameingActivityClass() {
		return BaccaratGameActivity.class;
	}
}
