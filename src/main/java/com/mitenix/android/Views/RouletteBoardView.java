/*
 * Draws a roulette betting board as an image and turns touches on it into bet spot ids, which it
 * highlights and hands to a chip layer. Every hit area is kept in a fixed board space 1600 units
 * wide and mapped to pixels by mRatio, which onMeasure sets; groupMap records which number spots
 * each multi-number bet covers. During a gesture the number spots the finger crosses collect in
 * mTapTrail. On release the gesture resolves to the spot under the finger, or to a group whose
 * numbers match the trail, and the result gets a chip and an alpha fade that onDraw drives frame
 * by frame. setWinningNumber instead marks a result spot and its outside zones for one
 * full-strength redraw.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint({ "UseSparseArrays", "ClickableViewAccessibility" })
public class RouletteBoardView extends ImageView implements OnTouchListener {
	// Width in board units that every SpotCoords is laid out in; onMeasure divides the view width
	// by it to get mRatio.
	private final int BOARD_WIDTH = 1600;
	
	private static final boolean ENABLE_SCALE_ANIMATION = false;
	
	// Spot id to hit rectangle in board units: number n sits at id n+3 (zero at 2), 40-42 are
	// column zones, 43-45 dozens, 46-51 even-money zones, and higher ids lie on the borders
	// between numbers.
	private HashMap<Integer, SpotCoords> spotsMap = new HashMap<Integer,  RouletteBoardView.SpotCoords>();
	// Spot id to the spot ids that bet covers; the zone entries 40-51 list their own id first, so
	// drawing a zone group also draws the zone itself.
	private HashMap<Integer, int[]> groupMap = new HashMap<Integer, int[]>();
	
	int counter = 0;
	
	// Id drawn as highlighted: a spot id, a group id, 0 after resetBoard, or null when nothing is
	// under the finger; onDraw draws nothing for 0 or null because neither map holds those keys.
	Integer mSpotsToHightlight = 0;
	
	int alpha = 0;
	
	@SuppressWarnings("unused")
	private Rect src,dst;
	
	// Full board artwork decoded once, and its copy scaled to the measured view size; highlight
	// crops are cut from the scaled copy.
	private Bitmap mOverlay, mScaled;
	private Drawable boardDefaultDrawable, boardGrayedDrawable;
	private Paint paint;
	private Transformation mTransformation,mScaleTransformation;
	private AlphaAnimation mAnimation;
	
	private ScaleAnimation mScaleAnimation;
	
	private int mActivePointerId;
	
	private Context ctx;
	
	private LinearInterpolator mInterpolator;
	
	// Receives chips in placeChip, so it must be set through setChipLayer before a touch release
	// lands on a spot.
	private RouletteBetSpotsGroupView mChipLayer;
	
	// Last spot or group id that got a chip, read back through getLastSpot.
	private Integer lastSpot;
	
	boolean isAnimation = true;
	
	private OnActiveTouch isActiveTouchListnener;
	
	// Told true on a single-finger press and false on its release, so a host can react while the
	// board is being touched.
	public interface OnActiveTouch{
		void onActiveTouch(boolean isActiveTouch);
	}
	
	@SuppressWarnings("deprecation")
	public RouletteBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
                    
		paint = new Paint();
		paint.setColor(Color.WHITE);
		ctx = context;
		try {
			// If decoding runs out of memory, the user is sent back to the lobby in a fresh task
			// and mOverlay stays null, which makes onDraw skip all overlay drawing.
			mOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.roulette_board2);
		} catch (OutOfMemoryError e) {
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

		// Zero cell, tall enough to span all three rows.
		spotsMap.put(2, new SpotCoords(56, 23, 98, 253));
		// One loop per row, with cells 100 units apart; e.g. i=6 gives id 9 at x 258 before the
		// shift. The last step of each loop (ids 42, 41, 40) falls past the twelfth column and
		// becomes that row's column-bet cell.
		for (int i = 3; i <= 39; i += 3) {
			spotsMap.put(i + 3, new SpotCoords(158 + (i - 3) * 100 / 3, 24, 98, 84));
		}
		for (int i = 2; i <= 39; i += 3) {
			spotsMap.put(i + 3, new SpotCoords(158 + (i - 2) * 100 / 3, 110, 98, 84));
		}
		for (int i = 1; i <= 39; i += 3) {
			spotsMap.put(i + 3, new SpotCoords(158 + (i - 1) * 100 / 3, 195, 98, 84));
		}
		spotsMap.put(43, new SpotCoords(158, 282, 400, 70));
		spotsMap.put(44, new SpotCoords(560, 282, 400, 70));
		spotsMap.put(45, new SpotCoords(962, 282, 400, 70));

		spotsMap.put(46, new SpotCoords(158, 354, 200, 70));
		spotsMap.put(47, new SpotCoords(358, 354, 200, 70));
		spotsMap.put(48, new SpotCoords(560, 354, 200, 70));
		spotsMap.put(49, new SpotCoords(765, 354, 200, 70));
		spotsMap.put(50, new SpotCoords(962, 354, 200, 70));
		spotsMap.put(51, new SpotCoords(1163, 354, 200, 70));

		// Small cells in the middle of each column: 52-75 sit between two rows (splits) and
		// 109-132 sit where four numbers meet (corners); the street loop below later replaces ids
		// 131 and 132.
		for (int i = 1; i <= 12; i++) {
			spotsMap.put(2 * i + 50, new SpotCoords((i - 1) * 100 + 180, 170, 55, 46));
			spotsMap.put(2 * i + 51, new SpotCoords((i - 1) * 100 + 180, 88, 55, 46));
			spotsMap.put(2 * i + 107, new SpotCoords((i - 1) * 100 + 230, 170, 50, 46));
			spotsMap.put(2 * i + 108, new SpotCoords((i - 1) * 100 + 230, 88, 50, 46));
		}
		// Street cells along the top edge, one per column, ids 131-142.
		for (int i = 1; i <= 12; i++) {
			spotsMap.put(i + 130, new SpotCoords((i - 1) * 100 + 180, 0, 50, 36));
		}
		// Cells on the borders between columns: 76-108 split two side-by-side numbers in one row,
		// and 143-153 on the top edge are the six-number lines.
		for (int i = 1; i < 12; i++) {
			spotsMap.put(3 * i + 73, new SpotCoords((i - 1) * 100 + 230, 209, 50, 46));
			spotsMap.put(3 * i + 74, new SpotCoords((i - 1) * 100 + 230, 128, 50, 46));
			spotsMap.put(3 * i + 75, new SpotCoords((i - 1) * 100 + 230, 43, 50, 46));
			spotsMap.put(1 * i + 142, new SpotCoords((i - 1) * 100 + 232, 0, 50, 46));
		}
		// Zeroes
		spotsMap.put(154, new SpotCoords(137, 170, 50, 46));
		spotsMap.put(155, new SpotCoords(137, 90, 50, 46));
		spotsMap.put(156, new SpotCoords(132, 0, 50, 36));
		spotsMap.put(157, new SpotCoords(132, 210, 50, 46));
		spotsMap.put(158, new SpotCoords(132, 124, 50, 46));
		spotsMap.put(159, new SpotCoords(132, 43, 50, 46));

		// Spots groups bets
		for (int i = 0; i < 12; i++) {
			groupMap.put(i + 131, new int[] { 4 + i * 3, 5 + i * 3, 6 + i * 3 }); // street
																		// bet
		}
		for (int i = 0; i < 12; i++) {
			groupMap.put(i * 2 + 52, new int[] { 4 + i * 3, 5 + i * 3 });
			groupMap.put(i * 2 + 53, new int[] { 5 + i * 3, 6 + i * 3 });
		}
		for (int i = 0; i < 12; i++) {
			groupMap.put(i * 3 + 76, new int[] { 4 + i * 3, 7 + i * 3 });
			groupMap.put(i * 3 + 77, new int[] { 5 + i * 3, 8 + i * 3 });
			groupMap.put(i * 3 + 78, new int[] { 6 + i * 3, 9 + i * 3 });
		}
		// A corner needs a column to its right, so only 11 are defined; these puts run after the
		// side-by-side splits and replace their entries at keys 109 and 110.
		for (int i = 0; i < 11; i++) {
			groupMap.put(i * 2 + 109, new int[] { 4 + i * 3, 5 + i * 3, 7 + i * 3, 8 + i * 3 });
			groupMap.put(i * 2 + 110, new int[] { 5 + i * 3, 6 + i * 3, 8 + i * 3, 9 + i * 3 });
		}
		
		//Large zones
		
		groupMap.put(40, new int[] { 40, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34, 37}); // Columns bet
		groupMap.put(41, new int[] { 41, 5, 8, 11, 14, 17, 20, 23, 26, 29, 32, 35, 38}); // Columns bet
		groupMap.put(42, new int[] { 42, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39}); // Columns bet
		
		groupMap.put(43, new int[] { 43, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 }); // first 12
		groupMap.put(44, new int[] { 44, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 }); // second 12
		groupMap.put(45, new int[] { 45, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 }); // third 12
		
		groupMap.put(46, new int[] { 46, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21 }); // first 18
		groupMap.put(47, new int[] { 47, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39 }); // even
		groupMap.put(48, new int[] {  48, 4, 6, 8, 10, 12, 15, 17, 19, 21, 22, 24, 26, 28, 30, 33, 35, 37, 39 }); // red
		groupMap.put(49, new int[] { 49, 5, 7, 9, 11, 13, 14, 16, 18, 20, 23, 25, 27, 29, 31, 32, 34, 36, 38 }); // black
		groupMap.put(50, new int[] { 50, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38 }); // odd
		groupMap.put(51, new int[] { 51, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 }); // second 18 
		
		// Each six-number line joins one column with the next, so again there are 11.
		for (int i = 0; i < 11; i++) {
			groupMap.put(143 + i, new int[] { 4 + i * 3, 5 + i * 3, 6 + i * 3, 7 + i * 3, 8 + i * 3, 9 + i * 3 });
		}
		// Bets touching zero join spot 2 with numbers in the first column.
		groupMap.put(154, new int[] { 2, 4, 5 });
		groupMap.put(155, new int[] { 2, 5, 6 });
		groupMap.put(156, new int[] { 2, 4, 5, 6 });
		groupMap.put(157, new int[] { 2, 4 });
		groupMap.put(158, new int[] { 2, 5 });
		groupMap.put(159, new int[] { 2, 6 });

		boardDefaultDrawable = getResources().getDrawable(R.drawable.roulette_board);
		boardGrayedDrawable = getResources().getDrawable(R.drawable.roulette_board3);

		// The view handles its own touches, and onTouch always returns true, so it keeps the whole
		// gesture.
		this.setOnTouchListener(this);
	}

	public void drawChip(Canvas c, Integer i) {
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
	}

	// Pixels per board unit; 1.2 until the first onMeasure replaces it.
	float mRatio = 1.2f;
	// Crops of mScaled by spot id, kept until recycle clears them.
	private HashMap<Integer, Bitmap> mSpotCache = new HashMap<Integer, Bitmap>();
	private boolean mDrawTouchSpots = false;
	SpotCoords spotToDraw = new SpotCoords(0, 0, 0, 0);
	
	// Draws the piece of scaled artwork for one spot at the given alpha (0 to 1), cut from the
	// same scaled rectangle it is drawn to, so the overlay shows through only inside that spot;
	// e.g. at mRatio 0.5 the zero spot (x 156 after the shift) is cut and drawn at x 78. Unknown
	// ids, null included, draw nothing. mScaled must already exist.
	private void drawSpot(Integer spotNum, Canvas c, float alpha) {
			if (alpha == 0)
				paint.setAlpha(0);
			else {
				paint.setAlpha((int) (255 * alpha));
			}
			SpotCoords spot = spotsMap.get(spotNum);
			if (spot != null) {
				Bitmap b = null;
				// The first crop made for an id is reused on every later draw.
				if (mSpotCache.containsKey(spotNum)) {
					b = mSpotCache.get(spotNum);
				} else {
					b = Bitmap.createBitmap(mScaled, Math.round(spot.x * mRatio), Math.round(spot.y * mRatio), Math.round(spot.w * mRatio),
							Math.round(spot.h * mRatio));
					mSpotCache.put(spotNum, b);
				}
				c.drawBitmap(b, Math.round(spot.x * mRatio), Math.round(spot.y * mRatio), paint);
				Log.v("drawBitmap", b + ":" + Math.round(spot.x * mRatio) + ":" + Math.round(spot.y * mRatio) + ":" +paint);
			}
	}

	public void drawTouchSpots(boolean mDrawTouchSpots) {
		this.mDrawTouchSpots = mDrawTouchSpots;
	}

	// Returns the id of a spot whose scaled rectangle strictly contains the point; where
	// rectangles overlap, the last match in HashMap iteration order wins. Every matching number
	// spot (ids 2-39) is added to mTapTrail, even when it is not the one returned.
	private Integer getSpotAt(float x, float y) {
		Integer ret = null;
		     Log.v("spotsMap","spotsMap: "+spotsMap.toString());
		for (Entry<Integer, SpotCoords> eSet : spotsMap.entrySet()) {
			SpotCoords s = eSet.getValue();
			if (s.x * mRatio < x && (s.x + s.w) * mRatio > x &&
				s.y * mRatio < y && (s.y + s.h) * mRatio > y) {
				ret = eSet.getKey();
				// add to trail
				if(ret > 1 && ret < 40)
					mTapTrail.add(ret);
			}
		}
		return ret;
	}

	// Number spot ids touched since the last press; cleared on ACTION_DOWN and read on release.
	HashSet<Integer> mTapTrail = new HashSet<Integer>();
	
	// Returns the first group, in HashMap order, whose array is as long as the trail and whose
	// number spots (ids 2-39) all appear in it; e.g. a drag across 10 and 11 leaves {10, 11},
	// which matches split 56. An empty trail or no match gives null.
	private Integer getSpotsForTrail() {
		int sz = mTapTrail.size();
		for (Entry<Integer, int[]> e : groupMap.entrySet()) {
			if(e.getValue().length != sz)
				continue;
			boolean isSame = true;
			for (int v : e.getValue()) {
				if(v > 1 && v < 40 && isSame) {
					if(!mTapTrail.contains(v))
						isSame = false;
				}
			}
			if(isSame)
				return e.getKey();
		}
		return null;		
	}
	
	// Restarts the fade and switches the debug overlay of outlined, numbered hit areas on or off.
	public void highlight() {
		startAnimation();
		mDrawTouchSpots = !mDrawTouchSpots;
		invalidate();
	}

	// Draws over the board image, in this order: the fading highlight, then the one-frame result
	// highlight, then the optional hit-area outlines.
	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		if (!isInEditMode() && mOverlay != null) {
			// The scaled overlay is built on the first draw, once the measured size is known; if
			// scaling runs out of memory, the user is sent back to the lobby.
			if (mScaled == null)
				try {
					mScaled = Bitmap.createScaledBitmap(mOverlay, getMeasuredWidth(), getMeasuredHeight(), true);
				} catch (OutOfMemoryError e) {
					Toast.makeText(ctx, ctx.getResources().getString(R.string.rulBetsSaveError), Toast.LENGTH_SHORT).show();
					Intent i = new Intent(ctx, LobbyFragmentActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					ctx.startActivity(i);
					System.gc();
				}
			long time = getDrawingTime();

			if (mAnimation != null) {
				// With START_ON_FIRST_FRAME the fade's clock starts at the first call here, and
				// alpha then rises linearly from 0 to 1 over 150 ms.
				mAnimation.getTransformation(time, mTransformation);
				float alpha = mTransformation.getAlpha();
				// A group id draws each of its member spots; any other id draws just itself.
				if (groupMap.containsKey(mSpotsToHightlight)) {
					int[] spots = groupMap.get(mSpotsToHightlight);
					for (Integer spotNum : spots) {
						drawSpot(spotNum, canvas, alpha);
					}
				} else {
					drawSpot(mSpotsToHightlight, canvas, alpha);
				}
				drawChip(canvas, mSpotsToHightlight);
				if (alpha != 1) // animation is not over yet
					postInvalidate();
			}
			
			// The result highlight lasts one frame, because the flag is cleared here; the next
			// redraw shows only the board unless setWinningNumber sets the flag again.
			if (resultFlag) {
				if (mSpotsToHightlight != null) {
					// e.g. winning number 17 is spot 20, which lights zones 41, 44, 46, 49 and 50
					// as well as itself.
					ArrayList<Integer> spotsToH = outsideBetsForValue(mSpotsToHightlight);
					drawSpot(mSpotsToHightlight, canvas, 1);
					for (Integer spotNum : spotsToH)
						drawSpot(spotNum, canvas, 1);
				}
				resultFlag = false;
			}
			if (mDrawTouchSpots) {
				paint.setColor(Color.argb(255, 204, 255, 0));
				paint.setStyle(Style.STROKE);
				paint.setTextSize(24f);
				for (Map.Entry<Integer, SpotCoords> entries : spotsMap.entrySet()) {
					SpotCoords spot = entries.getValue();
					canvas.drawRect(spot.x * mRatio, spot.y * mRatio, (spot.x + spot.w) * mRatio, (spot.y + spot.h) * mRatio, paint);
					canvas.drawText(String.valueOf(entries.getKey()), (spot.x - 5 + spot.w / 2) * mRatio, (spot.y + 2 + spot.h / 2) * mRatio, paint);
				}
			}
		}
	}

	private boolean resultFlag;
	
	// Returns, in ascending order, the zone ids 40-51 whose member list holds value; e.g. 20
	// (number 17) gives 41, 44, 46, 49 and 50. Since each zone lists its own id, a zone id passed
	// in matches itself.
	public ArrayList<Integer> outsideBetsForValue(int value) {
		ArrayList<Integer> spotsForValue = new ArrayList<Integer>();
		for (int i = 40; i <= 51; i++) {
			int[] temp = groupMap.get(i);
			for (int k = 0; k < temp.length; k++) {
				if (temp[k] == value) {
					spotsForValue.add(i);
					break;
				}
			}
		}
		return spotsForValue;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// e.g. a view 800 px wide gives 0.5 px per board unit; the chip layer gets the same ratio
		// so chips line up with spots.
		mRatio = getMeasuredWidth() / (float) BOARD_WIDTH;
		dst.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		if (mChipLayer != null) {
			mChipLayer.setRatio(mRatio);
		}
	}
	
	boolean mIsTouchActive = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first pointer is followed, and its index is looked up again for each event.
		mActivePointerId = event.getPointerId(0);
		int pointerIndex = event.findPointerIndex(mActivePointerId);
		// A single-finger press starts a gesture: the host is told, and the previous gesture's
		// trail is dropped.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
			mIsTouchActive = true;
			if(isActiveTouchListnener != null)
				isActiveTouchListnener.onActiveTouch(true);
			mTapTrail.clear();
		} else if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			mIsTouchActive = false;
			Log.v("mIsTouchActive", "mIsTouchActive: "+mIsTouchActive);
			if(isActiveTouchListnener != null)
				isActiveTouchListnener.onActiveTouch(false);
			setImageDrawable(boardDefaultDrawable);
		}
		// this will set the spot highlighted
		if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			mSpotsToHightlight = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));
			Integer groupIdFound = getSpotsForTrail(); 
			if(groupIdFound != null)
				mSpotsToHightlight = groupIdFound;
			if(mSpotsToHightlight != null) {
				placeChip(mSpotsToHightlight);
				startAnimation();
			}
			// 150 ms later, the length of the fade, the highlight is cleared unless a new press
			// has begun.
			postDelayed(new Runnable() {				
				@Override
				public void run() {
					if(!mIsTouchActive) {
						mSpotsToHightlight = null;
						invalidate();
					}
				}
			}, 150);
		} else {
			// Raw pointer position and size, in view pixels rather than board units.
			spotToDraw.x = (int) event.getX(pointerIndex);
			spotToDraw.y = (int) event.getY(pointerIndex);
			spotToDraw.w = (int) event.getSize(pointerIndex);
			// this will set the spot highlighted
			if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
				mSpotsToHightlight = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));
				invalidate();
			}
		}
		return true;
	}

	// Records the id as the last spot and passes the chip layer that id's board-unit rectangle.
	public void placeChip(Integer spot) {
		setLastSpot(spot);
		mChipLayer.addChip(spot,spotsMap.get(spot));
	}
	
	public void setLastSpot(Integer spot) {
		this.lastSpot=spot;
	}
	
	public Integer getLastSpot() {
		return lastSpot;
	}

	// Restores full board opacity, sets the highlight to 0, which matches no spot or group, and
	// rewinds any fade.
	public void resetBoard() {
		getDrawable().setAlpha(255);
		mSpotsToHightlight = 0;
		if (mAnimation != null)
			mAnimation.reset();
		invalidate();
	}
	
	// Copies this view's ratio and layout params to the chip layer so the two line up; onMeasure
	// pushes the ratio again on each measure.
	public void setChipLayer(RouletteBetSpotsGroupView chipLayer) {
		this.mChipLayer = chipLayer;
		mChipLayer.setRatio(mRatio);
		mChipLayer.setLayoutParams(getLayoutParams());
	}
	
	public void setOnActiveTouchListner(OnActiveTouch event){
		isActiveTouchListnener = event;
	}

	public void setWinningNumber(int rouletteResult) {
		// Turns the roulette number into its spot id, e.g. 0 gives spot 2 and 17 gives spot 20.
		mSpotsToHightlight = rouletteResult == 0 ? 2 : rouletteResult + 3;
		// Makes the next onDraw paint the spot and every outside zone holding it at full alpha.
		resultFlag = true;
		invalidate();
	}

	// Reuses one transformation, interpolator and animation across calls, resetting them to a 150
	// ms linear fade from 0 to 1 that does not repeat; postInvalidate lets onDraw advance it.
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
			mAnimation = new AlphaAnimation(0, 1);
			mAnimation.setInterpolator(mInterpolator);
		} else {
			mAnimation.reset();
		}

		mAnimation.setDuration(150);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(0);
		mAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		isAnimation = true;
		postInvalidate();
	}
	
	// Sets up a 350 ms linear growth from 1 to 1.4 times size around the pixel point 40, 40,
	// reusing its objects the same way startAnimation does.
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
			mScaleAnimation = new ScaleAnimation(1,1.4f,1,1.4f,
				40,40);
			mScaleAnimation.setInterpolator(mInterpolator);
		} else {
				mScaleAnimation.reset();
		}
		mScaleAnimation.setDuration(350);
		mScaleAnimation.setRepeatMode(Animation.RESTART);
		mScaleAnimation.setRepeatCount(0);
		mScaleAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		postInvalidate();
	}
	
	public void resetHighlights() {
		setImageDrawable(boardDefaultDrawable);
	}

	// Returns the map's own rectangle object, so changing its fields moves the hit area.
	public SpotCoords getSpotCoords(Integer mSpot) {
		return spotsMap.get(mSpot);
	}

	// Hit rectangle in board units; the constructor adds 100 to x, so every x written in the
	// layout above ends up 100 units further right.
	public class SpotCoords {
		public int h = 0, w = 0, x = 0, y = 0;

		public SpotCoords(int x, int y, int w, int h) {
			this.x = x + 100;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		@Override
		public String toString() {
			return "SpotCoords [h=" + h + ", w=" + w + ", x=" + x + ", y=" + y + "]";
		}
	}

	// Frees the overlay, its scaled copy and all cached crops, ignoring any exception; call it
	// only once the board will no longer be drawn, since mScaled still points at the freed bitmap.
	public void recycle() {
		try {
			if (mOverlay != null)
				mOverlay.recycle();
			if (mScaled != null)
				mScaled.recycle();
			if (!mSpotCache.isEmpty()) {
				for (Map.Entry<Integer, Bitmap> e : mSpotCache.entrySet()) {
					e.getValue().recycle();
				}
				mSpotCache.clear();
			}
			System.gc();
		} catch (Exception e) {			
		}
	}
}
