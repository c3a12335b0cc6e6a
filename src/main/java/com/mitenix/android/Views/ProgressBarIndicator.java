/*
 * Draws a horizontally sliding progress-bar bitmap. The constructor starts an endless 5-second
 * linear AlphaAnimation whose alpha, read in onDraw, moves three tiled copies of the bitmap from
 * one bitmap width left of the origin to zero, and each frame schedules the next 20 ms later.
 * Calling setProgress or addProgress switches to a fixed mode in which one copy is offset by the
 * stored percentage and no further frames are scheduled; nothing here switches back.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.mitenix.android.R;

public class ProgressBarIndicator extends View {

    private int mProgress;
    /**
     * RESTART makes each cycle jump back to alpha 0 instead of reversing.
     */
    private int mBehavior = Animation.RESTART;
    private int ANIMATION_RESOLUTION = 20; //ms

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearInterpolator mInterpolator;
    private AlphaAnimation  mAnimation;
    private Transformation mTransformation;
    private boolean mAnimationEnabled = true;

    private BitmapDrawable progressBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
            R.drawable.progress_bar_bg3));

    /**
     * Pixel width of the decoded bitmap; it drives both the slide distance and the tiling.
     */
    private int bWidth = progressBackground.getBitmap().getWidth();

    public ProgressBarIndicator(Context context) {
        super(context);
        paint.setAlpha(50);
        paint.setColor(R.color.blue);
        rect = new RectF(0, 0, 36, 36);
        startAnimation();
    }
    RectF rect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final long time = getDrawingTime();
        mAnimation.getTransformation(time, mTransformation);

        float scale =  mTransformation.getAlpha();     //animation progress is carried in the alpha value

        if(!mAnimationEnabled) {
            scale =  mProgress / 100.0F; //fixed progress instead of the animation
        }

        // The offset runs from -bWidth at scale 0 to 0 at scale 1; e.g. with bWidth 200 and scale
        // 0.25, s is -150 and 50 px of the first copy show.
        float s = bWidth * scale - bWidth;

        canvas.drawBitmap(progressBackground.getBitmap(), s, 0, null);

        if (mAnimationEnabled) {
            // The two extra copies fill the space to the right while the first one slides in.
            canvas.drawBitmap(progressBackground.getBitmap(), bWidth + s, 0, null);
            canvas.drawBitmap(progressBackground.getBitmap(), bWidth*2 + s, 0, null);
        }

        //Invalidate to keep the animation running
        if (mAnimationEnabled)
            postInvalidateDelayed(ANIMATION_RESOLUTION);
    }


    private void startAnimation() {
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }


        mTransformation = new Transformation();
        mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setRepeatMode(mBehavior);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setDuration(5000);
        mAnimation.setInterpolator(mInterpolator);
        // Timing starts from the first getTransformation call made in onDraw.
        mAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        postInvalidate();
    }

    private void stopAnimation() {

        mAnimation.cancel();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = 0;
        int dh = 0;

        if (progressBackground != null) {
            // clamp the drawable's intrinsic size
            dw = Math.max(48, Math.min(60, progressBackground.getIntrinsicWidth()));
            dh = Math.max(24, Math.min(36, progressBackground.getIntrinsicHeight()));
        }
        // ask how large the parent would like us to be
        int resolvedWidth = resolveSize(dw, widthMeasureSpec);
        int resolvedHeight = resolveSize(dh, heightMeasureSpec);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    public void setProgress( int percent ) {
        mAnimationEnabled = false;

        // Only the upper bound is clamped; a negative total gives a negative scale and shifts the
        // bitmap further left.
        mProgress = percent > 100 ? 100: percent;

        invalidate();

    }

    public void addProgress(int percentToAdd) {
        setProgress( mProgress + percentToAdd );
    }
}
