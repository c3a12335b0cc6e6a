/*
 * Counts down on a 100-step progress bar, driven by a Handler that re-posts one message every 50
 * ms on the looper of the thread that built the view. setDurationMillis saves the total and end
 * times and starts the loop. Each message recomputes the time left, reports whole-second changes
 * through onTick, and calls onComplete and stops rescheduling once time runs out.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mitenix.android.interfaces.ITimerProgressBar;

public class TimerDragonTigerView extends ProgressBar implements ITimerProgressBar{

	private OnTimerCompleted listener;
	final long DELAY = 50;
	boolean isSpinning = false;
	private final int MAX_VALUE = 100;

	private long totalDuration = 0;
	private long finishTime = 0;

	private Handler spinHandler;

	public TimerDragonTigerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		spinHandler = new Handler(new Handler.Callback() {

			int numDisplayed = 0;

			@Override
			public boolean handleMessage(Message m) {

				long millisUntilFinished = finishTime - System.currentTimeMillis();

				if (millisUntilFinished < 0) {
					isSpinning = false;

					if (listener != null) {
						listener.onComplete();
					}
				}

				if (millisUntilFinished / 1000 != numDisplayed) {
					numDisplayed = (int) (millisUntilFinished / 1000);
					if (listener != null) {
						listener.onTick(numDisplayed);
					}
				}

				// The elapsed fraction drives a falling bar. For example, 5,000 ms left of 20,000
				// gives 0.75, so progress is 25.
				double val = ((double) totalDuration - millisUntilFinished) / (double) totalDuration;

				if (isSpinning) {
					setProgress(MAX_VALUE - (int) (MAX_VALUE * val));
					spinHandler.sendEmptyMessageDelayed(0, DELAY);
				}

				return true;
			}
		});

	}

	@Override
	public void setDurationMillis(long millis) {
		totalDuration = millis;
		finishTime = System.currentTimeMillis() + millis;

		isSpinning = true;
		// Clearing queued messages keeps a restart from running two loops side by side.
		spinHandler.removeMessages(0);
		spinHandler.sendEmptyMessage(0);
	}

	@Override
	public void setOnTimerCompleted(OnTimerCompleted listener) {
		this.listener = listener;
	}
	
	@Override
	public void setProgress(int pct) {
		super.setProgress(pct);
	}


}
