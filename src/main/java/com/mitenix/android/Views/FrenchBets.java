/*
 * Turns taps on the board image into integer bet ids. The constructor fills spotsMap with
 * rectangles measured on a 701-unit-wide board and registers the view as its own touch listener.
 * onMeasure derives mRatio from the actual width. onTouch hit-tests the lifted finger against the
 * scaled rectangles and passes the matching id to the RouletteBetSpotsGroupView given through
 * setBetSpotGroupView.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "UseSparseArrays" })
public class FrenchBets extends ImageView implements View.OnTouchListener {


	// A rectangle in board units: x and y are the top-left corner, w the width and h the height.
	public class SpotCoords{
		public int h = 0;
		public int w = 0;
		public int x = 0;
		public int y = 0;
		public SpotCoords(int x, int y, int w, int h)
		{
			this.x =  x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}

	private RouletteBetSpotsGroupView rouletteView;
	private HashMap<Integer, SpotCoords> spotsMap = new HashMap<>();
	// Screen pixels per board unit, applied to both axes; 1.2 holds only until the first measure.
	private float mRatio = 1.2f;
	private final int BOARD_WIDTH = 701;
	
	public FrenchBets(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Keys are the ids passed to setFrenchBet; values give top-left x, y, width and height in
		// board units.
		spotsMap.put(35, new SpotCoords(66, 1, 29, 36));
		spotsMap.put(18, new SpotCoords(100, 1, 29, 36));
		spotsMap.put(22, new SpotCoords(134, 1, 29, 36));
		spotsMap.put(7, new SpotCoords(168, 1, 29, 36));
		spotsMap.put(24, new SpotCoords(202, 1, 29, 36));
		spotsMap.put(5, new SpotCoords(236, 1, 29, 36));
		spotsMap.put(28, new SpotCoords(270, 1, 29, 36));
		spotsMap.put(20, new SpotCoords(304, 1, 51, 36));
		spotsMap.put(37, new SpotCoords(359, 1, 51, 36));
		spotsMap.put(9, new SpotCoords(414, 1, 51, 36));
		spotsMap.put(30, new SpotCoords(472, 1, 29, 36));
		spotsMap.put(16, new SpotCoords(506, 1, 29, 36));
		spotsMap.put(39, new SpotCoords(540, 1, 29, 36));
		spotsMap.put(14, new SpotCoords(574, 1, 29, 36));
		spotsMap.put(33, new SpotCoords(608, 1, 29, 36));
		
		spotsMap.put(38, new SpotCoords(66, 107, 29, 36));
		spotsMap.put(15, new SpotCoords(100, 107, 29, 36));
		spotsMap.put(31, new SpotCoords(134, 107, 29, 36));
		spotsMap.put(10, new SpotCoords(168, 107, 29, 36));
		spotsMap.put(32, new SpotCoords(202, 107, 29, 36));
		spotsMap.put(21, new SpotCoords(236, 107, 29, 36));
		spotsMap.put(25, new SpotCoords(270, 107, 29, 36));
		spotsMap.put(12, new SpotCoords(304, 107, 29, 36));
		spotsMap.put(34, new SpotCoords(338, 107, 29, 36));
		spotsMap.put(17, new SpotCoords(372, 107, 29, 36));
		spotsMap.put(23, new SpotCoords(406, 107, 29, 36));
		spotsMap.put(4, new SpotCoords(440, 107, 29, 36));
		spotsMap.put(36, new SpotCoords(474, 107, 29, 36));
		spotsMap.put(19, new SpotCoords(508, 107, 29, 36));
		spotsMap.put(27, new SpotCoords(542, 107, 29, 36));
		spotsMap.put(8, new SpotCoords(576, 107, 29, 36));
		spotsMap.put(13, new SpotCoords(610, 107, 29, 36));
		
		spotsMap.put(2, new SpotCoords(0, 0, 45, 50));
		spotsMap.put(11, new SpotCoords(652, 0, 45, 50));
		spotsMap.put(26, new SpotCoords(652, 86, 45, 50));

		spotsMap.put(6, new SpotCoords(36, 99, 32, 44));
		spotsMap.put(29, new SpotCoords(0, 75, 40,27));

		spotsMap.put(40, new SpotCoords(54, 46, 244,54));
		spotsMap.put(41, new SpotCoords(304, 46, 165,54));
		spotsMap.put(42, new SpotCoords(474, 46, 220,54));
		
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int pointerIndex = event.findPointerIndex(event.getPointerId(0));

		// Only a single-finger lift selects a spot; down, move and multi-finger events are ignored
		// but still consumed.
		if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {

			Integer selected = getSpotAt(event.getX(pointerIndex), event.getY(pointerIndex));
			if (selected != null)
				this.rouletteView.setFrenchBet(selected);
		}

		// Returning true for every event keeps the rest of the gesture, including ACTION_UP,
		// coming to this listener.
		return true;
	}
	@Override
	protected void onMeasure(int width, int height)
	{
		super.onMeasure(width, height);
		// Example: a view 1402 px wide gives ratio 2.0, so spot 20 (304, 1, 51, 36) covers x 608
		// to 710 and y 2 to 74.
		mRatio = getMeasuredWidth() / (float)BOARD_WIDTH;
	}
	
	private Integer getSpotAt(float x, float y)
	{
		Integer ret = null;
		for (Map.Entry<Integer, SpotCoords> entry : spotsMap.entrySet()) 
		{
			SpotCoords spot = entry.getValue();
			// Bounds are strict, so a tap exactly on an edge misses; where rectangles overlap, the
			// match visited last in the map's iteration is returned.
			if (spot.x * mRatio < x && (spot.x + spot.w) * mRatio > x)
				if (spot.y * mRatio < y && (spot.y + spot.h) * mRatio > y)
					ret = entry.getKey();
		}
		return ret;
	}
	
	// Must be called before a spot is tapped, since onTouch calls setFrenchBet on this view
	// directly.
	public void setBetSpotGroupView(RouletteBetSpotsGroupView v)
	{
		rouletteView = v;
	}
	
}
