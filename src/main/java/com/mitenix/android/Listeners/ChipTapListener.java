/*
 * Keeps a set of registered chip views and, on a tap, marks the tapped chip as selected and
 * shrinks every other registered chip, but only while HTTPHelper.chipSelector is -1. Chips must be
 * added through addChip before taps affect them. getSelectedChip and getResourceForSelectedChip
 * then read the last selection.
 */
package com.mitenix.android.Listeners;

import android.content.Context;
import android.view.View;

import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Views.ChipView;
import com.mitenix.android.Views.ChipViewGroup;

import java.util.HashSet;

public class ChipTapListener implements View.OnClickListener
{
	
	ChipViewGroup mChipsGroup;
	private HashSet<ChipView> chipSet = new HashSet<ChipView>();
	private ChipView mSelectedChip;
	Context context;

	public ChipTapListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(View vw)
	{

		if (HTTPHelper.chipSelector == -1) {
			
			// Set before the loop so that a tapped view that was never registered still becomes
			// the selection.
			mSelectedChip = (ChipView) vw;
			
			for (ChipView cwv : chipSet)
			{
				if (!cwv.equals(vw))
				{
					cwv.scaleDown();
				} else
				{
					mSelectedChip = cwv;
					mSelectedChip.selectChip();
				}
			}
		}
	}

	public void addChip(ChipView imgView)
	{
		chipSet.add(imgView);
	}

	public ChipView getSelectedChip()
	{
		return mSelectedChip;
	}
	
	public int getResourceForSelectedChip() {
		return mSelectedChip.getResourceForSelectedChip3D();
	}

}
