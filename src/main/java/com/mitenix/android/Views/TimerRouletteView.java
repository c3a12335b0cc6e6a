/*
 * Counts down on a progress wheel with a 360-step scale, driven by a Handler that re-posts one
 * message every 50 ms on the looper of the thread that built the view. setDurationMillis resets
 * the bar color, stores the total and end times and starts the loop. Each message reports
 * whole-second changes through onTick, recolors the bar for the time left, and calls onComplete
 * and stops once time runs out.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.mitenix.android.interfaces.ITimerProgressBar;
import com.todddavies.components.progressbar.ProgressWheel;

public class TimerRouletteView extends ProgressWheel implements ITimerProgressBar{

	private OnTimerCompleted listener;
	final long DELAY = 50;
	boolean isSpinning = false;
	private int MAX_VALUE = 360;

	private long totalDuration = 0;
	private long finishTime = 0;

	private Handler spinHandler;

	public TimerRouletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		spinHandler = new Handler(new Handler.Callback() {

			int numDisplayed = 0;

			@Override
			public boolean handleMessage(Message m) {

				// Java integer division truncates toward zero, so -400 ms left still counts as 0
				// seconds below.
				long millisUntilFinished = finishTime - System.currentTimeMillis();

				if (millisUntilFinished < 0) {
					isSpinning = false;

					if (listener != null) {
						listener.onComplete();
					}
				}

				if (millisUntilFinished / 1000 != numDisplayed) {
					numDisplayed = (int) (millisUntilFinished / 1000);

					// The color changes only when the whole-second count changes. Above 10 s the
					// bar keeps its starting color, from 6 to 10 s it switches to a second color,
					// and at 5 s or less it turns red.
					if(numDisplayed > 10){
						TimerRouletteView.this.setBarColor(Color.parseColor("#0097D6"));

					} else if(numDisplayed <= 10 && numDisplayed >= 6){
						TimerRouletteView.this.setBarColor(Color.parseColor("#FF8100"));
					}
					else if(numDisplayed <= 5){
						TimerRouletteView.this.setBarColor(Color.RED);
					}

					if (listener != null) {
						listener.onTick(numDisplayed);
					}
				}

				double val = ((double) totalDuration - millisUntilFinished) / (double) totalDuration;


						if (isSpinning) {
							// The scale is the full 360-degree range. For example, 30 s left of
							// 60 s gives a fraction of 0.5 and progress 180.
							MAX_VALUE = 360;
							TimerRouletteView.this.setProgress(MAX_VALUE - (int) (MAX_VALUE * val));

							spinHandler.sendEmptyMessageDelayed(0, DELAY);
						}

					return true;

			}
		});

	}

	@Override
	public void setDurationMillis(long millis) {
		// A restart puts the bar back to the starting color, even if a previous run had turned it
		// red.
		setBarColor(Color.parseColor("#0097D6"));

		totalDuration = millis;
		finishTime = System.currentTimeMillis() + millis;

		isSpinning = true;
		// Clearing pending messages keeps a restarted timer from running two loops.
		spinHandler.removeMessages(0);
		spinHandler.sendEmptyMessage(0);
	}

	@Override
	public void setOnTimerCompleted(OnTimerCompleted listener) {
		this.listener = listener;
	}
	
	@Override
	public void setProgress(int i) {
		super.setProgress(i);
	}
	
	@Override
	public void setText(String txt) {
		super.setText(txt);
	}

}
