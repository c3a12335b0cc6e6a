/*
 * Estimates the status bar height and measures the full physical display size. getStatusBarHeight
 * maps the display's density bucket to a fixed pixel height. getRealScreenSize reads real metrics
 * on newer releases, calls hidden raw-size methods through reflection on older ones, and on any
 * exception falls back to the ordinary display metrics, which can be smaller than the real size.
 */
package com.mitenix.android.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class Hacks {

    /**
     * Only static helpers are offered, so no instances are created.
     */
    private Hacks() {
    }

    // These values are in pixels
    private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
    private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
    private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
    private static final int XHIGH_DPI_STATUS_BAR_HEIGHT = 50;
    private static final int XXHIGH_DPI_STATUS_BAR_HEIGHT = 75;
    
    protected static final String TAG = Hacks.class.getSimpleName();

    public static int getStatusBarHeight(Context context) {
        // Estimated from the screen density, medium density by default
        int statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Only four buckets change the default. For example, a 240 dpi screen (DENSITY_HIGH) gets
        // 38 px, while a 213 dpi screen (DENSITY_TV) or any unlisted density keeps 25 px.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                statusBarHeight = XHIGH_DPI_STATUS_BAR_HEIGHT;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                statusBarHeight = XXHIGH_DPI_STATUS_BAR_HEIGHT;
                break;
        }

        return statusBarHeight;
    }
    
    @SuppressLint("NewApi")
	public static Point getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                display.getRealMetrics(metrics);
                return new Point(metrics.widthPixels, metrics.heightPixels);
            } else {
                // Older releases only expose the raw size through hidden methods
                final Method mGetRawH = Display.class.getMethod("getRawHeight");
                final Method mGetRawW = Display.class.getMethod("getRawWidth");
                // invoke returns an Object that is unboxed to int, and any reflection failure here
                // is caught below.
                final int realWidth = (Integer) mGetRawW.invoke(display);
                final int realHeight = (Integer) mGetRawH.invoke(display);
                return new Point(realWidth, realHeight);
            }
        } catch(Exception e) {
            Log.e(TAG, "Getting RealScreen Size Error", e);
            display.getMetrics(metrics);
            return new Point(metrics.widthPixels, metrics.heightPixels);
        }
    }
}
