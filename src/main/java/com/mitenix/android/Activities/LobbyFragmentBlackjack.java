/*
 * Blackjack lobby card: reuses the baccarat lobby layout, but instead of trends adds a row with a
 * table image, bet-limit text and seat count. updateInfo and updateSeats fill that row after
 * onViewCreated builds it, and onUpdateTrend does nothing.
 */
package com.mitenix.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.LobbyInfo;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

public class LobbyFragmentBlackjack extends AbstractLobbyFragment {

	protected static final String TAG = LobbyFragmentBlackjack.class.getSimpleName();

	TextView mBetLimits, mPlayers;

	ImageView mTableImage;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.trendLinearLayout);
		RelativeLayout rl = new RelativeLayout(view.getContext());

		// 90 dp in pixels, e.g. 270 px at density 3.0.
		int h = (int) (90 * getResources().getDisplayMetrics().density);
		rl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, h));

		mBetLimits = new TextView(view.getContext());
		mTableImage = new ImageView(view.getContext());
		mPlayers = new TextView(view.getContext());

		// These ids give the RelativeLayout BELOW rule an anchor to refer to.
		mBetLimits.setId(98);
		mPlayers.setId(99);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// place the players count below the bet limits
		p.addRule(RelativeLayout.BELOW, 98);
		mPlayers.setLayoutParams(p);

		rl.addView(mTableImage);
		rl.addView(mBetLimits);
		rl.addView(mPlayers);

		ll.addView(rl);
	}

	@Override
	int getLayoutIdToInflate() {
		return R.layout.baccarat_lobby_fragment;
	}

	@Override
	void onUpdateTrend() {
	}

	@Override
	Class<? extends GamingActivity> getGameingActivityClass() {
		return BlackjackGameActivity.class;
	}

	/**
	 * Updates bet limits.
	 */
	public void updateInfo() {
		// The last table type supplies the limits, shown as min and max each formatted as currency
		// and joined by a hyphen; if it is null the text "5-50" is used.
		TableType defaultTableType = (TableType)mTable.getTableTypes().getLast();

		String betLimitsValue = "5-50";
		if (defaultTableType != null) {
			betLimitsValue = Utils.formatCurrency(getActivity(), defaultTableType.getMin()) + 
					"-" + Utils.formatCurrency(getActivity(), defaultTableType.getMax());
		}

		mBetLimits.setText(betLimitsValue);
		mTableImage.setBackgroundResource(R.drawable.lobby_blackjack);
	}

	public void updateSeats(LobbyInfo info, String tableId) {
		// Occupied and total seats are both looked up by tableId and shown as occupied/total, e.g.
		// "3/7".
		mPlayers.setText(info.getOccupiedSeats().get(tableId) + "/" + info.getTotalSeats().get(tableId));
	}
}
