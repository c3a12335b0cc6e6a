/*
 * Turns a board image into a touchable grid of bet spots. loadChipfromXml reads R.xml.bigboarddata
 * into spotsMap, keyed by bet code, with rectangles in a 1024x668 reference frame. onMeasure turns
 * the measured size into the mRatio and mRatioH scale factors that both getSpotAt and onDraw apply
 * to those rectangles. onTouch hit-tests each move and single-finger release; a release on a spot
 * re-parses the XML, hands the spot's coordinates to the chip layer and starts a 150 ms fade that
 * onDraw samples frame by frame. placeChip calls mChipLayer with no null check, so setChipLayer
 * has to run before the first tap lands on a spot.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.DataObjects.SicboBigBoard;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint({ "UseSparseArrays", "ClickableViewAccessibility" })
public class SicboBigBoardView extends ImageView implements
		View.OnTouchListener {

	// Size of the reference frame the XML coordinates use; onMeasure divides the measured size by
	// these, so a 512x334 view gives mRatio 0.5 and mRatioH 0.5.
	private final int BOARD_WIDTH = 1024;
	private final int BOARD_HEIGHT = 668;
	public HashMap<Integer, SicboSpotCoords> spotsMap = new HashMap<Integer, SicboSpotCoords>();
	private ArrayList<SicboBigBoard> bigboardData =null;
	SicboBigBoard bigBoard=null;
	int counter=0;
	 private String text;
	 // Key of the spot being faded in; null after a release timer fires or a tap misses, 0 after
	 // resetBoard, and result+3 after setWinningNumber.
	 Integer mSpotsToHightlight = 0;
	 private Integer lastSpot;
	boolean isAnimation=true;
	int alpha = 0;

	private LinearInterpolator mInterpolator;
	private Transformation mTransformation;
	private AlphaAnimation mAnimation;
	private Transformation mScaleTransformation;
	private ScaleAnimation mScaleAnimation;


	private HashMap<Integer, Bitmap> mSpotCache = new HashMap<Integer, Bitmap>();

	// Defaults used only until the first onMeasure; a hit test before layout scales heights by
	// 1.2.
	float mRatio = 1f; 
	float mRatioH = 1.2f;
	private Paint paint;

	private boolean mDrawTouchSpots = false;

	SicboSpotCoords spotToDraw = new SicboSpotCoords(0,0,0,0);

	boolean mIsTouchActive = false;

	// Keys from 2 to 39 touched during one gesture; emptied on each single-finger ACTION_DOWN.
	HashSet<Integer> mTapTrail = new HashSet<Integer>();
	private Bitmap mOverlay;
	private Rect dst;
	private Rect src;
	private Drawable boardDefaultDrawable;
	private Drawable boardGrayedDrawable;
	private boolean resultFlag;
	private int mActivePointerId;
	private float mDensity = 1;
	private Context ctx;
	private OnActiveTouch isActiveTouchListnener;
	private Bitmap mScaled;
	private SicboBigBetSpotsGroupView mChipLayer;
	private SicboBetSpotsGroupView mChipLayer_small;
	private static final boolean ENABLE_SCALE_ANIMATION = false;

	public SicboBigBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		ctx = context;
		mDensity = getResources().getDisplayMetrics().density;

		// On OutOfMemoryError the user sees a message and the lobby is restarted in a cleared
		// task; mOverlay then stays null, so onDraw skips scaling it.
		try{
			mOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.sicbobigboard);
		}
		catch(OutOfMemoryError o)
		{
			Toast.makeText(ctx, ctx.getResources().getString(R.string.rulBetsSaveError), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LobbyFragmentActivity.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
			context.startActivity(intent);
			System.gc();
		}
		dst = new Rect();
		src = new Rect();

		src.set(0,0,200,200);
		// Fills spotsMap before the touch listener is attached, so hit tests can match spots from
		// the first touch.
		loadChipfromXml(); 
		boardDefaultDrawable = getResources().getDrawable(R.drawable.sicbobigboard);
		boardGrayedDrawable = getResources().getDrawable(R.drawable.sicbobigboard);
		setOnTouchListener(this);
	}
	public void loadChipfromXml(){

		// These values outlive each element, so an element that lacks, say, its width tag reuses
		// the width of the element before it.
		int bet_code=0;float xvalue = 0,yvalue=0, width=0,height=0;
		XmlResourceParser _xmlParser = getResources().getXml(R.xml.bigboarddata);
		try {
			int eventType = _xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = _xmlParser.getName();
				switch(eventType){
				case XmlPullParser.START_TAG:
					if (_xmlParser.getName().equals("element")) {
						// A new list is made at every element start, so after parsing the list
						// holds only the last element.
						bigboardData = new ArrayList<SicboBigBoard>();
						bigBoard = new SicboBigBoard();
					}
					break;
				// Child end tags arrive before the element's own end tag, so the coordinates are
				// already set when the spot is stored.
				case XmlPullParser.END_TAG:
					/** End tag */
					if (tagname.equalsIgnoreCase("element")){
						bigboardData.add(bigBoard);
						
						// Set the coordinates based on the below data
						spotsMap.put(bet_code, new SicboSpotCoords(xvalue,yvalue,
								width, height));
					}
					
					else if (tagname.equalsIgnoreCase("id")){
						bigBoard.setboardId(text);
					}
					else if (tagname.equalsIgnoreCase("name")){
						bigBoard.setname(text);
						
					}
					else if (tagname.equalsIgnoreCase("betcode")){
						bigBoard.setbetCode(text);
						// Non-numeric text throws here; the catch below then stops parsing, and
						// spotsMap keeps only the elements finished so far.
						bet_code = Integer.parseInt(text);
					}
					else if (tagname.equalsIgnoreCase("betlimit")){
						bigBoard.setbetLimit(text);
					}
					else if (tagname.equalsIgnoreCase("bg")){
						bigBoard.setbgColor(text);
					}
					else if (tagname.equalsIgnoreCase("width")){
						bigBoard.setboardWidth(text);
						width = Float.parseFloat(text);
					}
					else if (tagname.equalsIgnoreCase("height")){
						bigBoard.setboardHeight(text);
						height = Float.parseFloat(text);
					}
					else if (tagname.equalsIgnoreCase("x")){
						bigBoard.setxValue(text);
						xvalue = Float.parseFloat(text);
					}
					else if (tagname.equalsIgnoreCase("y")){
						bigBoard.setyValue(text);
						yvalue = Float.parseFloat(text);
					}
					break;
				case XmlPullParser.TEXT:
					// Keeps the latest text node for the end tag that follows it.
					text = _xmlParser.getText();
					break;
				default:
					break;
				}
				eventType = _xmlParser.next();
			}     // end of document


		} catch (Exception e) {
			e.printStackTrace();
			Log.v("error", "error: "+e.toString());
		} finally {
			// Runs on both success and failure so the resource parser is always released.
			_xmlParser.close();
		}
	}
	public void drawChip(Canvas canvas, Integer spot) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
	}
	private void drawSpot(Integer spotNum, Canvas canvas, float alpha) {
		if (alpha == 0) {
			paint.setAlpha(0);
		}
		else{
			// Maps the 0..1 animation value to a paint alpha, e.g. 0.5 gives 127.
			paint.setAlpha((int) (255 * alpha));
		}
		SicboSpotCoords spot = spotsMap.get(spotNum);

		if ( spot != null) {
			if (mSpotCache.containsKey(spotNum)) {
				Bitmap bitmap = mSpotCache.get(spotNum);
			}
		}
	}

	public void drawTouchSpots(boolean b) {
		mDrawTouchSpots = b;
	}

	// Scales each stored rectangle into view pixels and uses strict comparisons, so a touch
	// exactly on an edge misses. With x=100, w=50 and mRatio 0.5 the spot covers 50 to 75 px. When
	// rectangles overlap, the entry iterated last wins. Returns null when nothing matches.
	private Integer getSpotAt(float x, float y) {
		Integer ret = null;
		for (Map.Entry<Integer, SicboSpotCoords> eSet : spotsMap
				.entrySet()) {
			SicboSpotCoords s = eSet.getValue();
			if (s.x * mRatio < x && (s.x + s.w) * mRatio > x && s.y * mRatioH < y
					&& (s.y + s.h) * mRatioH > y) { 
				ret = eSet.getKey(); 
				if (ret.intValue() > 1 && ret.intValue() < 40) {
					mTapTrail.add(ret);
				}
			}
		}
		return ret;
	}

	public void highlight() {
		 // Restarts the fade and toggles the outline overlay that onDraw paints.
		 startAnimation();
		mDrawTouchSpots = !mDrawTouchSpots;
		invalidate();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!isInEditMode()){
			// The scaled copy is made once at the first measured size and is not rebuilt if the
			// size changes later.
			if(mScaled == null && mOverlay != null){
				try
				{
					mScaled = Bitmap.createScaledBitmap(mOverlay, this.getMeasuredWidth(), getMeasuredHeight(), true);
					
				}
				catch(OutOfMemoryError o)
				{
					Toast.makeText(ctx, ctx.getResources().getString(R.string.rulBetsSaveError), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ctx, LobbyFragmentActivity.class); 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
					ctx.startActivity(intent);
					System.gc();
				}
			}
			
				long time = getDrawingTime();
	
				if(mAnimation != null) {
					
					// The animation's start time is -1, so it starts at the first sampled frame
					// and this yields an alpha rising from 0 to 1 over 150 ms.
					mAnimation.getTransformation(time, mTransformation);
					float alphaScale = mTransformation.getAlpha();

					drawSpot(mSpotsToHightlight, canvas, alphaScale);
					drawChip(canvas,mSpotsToHightlight);
					
					// Requests another frame until the fade reaches full alpha; this repeated
					// redraw is what drives the animation.
					if (alphaScale != 1) {
						postInvalidate();
					}
				}
	
			// Outlines every spot in view pixels and labels it with its key near the centre.
			if (mDrawTouchSpots) {
				paint.setColor(Color.argb(255, 204, 255, 0));
				paint.setStyle(Paint.Style.STROKE);
				paint.setTextSize(24);
				for (Map.Entry<Integer, SicboSpotCoords> entries : spotsMap.entrySet()) {
					SicboSpotCoords spot = entries.getValue();
					canvas.drawRect(spot.x * mRatio, spot.y * mRatioH, (spot.x + spot.w)
							* mRatio, (spot.y + spot.h) * mRatioH, paint);
					canvas.drawText(String.valueOf(entries.getKey()), (spot.x -5f + spot.w / 2) * mRatio, (spot.y + 2f + spot.h / 2)
							* mRatioH, paint);
				}

			}
		}//Not In Edit Mode
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Float casts keep the fraction; integer division would turn any view narrower than 1024
		// px into a ratio of 0.
		mRatio = (float)this.getMeasuredWidth() / BOARD_WIDTH;
		mRatioH = (float)this.getMeasuredHeight() / BOARD_HEIGHT ;
		dst.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		dst.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		// Keeps the chip layer in step with the board's scale after every measure pass.
		if (mChipLayer != null) {
			mChipLayer.setRatio(mRatio);
			mChipLayer.setRatioH(mRatioH);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.v("ontouch", "ontouch");
		// Only the first pointer's coordinates are used for hit testing.
		mActivePointerId  = event.getPointerId(0);
		int pointerIndex = event.findPointerIndex(mActivePointerId);
		if(event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1)
		{
			mIsTouchActive = true;
			Log.v("mIsTouchActive", "mIsTouchActive: "+mIsTouchActive);
			if(isActiveTouchListnener!=null){
				isActiveTouchListnener.onActiveTouch(true);
			}
			mTapTrail.clear();

		}else if(event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1){
			mIsTouchActive = false;
			Log.v("mIsTouchActive1", "mIsTouchActiv1e: "+mIsTouchActive);
			if(isActiveTouchListnener!=null){
				isActiveTouchListnener.onActiveTouch(false);
			}
			// Puts back the default board image at the end of a single-finger gesture.
			setImageDrawable(boardDefaultDrawable);
		}
		if(event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1)
		{
		Log.v("getAction", "getAction: "+mIsTouchActive);
			// A release on a spot places a chip there and fades it in; a release off every spot
			// sets the highlight to null.
			mSpotsToHightlight = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));
			if (mSpotsToHightlight != null) {
				Log.v("mSpotsToHightlight", ""+mSpotsToHightlight);
				placeChip(mSpotsToHightlight);
					 startAnimation();
			}
			//Delay removal and clearing the background color
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (!mIsTouchActive) {
						mSpotsToHightlight = null;
						invalidate();
					}
				}
			}, 150);
		}else{
			// Records the finger position and contact size for every event that is not a
			// single-finger release.
			spotToDraw.x = (int) event.getX(pointerIndex);
			spotToDraw.y = (int) event.getY(pointerIndex);
			spotToDraw.w = (int) event.getSize(pointerIndex);
			if(event.getAction() == MotionEvent.ACTION_MOVE&& event.getPointerCount() == 1){
				// While dragging, the highlight follows whichever spot is under the finger.
				mSpotsToHightlight = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));

				invalidate();

			}
		}
		return true;
	}
	
	// Re-parses the XML into a fresh map each time, so SicboSpotCoords objects fetched earlier
	// through getSpotCoords belong to the old map. A spot key not in the XML passes null
	// coordinates to the chip layer.
	public void placeChip(Integer spot) {
		// Reload the spot coordinates before adding the chip
		spotsMap.clear();
		 spotsMap = new HashMap<Integer, SicboSpotCoords>();
		 bigboardData = null;
		 bigBoard = null;
			loadChipfromXml(); 
		Log.v("cr.placeChip", "placeChip");
		mChipLayer.addChip(spot, spotsMap.get(spot));
	}
	public void setLastSpot(Integer spot) {
		this.lastSpot = spot;
	}

	public Integer getLastSpot() {
		return lastSpot;
	}

	public void resetBoard() {
		// Uses 0 rather than null, so drawSpot still looks up key 0.
		mSpotsToHightlight=0;
		if(mAnimation != null) {
			mAnimation.reset();
		}
		invalidate();
	}

	public void setChipLayer( SicboBigBetSpotsGroupView chipLayer) {
		mChipLayer = chipLayer;
		// Only the width ratio is sent here; the chip layer gets the height ratio on the next
		// onMeasure.
		mChipLayer.setRatio(mRatio);
		mChipLayer.setLayoutParams(this.getLayoutParams());
	}

	public interface OnActiveTouch{
		void onActiveTouch(boolean touch);
	}

	public void setOnActiveTouchListner(OnActiveTouch listener){
		isActiveTouchListnener = listener;
	}

	public void setWinningNumber(int rouletteResult) {
		// Offsets the result by 3 to form the spot key, e.g. 5 highlights key 8.
		this.mSpotsToHightlight = rouletteResult + 3;
		resultFlag = true;
		invalidate();
	}

	// Reuses the animation objects across taps and rewinds the fade to alpha 0 each time; onDraw
	// samples it only because mAnimation is no longer null.
	private void startAnimation() {

		if (mTransformation == null) {
			mTransformation = new Transformation();
		} else {
			mTransformation.clear();
		}

		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}
		if (mAnimation == null) {
			mAnimation = new AlphaAnimation(0.0f, 1.0f);
			mAnimation.setInterpolator(mInterpolator);
		} else {
			mAnimation.reset();
		}

		mAnimation.setDuration(150);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(0);
		mAnimation.setStartTime(-1);
