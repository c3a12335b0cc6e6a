/*
 * Draws a countdown bar that shrinks toward its right end and changes colour from green to yellow
 * to red as time runs out. An AlphaAnimation going from 1 to 0 serves only as a clock: setTimer()
 * sets its duration to the timer's seconds and starts it. onDraw() then samples it and schedules
 * another draw every 40 ms until the value reaches zero.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.mitenix.android.DataObjects.TimerTag;
import com.mitenix.android.Helpers.Typefaces;

public class LobbyTimerView extends View {

    private int green = Color.rgb(107, 155, 21);
    private int red = Color.rgb(194, 21, 30);
    private int yellow = Color.rgb(225, 170, 0);

    private Paint tmrPaint, txtPaint;
    private RectF rect;
    private LinearInterpolator mInterpolator;
    private Transformation mTransformation;
    private AlphaAnimation mAnimation;

    /**
     * Full length of the current countdown in seconds; onDraw scales it by the animation value to
     * get the seconds left.
     */
    private Integer mTimerVal = 0;

    private float mDensity = 1.0f;

    public LobbyTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;

        txtPaint = new Paint();
        tmrPaint = new Paint();

        tmrPaint.setAntiAlias(true);

        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize(15 * mDensity);
        txtPaint.setAntiAlias(true);
        if (!isInEditMode()) {
            txtPaint.setTypeface(Typefaces.get(getContext(), "OpenSans-CondBold.ttf"));
        }

        // Fixes the bar's vertical band between 8 dp and 22 dp; onDraw sets the left and right
        // edges each frame.
        rect = new RectF(0, 8 * mDensity, 0, 22 * mDensity);

        mInterpolator = new LinearInterpolator();
        mTransformation = new Transformation();
        // The animation is never applied to the view; it is read only as a 1-to-0 clock. A
        // duration of 0 followed by cancel() keeps the bar hidden until setTimer() runs.
        mAnimation = new AlphaAnimation(1.0f, 0f);
        mAnimation.setRepeatMode(AlphaAnimation.RESTART);
        mAnimation.setRepeatCount(0);
        mAnimation.setDuration(0);
        mAnimation.setInterpolator(mInterpolator);
        mAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        mAnimation.cancel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        long time = getDrawingTime();
        // Sampling with the view's drawing time ties the bar to the frame being drawn.
        mAnimation.getTransformation(time, mTransformation);
        float scale = mTransformation.getAlpha();

        // For a 30-second timer at scale 0.3, rem is 9, which draws yellow; values below 5 draw
        // red and values above 10 draw green.
        int rem = (int) Math.floor(mTimerVal * scale);

        if (rem > 0) {
            if (rem < 5)
                tmrPaint.setColor(red);
            else if (rem <= 10)
                tmrPaint.setColor(yellow);
            else
                tmrPaint.setColor(green);
            rect.right = getWidth() - 8 * mDensity;
            // As scale falls from 1 to 0, the left edge moves from 0 to the full width, while the
            // right edge stays 8 dp from the view's end.
            rect.left = (1f - scale) * getWidth();
            canvas.drawRoundRect(rect, 4 * mDensity, 4 * mDensity, tmrPaint);
        }

        // Redraws stop once the clock reaches 0, so an idle timer costs no frames.
        if (scale > 0)
            postInvalidateDelayed(40);

        super.onDraw(canvas);
    }

    public void setTimer(TimerTag timer) {
        // Non-positive values are ignored, leaving any running countdown in place; seconds become
        // milliseconds, so 30 gives 30000.
        if (timer.getTimerValue() > 0) {
            mAnimation.reset();
            mTimerVal = timer.getTimerValue();
            mAnimation.setDuration(timer.getTimerValue() * 1000);
            mAnimation.start();
            postInvalidate();
        }
    }

}
