/*
 * Lists recent roulette numbers from top to bottom in a fixed-width scrolling column, each as an
 * inflated row showing one of three coloured TextViews. setTrend rebuilds the list from a
 * TrendDataRoulette history. addToTrend pushes a single new row onto the top and scrolls back to
 * it.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.HoConstants;
import com.mitenix.android.R;

import java.util.ArrayList;

/**
 * ScrollView to hold a list of roulette numbers
 */
public class RouletteVerticalTrend extends ScrollView {

	private Typeface tf;
	private LinearLayout holderView;
	private float densityRatio = 1f;
	private TrendDataRoulette trend;
	
	public RouletteVerticalTrend(Context context, AttributeSet xml) {
		super(context, xml);
		
		// The density converts the 55 dp width in onMeasure to pixels.
		densityRatio = getResources().getDisplayMetrics().density;
		holderView = new LinearLayout(getContext());
		holderView.setOrientation(LinearLayout.VERTICAL);
		holderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		// A ScrollView holds only one direct child, so all rows go into holderView.
		addView(holderView);
		tf = Typefaces.get(context, "OpenSans-CondBold.ttf");
	}

	private View newNumber(Integer number, boolean adding) {
		View row = inflate(getContext(), R.layout.roulette_vert_trend_row, null);
		TextView numberView;
		
		// Zero and negative values use the green view and hide the other two; negatives are shown
		// as C.
		if (number.equals(0) || number < 0) {
			numberView = (TextView)row.findViewById(R.id.rulGreen);
			TextView tv = (TextView)row.findViewById(R.id.rulGray);
			tv.setVisibility(TextView.GONE);
			tv = (TextView)row.findViewById(R.id.rulRed);
			tv.setVisibility(TextView.GONE);
		} else {
			if (HoConstants.isRedNumber(number)) {	
				numberView = (TextView)row.findViewById(R.id.rulRed);
			} else {
				numberView = (TextView)row.findViewById(R.id.rulGray);
			}
		}
		
		if (number < 0){
			numberView.setText("C");
		}else{
			numberView.setText(String.format("%d", number));
		}
					
		numberView.setVisibility(TextView.VISIBLE);
		numberView.setTypeface(tf);
		
   	 	// Each row's number slides 80 px down into place over 300 ms; setAnimation lets it start
   	 	// when the view is drawn.
   	 	TranslateAnimation trans = new TranslateAnimation(0f,0f,-80f,0f);
   	 	trans.setDuration(300);
   	 	trans.setFillAfter(true);
   	 	numberView.setAnimation(trans);       
             
        return row;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is fixed at 55 dp; the height is taken from the parent.
        int desiredWSpec = MeasureSpec.makeMeasureSpec((int)(55*densityRatio), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(desiredWSpec, heightMeasureSpec);
	}

	public void setTrend(TrendDataRoulette trendData) {
		this.trend = trendData;
		holderView.removeAllViews();
				
        ArrayList<Integer> history = new ArrayList<Integer>(trend.getHistory());
        int cont = 0;
        for (Integer i : history) {
        	cont++;
        	// cont is incremented before the check, so at most 13 rows are added; a 20-entry
        	// history shows only its first 13.
        	if (cont >= 14){
        		break;
        	}
        	holderView.addView(newNumber(i, false));
        }	
	}
	
	public void addToTrend(Integer number) {
		View v = newNumber(number, true);
		
		// Once two or more rows exist, the last one is dropped before inserting, so the row count
		// then stays constant: 13 rows go to 12, then back to 13.
		if (holderView.getChildCount() >= 2) {
			holderView.removeViewAt(holderView.getChildCount() - 1);
		}
		
		holderView.addView(v, 0);	
		smoothScrollTo(0, 0);
	}
	   
}
