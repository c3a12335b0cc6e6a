/*
 * Draws a grid of Dragon Tiger results as spots, lines or slashes on a checkerboard of squares six
 * rows high. setTrend and addToTrend store the result list, recalcTrend lays it into a
 * TrendCollectionDragonTiger and works out how many columns to scroll, and onDraw paints the board
 * and then the marks for the current trendType. The trend type is read from attributes or passed
 * to a constructor, and it fixes the column count. Spots can appear one anti-diagonal per frame,
 * driven by ixSpotToDraw and repeated delayed invalidations.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mitenix.android.DataObjects.DragonTigerTrend;
import com.mitenix.android.DataObjects.TrendCollectionDragonTiger;
import com.mitenix.android.R;

import java.util.List;

public class DTTrendView extends AbstractTrendView {
	protected static final String TAG = DTTrendView.class.getSimpleName();
	/**
	 * Side of one cell in pixels, set from density in init and then from the measured or actual
	 * height divided by rowsMax.
	 */
	int squareSize;
	/**
	 * Visible columns: 12 for DT_ONE, raised in init to 45 for DT_TWO and to 28 for DT_THREE
	 * through DT_FIVE.
	 */
	int colsMax = 12;

	private List <DragonTigerTrend> trend;
	private Paint paint;
	private Paint pointPaint = new Paint();
	private TrendCollectionDragonTiger<DragonTigerTrend> trendColl;
	final int colorTie = getResources().getColor(R.color.rouletteGreen);
	final int colorPlayer = 0xFF0000FF;
	final int colorBanker = 0xFFFF0000;
	final int colorUnknown = Color.rgb(205, 205, 205) ;
	int rowsMax = 6;
	/**
	 * Number of leading collection columns hidden so that the newest column stays on screen;
	 * recalcTrend sets it.
	 */
	private int skipCols = 0;
	/**
	 * Reveal limit: drawOneTwo and drawThree draw a cell only when its column plus its row is
	 * below this value.
	 */
	int ixSpotToDraw = 0;
	private boolean animationEnabled = false;

	public DTTrendView(Context context) {
		super(context, null);	
		this.trendType  = TrendType.DT_ONE;			
		init(null);
	}

	public DTTrendView(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		init(attrs);
	}

	public DTTrendView(Context context, TrendType trendType)
	{
		super(context, null);	
		this.trendType = trendType;
		init(null);
	}

	/**
	 * setTrend must have run first, because trend is used here without a check. DT_ONE keeps at
	 * most 72 results (12 by 6) and DT_TWO keeps 100, dropping the oldest first; the other types
	 * keep every result.
	 */
	public synchronized void addToTrend(DragonTigerTrend bt) {
		if (trendType == TrendType.DT_ONE)
		{
			if (trend.size() >= colsMax * rowsMax)
			{
				trend.remove(0);
			}
		}
		else if (trendType == TrendType.DT_TWO && trend.size() >= 100)
		{
			trend.remove(0);
		}

		trend.add(bt);
		recalcTrend();
		postInvalidate();
	}

	private void drawBox(Canvas canvas, int col, int row) {
		int x = (col) * squareSize;
		int y = (row) * squareSize;		
		pointPaint.setColor(0xFFF9E7CF);
		// Cells whose column plus row is even are white and the rest are cream, which gives a
		// checkerboard.
		if ((col + row) % 2 == 0)
		{
			pointPaint.setColor(Color.WHITE);
		}
		canvas.drawRect(x, y,x + squareSize, y + squareSize, pointPaint);
	}

	private void drawEmptyBoard(Canvas canvas) {
		for (int r = 0; r < rowsMax; r++) {
			for (int c = 0; c < colsMax; c++) {
				drawBox(canvas, c, r);
			}
		}
	}

	private void drawOneTwo(Canvas canvas) {
		int lastColPainted = 0;
		int cnt = 0;
		for (int c = 0; c < colsMax; c++) 
		{
			for (int r = 0; r < rowsMax; r++) {
				// Cells are read from skipCols onward, so the board shows the scrolled window. In
				// DT_TWO a crossed result gets its tie slash even while its spot is not yet
				// revealed.
				DragonTigerTrend v = trendColl.getVal(skipCols + c, r);				
				if (v != null) 
				{
					if (v.crossed && trendType == TrendType.DT_TWO)
					{
						drawTieLine(canvas, c, r, v, c);
					}
					if (r+c < ixSpotToDraw)
					{
						drawSpot(canvas, c, r, v, cnt);
					}
					if (c > lastColPainted)
					{
						lastColPainted = c;
					}
					cnt++;
				}
			}	
		}		
	}

	private void drawSpot(Canvas canvas, int col, int row, DragonTigerTrend trendVal, int cnt) 
	{
		int x = (col) * squareSize;
		int y = (row) * squareSize;

		// The radius is half a cell less one pixel, so a 30 pixel cell gives r of 14 and a circle
		// centred 14 pixels into the cell.
		int r = (squareSize /2) - 1;
		// These types draw outlined rings nudged in by one density unit and skip ties, while
		// DT_ONE draws filled discs.
		if (trendType == TrendType.DT_TWO || trendType == TrendType.DT_THREE || trendType == TrendType.DT_FOUR)
		{
			if (trendVal.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIE)
			{
				return;
			}
			x += (int)(1.0f * densityRatio);
			y += (int)(1.0f * densityRatio);			
			paint.setStrokeWidth(2.0f * densityRatio);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0);
			paint.setStyle(Paint.Style.STROKE);			
		}
		else
		{
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);

		}
		if (trendVal.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIGER) {
			paint.setColor(colorBanker);
		} else if (trendVal.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.DRAGON) {
			paint.setColor(colorPlayer);
		} else if (trendVal.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIE) {
			paint.setColor(colorTie);
		}
		else if (trendVal.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.UNKNOWN)
		{
			paint.setColor(colorUnknown);
		}
		canvas.drawCircle(x + r, y + r, r, paint);			
	}

	private void drawThree(Canvas canvas) 
	{
		// Setting the limit to 1000 reveals every cell at once, and it also stops onDraw's reveal
		// loop unless the list holds more than 1000 entries.
		ixSpotToDraw = 1000;
		for (int c = 0; c < colsMax; c++) 
		{
			for (int r = 0; r < rowsMax; r++) {
				DragonTigerTrend v = trendColl.getTrendThree().getVal(skipCols + c, r);								
				if (v != null && r+c < ixSpotToDraw) 
				{
					if (trendType == TrendType.DT_FIVE)
					{
						drawCrockLine(canvas, c, r, v, 0);
					}
					else
					{
						drawSpot(canvas, c, r, v, 0);
					}					
				}
			}		
		}
	}

	private void drawTieLine(Canvas canvas, int col, int row, DragonTigerTrend v, int c)
	{
		int x = (col) * squareSize;
		int y = (row) * squareSize;
		paint.setColor(colorTie);
		paint.setStrokeWidth((int) (3.0f * densityRatio));
		// The slash runs from top right to bottom left, inset by a seventh of the cell. A 30 pixel
		// cell gives p of 4, so the line goes from (x+26, y+4) to (x+4, y+26).
		int p = squareSize/7;
		canvas.drawLine(x + squareSize - p, y + p, x + p ,y + squareSize-p, paint);
	}

	private void drawCrockLine(Canvas canvas, int col, int row, DragonTigerTrend v, int c)
	{
		int x = (col) * squareSize;
		int y = (row) * squareSize;
		// TIGER slashes are red and any other value gives a blue slash.
		if (v.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIGER)
		{
			paint.setColor(colorBanker);		
		}
		else
		{
			paint.setColor(colorPlayer);		
		}
		paint.setStrokeWidth((int) (3.0f * densityRatio));
		int p = squareSize/7;
		canvas.drawLine(x + squareSize - p, y + p, x + p,y + squareSize-p, paint);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null)
		{
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.BaccaratTrendView);
			// The first styled attribute chooses the type: values 1 to 5 map to DT_ONE through
			// DT_FIVE, the default is 1, and any other value leaves trendType unchanged.
			int val = typedArray.getInt(0, 1);
			switch(val)
			{
			case 1:
				trendType = TrendType.DT_ONE;
				break;
			case 2:
				trendType = TrendType.DT_TWO;
				break;
			case 3:
				trendType = TrendType.DT_THREE;
				break;
			case 4:
				trendType = TrendType.DT_FOUR;
				break;
			case 5:
				trendType = TrendType.DT_FIVE;
				break;
			}
			typedArray.recycle();
		}
		squareSize = (int) (15f * densityRatio);
		if (trendType.equals(TrendType.DT_TWO))
		{
			colsMax =45;
		}
		else if (trendType == TrendType.DT_THREE || trendType == TrendType.DT_FOUR || trendType == TrendType.DT_FIVE)
		{
			colsMax = 28;
		}			
		if (paint == null)
		{		
			paint = new Paint();		
		}
		paint.setColor(Color.BLUE);
		paint.setTextSize(14f);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (trendType == null)
		{
		}
		drawEmptyBoard(canvas);
		if (trendColl != null) 
		{
			if (trendType == TrendType.DT_ONE || trendType == TrendType.DT_TWO)
			{
				drawOneTwo(canvas);
			}
			else if (trendType == TrendType.DT_THREE || trendType == TrendType.DT_FOUR || trendType == TrendType.DT_FIVE)
			{
				drawThree(canvas);
			}	
			// Each frame reveals one more anti-diagonal and asks for another frame 40 ms later,
			// until the limit reaches the result count.
			if (ixSpotToDraw < trend.size())
			{				
				postInvalidateDelayed(40);
				ixSpotToDraw++;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int h = this.getMeasuredHeight();
		// An exact height from 1 to 2799 pixels sets the cell size, so a height of 180 gives cells
		// of 30 and a DT_ONE board of 360 by 180.
		if (heightMode == MeasureSpec.EXACTLY && h > 0 && h < 2800) {
			squareSize = h / rowsMax;
		}
		// UNSPECIFIED adds no mode bits, so these specs reach setMeasuredDimension as plain pixel
		// sizes.
		int desiredWSpec = MeasureSpec.makeMeasureSpec(colsMax * squareSize, MeasureSpec.UNSPECIFIED);
		int desiredHSpec = MeasureSpec.makeMeasureSpec(rowsMax * squareSize, MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(desiredWSpec, desiredHSpec);
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		squareSize = h / rowsMax;
	}

	protected void recalcTrend() 
	{	
		if (trend != null)
		{
			// A fresh collection with colsMax columns and 6 rows is built on every call. An entry
			// followed by a TIE is marked crossed, which drawOneTwo shows as a tie slash in
			// DT_TWO.
			TrendCollectionDragonTiger<DragonTigerTrend> coll = new TrendCollectionDragonTiger<DragonTigerTrend>(colsMax, 6, trendType);
			for (int i = 0; i < trend.size(); i++) {
				DragonTigerTrend t = trend.get(i);
				if (i < trend.size() - 1) 
				{
					DragonTigerTrend tNext = trend.get(i + 1);
					if (tNext != null && tNext.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIE)
					{
						t.crossed = true;
					}				
				}

				coll.add(t);
			}
			trendColl = coll;
			// Once the last column reaches the right edge, the board scrolls so that one empty
			// column follows it.
			if (trendColl.getLastCol() +1 >= colsMax)
			{
				// For example, with 12 columns and the last filled column at 11, skipCols is 1, so
				// that column draws at position 10 and position 11 stays empty.
				skipCols = trendColl.getLastCol() + 2 - colsMax;
			}
			else
			{
				skipCols = 0;
			}
		}
	}

	public void resetTrend() {
	}

	public synchronized void setTrend(List<DragonTigerTrend> trendData) 
	{
		if (trend == null)
		{
		}
		// With animation on, the reveal restarts from the first diagonal; otherwise a limit of 200
		// shows every cell of these boards at once.
		if (animationEnabled)
		{
			ixSpotToDraw = 0;
		}
		else
		{
			ixSpotToDraw = 200;
		}
		// On the first call the size comparison is skipped, so trend may still be null then. After
		// that, a list of the same length is ignored, so the board rebuilds only when the count
		// changes.
		if (trendColl == null || (trendData.size() != trend.size() ))
		{
			trend = trendData;		
			recalcTrend();
			if (trendColl != null)
			{
				postInvalidate();
			}				
		}
	}
}