isAnimation=true;
		postInvalidate();

	}

	// Sets up a 350 ms single growth from 1.0 to 1.4 around the absolute pivot point (40, 40),
	// using the same interpolator as the fade.
	private void startScaleAnimation() {
		if (mScaleTransformation == null) {
			mScaleTransformation = new Transformation();
		} else {
			mScaleTransformation.clear();
		}

		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}
		if (mScaleAnimation == null) {
			mScaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, 40.0f, 40.0f);
			mScaleAnimation.setInterpolator(mInterpolator);
		} else {
			mScaleAnimation.reset();
		}

		mScaleAnimation.setDuration(350);
		mScaleAnimation.setRepeatMode(Animation.RESTART);
		mScaleAnimation.setRepeatCount(0);
		mScaleAnimation.setStartTime(-1);

		postInvalidate();
	}
	public void resetHighlights() {
		setImageDrawable(boardDefaultDrawable);
	}

	/**
	 * Class for keeping the position and size of the spot to highlight touch hits.
	 * Coordinates are used for drawing with canvas
	 */
	public class SicboSpotCoords {
		/**
		 * Values are in the 1024x668 reference frame, with x and y as the top-left corner; callers
		 * multiply by mRatio and mRatioH to get pixels.
		 */
		public float h = 0;
		public float w = 0;
		public float x = 0;
		public float y = 0;

		public SicboSpotCoords (float x, float y, float width, float height) {
			this.x = x;
			this.y = y;
			this.w = width;
			this.h = height;
		}

		@Override
		public String toString() {
			return "SpotCoords [h=" + h + ", w=" + w + ", x=" + x + ", y=" + y
					+ "]";
		}
	}

	// Reads the map built by the latest parse; returns null for a key that is not in it.
	public SicboSpotCoords getSpotCoords(Integer spot) {
		return spotsMap.get(spot);
	}

	public void recycle() {
		// Frees the overlay, its scaled copy and any cached spot bitmaps; any exception is
		// swallowed so the call never throws.
		try{
			if(mOverlay != null) {
				mOverlay.recycle();
			}
			if(mScaled != null) {
				mScaled.recycle();
			}
			if(!mSpotCache.isEmpty()) {
				for(Map.Entry<Integer, Bitmap> e : mSpotCache.entrySet()) {
					e.getValue().recycle();
				}
				mSpotCache.clear();
			}
			System.gc();
		} catch (Exception e) {
		}
	}

}
