/*
 * Builds a row or column of eight ChipViews from a layout and keeps the chip selection in a shared
 * ChipTapListener. The constructor wires each chip to the listener and hides it. setChipAmounts
 * then shows one chip per table amount, up to seven, and rewrites the shared HTTPHelper.chipValues
 * list that ChipView's value lookups index into. It also selects the second chip and shows the
 * last chip with value 0. Lookups by value search the visible chips and fall back to the
 * listener's selected chip.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Listeners.ChipTapListener;
import com.mitenix.android.R;
import com.mitenix.android.interfaces.IChipSelector;

import java.util.ArrayList;
import java.util.List;

public class ChipViewGroup extends LinearLayout implements IChipSelector {

	/**
	 * Holds imageButton0 to imageButton7 in that order; index 7 is the zero-value chip, and the
	 * positions before it line up with HTTPHelper.chipValues.
	 */
	private List<ChipView>	mChips	= new ArrayList<ChipView>();
	private ChipTapListener	mTapListener;
	protected SharedPreferences mPrefs;
	public ChipViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Calls the overridable getViewLayoutResourceId while this object is still being
		// constructed, so an override must not rely on subclass fields. The layout must contain
		// ChipViews with ids imageButton0 to imageButton7 for the casts below.
		View.inflate(context, this.getViewLayoutResourceId(), this);
		
		// Preferences are skipped in the layout editor, so mPrefs stays null there.
		if (!this.isInEditMode()) {
			mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			mPrefs.getInt("selected_chip", 0);
		}

		mTapListener = new ChipTapListener(context);

		mChips.add((ChipView) this.findViewById(R.id.imageButton0));
		mChips.add((ChipView) this.findViewById(R.id.imageButton1));
		mChips.add((ChipView) this.findViewById(R.id.imageButton2));
		mChips.add((ChipView) this.findViewById(R.id.imageButton3));
		mChips.add((ChipView) this.findViewById(R.id.imageButton4));
		mChips.add((ChipView) this.findViewById(R.id.imageButton5));
		mChips.add((ChipView) this.findViewById(R.id.imageButton6));
		mChips.add((ChipView) this.findViewById(R.id.imageButton7));

	
		if (!this.isInEditMode()) {


			// Each chip starts with value 10 and a slide-in animation, then is hidden until
			// setChipAmounts shows it.
			for (ChipView chip : mChips) {
				chip.setOnClickListener(mTapListener);
				chip.setChipValue(10);
				mTapListener.addChip(chip);
					chip.setAnimationIn(true);

				// A vertical group raises chips sideways; a horizontal one raises them upward.
				if (this.isVertical()) {
					chip.setAnimationLeftRight();
				}
				else {
					chip.setAnimationUpDown();
				}
				
					chip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Skips inflation and listener setup, so the chip list stays empty.
	 */
	public ChipViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChipViewGroup(Context context) {
		this(context, null);
	}

	@Override
	public ChipView getChipSelected() {
		return mTapListener.getSelectedChip();
	}

	/**
	 * Value of the listener's selected chip.
	 */
	public Double getChipSelectedValue() {
		return getChipSelected().getChipValue();
	}

	protected boolean isVertical() {
		return true;
	}

	/**
	 * Subclasses override this to inflate a different chip layout.
	 */
	protected int getViewLayoutResourceId() {
		return R.layout.baccarat_chips;
	}

	public int getResourceForSelectedChip(){
		return mTapListener.getResourceForSelectedChip();
		
	}	
	@Override
	public void setChipAmounts(TableType tableType) {
			// At most seven amount chips; index 7 is kept for the zero-value chip.
			int maxSize = 7;
			// The shared list is rebuilt from scratch so its indexes match this table's chips.
			HTTPHelper.chipValues.clear();	
			int chipCount = tableType.getChipAmounts().size();
			for (int i = 0; i < chipCount; i++) {
				Double chipVal = tableType.getChipAmounts().get(i);
			
				if (i < maxSize) {
					HTTPHelper.chipValues.add(String.valueOf(chipVal));
					mChips.get(i).setChipValue(chipVal);
					mChips.get(i).setVisibility(View.VISIBLE);
				}
				// The second amount becomes the default selection: it is saved as "selected_chip"
				// 1, raised, and passed to the listener as if tapped. With fewer than two amounts,
				// nothing is selected here.
				if(i  == 1){
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putInt("selected_chip", 1);
					editor.apply();
					mChips.get(i).setSelectedChip(true);
					mTapListener.onClick(mChips.get(i));
				}
			}
			// The eighth chip is shown with value 0 after the amount chips are set.
			mChips.get(maxSize).setVisibility(View.VISIBLE);
			mChips.get(maxSize).setChipValue(0);
	
	}
        
	/**
	 * Returns the first visible chip whose value equals val exactly, by Double.equals, or the
	 * selected chip if none matches.
	 */
	@Override
	public ChipView getChipForValue(Double val) {
		
		if(HTTPHelper.chipSelectedValue == 1){
		for (ChipView chip : mChips) {
			if(chip.isShown()){
			if (chip.getChipValue().equals(val)) {
				return chip;
			}
		  }
		} 
		}else{
			for (ChipView chip : mChips) {
				if(chip.isShown()){
				if (chip.getChipValue().equals(val)) {
					return chip;
				}
			  }
			}
		}
		return this.getChipSelected();
	}

	/**
	 * Skips the last chip, the zero-value one, and keeps the last visible chip in list order whose
	 * value is at most amount. With visible values 1, 5 and 25 and an amount of 10, chips 1 and 5
	 * qualify, so the 5 chip's drawable is returned. If none qualifies, the first chip's drawable
	 * is used.
	 */
	@Override
	public Drawable getDrawableForValue(double amount) {
		ChipView lastDrawable = mChips.get(0);
		for (ChipView chip : mChips.subList(0, mChips.size() - 1)) {
			if (chip.getVisibility() == View.VISIBLE && chip.getChipValue() <= amount) {
				lastDrawable = chip;
			}
		}
		return lastDrawable.getDrawable();
	}

}
