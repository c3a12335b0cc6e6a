/*
 * Contract for a chip picker: the current selection, amounts set per table type, and chip or
 * drawable lookup by value.
 */
package com.mitenix.android.interfaces;

import android.graphics.drawable.Drawable;

import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Views.ChipView;

public interface IChipSelector {
	ChipView getChipSelected();
	void setChipAmounts(TableType game);
	ChipView getChipForValue(Double key);
	Drawable getDrawableForValue(double chip);
}
