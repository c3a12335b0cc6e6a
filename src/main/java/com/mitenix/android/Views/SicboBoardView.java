/*
 * Shows a sic bo betting board as an ImageView and turns taps into bets on numbered spots. The
 * constructor decodes the board bitmap and reads an XML resource into spot rectangles, keyed by
 * bet code, in a 1000 by 380 board space. onMeasure turns the view size into the x and y ratios
 * that getSpotAt, drawSpot, onDraw and the chip layer use to map board units to pixels. A
 * single-finger release over a spot places a chip through the chip layer set by setChipLayer and
 * starts a 150 ms fade-in. setWinningNumber dims the board and has the result spots drawn at full
 * strength, cut from a scaled copy of the overlay.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.DataObjects.SicboBigBoard;
import com.mitenix.android.DataObjects.SicboSmallBoard;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint({ "UseSparseArrays", "ClickableViewAccessibility" })
public class SicboBoardView extends ImageView implements View.OnTouchListener{
	// Size of the board space used by the XML spot coordinates; onMeasure divides the measured
	// view size by these to get mRatio and mRatioH.
	private final int BOARD_WIDTH = 1000;
	private final int BOARD_HEIGHT = 380;
	// Bet code to spot rectangle in board units; filled once in the constructor and read by hit
	// testing, drawing and placeChip.
	private HashMap<Integer, SicboSpotCoords> spotsMap = new HashMap<Integer, SicboSpotCoords>();
	//to get values of xml
	private ArrayList<SicboSmallBoard> smallboardData = null;
	// Spots from the latest setWinningNumber call, drawn at full alpha once and then at the
	// current animation alpha.
	private ArrayList<Integer> highlightResult = null;
	SicboBigBoard bigBoard = null;
	SicboSmallBoard smallBoard = null;
	
	private String text;
	private Rect dst;
	private Rect src;
	private Bitmap mOverlay;
	int counter = 0;
	Integer mSpotsToHightlight = 0;
	private boolean resultFlag;
	private Paint paint;
	private Drawable boardDefaultDrawable;
	boolean isAnimation = true;
	int alpha = 0;
	private Context ctx;
	
	private AlphaAnimation mAnimation;
	private Transformation mTransformation; // Animation
	private LinearInterpolator mInterpolator; // Animation
	private static final boolean ENABLE_SCALE_ANIMATION = false;
	private ScaleAnimation mScaleAnimation;
	private Transformation mScaleTransformation;
	
	private Bitmap mScaled; // scaled to current size of the map
	// Keyed by spot number; each entry is cut from mScaled at the ratios in force when it was
	// first drawn.
	private HashMap<Integer, Bitmap> mSpotCache = new HashMap<Integer, Bitmap>(); // caches the scaled spots
	
	// Defaults apply only until the first onMeasure replaces them with measured width / 1000 and
	// measured height / 380.
	float mRatio = 1.20f; // ratio between the original map and the scaled map;
	float mRatioH = 1.20f; // ratio between the original map and the scaled map;
	
	private SicboBetSpotsGroupView mChipLayer;
	
	private boolean mDrawTouchSpots = false;
	private Integer lastSpot;
	SicboSpotCoords spotToDraw = new SicboSpotCoords(0, 0, 0, 0);
	boolean mIsTouchActive = false;
	HashSet<Integer> mTapTrail = new HashSet<Integer>();
	private int mActivePointerId;
	
	private OnActiveTouch isActiveTouchListnener;
	
	public interface OnActiveTouch {
		public void onActiveTouch(boolean is);
	}

	@SuppressLint("ClickableViewAccessibility")
	public SicboBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setColor(Color.WHITE);
		ctx = context;
		try 
		{
			// On OutOfMemoryError mOverlay stays null, which makes onDraw return early; the user
			// is sent back to the lobby in a fresh task.
			mOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.sicbosmallboard);
		} catch (OutOfMemoryError e) 
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.rulBetsSaveError), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(context, LobbyFragmentActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(i);
			System.gc();
		}
		
		
		
		dst = new Rect();
		src = new Rect();
		
		src.set(0, 0, 200, 200);
		
		// Set up datasets
		{
			int spot_num = 0;
			float x = 0, y = 0, w = 0, h = 0;
			
			XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.smallboarddata);
			try {
				int eventType = xmlResourceParser.getEventType();
				// Each spot's values are carried in spot_num, x, y, w and h and stored when its
				// element closes, so a field missing from one element keeps the previous element's
				// value, and a repeated betcode replaces the earlier rectangle in spotsMap.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String elementName = xmlResourceParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						
						if (xmlResourceParser.getName().equals("element")) {                        
			                smallboardData = new ArrayList<SicboSmallBoard>();
			                smallBoard = new SicboSmallBoard();
						}

						break;

					case XmlPullParser.TEXT:
						text = xmlResourceParser.getText();
						break;

					case XmlPullParser.END_TAG:
						if (elementName.equalsIgnoreCase("element")) {
							smallboardData.add(smallBoard);
							spotsMap.put(spot_num, new SicboSpotCoords(x, y, w, h));
						} else if (elementName.equalsIgnoreCase("id")) {
							smallBoard.setboardId(text);
						} else if (elementName.equalsIgnoreCase("name")) {
							smallBoard.setname(text);

						} else if (elementName.equalsIgnoreCase("betcode")) {
							smallBoard.setbetCode(text);
							// The bet code becomes the spotsMap key; a non-numeric code throws,
							// and the catch below ends parsing with the spots read so far.
							spot_num = Integer.parseInt(text); 
						} else if (elementName.equalsIgnoreCase("betlimit")) {
							smallBoard.setbetLimit(text);
						} else if (elementName.equalsIgnoreCase("bg")) {
							smallBoard.setbgColor(text);
						} else if (elementName.equalsIgnoreCase("width")) {
							smallBoard.setboardWidth(text);
							w = Float.parseFloat(text);
						} else if (elementName.equalsIgnoreCase("height")) {
							smallBoard.setboardHeight(text);
							h = Float.parseFloat(text);
						} else if (elementName.equalsIgnoreCase("x")) {
							smallBoard.setxValue(text);
							x = Float.parseFloat(text);
						} else if (elementName.equalsIgnoreCase("y")) {
							smallBoard.setyValue(text);
							y = Float.parseFloat(text);
						}
						break;
					}
					//Increment the eventType for the next iteration
					eventType = xmlResourceParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("error", "error: " + e.toString());
			} finally {
				xmlResourceParser.close();
			}
		}
		boardDefaultDrawable = getResources().getDrawable(R.drawable.sicbosmallboard);
		setOnTouchListener(this);
	}
	
	
	public void drawChip(Canvas canvas, Integer spot) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
	}
	
	/**
	 * Draws a spot onto the canvas;
	 * 
	 * @param spotNum
	 * @param canvas
	 */
	private void drawSpot(Integer spotNum, Canvas canvas, float alpha) {
		
		// Converts the 0 to 1 animation alpha to paint alpha, for example 0.5 gives (int)127.5 =
		// 127.
		if (alpha == 0.0f)
			paint.setAlpha(0);
		else
			paint.setAlpha((int)(alpha * 255));
		SicboSpotCoords s = spotsMap.get(spotNum);
		if (s == null)
			Log.e("spot", "Spot number " + spotNum + " does not exists");
		else {
			
			Bitmap spot;
			if (mSpotCache.containsKey(spotNum)) {
				spot = mSpotCache.get(spotNum);
			} else {
				// Crops the spot from the scaled overlay at rounded pixel bounds; with mRatio 1.2,
				// a spot at board x 100 and width 50 is cut from pixel x 120, 60 pixels wide.
				spot = Bitmap.createBitmap(mScaled, Math.round(s.x * mRatio), Math.round(s.y * mRatioH),
						Math.round(s.w * mRatio), Math.round(s.h * mRatioH));
				mSpotCache.put(spotNum, spot);
			}
			// Drawn back at the same pixel offset it was cut from, so the full-brightness spot
			// lines up over the dimmed board.
			canvas.drawBitmap(spot, (Math.round(s.x * mRatio)), (Math.round(s.y * mRatioH)), paint);

		}
	}
	
	/**
	 * Gets the spot at the specific coordinates (from touch event)
	 * @param x
	 * @param y
	 * @return
	 */
	private Integer getSpotAt(float x, float y) {
		Integer ret = null;
		for (Map.Entry<Integer, SicboSpotCoords> eSet : spotsMap.entrySet()) {
			SicboSpotCoords s = eSet.getValue();
			// Bounds are strict, so a point on an edge matches no spot; if rectangles overlap, the
			// last match in HashMap order is returned, and null means no spot was hit.
			if (s.x * mRatio < x && (s.x + s.w) * mRatio > x && s.y
					* mRatioH < y && (s.y + s.h) * mRatioH > y) {
				ret = eSet.getKey();
				// Only spots numbered 2 to 39 are recorded in the tap trail, which a new
				// ACTION_DOWN clears.
				if(ret > 1 && ret < 40)
					mTapTrail.add(ret);
			}
		}
		return ret;
	}
	
	/**
	 * Starts the highlight animation and toggles drawing of the spot outlines
	 */
	public void highlight() {
		startAnimation();
		mDrawTouchSpots = !mDrawTouchSpots;
		this.invalidate();
    }
	
	@SuppressLint("NewApi")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing can be cut or drawn without the decoded overlay.
		if (isInEditMode() || mOverlay == null) return;
        
        if (mScaled == null)
        {
			try 
			{
				Log.v("scbo mScaled", "getMeasuredWidth: " + getMeasuredWidth()+"getMeasuredHeight: "+getMeasuredHeight());
				// Built once at the measured size, so the spot crops match the view's pixel scale.
				mScaled = Bitmap.createScaledBitmap(mOverlay, getMeasuredWidth(), getMeasuredHeight(), true);
			} catch (OutOfMemoryError e) 
			{
				Toast.makeText(ctx, ctx.getResources().getString(R.string.rulBetsSaveError), Toast.LENGTH_SHORT).show();
				Intent i = new Intent(ctx, LobbyFragmentActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				ctx.startActivity(i);
				System.gc();
			}
        }
          
		
            long time = getDrawingTime();
            if (mAnimation != null) {
                // The animation was started with start time -1, so it begins at the first frame
                // read here and runs from alpha 0 to 1 over 150 ms.
                mAnimation.getTransformation(time, mTransformation);
                 float alpha = mTransformation.getAlpha();
                 if(highlightResult != null && !highlightResult.isEmpty())
         			for (Integer spotNum : highlightResult) {
         				drawSpot(spotNum, canvas, alpha);
         			}
                 drawChip(canvas, mSpotsToHightlight);
                // Redraws until the fade reaches full opacity.
                if (alpha != 1.0f)
                    postInvalidate();
            }
            
   		 	// Set by setWinningNumber and cleared after one pass, so this full-alpha pass happens
   		 	// on the first draw after each result.
   		 	if(resultFlag)
   		 	{
			   if(highlightResult != null && !highlightResult.isEmpty())
			   {
				   Log.v("scbo highlightResult", "highlightResult:");
				   for (Integer spotNum : highlightResult) {
					   drawSpot(spotNum, canvas, 1.0f);
				   }
			   }
			   	resultFlag = false;
		 	}
		    
		
        if (mDrawTouchSpots) {
        	Log.v("scbo mDrawTouchSpots", "mDrawTouchSpots:");
        	paint.setColor(Color.WHITE);
        	paint.setStyle(Paint.Style.STROKE);
        	paint.setTextSize(24);
        	// Outlines every spot and writes its key near the center, shifted 5 board units left
        	// and 2 down before scaling.
        	for (Map.Entry<Integer, SicboSpotCoords> entries : spotsMap.entrySet()) {
        		SicboSpotCoords s = entries.getValue();
        		canvas.drawRect(mRatio * s.x, mRatioH * s.y, mRatio *
        				(s.x + s.w), mRatioH * (s.y + s.h), paint);
        		 canvas.drawText(String.valueOf(entries.getKey()),
                 		(s.x - 5+ s.w / 2f) * mRatio,
                       (s.y + 2 + s.h / 2f) * mRatioH,
                       paint);
        	}
		}
	
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         // Example: a view measured 500 by 190 gives mRatio 0.5 and mRatioH 0.5, halving every
         // board coordinate.
         mRatio = (float)this.getMeasuredWidth() / (float)BOARD_WIDTH;
         mRatioH = (float)this.getMeasuredHeight() / (float)BOARD_HEIGHT;
         dst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
         if (mChipLayer != null)
         	mChipLayer.setRatio(mRatio);
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only the first pointer is tracked; the pointer-count checks below limit down and up
		// handling to single-finger gestures.
		mActivePointerId = event.getPointerId(0);
		final int pointerIndex = event.findPointerIndex(mActivePointerId);
		
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1 ){
			mIsTouchActive = true;
			if(isActiveTouchListnener!=null)
				isActiveTouchListnener.onActiveTouch(true);
			mTapTrail.clear();
		} else if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			mIsTouchActive = false;
			if(isActiveTouchListnener!=null)
				isActiveTouchListnener.onActiveTouch(false);
			// Restores the default board image at the end of each single-finger touch.
			this.setImageDrawable(boardDefaultDrawable);
		}
			
		if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {

			// The release position decides the bet; a release outside every spot places no chip.
			mSpotsToHightlight = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));
		
			   if (mSpotsToHightlight != null)
			   {
							placeChip(mSpotsToHightlight);
							startAnimation();
			   }

			// After 150 ms the hover highlight is cleared, unless a new touch has begun in the
			// meantime.
			postDelayed(new Runnable() {
		        @Override
		        public void run() {
		    		if (!mIsTouchActive) {
		    			mSpotsToHightlight = null;
		    			invalidate();
		    		}
		        }
		    }, 150); 
		} else {
			// Keeps the raw pixel position and touch size, not board units.
			spotToDraw.x = (int) event.getX(pointerIndex);
			spotToDraw.y = (int) event.getY(pointerIndex);
			spotToDraw.w  = (int) event.getSize(pointerIndex);
			if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount()==1) {
				
				mSpotsToHightlight = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));
				invalidate();
			}
		}
		// Consuming every event keeps the down, move and up stream coming to this view.
		return true;
	}

	/**
	 * Place chip on the selected spot.
	 * @param spot
	 */
	public void placeChip(Integer spot) {
		// Needs setChipLayer to have been called first; the chip gets the spot's rectangle in
		// board units.
		mChipLayer.addChip(spot, spotsMap.get(spot));
	}
	
	/**
	 * Sets selected spot as a last spot.
	 * @param spot
	 */
	public void setLastSpot(Integer spot) {
		lastSpot = spot;
	}
	
	/**
	 * Gets last placed spot.
	 * @return Bet spot
	 */
	public Integer getLastSpot() {
		return lastSpot;
	}

	// Undoes the dimming from setWinningNumber and rewinds the highlight animation; an image
	// drawable must be set, since its alpha is changed directly.
	public void resetBoard()
	{
		this.getDrawable().setAlpha(255);
		mSpotsToHightlight = 0;
		if (mAnimation != null)
			mAnimation.reset();
		
		invalidate();
	}

	// Gives the chip layer the current x ratio and the same layout params so chips line up with
	// the board; onMeasure keeps the ratio updated afterwards.
	public void setChipLayer(SicboBetSpotsGroupView baojiChips) {
		mChipLayer = baojiChips;
		mChipLayer.setRatio(mRatio);
		mChipLayer.setLayoutParams(getLayoutParams());
	}

	public void setOnActiveTouchListner(OnActiveTouch onActiveTouch) {
		isActiveTouchListnener = onActiveTouch;
		
	}

	public void setWinningNumber(Integer resultval, ArrayList<Integer> result) {
		highlightResult = result;
		mSpotsToHightlight = resultval;
		// Dims the board to 120 of 255 so the result spots, drawn at full alpha in onDraw, stand
		// out.
		this.getDrawable().setAlpha(120);
		resultFlag = true;
		invalidate();
	}

	/*=============================================
	Board spot coordinates 
	===============================================*/
	public class SicboSpotCoords {
		/**
		 * Board-space units from the XML; spotToDraw reuses this type to hold raw touch pixels.
		 */
		public float x = 0, y = 0, w = 0, h = 0;

		public SicboSpotCoords(float x, float y, float w, float h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		@Override
		public String toString() {
			return "SpotCoords [h=" + h + ", w=" + w + ", x=" + x + ", y=" + y
					+ "]";
		}

	}

	// Reuses the same animation objects on each call and rewinds them, so a new tap restarts the
	// fade from alpha 0.
	private void startAnimation() {
		if (mTransformation == null){
			mTransformation = new Transformation();
		}
		else{
			mTransformation.clear();
		}
		if (mInterpolator == null){
			mInterpolator = new LinearInterpolator();
		}
		if (mAnimation == null) {
			mAnimation = new AlphaAnimation(0f, 1.0f);
			mAnimation.setInterpolator(mInterpolator);
		} else {
			mAnimation.reset();
		}
		mAnimation.setDuration(150);
		mAnimation.setRepeatMode(AlphaAnimation.RESTART);
		mAnimation.setRepeatCount(0);
		// A start time of -1 makes the animation begin at the first frame on which onDraw reads
		// it.
		mAnimation.setStartTime(-1);
		isAnimation = true;
		postInvalidate();
	}
	
	
	
	private void startScaleAnimation() {
		if (mScaleTransformation == null){
			mScaleTransformation = new Transformation();
		}
		else{
			mScaleTransformation.clear();
		}
		if (mInterpolator == null){
			mInterpolator = new LinearInterpolator();
		}
		if (mScaleAnimation == null) {
			mScaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, 40f, 40f);
			mScaleAnimation.setInterpolator(mInterpolator);
		} else {
			mScaleAnimation.reset();
		}
		mScaleAnimation.setDuration(350);
		mScaleAnimation.setRepeatMode(ScaleAnimation.RESTART);
		mScaleAnimation.setRepeatCount(0);
		mScaleAnimation.setStartTime(-1);
		
		postInvalidate();
	}

    public void resetHighlights() {
        setImageDrawable(boardDefaultDrawable);
    }

	// Returns the rectangle in board units, or null for an unknown spot.
	public SicboSpotCoords getSpotCoords(Integer spot) {
		return spotsMap.get(spot);
	}
	

	// After this call the view should not draw again, because mOverlay and mScaled still point at
	// recycled bitmaps; any exception during release is ignored.
	public void recycle() {
		try {
			if (mOverlay != null) {
				mOverlay.recycle();
			}

			if (mScaled != null) {
				mScaled.recycle();
			}
			if (!mSpotCache.isEmpty()) {
				for (java.util.Map.Entry<Integer, Bitmap> e : mSpotCache
						.entrySet())
					e.getValue().recycle();
				mSpotCache.clear();
			}
			System.gc();
		} catch (Exception ignore) {
		}
	}

	
}
