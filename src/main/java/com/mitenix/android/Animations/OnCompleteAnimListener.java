/*
 * An AnimationListener that ignores start and repeat and runs one stored Runnable at the end;
 * setOnComplete returns the listener, so creating, setting and passing it fit in one expression.
 */
package com.mitenix.android.Animations;

import android.view.animation.Animation;

/**
 * Runs the given Runnable when the animation ends.
 */
public class OnCompleteAnimListener implements Animation.AnimationListener {
	private Runnable onComplete;

	public OnCompleteAnimListener setOnComplete(Runnable onComplete) {
		this.onComplete = onComplete;
		return this;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		onComplete.run();
	}
}
