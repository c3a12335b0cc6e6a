/*
 * Extends ScrollView so that one listener, set by setOnScrollChangeListener, hears every scroll
 * change; a later call replaces it, and null turns reporting off.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset to one listener.
 */
public class ResponsiveScrollView extends ScrollView {

	public interface OnScrollChangeListener {
		void onScroll(int x, int y);
	}

	private OnScrollChangeListener listener;

	public ResponsiveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Only the new left and top offsets are passed on; the old ones are dropped.
			listener.onScroll(l, t);
		}
	}
}
