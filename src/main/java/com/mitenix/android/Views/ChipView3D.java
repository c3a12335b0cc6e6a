/*
 * Draws a chip image with its shortened value laid over it through the same perspective skew as
 * ChipView, with no selection or animation. Any value that is not positive is shown as "***".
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

public class ChipView3D extends ImageView {
	/**
	 * Boxed so onDraw can test for null; setChipValue only stores non-null values.
	 */
	private Double					chipValue	= 0d;
	private Paint mPaint = new Paint();
	
	private Matrix					mMatrix		= new Matrix();
	private RectF					rect		= new RectF();
	protected float densityRatio = 1;

	public ChipView3D(Context context) {
		super(context, null);
	}

	public ChipView3D(Context context, double chipValue) {
		super(context, null);
		this.chipValue = chipValue;

	}

	public ChipView3D(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityRatio = metrics.density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.chipValue != null) {
			String chipText ;

			// Zero and negative values both show "***", whereas ChipView blanks a "0".
			if (this.chipValue > 0)
				chipText = Utils.getNumberShortened(this.chipValue);
			else 
				chipText = "***";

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
			// Centring within the region above the bottom padding, less 3 px, places the text
			// slightly above the view's centre.
			rect.bottom = h - this.getPaddingBottom()-3;
			PointF p = getTextCenterToDraw(chipText, rect, mPaint);

			// skew the text so it lies flat on the chip face
			float yy = 6;
			// The 6 px inset narrows the source quad at the bottom and starts the target rectangle
			// lower at the top.
			float[] src = { 0, 0, w, 0, w - yy, h, yy, h };
			float[] dst = { 0, yy, w, yy, w, h, 0, h };

			mMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
			
			// Applied after super.onDraw, so only the text is skewed, not the chip image.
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
	 * Same centring as in ChipView: x is half the text width left of centre, and the baseline sits
	 * 0.4 of the text height below centre.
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
