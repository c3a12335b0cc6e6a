// Stand-in for SlidingMenu (com.slidingmenu.lib): a menu view lying under the activity's window,
// which slides aside to show it.
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu lies on the left; it is the only side offered. */
	public static final int LEFT = 0;
	/** The content can be dragged from anywhere on it. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int touchSlop;
	/** The menu width, or -1 when it is the view width less behindOffset. */
	private int behindWidth = -1;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private float downX, downY, downOffset;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** No shadow drawable is ever set, so there is no shadow to size. */
	public void setShadowWidthRes(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		requestLayout();
	}

	/** How much the closed menu is darkened, from 0 (not at all) to 1. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		setOffset(above.getTranslationX());
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind);
	}

	/**
	 * Puts the activity's whole window (the decor view's child, which holds the content view) above
	 * the menu, so a later setContentView still lands inside. Only slideStyle 0 (window) is offered.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View window = decor.getChildAt(0);
		decor.removeView(window);
		above.addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		above.setBackground(a.getDrawable(0));
		a.recycle();
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		slide(!menuShowing);
	}

	/** Turns dragging on or off; toggle() works either way. */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		behind.getLayoutParams().width = behindWidth >= 0 ? behindWidth : Math.max(0, width - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void slide(boolean open) {
		menuShowing = open;
		ValueAnimator animator = ValueAnimator.ofFloat(above.getTranslationX(), open ? behind.getWidth() : 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float offset) {
		above.setTranslationX(offset);
		float open = behind.getWidth() == 0 ? 0 : offset / behind.getWidth();
		behind.setAlpha(1 - fadeDegree * (1 - open));
	}

	private boolean canDrag() {
		return slidingEnabled && touchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	/** Takes over a horizontal drag from the views inside. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canDrag()) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downOffset = above.getTranslationX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	/** The content follows the finger, then settles open or closed, whichever is nearer. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canDrag()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setOffset(Math.max(0, Math.min(behind.getWidth(), downOffset + ev.getX() - downX)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			slide(above.getTranslationX() > behind.getWidth() / 2f);
			break;
		}
		return true;
	}
}
