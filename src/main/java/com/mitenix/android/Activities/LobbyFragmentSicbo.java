package com.mitenix.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.R;
import com.mitenix.android.Views.SicboTrendView;
import com.mitenix.android.Views.TrendViewGroup;

/**
 * Lobby fragment for Sicbo
 *
 */
public class LobbyFragmentSicbo extends AbstractLobbyFragment {
	protected static final String TAG = LobbyFragmentSicbo.class.getSimpleName();

	private SicboTrendView tv;
	private TrendViewGroup tvg;
	
	@Override
	void onUpdateTrend() {
		TrendDataSicbo tableData=(TrendDataSicbo)mTable.getTableData(TrendDataSicbo.class);
		// Skips quietly when there is no data or onViewCreated has not run yet.
		if(tableData != null && tv != null)
		{
			// Moves off child 0 only once; later updates keep whichever child is shown.
			if(tvg.getDisplayedChild()==0)
				tvg.setDisplayedChild(1);
				
			tv.setTrend(tableData);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.trendLinearLayout);
		
		tv = new SicboTrendView(view.getContext());
		// Uses Sicbo-specific lobby limits, separate from the Roulette lobby ones.
		tv.setColsMax(getResources().getInteger(R.integer.maxColsSicboLobby));
		tv.setRowsMax(getResources().getInteger(R.integer.maxRowsSicboLobby));
		// Wraps its content, so the view's own measured size sets the trend area.
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		tvg = new TrendViewGroup(getActivity(),GameTypeEnum.SICBO);	
		tvg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		tvg.addView(tv);
		
		ll.addView(tvg);	
	}

	@Override
	int getLayoutIdToInflate() {
		// Shares the baccarat layout, which must hold a LinearLayout with id trendLinearLayout.
		return R.layout.baccarat_lobby_fragment;
	}

	@Override
	Class<? extends GamingActivity> getGameingActivityClass() {
		return SicboGameActivity.class;
	}
}
