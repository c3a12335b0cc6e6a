/*
 * Trend display whose trend recalculation only asks the base view to redraw.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Displays game results
 */
public class BlackjackTrendView extends AbstractTrendView {
    protected static final String TAG = BlackjackTrendView.class.getSimpleName();

    public BlackjackTrendView(Context context) {
        super(context, null);
    }

    public BlackjackTrendView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    protected void recalcTrend() {
        // invalidate only schedules a redraw on the UI thread; no trend data is computed in this
        // class.
        invalidate();
    }
}
