/*
 * Runs a countdown on a progress bar whose value steps once per second, driven by a Handler that
 * re-posts a message every 50 ms on the looper of the thread that built the view.
 * setDurationMillis stores the end time and starts the loop. Each message derives the whole
 * seconds left, swaps the progress drawable and calls onTick when that count changes, and calls
 * onComplete and stops the loop once time runs out.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mitenix.android.R;
import com.mitenix.android.interfaces.ITimerProgressBar;

public class TimerSicboView extends ProgressBar implements ITimerProgressBar{

	private OnTimerCompleted listener;
	final long DELAY = 50;
	boolean isSpinning = false;
	private final int MAX_VALUE = 60;

	private long totalDuration = 0;
	private long finishTime = 0;

	private Handler spinHandler;

	public TimerSicboView(Context context, AttributeSet attrs) {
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

					// Each range of seconds left picks its own drawable: 5 or less, 6 to 10, and
					// above 10. The drawable is set only when the second changes.
					if(numDisplayed <= 5){
						TimerSicboView.this.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar2));
					}
					else if(numDisplayed <= 10 && numDisplayed >= 6){
						TimerSicboView.this.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar1));
					}
					else if(numDisplayed > 10){
						TimerSicboView.this.setProgressDrawable(getResources().getDrawable(R.drawable.customprogressbar));
					}


					if (listener != null) {
						listener.onTick(numDisplayed);
					}
				}

				if (isSpinning) {

					// Progress is 60 minus the whole seconds left, not a fraction of the duration.
					// For example, with 45 s left it is 15, and it reaches 60 during the final
					// second.
					TimerSicboView.this.setProgress(MAX_VALUE - numDisplayed);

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
		// Removing queued messages keeps a restart from running two loops at once.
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
