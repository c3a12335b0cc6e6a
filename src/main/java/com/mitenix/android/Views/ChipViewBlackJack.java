/*
 * Draws a chip image with its shortened value over it, skewed by a 6 px perspective inset, for
 * static display without selection or animation. Only a shortened text of "-1" is replaced, by
 * "***"; a "0" is drawn as it is.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.mitenix.android.Helpers.Utils;

public class ChipViewBlackJack extends ImageView {
	private Double					chipValue	= 0d;
	private Paint mPaint = new Paint();

	
	private Matrix					mMatrix		= new Matrix();
	private RectF					rect		= new RectF();
	/**
	 * Inset used by both skew polygons in onDraw.
	 */
	private float					yy			= 6;

	/**
	 * Set from the display density only by the AttributeSet constructor; it is 1 otherwise.
	 */
	protected float densityRatio = 1;

	public ChipViewBlackJack(Context context) {
		super(context, null);
	}

	public ChipViewBlackJack(Context context, double chipValue) {
		super(context, null);
		this.chipValue = chipValue;

	}

	public ChipViewBlackJack(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityRatio = metrics.density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first and untransformed; the matrix concatenated later affects only
		// the text.
		super.onDraw(canvas);

		if (this.chipValue != null) {
			String chipText = Utils.getNumberShortened(this.chipValue);

			if(chipText.equals("-1"))
				chipText = "***";
			
			// Text height tracks width: a chip 105 px wide gives (int)(105 / 3.5) = 30 px.
			int fontSize = (int) (this.getWidth() / 3.5f);
		
			mPaint.setColor(Color.WHITE);
			
			
			mPaint.setTextSize(fontSize);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setAntiAlias(true);
			mPaint.setShadowLayer(1, 0, 0, Color.BLACK);

			int w = getWidth();
			int h = getHeight();
			rect.left = 0;
			rect.top = 0;
			rect.right = w;
			rect.bottom = h - this.getPaddingBottom()-3;
			PointF p = getTextCenterToDraw(chipText, rect, mPaint);

			// skew the text so it lies flat on the chip face
			float[] src = { 0, 0, w, 0, w - yy, h, yy, h };
			float[] dst = { 0, yy, w, yy, w, h, 0, h };

			// Four point pairs from 8 floats give a perspective transform that maps src onto dst.
			mMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
			
			canvas.concat(mMatrix);

			canvas.drawText(chipText, p.x, p.y, mPaint);
			
		}

	}
	
	/**
	 * Stores the value and schedules a redraw; postInvalidate can be called off the UI thread.
	 */
	public void setChipValue(double val) {
		this.chipValue = val;
		this.postInvalidate();
	}

	/**
	 * Returns the text origin centred in region: a 60 by 40 region with 20 by 10 text bounds gives
	 * (20, 24).
	 */
	public static PointF getTextCenterToDraw(String text, RectF region, Paint paint) {
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		float x = region.centerX() - textBounds.width() * 0.5f;
		float y = region.centerY() + textBounds.height() * 0.4f;
		return new PointF(x, y);
	}

	
	public Double getChipValue() {
		return this.chipValue;
	}

}
