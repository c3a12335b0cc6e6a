package com.mitenix.android.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TrendDataNCBaccarat;
import com.mitenix.android.R;
import com.mitenix.android.Views.AbstractTrendView;
import com.mitenix.android.Views.NCBaccaratTrendView;
import com.mitenix.android.Views.TrendViewGroup;

/**
 * Lobby fragment for NCBaccarat
 *
 */
public class LobbyFragmentNCBaccarat extends AbstractLobbyFragment {
	protected static final String TAG = LobbyFragmentNCBaccarat.class.getSimpleName();
	protected static final String PREF_BACCARAT_TREND = "BACCARAT_TREND";

	private NCBaccaratTrendView tv1, tv2;
	private TrendViewGroup tvg;
	
	@Override
	void onUpdateTrend() {
		// Null when the table has no trend data of this class; nothing changes then.
		TrendDataNCBaccarat tableData=(TrendDataNCBaccarat)mTable.getTableData(TrendDataNCBaccarat.class);
		if(tableData != null)
		{
			// The views exist only after onViewCreated, so an earlier update is logged and
			// dropped.
			if( tv1==null || tv2==null )
				Log.e(TAG,"onUpdateTrend failed. Trends are NULL!");
			else 
			{
				// Moves off child 0 only the first time data arrives; later updates keep whichever
				// child is shown.
				if(tvg.getDisplayedChild()==0)
					tvg.setDisplayedChild(1);
				
				// Both views get the same history; they differ only in the TrendType given at
				// construction.
				tv1.setTrend(tableData.getHistory());
				tv2.setTrend(tableData.getHistory());
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.trendLinearLayout);
		
		int dimension = getResources().getInteger(R.integer.TrendHeight);
		// Converts dp to px. For example, 60 at density 2.0 gives 120 px.
		int h = (int)(dimension*getResources().getDisplayMetrics().density);
		
		tv1 = new NCBaccaratTrendView(view.getContext(),AbstractTrendView.TrendType.BACCARAT_ONE);
		tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h));
		tv2 = new NCBaccaratTrendView(view.getContext(),AbstractTrendView.TrendType.BACCARAT_TWO);
		tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h));
		
		tvg = new TrendViewGroup(getActivity(),GameTypeEnum.BACCARAT_NC);	
		tvg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		tvg.addView(tv1);
		tvg.addView(tv2);

		ll.addView(tvg);
	}

	@Override
	int getLayoutIdToInflate() {
		return R.layout.baccarat_lobby_fragment;
	}

	@Override
	Class<? extends GamingActivity> getGameingActivityClass() {
		return BaccaratGameActivity.class;
	}
}
