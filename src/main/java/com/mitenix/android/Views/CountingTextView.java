/*
 * Counts a TextView's number from its last settled value to a new one, in steps posted on a
 * Handler every 40 ms. setValue records the target and the change, cancels any pending step and
 * restarts the Runnable. The Runnable shows each intermediate value through setFormattedValue
 * until the value reaches or passes the target, then stores that target as lastValue.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mitenix.android.R;

import java.text.NumberFormat;
import java.util.Locale;

public class CountingTextView extends TextView {

	protected static final String TAG = CountingTextView.class.getSimpleName();
	private int ANIMATION_RESOLUTION = 40;
	private Handler animHandler = new Handler();
	private boolean mAnimationEnabled = true;
	private double lastValue = 0;
	private double diffValues, newValue;
	private int step = 0;
	private String currency;

	/**
	 * The US number format groups thousands with commas, so 1234.5 shows as "1,234.5", with the
	 * currency prefix before it when useCurrency is set.
	 */
	public void setFormattedValue(Double val) 
	{
		if (!getResources().getBoolean(R.bool.useCurrency))
		{
			this.setText(NumberFormat.getInstance(Locale.US).format(val));
		}
		else
		{
			this.setText(currency +  NumberFormat.getInstance(Locale.US).format(val));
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
				// step starts at 0, so the first frame shows lastValue. Going from 100 to 150
				// shows 100, 105, and so on up to 145; at step 10 xVal is 150 and the final value
				// is set.
				double xVal =  (lastValue + (diffValues / 10) * step++);
				// A change of zero ends at once, since xVal equals newValue. For a drop from 150
				// to 100, an xVal of 100 is not below the target, so 100 is shown as an
				// intermediate value and the stop comes on the next frame at 95.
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

	public CountingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		
	}

	/**
	 * lastValue changes only when a count finishes, so a call made during a count measures the
	 * change from the last finished value, not from the one on screen.
	 */
	public void setValue(Double val) 
	{
		this.diffValues = val - lastValue;
		this.newValue = val;	
		animHandler.removeCallbacks(r);
		step = 0;
		animHandler.post(r);
	}
}
