/*
 * Shows four roulette numbers with their occurrence counts in a box that is set up once, from an
 * XML attribute, as either the hot or the cold variant. setTrend picks the hot or cold lists from
 * a RouletteHistoryPercentageTag and passes each of the first four pairs to setFieldValue.
 * setFieldValue either reveals a hidden slot, edits its text in place, or runs getAnim's fade-out
 * and fade-in to swap values. Cell backgrounds follow the roulette colour of the number through
 * colorForNumber.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.Animations.OnCompleteAnimListener;
import com.mitenix.android.DataObjects.RouletteHistoryPercentageTag;
import com.mitenix.android.HoConstants;
import com.mitenix.android.R;

import java.util.List;

public class RouletteHotColdTrend extends FrameLayout {

	private AbstractTrendView.TrendType trendType;
	private View mView;
	private final int COLOR_GREEN = getResources().getColor(R.color.rouletteGreen);
	private final int COLOR_GRAY = getResources().getColor(R.color.rouletteGray);
	private final int COLOR_RED = getResources().getColor(R.color.rouletteRed);
	
	public RouletteHotColdTrend(Context context, AttributeSet attrs) {
		// Attributes are not forwarded to FrameLayout; only init below reads them.
		super(context, null);
		this.trendType = AbstractTrendView.TrendType.ROULETTE_HOTNUMBERS;
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		mView = View.inflate(getContext(), R.layout.roulette_hotcold, null);
		setTag("tag1");
		TextView txtTitle = (TextView) mView.findViewById(R.id.txtTitle);
		TextView txtSubtitle = (TextView) mView.findViewById(R.id.txtSubtitle);

		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.RouletteHotColdView);
			// Reads the first attribute of the RouletteHotColdView styleable, defaulting to 1
			// (hot). Any value other than 1 or 2 leaves trendType at the constructor's hot default
			// but sets no background, title or subtitle.
			final int val = a.getInt(0, 1);
			if (val == 1) {
				this.trendType = AbstractTrendView.TrendType.ROULETTE_HOTNUMBERS;
				mView.setBackgroundResource(R.drawable.roulette_hot_bg);
				txtTitle.setText(R.string.rulHot);
				txtSubtitle.setText(R.string.rulHotDesc);
			} else if (val == 2) {
				this.trendType = AbstractTrendView.TrendType.ROULETTE_COLDNUMBERS;
				mView.setBackgroundResource(R.drawable.roulette_cold_bg);
				txtTitle.setText(R.string.rulCold);
				txtSubtitle.setText(R.string.rulColdDesc);
			}
			a.recycle();
		}
		addView(mView);
	}

	/**
	 * Both lists must hold at least four entries, otherwise get(3) throws
	 * IndexOutOfBoundsException. A null entry at a position leaves that slot unchanged.
	 */
	public void setTrend(RouletteHistoryPercentageTag historyPercentage) {
		TextView numberView1 = (TextView) mView.findViewById(R.id.textView1);
		TextView occurrenceView1 = (TextView) mView.findViewById(R.id.textView1a);
		TextView numberView2 = (TextView) mView.findViewById(R.id.textView2);
		TextView occurrenceView2 = (TextView) mView.findViewById(R.id.textView2a);
		TextView numberView3 = (TextView) mView.findViewById(R.id.textView3);
		TextView occurrenceView3 = (TextView) mView.findViewById(R.id.textView3a);
		TextView numberView4 = (TextView) mView.findViewById(R.id.textView4);
		TextView occurrenceView4 = (TextView) mView.findViewById(R.id.textView4a);

		List<Integer> numbers;
		List<Integer> occurrences;

		if (trendType.equals(AbstractTrendView.TrendType.ROULETTE_COLDNUMBERS)) {
			numbers = historyPercentage.getColdNumbers();
			occurrences = historyPercentage.getColdOccurance();
		} else {
			numbers = historyPercentage.getHotNumbers();
			occurrences = historyPercentage.getHotOccurance();
		}
		
		setFieldValue(numberView1, occurrenceView1, numbers.get(0), occurrences.get(0));
		setFieldValue(numberView2, occurrenceView2, numbers.get(1), occurrences.get(1));
		setFieldValue(numberView3, occurrenceView3, numbers.get(2), occurrences.get(2));
		setFieldValue(numberView4, occurrenceView4, numbers.get(3), occurrences.get(3));
	}
	
	private void setFieldValue(TextView numberView, TextView occurrenceView, final Integer number,
			final Integer occurrence) {
		
		if (number != null && occurrence != null) {
			
			// Assumes the number view sits in a LinearLayout whose child 0 is the number text and
			// child 1 the occurrence text; those children are written below rather than the passed
			// views.
			final LinearLayout ll = (LinearLayout) numberView.getParent();
			// An invisible slot has never been filled, so it is shown at once with no animation.
			if (ll.getVisibility() == View.INVISIBLE) {
				
				((TextView)ll.getChildAt(0)).setText(String.format("%d", number));
				((TextView)ll.getChildAt(1)).setText(String.format("%d", occurrence));
				ll.setBackgroundColor(colorForNumber(number));
				ll.setVisibility(View.VISIBLE);
				
			} else {
				
				// If both values changed, the whole cell fades out and back in with the new
				// number, count and colour. If only the count changed, it is replaced in place. If
				// only the number changed, its text is set now and the fade still runs so the
				// background colour switches. If neither changed, nothing happens.
				if (!numberView.getText().equals(String.format("%d", number)) &&
						!occurrenceView.getText().equals(String.format("%d", occurrence))) {
					
					getAnim(ll, number, occurrence);
					
				} else if (!occurrenceView.getText().equals(String.format("%d", occurrence))) {
					
					((TextView)ll.getChildAt(1)).setText(String.format("%d", occurrence));

				} else if (!numberView.getText().equals(String.format("%d", number))) {
					
					((TextView)ll.getChildAt(0)).setText(String.format("%d", number));
					getAnim(ll, number, occurrence);
				}			
			}
		}
	}

	private void getAnim(final ViewGroup ll, final Integer number, final Integer occurrence) {

    	// Fades out over 300 ms, and fillAfter keeps the cell transparent. The completion Runnable
    	// then writes the new colour and texts and starts a 900 ms fade-in.
    	AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        anim.setAnimationListener(new OnCompleteAnimListener().setOnComplete(new Runnable() {
            public void run() {
            	
                AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                anim.setFillAfter(true);
                anim.setDuration(900);
                
                ll.setBackgroundColor(colorForNumber(number));
				((TextView)ll.getChildAt(0)).setText(String.format("%d", number));
				((TextView)ll.getChildAt(1)).setText(String.format("%d", occurrence));

                ll.startAnimation(anim);
            }
        }));
    
        ll.startAnimation(anim);
    }
	
	/**
	 * 0 gives green, numbers in HoConstants.RED_NUMBERS give red, and everything else gives gray.
	 * The number must not be null because equals is called on it.
	 */
	private int colorForNumber(Integer number) {

		if (!number.equals(0)) {
			for (int redNumber : HoConstants.RED_NUMBERS) {
				if (number.equals(redNumber)) {
					return COLOR_RED;
				}
			}

			return COLOR_GRAY;
		}

		return COLOR_GREEN;
	}

}
