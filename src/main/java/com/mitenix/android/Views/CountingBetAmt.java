/*
 * Shows a bet amount in a TextView, either through a helper format or as a currency prefix plus a
 * whole number, chosen by the useCurrency boolean resource. setValue rounds the amount and writes
 * it at once through setFormattedValue, and setCurrency supplies the prefix used on the currency
 * path.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

public class CountingBetAmt extends TextView {

	protected static final String TAG = CountingTextView.class.getSimpleName();
	private int ANIMATION_RESOLUTION = 40;
	private Handler animHandler = new Handler();
	private boolean mAnimationEnabled = true;
	private double lastValue = 0;
	private double diffValues, newValue;
	private int step = 0;
	private String currency;

	/**
	 * With useCurrency true, the amount is rounded to a long before it is appended, so a currency
	 * of "$" and an amount of 12.6 display as "$13".
	 */
	public void setFormattedValue(Double val) 
	{
		if (!getResources().getBoolean(R.bool.useCurrency))
		{
			this.setText(Utils.removeDecimalVal(val));
		}
		else
		{
			this.setText(currency +  Math.round(val));
		}
	}
	
	public void setCurrency(String c)
	{
		this.currency = c;
	}

	private Runnable r = new Runnable() {
		@Override
		public void run() {
			if (mAnimationEnabled) 
			{
				double xVal =  Math.round(lastValue + (diffValues / 10) * step++);
				xVal += Math.round(newValue) - newValue;
				if ((xVal >= newValue  && diffValues >= 0)) 
				{
					setFormattedValue(newValue);
					lastValue = newValue;
					step = 0;
				}
				else if ( (xVal <  newValue  && diffValues < 0)) 
				{
					setFormattedValue(newValue);
					lastValue = newValue;
					step = 0;
				}
				else 
				{
					setFormattedValue(xVal);
					animHandler.postDelayed(r, ANIMATION_RESOLUTION);
				}
			}
		}
	};

	public CountingBetAmt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);	
	}

	/**
	 * The amount is rounded before display, so 12.4 shows as 12 and 12.5 as 13, while diffValues
	 * keeps the unrounded change from lastValue.
	 */
	public void setValue(Double val) 
	{
		this.diffValues = val - lastValue;
		this.newValue = (double) Math.round(val);	
		setFormattedValue(newValue);
	}
}
