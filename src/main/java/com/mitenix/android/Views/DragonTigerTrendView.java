/*
 * Draws Dragon Tiger result roads on a checkerboard grid of squares, picking the road style from
 * trendType. For DT_ONE and DT_TWO, setTrend or addToTrend supply the result list and recalcTrend
 * rebuilds trendColl from it. onDraw then paints the grid and reveals spots one step every 40 ms
 * until ixSpotToDraw reaches the list size. For DT_THREE, DT_FOUR and DT_FIVE, the static
 * createBigPathTrend must run first: it groups the activity's trendArray into runs in data and
 * sets len, which checkDots walks to derive red or blue marks. The static fields are shared by
 * every instance and by both road paths, so each derived road resets the counters it uses before
 * walking.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.mitenix.android.Activities.DragonTigerGameActivity;
import com.mitenix.android.DataObjects.DragonTigerTrend;
import com.mitenix.android.DataObjects.TrendCollectionDragonTiger;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.List;

public class DragonTigerTrendView extends AbstractTrendView
{
	protected static final String TAG = DragonTigerTrendView.class
			.getSimpleName();

	/**
	 * The grid is colsMax by rowsMax squares; init widens colsMax to 85 for DT_TWO and to 28 for
	 * the derived roads, while rowsMax stays 6.
	 */
	int colsMax = 12;

	int rowsMax = 6;

	/**
	 * Columns of trendColl skipped on the left when drawing; recalcTrend sets it back to 0
	 * whenever every column fits.
	 */
	private int skipCols = 0;

	private Paint paint, pointPaint = new Paint();

	final int colorTie = getResources().getColor(R.color.rouletteGreen);
	final int colorDragon = Color.BLUE;
	final int colorTiger = Color.RED;
	final int colorUnknown = Color.rgb(205, 205, 205);
	/**
	 * Side of one grid square in pixels; it starts at 15 scaled by density and is recomputed from
	 * the height in onMeasure and onSizeChanged.
	 */
	int squareSize;
	private List<DragonTigerTrend> trend;
	private TrendCollectionDragonTiger<DragonTigerTrend> trendColl;

	/**
	 * Animation cursor: drawOneTwo draws a spot only when its row plus column is below this, and
	 * onDraw raises it by one per frame.
	 */
	int ixSpotToDraw = 0;
	private boolean animationEnabled = false;

	public static final int RED_CIRCLE = 0;
	public static final int BLUE_CIRCLE = 1;

	/**
	 * Holds the number of runs in data once drawBigPath has run; checkDots stops when mStartCol
	 * reaches it.
	 */
	public static int len;
	public static int mCurrentRow = 0;
	public static int mCurrentCol = -1;
	public static int mPrevValue = -1;
	/**
	 * Index in data of the run checkDots is examining; mPrevLengthCol is how many runs back its
	 * comparison run lies (1, 2 or 3).
	 */
	public static int mStartCol = 1;
	public static int mStartRow = 1;
	public static int mPrevLengthCol = 1;
	public static ArrayList<ArrayList<Integer>> data = new ArrayList<>();

	/**
	 * Refilled on each drawOneTwo pass with RED_CIRCLE for each drawn tiger spot and BLUE_CIRCLE
	 * for any other spot.
	 */
	ArrayList<Integer> bigPathTrend = new ArrayList<Integer>();

	/*
	 * State of the L-shaped continuation: once a column reaches
	 * mLShapeStatringRow, further dots of the same value continue to the
	 * right on that row instead of going down.
	 */

	boolean isLShape = false;
	int mLShapeStatringRow = 6;
	int mLShapeStartingCol = -1;
	int mLShapeContinueCount = 0;

	public DragonTigerTrendView(Context context)
	{
		super(context, null);
		trendType = TrendType.DT_ONE;
		init(null);
	}

	public DragonTigerTrendView(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		init(attrs);
	}

	public DragonTigerTrendView(Context context, TrendType trendType)
	{
		super(context, null);
		this.trendType = trendType;
		init(null);
	}

	/**
	 * Keeps the list bounded before appending: DT_ONE holds at most 72 items (12 by 6) and DT_TWO
	 * at most 100, dropping the oldest first; other types are not capped. The layout is then
	 * rebuilt and a redraw is posted, which postInvalidate allows from a non-UI thread.
	 */
	public synchronized void addToTrend(DragonTigerTrend trendItem)
	{

		if (trendType == TrendType.DT_ONE) {
			if (trend.size() >= colsMax * rowsMax)
				trend.remove(0);

		}
		else if (trendType == TrendType.DT_TWO) {
			if (trend.size() >= 100) {
				trend.remove(0);
			}
		}

		trend.add(trendItem);
		recalcTrend();
		postInvalidate();
	}

	private void init(AttributeSet attrs)
	{
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.DragonTigerTrendView);

			// Reads the view's first styleable attribute, defaulting to 1 (DT_ONE); a value
			// outside 1 to 5 leaves trendType as it was.
			int tt = ta.getInt(0, 1);
			switch (tt) {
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
			ta.recycle();
		}

		squareSize = (int) (15 * densityRatio);
		if (trendType.equals(TrendType.DT_TWO))
			colsMax = 85;
		else if (trendType == TrendType.DT_THREE ||
				trendType == TrendType.DT_FOUR || trendType == TrendType.DT_FIVE)
			colsMax = 28;

		if (null == paint) {
			paint = new Paint();
		}
		paint.setColor(Color.BLUE);
		paint.setTextSize(14f);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawEmptyBoard(canvas);

		if (null != trendColl) {
			if ((trendType == TrendType.DT_ONE)
					|| (trendType == TrendType.DT_TWO)) {
				drawOneTwo(canvas);
			}

			else if (trendType == TrendType.DT_THREE ||
					trendType == TrendType.DT_FOUR
					|| trendType == TrendType.DT_FIVE) {
				drawThree(canvas);
			}
			// Each frame reveals one more step; once ixSpotToDraw reaches the list size, no
			// further redraw is scheduled.
			if (ixSpotToDraw < trend.size()) {
				postInvalidateDelayed(40);
				ixSpotToDraw++;
			}
		}
	}

	private void drawEmptyBoard(Canvas canvas)
	{
		for (int r = 0; r < rowsMax; r++)
			for (int c = 0; c < colsMax; c++) {
				drawBox(canvas, c, r);
			}

	}

	private void drawBox(Canvas canvas, int col, int row)
	{
		final int x = col * squareSize;
		final int y = row * squareSize;
		pointPaint.setColor(0xfff9e7cf);
		// Squares whose column plus row is even are white and the rest use the other fill color,
		// giving a checkerboard.
		if ((col + row) % 2 == 0)
			pointPaint.setColor(Color.WHITE);
		canvas.drawRect(x, y, x + squareSize, y + squareSize, pointPaint);
	}

	private void drawOneTwo(Canvas canvas)
	{
		bigPathTrend.clear();
		int lastColPainted = 0;
		int cnt = 0;
		for (int c = 0; c < colsMax; c++) {
			for (int r = 0; r < rowsMax; r++) {
				DragonTigerTrend v = trendColl.getVal(skipCols + c, r);
				if (v != null) {
					if ((v.crossed)
							&& (trendType == TrendType.DT_TWO)) {
						drawTieLine(canvas, c, r, v, c);
					}
					// Example: with ixSpotToDraw 3, only cells with r + c of 0, 1 or 2 are drawn,
					// so the reveal sweeps diagonally from the top-left.
					if (r + c < ixSpotToDraw) {

						drawSpot(canvas, c, r, v, cnt);

						if (v.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIGER) {
							bigPathTrend.add(RED_CIRCLE);
						}
						else {
							bigPathTrend.add(BLUE_CIRCLE);
						}
					}
					if (c > lastColPainted)
						lastColPainted = c;
					cnt++;
				}
			}
		}
	}

	private void drawThree(Canvas canvas)
	{
		if (trendType == TrendType.DT_THREE)
			drawBigEye(canvas);
		else if (trendType == TrendType.DT_FOUR)
			drawSmallEye(canvas);
		else
			drawCockroach(canvas);
	}

	private void drawSpot(Canvas canvas, int col, int row,
			DragonTigerTrend trendVal, int cnt)
	{

		int x = col * squareSize;
		int y = row * squareSize;

		// The radius leaves a pixel of margin: with squareSize 30, r is 14 and the circle is
		// centred 14 px in from the cell corner.
		int r = squareSize / 2 - 1;

		DragonTigerTrend.DRAGONTIGER_TREND trendValue = trendVal.getTrend();

		// DT_TWO and DT_THREE draw hollow rings of width 2 dp and skip ties; other types draw
		// filled discs.
		if ((trendType == TrendType.DT_TWO) ||
				(trendType == TrendType.DT_THREE)) {
			// Leave a bit of space so the inside color doesn't
			// touch the grid line.

			if (trendValue == DragonTigerTrend.DRAGONTIGER_TREND.TIE)
				return;

			x += (int) (1 * densityRatio);
			y += (int) (1 * densityRatio);

			paint.setStrokeWidth(2 * densityRatio);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.TRANSPARENT);
			paint.setStyle(Paint.Style.STROKE);

		}
		else {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
		}

		if (trendValue == DragonTigerTrend.DRAGONTIGER_TREND.TIGER)
			paint.setColor(colorTiger);
		else if (trendValue == DragonTigerTrend.DRAGONTIGER_TREND.DRAGON)
			paint.setColor(colorDragon);
		else if (trendValue == DragonTigerTrend.DRAGONTIGER_TREND.TIE)
			paint.setColor(colorTie);
		else if (trendValue == DragonTigerTrend.DRAGONTIGER_TREND.UNKNOWN)
			paint.setColor(colorUnknown);
		canvas.drawCircle(x + r, y + r, r, paint);

	}

	private void drawTieLine(Canvas canvas, int col, int row,
			DragonTigerTrend v, int c)
	{

		final int x = col * squareSize;
		final int y = row * squareSize;

		paint.setColor(colorTie);
		paint.setStrokeWidth((int) (3 * densityRatio));
		// Inset of a seventh of the square, e.g. 3 px for a 21 px square, so the slash from
		// top-right to bottom-left stays inside the cell.
		int p = squareSize / 7;
		canvas.drawLine(x + squareSize - p, y + p, x + p, y + squareSize - p, paint);
	}

	private void drawCrockLine(Canvas canvas, int col, int row,
			DragonTigerTrend v, int c)
	{

		final int x = col * squareSize;
		final int y = row * squareSize;

		// Draws the same slash as drawTieLine but colored by side; this is the mark used for the
		// DT_FIVE road.
		if (v.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIGER)
			paint.setColor(colorTiger);
		else
			paint.setColor(colorDragon);

		paint.setStrokeWidth((int) (3 * densityRatio));

		int p = squareSize / 7;
		canvas.drawLine(x + squareSize - p, y + p, x + p, y + squareSize - p, paint);
	}

	@Override
	protected void onMeasure(int width, int height)
	{
		super.onMeasure(width, height);
		int wmode = MeasureSpec.getMode(width);
		int heightMode = MeasureSpec.getMode(height);

		int mh = getMeasuredHeight();
		// An exact height between 1 and 2799 px sets the square size so that six rows fill it,
		// e.g. 120 px gives 20 px squares.
		if ((heightMode == MeasureSpec.EXACTLY) && (mh > 0) && (mh < 2800)) {
			squareSize = mh / rowsMax;

		}
		// UNSPECIFIED has zero mode bits, so these specs equal the plain sizes: DT_ONE with 20 px
		// squares measures 240 by 120.
		int desiredWSpec = MeasureSpec.makeMeasureSpec(colsMax * squareSize,
				MeasureSpec.UNSPECIFIED);
		int desiredHSpec = MeasureSpec.makeMeasureSpec(rowsMax * squareSize,
				MeasureSpec.UNSPECIFIED);

		setMeasuredDimension(desiredWSpec, desiredHSpec);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the six rows filling whatever height the layout finally assigns.
		squareSize = h / rowsMax;
	}

	@Override
	protected void recalcTrend()
	{
		if (trend != null) {
			TrendCollectionDragonTiger<DragonTigerTrend> coll = new TrendCollectionDragonTiger<DragonTigerTrend>(
					colsMax, 6, trendType);
			for (int i = 0; i < trend.size(); i++) {
				DragonTigerTrend t = trend.get(i);
				// Marks an item crossed when the very next result is a tie, which drawOneTwo turns
				// into a slash in DT_TWO; e.g. Dragon followed by Tie marks the Dragon.
				if (i < trend.size() - 1) {
					DragonTigerTrend tNext = trend.get(i + 1);
					if ((tNext != null)
							&& (tNext.getTrend() == DragonTigerTrend.DRAGONTIGER_TREND.TIE)) {
						t.crossed = true;
					}
				}
				coll.add(t);
			}

			// The shared collection is replaced only after the new one is fully built.
			trendColl = coll;

			if ((trendColl.getLastCol() + 1) < colsMax) {
				skipCols = 0;
			}
		}
	}

	public void resetTrend()
	{
	}

	public synchronized void setTrend(List<DragonTigerTrend> trendData)
	{
		if (trend == null) {

		}

		// With animation off, 200 exceeds every r + c on the grid (at most 84 + 5 for DT_TWO), so
		// all spots appear at once.
		if (animationEnabled)
			ixSpotToDraw = 0;
		else
			ixSpotToDraw = 200;
		// Keeps the caller's list object itself, so later addToTrend calls add to and remove from
		// that same list.
		trend = trendData;

		recalcTrend();
		if (trendColl != null)
			postInvalidate();
	}

	public static void createBigPathTrend()
	{

		Log.e("Create_a_bigpath", "Path_find");

		// group the trend list into runs of equal values
		data.clear();

		// Example: trendArray 0, 0, 1, 0 gives runs [0, 0], [1], [0]; an empty array leaves data
		// empty and len 0, so checkDots draws nothing.
		len = DragonTigerGameActivity.trendArray.size();

		if (len > 0) {
			ArrayList<Integer> tempdata = new ArrayList<Integer>();

			// first trend of table

			int trend = DragonTigerGameActivity.trendArray.get(0);
			for (int i = 0; i < len; i++) {
				int temptrend = DragonTigerGameActivity.trendArray.get(i);
				if (temptrend != trend) {
					data.add(tempdata);
					trend = temptrend;
					tempdata = new ArrayList<>();
				}
				tempdata.add(temptrend);
			}
			data.add(tempdata);

			drawBigPath();
		}
	}

	public static void drawBigPath()
	{

		// From here on, len counts runs rather than results, which is what checkDots relies on.
		len = data.size();

		mPrevValue = -1;

		for (int i = 0; i < len; i++) {

			ArrayList<Integer> tempdata = data.get(i);
			int tempsize = tempdata.size();

			for (int j = 0; j < tempsize; j++) {
				int tempdatavalue = tempdata.get(j);
				// Only advances the shared column counters; nothing is drawn here.
				drawPrintDots(tempdatavalue);
			}
		}
	}

	public void drawBigEye(Canvas canvas)
	{

		mPrevValue = -1;
		mCurrentCol = -1;
		// Big eye starts at run 1 and compares each run with the one just before it.
		mStartCol = 1;
		mStartRow = 1;
		mPrevLengthCol = 1;

		checkDots(canvas);
	}

	public void drawSmallEye(Canvas canvas)
	{

		mPrevValue = -1;
		mCurrentCol = -1;
		// Small eye starts at run 2 and compares with the run two back.
		mStartCol = 2;
		mStartRow = 1;
		mPrevLengthCol = 2;

		checkDots(canvas);
	}

	public void drawCockroach(Canvas canvas)
	{

		mPrevValue = -1;
		mCurrentCol = -1;
		// Cockroach starts at run 3 and compares with the run three back.
		mStartCol = 3;
		mStartRow = 1;
		mPrevLengthCol = 3;

		checkDots(canvas);
	}

	public void checkDots(Canvas canvas)
	{

		mLShapeStatringRow = 6;
		isLShape = false;
		mPrevValue = -1;

		// Example, big eye with run sizes 2, 3, 1: run 1 has a second row and run 0 also reaches
		// row 1, so red (0); at row 2 run 0 has just ended, so blue (1); a run follows and sizes 2
		// and 3 differ, so blue; run 2 has one item and is last, so nothing more is drawn.
		while (len > mStartCol) {

			mStartRow = 1;
			boolean isSecondRow = false;

			ArrayList<Integer> tempdata = data.get(mStartCol);
			int tempsize = tempdata.size();

			// Only runs with at least two items produce dots for their own rows; a single-item run
			// contributes only its boundary dot.
			if (tempsize > mStartRow) {
				isSecondRow = true;
			}
			else {
				if (len > mStartCol + 1) {
					checkDotsLength(canvas, tempsize);
				}
				mStartCol += 1;
			}

			if (isSecondRow) {

				ArrayList<Integer> firstColData = data.get(mStartCol - mPrevLengthCol);
				int firstColDataSize = firstColData.size();

				if (firstColDataSize > mStartRow) {
					drawDots(canvas, 0);
				}
				else {
					drawDots(canvas, 1);
				}

				// For each further row k, blue is drawn once, at the first row where the compared
				// run has just ended (its size equals k), and red otherwise.
				if (tempsize > mStartRow + 1) {
					boolean isFirstEmpty = false;
					for (int k = mStartRow + 1; k < tempsize; k++) {

						if ((isFirstEmpty == false) && (firstColDataSize == k)) {
							isFirstEmpty = true;
							drawDots(canvas, 1);

						}
						else {
							drawDots(canvas, 0);
						}
					}
				}

				// A boundary dot is drawn only when another run follows.
				if (len > mStartCol + 1) {
					checkDotsLength(canvas, tempsize);
				}

				mStartCol += 1;
			}
		}
	}

	public void checkDotsLength(Canvas canvas, int tempsize)
	{

		ArrayList<Integer> firstColData = data.get(mStartCol - mPrevLengthCol);
		int firstColDataSize = firstColData.size();

		// Equal run lengths give red (0), different lengths give blue (1).
		if (firstColDataSize == tempsize) {
			drawDots(canvas, 0);
		}
		else {
			drawDots(canvas, 1);
		}
	}

	public void drawDots(Canvas canvas, int currValue)
	{

		// A change of value starts a new column at row 0; a repeated value moves down one row.
		mCurrentRow += 1;
		if (mPrevValue != currValue) {
			mPrevValue = currValue;
			mCurrentCol += 1;
			mCurrentRow = 0;
			isLShape = false;
			// If the previous horizontal tail ended in the column just left of the new one, the
			// bend row goes back to 6.
			if (mLShapeStartingCol + mLShapeContinueCount == mCurrentCol - 1) {
				mLShapeStatringRow = 6;
			}
		}

		DragonTigerTrend trend;
		if (currValue == 0) {
			trend = new DragonTigerTrend(DragonTigerTrend.DRAGONTIGER_TREND.TIGER);
		}
		else {
			trend = new DragonTigerTrend(DragonTigerTrend.DRAGONTIGER_TREND.DRAGON);
		}

		// --Start L-Shaped point--

		if (isLShape == false) {

			// Example: a seventh equal value in column 2 reaches row 6, so it is drawn at column
			// 3, row 5, and the bend row stays 5; a long run in column 3 then bends at its sixth
			// dot onto row 4, starting from column 4.
			if (mCurrentRow == mLShapeStatringRow) {
				isLShape = true;

				mLShapeStatringRow -= 1;

				// Clamped so repeated bends never move above the top row.
				if (mLShapeStatringRow < 0) {
					mLShapeStatringRow = 0;
				}

				mLShapeStartingCol = mCurrentCol + 1;
				mLShapeContinueCount = 0;
			}
		}
		else {
			mLShapeContinueCount += 1;
		}

		// --End L-Shaped point--

		if (trendType == TrendType.DT_FIVE) {

			if (isLShape == false) {
				drawCrockLine(canvas, mCurrentCol, mCurrentRow, trend, 0);
			}
			else {
				drawCrockLine(canvas, mLShapeStartingCol + mLShapeContinueCount,
						mLShapeStatringRow, trend, 0);
			}
		}
		else {

			if (isLShape == false) {
				drawSpot(canvas, mCurrentCol, mCurrentRow, trend, 0);
			}
			else {
				drawSpot(canvas, mLShapeStartingCol + mLShapeContinueCount,
						mLShapeStatringRow, trend, 0);
			}
		}
	}

	/**
	 * Repeats the column-advance step of drawDots on the shared counters, without drawing.
	 */
	public static void drawPrintDots(int currValue)
	{

		if (mPrevValue != currValue) {
			mPrevValue = currValue;
			mCurrentCol += 1;
			mCurrentRow = 0;
		}
	}

}
