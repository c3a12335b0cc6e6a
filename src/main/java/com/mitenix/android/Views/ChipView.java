/*
 * Draws a casino chip image with its shortened value painted on top through a perspective skew,
 * and slides the chip along one axis to mark it as selected. Selection state lives in isSelected:
 * scaleUp sets it and leaves the chip offset by 25 px, and scaleDown acts only when it is set,
 * sliding the chip back. The resource lookup methods return a drawable id. They choose it either
 * from this view's layout id or from a value matched against the shared HTTPHelper.chipValues
 * list, and they read the "Bonusflag" preference to pick between two image sets.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

import java.util.Random;

public class ChipView extends ImageView {
	/**
	 * Boxed so onDraw can test for null; setChipValue only stores non-null values.
	 */
	private Double					chipValue	= 0d;
	/**
	 * Reused for every draw; onDraw reapplies colour, size, typeface and shadow each time, so no
	 * setting carries over from an earlier frame.
	 */
	private Paint mPaint = new Paint();
	protected SharedPreferences mPrefs;
	/**
	 * True between scaleUp and the next scaleDown. It lets scaleDown skip the return slide for a
	 * chip that was never raised, and lets selectChip avoid replaying the raise.
	 */
	private boolean					isSelected	= false;
	private Matrix					mMatrix		= new Matrix();
	private RectF					rect		= new RectF();
	/**
	 * Pixel inset for the skew in onDraw: the source quad's bottom corners are pulled in by it,
	 * and the destination's top edge is pushed down by it.
	 */
	private float					yy			= 6;
	private enum AnimationDirection { ANIMATE_LEFT_RIGHT, ANIMATE_UP_DOWN };
	
	/**
	 * Decides whether scaleUp and scaleDown move the chip on X or on Y.
	 */
	private AnimationDirection mAnimationDirection = AnimationDirection.ANIMATE_LEFT_RIGHT;
	/**
	 * Only the AttributeSet constructor sets this from the display density; the other constructors
	 * leave it at 1.
	 */
	protected float densityRatio = 1;

	public ChipView(Context context) {
		super(context, null);
	}

	/**
	 * Programmatic constructor; the value is drawn on the next onDraw, and densityRatio stays 1.
	 */
	public ChipView(Context context, double chipValue) {
		super(context, null);
		this.chipValue = chipValue;

	}

	public ChipView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityRatio = metrics.density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The chip image is drawn first, before the canvas is transformed, so only the text below
		// is skewed.
		super.onDraw(canvas);

		if (this.chipValue != null) {
			String chipText = Utils.getNumberShortened(this.chipValue);

			// A shortened text of "0" is blanked so the chip shows only its image; "-1" is shown
			// as "***".
			if(chipText.equals("0"))
				chipText = "";
			else if(chipText.equals("-1"))
				chipText = "***";
			
			// Font size scales with width: a 70 px wide chip gets 70 / 3.5 = 20 px text.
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
			// The text region stops 3 px above the bottom padding, which lifts its centre: h 80
			// with padding 5 gives bottom 72 and a centre Y of 36.
			rect.bottom = h - this.getPaddingBottom()-3;
			PointF p = getTextCenterToDraw(chipText, rect, mPaint);

			// skew the text so it lies flat on the chip face
			float[] src = { 0, 0, w, 0, w - yy, h, yy, h };
			float[] dst = { 0, yy, w, yy, w, h, 0, h };

			// Four point pairs (8 floats >> 1) make setPolyToPoly build a full perspective matrix
			// that maps the src quad onto dst.
			mMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
			
			// concat combines the skew with the canvas's current transform, so it affects every
			// draw that follows in this call.
			canvas.concat(mMatrix);

			canvas.drawText(chipText, p.x, p.y, mPaint);
			
		}

	}
	
	/**
	 * Stores the value and requests a redraw through postInvalidate, which may be called from a
	 * non-UI thread.
	 */
	public void setChipValue(double val) {
		this.chipValue = val;
		this.postInvalidate();
	}

	public void setAnimationLeftRight() {
		this.mAnimationDirection = AnimationDirection.ANIMATE_LEFT_RIGHT;
	}

	public void setAnimationUpDown() {
		this.mAnimationDirection = AnimationDirection.ANIMATE_UP_DOWN;
	}

	/**
	 * Returns the draw origin that centres text in region: x moves left by half the text width,
	 * and y is the baseline, 0.4 of the text height below the centre. A region 100 wide and 80
	 * tall with text bounds of 30 by 20 gives (35, 48).
	 */
	public static PointF getTextCenterToDraw(String text, RectF region, Paint paint) {
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		float x = region.centerX() - textBounds.width() * 0.5f;
		float y = region.centerY() + textBounds.height() * 0.4f;
		return new PointF(x, y);
	}

	/**
	 * Marks the chip selected and slides it 25 px left or up over 180 ms with an overshoot;
	 * fillAfter holds it at the offset after the animation ends. It runs even when the chip is
	 * already raised, restarting the slide from its laid-out position.
	 */
	public void scaleUp() {
		isSelected = true;

		TranslateAnimation animation = null;
		if (this.mAnimationDirection == AnimationDirection.ANIMATE_LEFT_RIGHT) {
			animation = new TranslateAnimation(0, -25, 0, 0);
		}
		else {
			animation = new TranslateAnimation(0, 0, 0, -25);
		}
		
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(180);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setRepeatMode(Animation.RESTART);
		this.startAnimation(animation);
	}

	/**
	 * Reverses scaleUp by sliding from the -25 px offset back to the layout position, then clears
	 * the flag. Without fillAfter the view ends at its laid-out position, which is also where this
	 * animation finishes.
	 */
	public void scaleDown() {
		if (isSelected) {
			
			TranslateAnimation animation = null;
			if (this.mAnimationDirection == AnimationDirection.ANIMATE_LEFT_RIGHT) {
				animation = new TranslateAnimation(-25, 0, 0, 0);
			}
			else {
				animation = new TranslateAnimation(0, 0, -25, 0);
			}

			animation.setDuration(180);
			animation.setFillEnabled(true);
			this.startAnimation(animation);
			isSelected = false;
		}
	}
	
	
	/**
	 * Raises the chip only if it is not already selected, so repeated selection does not restart
	 * the slide.
	 */
	public void selectChip() {
		if (!this.isSelected) {
			setSelectedChip(true);
		}
	}
	
	/**
	 * true raises the chip via scaleUp; false lowers it via scaleDown, which does nothing unless
	 * the chip is raised.
	 */
	public void setSelectedChip(boolean toSelect) {
		if (toSelect) {
			scaleUp();
		}
		else {
			scaleDown();
		}
	}
	
	public Double getChipValue() {
		return this.chipValue;
	}
	
	/**
	 * Picks the image for this chip by its layout id. With "Bonusflag" equal to 1, imageButton0 to
	 * imageButton6 map to straightchip_1 to straightchip_7, and any other id keeps straightchip_1.
	 * Otherwise they map to chip_s0 to chip_s6, with chip_s0 as the fallback. The preferences
	 * object is stored in mPrefs as a side effect.
	 */
	public int getResourceForSelectedChip3D(){
		
		
		int i=R.drawable.straightchip_1;
		
		int cId = this.getId();
		
		Log.e("check seleted chip 3D", "check selected");
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		int myBonus=mPrefs.getInt("Bonusflag", 0);
		Log.e("myBonus3",""+myBonus);
		if (myBonus == 1) {
			if(cId == R.id.imageButton0){
				i=R.drawable.straightchip_1;
			}else if(cId == R.id.imageButton1){
				i=R.drawable.straightchip_2;
			}else if(cId == R.id.imageButton2){
				i=R.drawable.straightchip_3;
			}else if(cId == R.id.imageButton3){
				i=R.drawable.straightchip_4;
			}else if(cId == R.id.imageButton4){
				i=R.drawable.straightchip_5;
			}else if(cId == R.id.imageButton5){
				i=R.drawable.straightchip_6;
			}else if(cId == R.id.imageButton6){
				i=R.drawable.straightchip_7;
			}
		} else {
			
			i= cId == R.id.imageButton0 ? R.drawable.chip_s0 : 
			cId == R.id.imageButton1 ? R.drawable.chip_s1 : 
			cId == R.id.imageButton2 ? R.drawable.chip_s2 : 
			cId == R.id.imageButton3 ? R.drawable.chip_s3 : 
			cId == R.id.imageButton4 ? R.drawable.chip_s4 : 
			cId == R.id.imageButton5 ? R.drawable.chip_s5 : 
			cId == R.id.imageButton6 ? R.drawable.chip_s6 : R.drawable.chip_s0;

			
			
		}
		
		
		return i;
	}

	/**
	 * Same id-to-image mapping and preference read as getResourceForSelectedChip3D.
	 */
	public int getResourceForSelectedChip(){
		
		
		int i=R.drawable.straightchip_1;
		
		int cId = this.getId();
		
		Log.e("check seleted chip", "check selected");
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		int myBonus=mPrefs.getInt("Bonusflag", 0);
		Log.e("myBonus3",""+myBonus);
		if (myBonus == 1) {
			if(cId == R.id.imageButton0){
				i=R.drawable.straightchip_1;
			}else if(cId == R.id.imageButton1){
				i=R.drawable.straightchip_2;
			}else if(cId == R.id.imageButton2){
				i=R.drawable.straightchip_3;
			}else if(cId == R.id.imageButton3){
				i=R.drawable.straightchip_4;
			}else if(cId == R.id.imageButton4){
				i=R.drawable.straightchip_5;
			}else if(cId == R.id.imageButton5){
				i=R.drawable.straightchip_6;
			}else if(cId == R.id.imageButton6){
				i=R.drawable.straightchip_7;
			}
		} else {
			
			i= cId == R.id.imageButton0 ? R.drawable.chip_s0 : 
			cId == R.id.imageButton1 ? R.drawable.chip_s1 : 
			cId == R.id.imageButton2 ? R.drawable.chip_s2 : 
			cId == R.id.imageButton3 ? R.drawable.chip_s3 : 
			cId == R.id.imageButton4 ? R.drawable.chip_s4 : 
			cId == R.id.imageButton5 ? R.drawable.chip_s5 : 
			cId == R.id.imageButton6 ? R.drawable.chip_s6 : R.drawable.chip_s0;

			
			
		}
		
		
		return i;
	}
	
	/**
	 * Static value lookup: finds the chip index for value in HTTPHelper.chipValues and maps
	 * indexes 0 to 6 to chip_s0 to chip_s6; any other index gives chip_s0. An empty list leaves
	 * the index at 0.
	 */
	public static int getResourceForChipValue3D(Double value){
		int i=R.drawable.chip_s0;
		
		Log.e("check seleted chip 3D_1", "check selected");
		

		
			// Stays 0 when no remainder reaches zero, so an unmatched value gets the first chip
			// image.
			int pos = 0;

			int len = HTTPHelper.chipValues.size();
			// The value is truncated to an int, so 12.9 is treated as 12.
			int val = value.intValue();
			
			// find the largest chip that divides the remaining amount
			for (int j = len-1; j >= 0; j--) {
				// List entries are strings, such as the String.valueOf(Double) text that
				// ChipViewGroup.setChipAmounts stores, so each one is parsed back before use.
				Double chipval = Double.valueOf(HTTPHelper.chipValues.get(j)); 
					val %= chipval.intValue();

				if(val == 0){
					pos = j;
					
					break;

				}
			}
			
			i=pos==0 ? R.drawable.chip_s0 :
				pos==1 ? R.drawable.chip_s1 :
				pos==2 ? R.drawable.chip_s2 :
				pos==3 ? R.drawable.chip_s3 :
				pos==4 ? R.drawable.chip_s4 :
				pos==5 ? R.drawable.chip_s5 :
				pos==6 ? R.drawable.chip_s6 : R.drawable.chip_s0;
		

		return i;
	}
	
	/**
	 * Maps a value to a chip_s image through the same remainder search over HTTPHelper.chipValues;
	 * only the chip_s set is returned, with chip_s0 for indexes above 6.
	 */
	public int getResourceForSelectedChipValue_history(Double values){
		
		
		
		int i=R.drawable.chip_s0;
		int pos = 0;

		int len = HTTPHelper.chipValues.size();
		int value = values.intValue();
		
		for (int j = len-1; j >= 0; j--) {
			Double chipval = Double.valueOf(HTTPHelper.chipValues.get(j)); 
				value %= chipval.intValue();

			
			
			if(value == 0){
				pos = j;
				
				break;

			}
		}
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		int myBonus=mPrefs.getInt("Bonusflag", 0);
		Log.e("myBonus3",""+myBonus);

			
			
			 i=pos==0 ? R.drawable.chip_s0 :
				pos==1 ? R.drawable.chip_s1 :
				pos==2 ? R.drawable.chip_s2 :
				pos==3 ? R.drawable.chip_s3 :
				pos==4 ? R.drawable.chip_s4 :
				pos==5 ? R.drawable.chip_s5 :
				pos==6 ? R.drawable.chip_s6 : R.drawable.chip_s0;
			
		
		return i;
	}
	
	/**
	 * Finds the chip index for values with the remainder search. It returns straightchip_(index +
	 * 1) when "Bonusflag" is 1 and isOnlyRealChip is false, otherwise chip_s(index). An index
	 * above 6 keeps straightchip_1 in the first case and gives chip_s0 in the second.
	 */
	public int getResourceForSelectedChipValue(Double values,boolean isOnlyRealChip){
		
		
		
		Log.e("check seleted chip_1","check selected");
		
		int pos = 0;

		int len = HTTPHelper.chipValues.size();
		int value = values.intValue();
		
		for (int j = len-1; j >= 0; j--) {
			Double chipval = Double.valueOf(HTTPHelper.chipValues.get(j)); 
				value %= chipval.intValue();

			
			
			if(value == 0){
				pos = j;
				
				break;

			}
		}
		
		
		int i=R.drawable.straightchip_1;
		
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		
		int myBonus=mPrefs.getInt("Bonusflag", 0);
		Log.e("myBonus3",""+myBonus);
		if (myBonus == 1 && ! isOnlyRealChip) {
			if(pos == 0){
				i=R.drawable.straightchip_1;
			}else if(pos == 1){
				i=R.drawable.straightchip_2;
			}else if(pos == 2){
				i=R.drawable.straightchip_3;
			}else if(pos == 3){
				i=R.drawable.straightchip_4;
			}else if(pos == 4){
				i=R.drawable.straightchip_5;
			}else if(pos == 5){
				i=R.drawable.straightchip_6;
			}else if(pos == 6){
				i=R.drawable.straightchip_7;
			}
		} else {
			
			 i=pos==0 ? R.drawable.chip_s0 :
				pos==1 ? R.drawable.chip_s1 :
				pos==2 ? R.drawable.chip_s2 :
				pos==3 ? R.drawable.chip_s3 :
				pos==4 ? R.drawable.chip_s4 :
				pos==5 ? R.drawable.chip_s5 :
				pos==6 ? R.drawable.chip_s6 : R.drawable.chip_s0;
			
		}
		
		
		
		
		return i;
	}
	
	/**
	 * When animate is true, slides the chip in from 100 px right of its place with a bounce over
	 * 1100 ms. The start is delayed by a random 0 to 499 ms, so chips started together land at
	 * staggered times.
	 */
	public void setAnimationIn(boolean animate) {
		if (animate) {
			if (chipValue.intValue() * 2 + 1000 > 3000) {}

		    TranslateAnimation _tAnim 	=	null;

			_tAnim = new TranslateAnimation(100, 0, 0, 0);
			
			
			_tAnim.setInterpolator(new BounceInterpolator());
			_tAnim.setDuration(1100);
			_tAnim.setStartOffset(new Random().nextInt(500));
				
			this.startAnimation(_tAnim);
			this.invalidate();

		}

	}

}
