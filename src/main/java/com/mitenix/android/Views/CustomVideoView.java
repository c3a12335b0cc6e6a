/*
 * Resizes a VideoView to a given width and height and slides it vertically with a one-second
 * animation. resizeVideo saves the first measured size for resetLayout, forces the new size in
 * onMeasure and on the surface, then asks initAnimator to move the view toward the parent's height
 * minus the new height. The view must have a ViewGroup parent whenever it is resized.
 */
package com.mitenix.android.Views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	protected int _overrideWidth = 0;
	protected int _overrideHeight = 0;
	private int initWidth = 400, initHeight = 300;
	private boolean isCustom = false;
	private ObjectAnimator oa;
	private static final String TAG = CustomVideoView.class.getSimpleName();
	
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * Only the first call captures the measured size, so resetLayout returns to the size the view
	 * had before any resize.
	 */
	public void resizeVideo(int width, int height) {		
		if (!isCustom)
		{
			initWidth = getMeasuredWidth();
			initHeight = getMeasuredHeight();
			isCustom = true;
		}
		_overrideHeight = height;
		_overrideWidth = width;		
		this.getHolder().setFixedSize(width, height);
		
		ViewGroup parent = (ViewGroup) this.getParent();			
		this.postInvalidate();
		initAnimator(parent.getMeasuredHeight() - height);	
	}
	
	public void resetLayout()
	{
		resizeVideo(initWidth , initHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (_overrideHeight == 0) 
		{
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
		else
		{
			setMeasuredDimension(_overrideWidth, _overrideHeight);
		}	
	}
	
	/**
	 * The animator is built once, so its start Y and end Y come from the first call, and later
	 * calls only choose the direction: a target above 0.01 plays it forward, anything else plays
	 * it backward. With a parent 1000 high and a height of 300 the target is 700, while a height
	 * equal to the parent's gives 0 and reverses. Calls made while it runs are ignored.
	 */
	private void initAnimator(float targetY )
	{
		if (oa == null)
		{
			oa = ObjectAnimator.ofFloat(this, "Y", this.getY(), targetY);
			oa.setDuration(1000);
			oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					
				}
			});
		}
		if (!oa.isRunning())
		{
			if (targetY > 0.01f)
			{
				oa.start();
			}
			else
			{
				oa.reverse();
			}
		}
	}
}
