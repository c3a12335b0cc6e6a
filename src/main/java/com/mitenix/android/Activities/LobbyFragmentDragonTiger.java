package com.mitenix.android.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.R;
import com.mitenix.android.Views.AbstractTrendView;
import com.mitenix.android.Views.DragonTigerTrendView;
import com.mitenix.android.Views.TrendViewGroup;

/**
 * Lobby fragment for DragonTiger
 *
 */
public class LobbyFragmentDragonTiger extends AbstractLobbyFragment {
	protected static final String TAG = LobbyFragmentDragonTiger.class.getSimpleName();
	protected static final String PREF_DRAGONTIGER_TREND = "DRAGONTIGER_TREND";

	private DragonTigerTrendView tv1, tv2;
	private TrendViewGroup tvg;
	
	
	@Override
	void onUpdateTrend() {
		// Null when the table has no Dragon Tiger trend data yet; nothing changes then.
		TrendDataDragonTiger tableData=(TrendDataDragonTiger)mTable.getTableData(TrendDataDragonTiger.class);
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
		Log.e("dimension",""+dimension);
		// TrendHeight is in dp, so it is scaled by density. For example, 60 at density 1.5 gives
		// 90 px, with the fraction truncated.
		int h = (int)(dimension*getResources().getDisplayMetrics().density);
		
		tv1 = new DragonTigerTrendView(view.getContext(),AbstractTrendView.TrendType.DT_ONE);
		tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h));
		tv2 = new DragonTigerTrendView(view.getContext(),AbstractTrendView.TrendType.DT_TWO);
		tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,h));
		
		tvg = new TrendViewGroup(getActivity(),GameTypeEnum.DRAGON_TIGER);	
		tvg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// The add order sets the child indices that setDisplayedChild uses.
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
		return DragonTigerGameActivity.class;
	}
}
