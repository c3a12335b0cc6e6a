package com.mitenix.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.R;
import com.mitenix.android.Views.RouletteTrendView;
import com.mitenix.android.Views.TrendViewGroup;

/**
 * Lobby fragment for Roulette
 *
 */
public class LobbyFragmentRoulette extends AbstractLobbyFragment {
	protected static final String TAG = LobbyFragmentRoulette.class.getSimpleName();

	private RouletteTrendView tv;
	private TrendViewGroup tvg;
	
	@Override
	void onUpdateTrend() {
		TrendDataRoulette tableData=(TrendDataRoulette)mTable.getTableData(TrendDataRoulette.class);
		// Unlike the baccarat-style fragments, this skips quietly when there is no data or the
		// view is not built yet.
		if(tableData != null && tv!= null)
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
		
		tv = new RouletteTrendView(view.getContext());
		tv.setColsMax(getResources().getInteger(R.integer.maxColsLobby));
		tv.setRowsMax(getResources().getInteger(R.integer.maxRowsLobby));
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		tvg = new TrendViewGroup(getActivity(),GameTypeEnum.ROULETTE);	
		// Fills the parent, while the other lobby trends wrap their content.
		tvg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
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
		return RouletteGameActivity.class;
	}
}
