/*
 * Provides a custom ViewGroup that shows a stack of eight chip buttons: a base chip and seven
 * others that fan out upward when the stack opens and collapse onto the base position once one is
 * picked. The click listeners set in the constructor share the flag and selected fields.
 * getChipSelected turns selected into a chip, and getDrawableForValue and getChipForValue both go
 * through it. setChipAmounts copies a table's amounts onto the first seven chips and mirrors them,
 * in the same order, into the shared HTTPHelper.chipValues list, while onMeasure and onLayout
 * split the width evenly across the direct children.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.R;
import com.mitenix.android.interfaces.IChipSelector;

import io.vov.vitamio.utils.Log;

public class ChipSelector extends ViewGroup implements IChipSelector {
	FrameLayout mView;
	/**
	 * The eight chips in index order 0 to 7, with chip as index 0 and chipx as index 7; each is a
	 * ChipView looked up from the inflated chip_selector layout.
	 */
	public final ChipView chip, chip1, chip2, chip3, chip4, chip5, chip6, chipx;
	/**
	 * True when a tap on the base chip should collapse the stack. Opening the stack from the base
	 * chip sets it, and so does every tap on one of the other seven chips; only the base chip's
	 * collapse branch clears it.
	 */
	private boolean flag;
	/**
	 * Index read by getChipSelected; values 0 to 7 pick a chip and any other value falls back to
	 * the base chip.
	 */
	public int selected;
	Double maxValue= 1000.0, minValue=1.0;
	/**
	 * Starts at 200, but each measure pass overwrites it with the height from super.onMeasure, so
	 * 200 only holds before the first onMeasure.
	 */
	private int MAX_HEIGHT = 200;
	boolean isMovable = false, hasBeenMeasured = false;
	public ChipSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.chip_selector, this, true);
		Resources r = getResources();
		// Spacing between stacked chips, converted from the chip_div dp value to pixels for this
		// display; for example 40 dp at density 2.0 gives 80 px, so chipx ends up 7 * 80 = 560 px
		// above the base. The listeners below capture this local.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r.getInteger(R.integer.chip_div), r.getDisplayMetrics());
		flag = false;
		selected = 0;
		chip = (ChipView) findViewById(R.id.roule_imageButton);
		chip1 = (ChipView) findViewById(R.id.roule_imageButton1);
		chip2 = (ChipView) findViewById(R.id.roule_imageButton2);
		chip3 = (ChipView) findViewById(R.id.roule_imageButton3);
		chip4 = (ChipView) findViewById(R.id.roule_imageButton4);
		chip5 = (ChipView) findViewById(R.id.roule_imageButton5);
		chip6 = (ChipView) findViewById(R.id.roule_imageButton6);
		chipx = (ChipView) findViewById(R.id.roule_imageButton7);
		 // The base chip toggles the whole stack, using flag to choose between collapsing and
		 // opening.
		 chip.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	 		if(flag){
	 			
	 			// Collapse: the seven other chips are hidden and moved back onto the base
	 			// position, but the base chip itself stays visible, so the selection goes back to
	 			// index 0.
	 			chip1.setVisibility(View.INVISIBLE);
	 			chip2.setVisibility(View.INVISIBLE);
	 			chip3.setVisibility(View.INVISIBLE);
	 			chip4.setVisibility(View.INVISIBLE);
	 			chip5.setVisibility(View.INVISIBLE);
	 			chip6.setVisibility(View.INVISIBLE);
	 			chipx.setVisibility(View.INVISIBLE);
	 			chip1.setTranslationY(0);
	 			chip2.setTranslationY(0);
	 			chip3.setTranslationY(0);
	 			chip4.setTranslationY(0);
	 			chip5.setTranslationY(0);
	 			chip6.setTranslationY(0);
	 			chipx.setTranslationY(0);
	 			flag = false;
	 			selected = 0;
	 		}
	 		else{
	 			// Open: each chip N is lifted by N * px, stacking them in a column above the base
	 			// chip. The base chip is also made visible because a non-base chip's collapse may
	 			// have hidden it.
	 			chip.setVisibility(View.VISIBLE);
	 			chip1.setVisibility(View.VISIBLE);
	 			chip2.setVisibility(View.VISIBLE);
	 			chip3.setVisibility(View.VISIBLE);
	 			chip4.setVisibility(View.VISIBLE);
	 			chip5.setVisibility(View.VISIBLE);
	 			chip6.setVisibility(View.VISIBLE);
	 			chipx.setVisibility(View.VISIBLE);
	 			chip1.setTranslationY(-px);
	 			chip2.setTranslationY(-px * 2f);
	 			chip3.setTranslationY(-px * 3f);
	 			chip4.setTranslationY(-px * 4f);
	 			chip5.setTranslationY(-px * 5f);
	 			chip6.setTranslationY(-px * 6f);
	 			chipx.setTranslationY(-px * 7f);
	 			flag = true;
	 		}
	         } });  
		 // The chip1 listener and the six that follow share one pattern, differing only in their
		 // own index.
		 chip1.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	
	        	 // In the shown code only the non-base collapse branches hide the base chip, so an
	        	 // invisible base chip means a non-base chip is showing alone and this tap should
	        	 // reopen the stack.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
		 			chip2.setVisibility(View.VISIBLE);
		 			chip3.setVisibility(View.VISIBLE);
		 			chip4.setVisibility(View.VISIBLE);
		 			chip5.setVisibility(View.VISIBLE);
		 			chip6.setVisibility(View.VISIBLE);
		 			chipx.setVisibility(View.VISIBLE);
		 			chip1.setTranslationY(-px);
		 			chip2.setTranslationY(-px * 2f);
		 			chip3.setTranslationY(-px * 3f);
		 			chip4.setTranslationY(-px * 4f);
		 			chip5.setTranslationY(-px * 5f);
		 			chip6.setTranslationY(-px * 6f);
		 			chipx.setTranslationY(-px * 7f);
	        	}
	        	else{
	        		// Collapse onto chip1: every chip except chip1 is hidden, and all translations
	        		// return to zero, so chip1 drops into the base position as the single visible
	        		// chip.
	        		chip.setVisibility(View.INVISIBLE);
	 			chip2.setVisibility(View.INVISIBLE);
	 			chip3.setVisibility(View.INVISIBLE);
	 			chip4.setVisibility(View.INVISIBLE);
	 			chip5.setVisibility(View.INVISIBLE);
	 			chip6.setVisibility(View.INVISIBLE);
	 			chipx.setVisibility(View.INVISIBLE);
	 			chip1.setTranslationY(0);
	 			chip2.setTranslationY(0);
	 			chip3.setTranslationY(0);
	 			chip4.setTranslationY(0);
	 			chip5.setTranslationY(0);
	 			chip6.setTranslationY(0);
	 			chipx.setTranslationY(0);
	        	}
	 			// Both branches record the selection, so reopening the stack by tapping the chosen
	 			// chip keeps it selected. Setting flag lets a later tap on the base chip collapse
	 			// back to index 0.
	 			selected = 1;
	 			flag = true;
	         } });  
		 chip2.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	 // Same test as in the chip1 listener: an invisible base chip means the stack is
	        	 // collapsed onto a non-base chip.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
	 	 			chip2.setVisibility(View.VISIBLE);
	 	 			chip3.setVisibility(View.VISIBLE);
	 	 			chip4.setVisibility(View.VISIBLE);
	 	 			chip5.setVisibility(View.VISIBLE);
	 	 			chip6.setVisibility(View.VISIBLE);
	 	 			chipx.setVisibility(View.VISIBLE);
	 	 			chip1.setTranslationY(-px);
	 	 			chip2.setTranslationY(-px * 2f);
	 	 			chip3.setTranslationY(-px * 3f);
	 	 			chip4.setTranslationY(-px * 4f);
	 	 			chip5.setTranslationY(-px * 5f);
	 	 			chip6.setTranslationY(-px * 6f);
	 	 			chipx.setTranslationY(-px * 7f);
		        	}
		        	else{
	        		// chip2 is left out of the hide list so it stays as the only visible chip at
	        		// the base position.
	        		chip.setVisibility(View.INVISIBLE);
		 			chip1.setVisibility(View.INVISIBLE);
		 			chip3.setVisibility(View.INVISIBLE);
		 			chip4.setVisibility(View.INVISIBLE);
		 			chip5.setVisibility(View.INVISIBLE);
		 			chip6.setVisibility(View.INVISIBLE);
		 			chipx.setVisibility(View.INVISIBLE);
		 			chip1.setTranslationY(0);
		 			chip2.setTranslationY(0);
		 			chip3.setTranslationY(0);
		 			chip4.setTranslationY(0);
		 			chip5.setTranslationY(0);
		 			chip6.setTranslationY(0);
		 			chipx.setTranslationY(0);
		        	}
	 			selected = 2;
	 			flag = true;
	         } });  
		 chip3.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	 // Reopens the stack when it is collapsed onto a non-base chip.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
	 	 			chip2.setVisibility(View.VISIBLE);
	 	 			chip3.setVisibility(View.VISIBLE);
	 	 			chip4.setVisibility(View.VISIBLE);
	 	 			chip5.setVisibility(View.VISIBLE);
	 	 			chip6.setVisibility(View.VISIBLE);
	 	 			chipx.setVisibility(View.VISIBLE);
	 	 			chip1.setTranslationY(-px);
	 	 			chip2.setTranslationY(-px * 2f);
	 	 			chip3.setTranslationY(-px * 3f);
	 	 			chip4.setTranslationY(-px * 4f);
	 	 			chip5.setTranslationY(-px * 5f);
	 	 			chip6.setTranslationY(-px * 6f);
	 	 			chipx.setTranslationY(-px * 7f);
		        	}
		        	else{
	        		// chip3 stays visible and settles at the base position once the translations
	        		// are zeroed.
	        		chip.setVisibility(View.INVISIBLE);
		 			chip1.setVisibility(View.INVISIBLE);
		        		chip2.setVisibility(View.INVISIBLE);
		 			chip4.setVisibility(View.INVISIBLE);
		 			chip5.setVisibility(View.INVISIBLE);
		 			chip6.setVisibility(View.INVISIBLE);
		 			chipx.setVisibility(View.INVISIBLE);
		 			chip1.setTranslationY(0);
		 			chip2.setTranslationY(0);
		 			chip3.setTranslationY(0);
		 			chip4.setTranslationY(0);
		 			chip5.setTranslationY(0);
		 			chip6.setTranslationY(0);
		 			chipx.setTranslationY(0);
		        	}
	 			selected = 3;
	 			flag = true;
	         } });  
		 chip4.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	 // Same pattern, index 4.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
	 	 			chip2.setVisibility(View.VISIBLE);
	 	 			chip3.setVisibility(View.VISIBLE);
	 	 			chip4.setVisibility(View.VISIBLE);
	 	 			chip5.setVisibility(View.VISIBLE);
	 	 			chip6.setVisibility(View.VISIBLE);
	 	 			chipx.setVisibility(View.VISIBLE);
	 	 			chip1.setTranslationY(-px);
	 	 			chip2.setTranslationY(-px * 2f);
	 	 			chip3.setTranslationY(-px * 3f);
	 	 			chip4.setTranslationY(-px * 4f);
	 	 			chip5.setTranslationY(-px * 5f);
	 	 			chip6.setTranslationY(-px * 6f);
	 	 			chipx.setTranslationY(-px * 7f);
		        	}
		        	else{
	        		// chip4 is the only chip not hidden here.
	        		chip.setVisibility(View.INVISIBLE);
		 			chip1.setVisibility(View.INVISIBLE);
		        		chip2.setVisibility(View.INVISIBLE);
		 			chip3.setVisibility(View.INVISIBLE);
		 			chip5.setVisibility(View.INVISIBLE);
		 			chip6.setVisibility(View.INVISIBLE);
		 			chipx.setVisibility(View.INVISIBLE);
		 			chip1.setTranslationY(0);
		 			chip2.setTranslationY(0);
		 			chip3.setTranslationY(0);
		 			chip4.setTranslationY(0);
		 			chip5.setTranslationY(0);
		 			chip6.setTranslationY(0);
		 			chipx.setTranslationY(0);
		        	}
	 			selected = 4;
	 			flag = true;
	         }   
	         });  
		 chip5.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	 // Same pattern, index 5.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
	 	 			chip2.setVisibility(View.VISIBLE);
	 	 			chip3.setVisibility(View.VISIBLE);
	 	 			chip4.setVisibility(View.VISIBLE);
	 	 			chip5.setVisibility(View.VISIBLE);
	 	 			chip6.setVisibility(View.VISIBLE);
	 	 			chipx.setVisibility(View.VISIBLE);
	 	 			chip1.setTranslationY(-px);
	 	 			chip2.setTranslationY(-px * 2f);
	 	 			chip3.setTranslationY(-px * 3f);
	 	 			chip4.setTranslationY(-px * 4f);
	 	 			chip5.setTranslationY(-px * 5f);
	 	 			chip6.setTranslationY(-px * 6f);
	 	 			chipx.setTranslationY(-px * 7f);
		        	}
		        	else{
	        		// chip5 is the only chip not hidden here.
	        		chip.setVisibility(View.INVISIBLE);
		 			chip1.setVisibility(View.INVISIBLE);
		        		chip2.setVisibility(View.INVISIBLE);
		 			chip3.setVisibility(View.INVISIBLE);
		 			chip4.setVisibility(View.INVISIBLE);
		 			chip6.setVisibility(View.INVISIBLE);
		 			chipx.setVisibility(View.INVISIBLE);
		 			chip1.setTranslationY(0);
		 			chip2.setTranslationY(0);
		 			chip3.setTranslationY(0);
		 			chip4.setTranslationY(0);
		 			chip5.setTranslationY(0);
		 			chip6.setTranslationY(0);
		 			chipx.setTranslationY(0);
		        	}
	 			selected = 5;
	 			flag = true;
	         } });  
		 chip6.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	 // Same pattern, index 6.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
	 	 			chip2.setVisibility(View.VISIBLE);
	 	 			chip3.setVisibility(View.VISIBLE);
	 	 			chip4.setVisibility(View.VISIBLE);
	 	 			chip5.setVisibility(View.VISIBLE);
	 	 			chip6.setVisibility(View.VISIBLE);
	 	 			chipx.setVisibility(View.VISIBLE);
	 	 			chip1.setTranslationY(-px);
	 	 			chip2.setTranslationY(-px * 2f);
	 	 			chip3.setTranslationY(-px * 3f);
	 	 			chip4.setTranslationY(-px * 4f);
	 	 			chip5.setTranslationY(-px * 5f);
	 	 			chip6.setTranslationY(-px * 6f);
	 	 			chipx.setTranslationY(-px * 7f);
		        	}
		        	else{
	        		// chip6 is the only chip not hidden. The translation resets start with chip6,
	        		// but each call sets one view's own property, so their order has no effect.
	        		chip.setVisibility(View.INVISIBLE);
		 			chip1.setVisibility(View.INVISIBLE);
		        		chip2.setVisibility(View.INVISIBLE);
		 			chip3.setVisibility(View.INVISIBLE);
		 			chip4.setVisibility(View.INVISIBLE);
		 			chip5.setVisibility(View.INVISIBLE);
		 			chipx.setVisibility(View.INVISIBLE);
		 			chip6.setTranslationY(0);
		 			chip1.setTranslationY(0);
		 			chip2.setTranslationY(0);
		 			chip3.setTranslationY(0);
		 			chip4.setTranslationY(0);
		 			chip5.setTranslationY(0);
		 			chipx.setTranslationY(0);
		        	}
	 			selected = 6;
	 			flag = true;
	         } });  
		 chipx.setOnClickListener(new OnClickListener() {                    
	         public void onClick(View v) {
	        	 // Same pattern for chipx, index 7.
	        	 if(chip.getVisibility()==View.INVISIBLE){
	        		 chip.setVisibility(View.VISIBLE);
	        		 chip1.setVisibility(View.VISIBLE);
	 	 			chip2.setVisibility(View.VISIBLE);
	 	 			chip3.setVisibility(View.VISIBLE);
	 	 			chip4.setVisibility(View.VISIBLE);
	 	 			chip5.setVisibility(View.VISIBLE);
	 	 			chip6.setVisibility(View.VISIBLE);
	 	 			chipx.setVisibility(View.VISIBLE);
	 	 			chip1.setTranslationY(-px);
	 	 			chip2.setTranslationY(-px * 2f);
	 	 			chip3.setTranslationY(-px * 3f);
	 	 			chip4.setTranslationY(-px * 4f);
	 	 			chip5.setTranslationY(-px * 5f);
	 	 			chip6.setTranslationY(-px * 6f);
	 	 			chipx.setTranslationY(-px * 7f);
		        	}
		        	else{
	        		// chipx is the only chip not hidden and returns to the base position.
	        		chip.setVisibility(View.INVISIBLE);
		 			chip1.setVisibility(View.INVISIBLE);
		        		chip2.setVisibility(View.INVISIBLE);
		 			chip3.setVisibility(View.INVISIBLE);
		 			chip4.setVisibility(View.INVISIBLE);
		 			chip5.setVisibility(View.INVISIBLE);
		 			chip6.setVisibility(View.INVISIBLE);
		 			chipx.setTranslationY(0);
		 			chip1.setTranslationY(0);
		 			chip2.setTranslationY(0);
		 			chip3.setTranslationY(0);
		 			chip4.setTranslationY(0);
		 			chip5.setTranslationY(0);
		 			chip6.setTranslationY(0);
		        	}
	 			selected = 7;
	 			flag = true;
	         } });  
	}
	public void setChipMaxValue(Double v){
		maxValue= v;
	}
	public void setChipMinValue(Double v){
		minValue = v;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	// Direct children get equal slices of the width, side by side from the left, each filling the
	// full height. This requires at least one child, because an empty group would divide by zero.
	final int count = getChildCount();
	final int childWidth = (r-l)/count;
	
	for (int i=0; i < count; i++) {
	    final View v = getChildAt(i);
	    // Coordinates are local to this view, starting at 0 rather than l. With a width of 300 and
	    // 3 children, the children span 0–100, 100–200 and 200–300.
	    v.layout(childWidth * i, 0, childWidth * (i+1), b - t);
	}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The default View measure sets this view's size from the specs first; those sizes feed
	    // the child specs below.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    // Each child is given exactly an equal share of the width and the full height. GONE
	    // children are skipped below but still counted in this division.
	    int wspec = 
	        MeasureSpec.makeMeasureSpec(getMeasuredWidth()/getChildCount(), 
	                MeasureSpec.EXACTLY);
	    int hspec = 
	            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), 
	                    MeasureSpec.EXACTLY);
	    
	    
	    final int count = getChildCount();
	    for (int i=0; i < count; i++) {
	        final View child = getChildAt(i);
	        if (child.getVisibility() == GONE) {
	            continue;
	        }
	        measureChild(child, wspec, hspec);
	    }
	    
	    // MAX_HEIGHT is refreshed here and passed through resolveSize, which returns the spec size
	    // under EXACTLY, the smaller of the two under AT_MOST, and the requested size under
	    // UNSPECIFIED.
	    MAX_HEIGHT = getMeasuredHeight();
	    // The width follows the base chip's measured width from this pass rather than the sum of
	    // the children. For example, AT_MOST 500 with a 120 px chip yields 120.
	    int width = resolveSize(chip.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(MAX_HEIGHT, heightMeasureSpec);
        
	    setMeasuredDimension(width, height);
	    
	}
	@Override
	public ChipView getChipSelected() {
		// Maps the selected index to its chip; any value outside 0 to 7 returns the base chip.
		switch(selected){
			case 0:
				return chip;
			case 1:
				return chip1;
			case 2:
				return chip2;
			case 3:
				return chip3;
			case 4:
				return chip4;
			case 5:
				return chip5;
			case 6:
				return chip6;
			case 7:
				return chipx;
			default:
				return chip;
		}
	}
	@Override
	public Drawable getDrawableForValue(double value) {
		// The value argument is not read; the drawable depends only on the current selection.
		return getChipSelected().getDrawable();
	}
	
	@Override
	public void setChipAmounts(TableType tableType) {
		// Indices 0 to 6 are read, so only a list of at least seven amounts is applied. A shorter
		// list leaves the chip values and HTTPHelper.chipValues unchanged, and entries past the
		// seventh are ignored.
		if(tableType.getChipAmounts().size()>6){
			// The amounts are logged at error level before they are applied.
			Log.e("chipamounts-"+tableType.getChipAmounts());
			Log.e("chipamounts_size-", (tableType.getChipAmounts().size()));
			// The shared list is emptied first, so after this method it holds exactly seven
			// entries, where entry i is the text of the amount given to chip i.
			HTTPHelper.chipValues.clear();
			chip.setChipValue(tableType.getChipAmounts().get(0));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(0)));
			chip1.setChipValue(tableType.getChipAmounts().get(1));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(1)));
			chip2.setChipValue(tableType.getChipAmounts().get(2));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(2)));
			chip3.setChipValue(tableType.getChipAmounts().get(3));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(3)));
			chip4.setChipValue(tableType.getChipAmounts().get(4));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(4)));
			chip5.setChipValue(tableType.getChipAmounts().get(5));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(5)));
			chip6.setChipValue(tableType.getChipAmounts().get(6));
			HTTPHelper.chipValues.add(String.valueOf(tableType.getChipAmounts().get(6)));
			// chipx gets 0.0 and no entry in HTTPHelper.chipValues, so that list stays aligned
			// with chips 0 to 6 only.
			chipx.setChipValue(0.0);
		}
		
	}
	@Override
	public ChipView getChipForValue(Double val) {
		// The val argument is ignored; the result is always the chip chosen by selected.
		return getChipSelected();
	}
	
}
