/*
 * Base class for views that draw game trends. It keeps the screen density for scaling and the
 * trend kind to show. Changing the kind makes the subclass recompute its trend at once.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class AbstractTrendView extends View {
    protected float densityRatio = 1;
    protected TrendType trendType = TrendType.UNKNOWN;

    public enum TrendType {
        UNKNOWN,
        BACCARAT_ONE,
        BACCARAT_TWO,
        ROULETTE_LOBBY,
        ROULETTE_HOTNUMBERS,
        ROULETTE_COLDNUMBERS,
        ROULETTE_VERTICAL,
        BACCARAT_THREE,
        BACCARAT_FOUR,
        BACCARAT_FIVE,
        DT_ONE,
        DT_TWO,
        DT_THREE,
        DT_FOUR,
        DT_FIVE,
        SICBO
    }

    public AbstractTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel sizes scale by this ratio, for example 2.0 on a screen of twice the baseline
        // density.
        densityRatio = metrics.density;
    }

    public TrendType getTrendType() {
        return trendType;
    }

    /**
     * recalcTrend runs on every call, even if the type has not changed.
     */
    public void setTrendType(TrendType trendType) {
        this.trendType = trendType;
        recalcTrend();
    }

    abstract protected void recalcTrend();
}
