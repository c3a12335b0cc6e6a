/*
 * Draws baccarat score boards as a checkerboard of squareSize cells, rowsMax rows by colsMax
 * columns, where the column count depends on the trend type. For BACCARAT_ONE and BACCARAT_TWO,
 * setTrend or addToTrend stores the result list, recalcTrend lays it into a TrendCollection and
 * computes skipCols, and onDraw paints the visible columns from that collection. For the other
 * three types, onDraw instead reads the static streak table data, which createBigPathTrend builds
 * from BaccaratGameActivity.trendArray. From that table, checkDots derives red and blue marks and
 * drawDots places them. The static fields are shared by every instance and only partly reset on
 * each draw, so createBigPathTrend must have run before those boards show anything.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.mitenix.android.Activities.BaccaratGameActivity;
import com.mitenix.android.DataObjects.BaccaratTrend;
import com.mitenix.android.DataObjects.TrendCollection;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.List;

public class BaccaratTrendView extends AbstractTrendView {
    protected static final String TAG = BaccaratTrendView.class.getSimpleName();

    private List<BaccaratTrend> trend;
    private TrendCollection<BaccaratTrend> trendColl;

    /**
     * Number of board columns; init raises it to 85 for BACCARAT_TWO and 28 for the three derived
     * boards, and it also sizes the TrendCollection and the measured width.
     */
    int colsMax = 12;

    //colors
    public final static int RED_CIRCLE = 0; // Red(banker)
    /**
     * Together with RED_CIRCLE, the value drawOneTwo records in bigPathTrend for each drawn spot:
     * banker results store RED_CIRCLE and every other result, ties included, stores BLUE_CIRCLE.
     */
    public final static int BLUE_CIRCLE = 1; // Blue(player)

    /**
     * Shared paint for spots, lines and pair markers; its colour, style and stroke width carry
     * over between calls, so drawSpot sets style and width before choosing a colour.
     */
    private Paint paint;
    /**
     * Used only for the checkerboard cells in drawBox.
     */
    private Paint pointPaint = new Paint();
    final int colorTie = getResources().getColor(R.color.rouletteGreen);
    final int colorPlayer = Color.BLUE;
    final int colorBanker = Color.RED;
    final int colorUnknown = Color.rgb(205,205,205);

    /**
     * number of rows of the board.
     */
    int rowsMax = 6;


    /**
     * number of trend columns skipped from the left when the trend no longer fits the board.
     */
    private int skipCols = 0;

    /**
     * spot to draw currently (starting from top-left corner with idx=0). Used in animation.
     */
    int ixSpotToDraw = 0;

    /**
     * when set, setTrend restarts drawing the spots one by one.
     */
    private boolean animationEnabled = false;
    /**
     * Colour codes of the spots drawOneTwo painted on the latest frame, cleared at the start of
     * each pass.
     */
    ArrayList<Integer> bigPathTrend = new ArrayList<Integer>();

    /**
     * L-shape state for the derived boards: once a run of equal marks reaches row
     * mLShapeStatringRow, drawDots turns right and continues along that row from column
     * mLShapeStartingCol, counting the extra marks in mLShapeContinueCount.
     */
    boolean isLShape = false;
    int mLShapeStatringRow = 6;
    int mLShapeStartingCol = -1;
    int mLShapeContinueCount = 0;


    /**
     * Without attributes the type is fixed to BACCARAT_ONE before init picks the column count.
     */
    public BaccaratTrendView(Context context) {
        super(context, null);

        trendType = TrendType.BACCARAT_ONE;
        init(null);
    }

    public BaccaratTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * For boards built in code; the given type decides colsMax in init.
     */
    public BaccaratTrendView(Context context, TrendType trendType) {
        super(context, null);

        this.trendType = trendType;
        init(null);
    }

    /**
     * Cell edge in pixels; init sets 15 times densityRatio, and onMeasure and onSizeChanged
     * replace it with the height divided by rowsMax.
     */
    int squareSize;

    private void init(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.BaccaratTrendView);

            // Attribute index 0 chooses the board: values 1 to 5 map to BACCARAT_ONE through
            // BACCARAT_FIVE, a missing value gives 1, and any other value leaves trendType
            // unchanged.
            int val = array.getInt(0, 1);
            switch (val) {
                case 1: {
                    trendType = TrendType.BACCARAT_ONE;
                    break;
                }
                case 2: {
                    trendType = TrendType.BACCARAT_TWO;
                    break;
                }
                case 3: {
                    trendType = TrendType.BACCARAT_THREE;
                    break;
                }
                case 4: {
                    trendType = TrendType.BACCARAT_FOUR;
                    break;
                }
                case 5: {
                    trendType = TrendType.BACCARAT_FIVE;
                    break;
                }
                default: break;
            }

            // The typed array must be recycled once the value is read, as obtainStyledAttributes
            // requires.
            array.recycle();
        }

        // With densityRatio 2 a cell is 30 pixels, so a BACCARAT_ONE board starts at 360 by 180
        // until measuring changes the cell size.
        squareSize = (int) (15 * densityRatio);
        if (trendType.equals(TrendType.BACCARAT_TWO)) {
            colsMax = 85;
        } else if (trendType == TrendType.BACCARAT_THREE || trendType == TrendType.BACCARAT_FOUR || trendType == TrendType.BACCARAT_FIVE) {
            colsMax = 28;
        }

        // initiate paint:
        if (paint == null) {
            paint = new Paint();
        }
        // set text style
        paint.setColor(Color.BLUE);
        paint.setTextSize(14);
        paint.setAntiAlias(true);
    }

    /**
     * Appends a result to the trend, dropping the oldest one when the trend is full.
     */
    public synchronized void addToTrend(BaccaratTrend bt) {

        // setTrend must have run first, since trend is used directly; that list is the caller's
        // own object, so removals and additions here change it. BACCARAT_ONE keeps at most
        // colsMax*rowsMax (72) results and BACCARAT_TWO at most 100; other types grow without
        // limit.
        if(trendType == TrendType.BACCARAT_ONE) {
            if (trend.size() >= (colsMax) * rowsMax) {
                trend.remove(0);
            }
        } else if (trendType == TrendType.BACCARAT_TWO) {
            if (trend.size() >= 100) {
                trend.remove(0);
            }
        }

        trend.add(bt);
        // Rebuild the grid so skipCols follows the new last column.
        recalcTrend();

        // All drawing on canvas should happen in UI thread:
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("call","");

        if(trendType == null){
        }
        // The empty grid is painted first so spots land on top of it.
        drawEmptyBoard(canvas);

        // trendColl stays null until a non-null list has passed through recalcTrend, so before
        // that only the empty board shows.
        if(trendColl == null) {
            return;
        }

        if (trendType == TrendType.BACCARAT_ONE || trendType == TrendType.BACCARAT_TWO) {
            drawOneTwo(canvas);
        } else if (trendType == TrendType.BACCARAT_THREE || trendType == TrendType.BACCARAT_FOUR || trendType == TrendType.BACCARAT_FIVE) {
            drawThree(canvas);
        }

        // Animation: each frame lets drawOneTwo reveal one more anti-diagonal (cells with row+col
        // below ixSpotToDraw) and schedules the next frame until ixSpotToDraw reaches the trend
        // size.
        if (ixSpotToDraw < trend.size()) {
            postInvalidateDelayed(40); // about 25 FPS
            ixSpotToDraw++;
        }
    }


    private void drawEmptyBoard(Canvas canvas) {
        for(int r=0; r<rowsMax; r++) {
            for(int c=0; c<colsMax; c++) {
                drawBox(canvas, c, r);
            }
        }
    }

    private void drawBox(Canvas canvas, int col, int row) {
        int x = col*squareSize;
        int y = row*squareSize;
        // Cells whose col+row is even are white and the rest take the other colour, giving a
        // checkerboard; cell (1,0) gets the non-white colour.
        pointPaint.setColor(0xFFF9E7CF);
        if ((col+row) % 2 == 0) {
            pointPaint.setColor(Color.WHITE);
        }
        canvas.drawRect(x, y, x+squareSize, y+squareSize, pointPaint);
    }

    private void drawOneTwo(Canvas canvas) {

        // Board column c shows collection column skipCols+c, so with skipCols 5 the leftmost drawn
        // column is collection column 5.
        int lastColPainted = 0;
        int cnt = 0;
        bigPathTrend.clear();
        for (int c = 0; c < colsMax; c++) {
            for (int r = 0; r < rowsMax; r++) {

                BaccaratTrend v = trendColl.getVal(skipCols+c, r);
                // Empty collection cells come back null and stay bare checkerboard.
                if(v == null) {
                    continue;
                }

                // indicates if Player/Banker win streak has been broken by a Tie result
                if (v.crossed && trendType == TrendType.BACCARAT_TWO ) {
                    drawTieLine(canvas, c, r, v, c);
                }

                // With animation off ixSpotToDraw is 200, above the largest r+c of 89 on an
                // 85-column board, so every spot is drawn at once.
                if(r+c < ixSpotToDraw){
                    drawSpot(canvas, c, r, v, cnt);
                    if (v.getTrend() == BaccaratTrend.BACCARAT_TREND.BANKER) {
                        bigPathTrend.add(RED_CIRCLE);
                    } else {
                        bigPathTrend.add(BLUE_CIRCLE);
                    }
                }
                if(c > lastColPainted) {
                    lastColPainted = c;
                }
                cnt++;
            }
        }
    }

    private void drawThree(Canvas canvas) {
        // The three derived boards share checkDots and differ only in how many streaks back each
        // streak is compared, which the chosen method sets.
        if (trendType == TrendType.BACCARAT_THREE) {
            drawBigEye(canvas);
        } else if (trendType == TrendType.BACCARAT_FOUR) {
            drawSmallEye(canvas);
        } else {
            drawCockroach(canvas);
        }
    }

    /**
     * Draws a tie line across the cell.
     */
    private void drawTieLine(Canvas canvas, int col, int row, BaccaratTrend v, int c) {
        // Slash from top-right to bottom-left, inset by a seventh of the cell: with squareSize 15
        // the inset is 2 and the line runs from (13,2) to (2,13) inside the cell.
        int x = col*squareSize;
        int y = row*squareSize;
        paint.setColor(colorTie);
        paint.setStrokeWidth((int) (3 * densityRatio));
        int p = squareSize/7;
        canvas.drawLine(x+squareSize-p, y+p, x+p, y+squareSize-p, paint);
    }

    /**
     * draw a diagonal line in the cell, colored by banker/player.
     */
    private void drawCrockLine(Canvas canvas, int col, int row, BaccaratTrend v, int c) {
        // Same slash as drawTieLine, used for BACCARAT_FIVE marks, red for banker and blue for
        // anything else.
        int x = col*squareSize;
        int y = row*squareSize;

        if(v.getTrend() == BaccaratTrend.BACCARAT_TREND.BANKER) {
            paint.setColor(colorBanker);
        } else {
            paint.setColor(colorPlayer);
        }
        paint.setStrokeWidth((int) (3 * densityRatio));
        int p = squareSize/7;
        canvas.drawLine(x+squareSize-p, y+p, x+p, y+squareSize-p, paint);

    }

    private void drawSpot(Canvas canvas, int col, int row, BaccaratTrend trendVal, int cnt) {
        int x = col*squareSize;
        int y = row*squareSize;
        // Radius is half the cell minus one, so a 15-pixel cell gives radius 6 centred at (x+6,
        // y+6).
        int r = squareSize/2 - 1;
        BaccaratTrend.BACCARAT_TREND trendValue = trendVal.getTrend();

        // draw unfilled circle:
        if (trendType == TrendType.BACCARAT_TWO || trendType == TrendType.BACCARAT_THREE) {
            if (trendValue == BaccaratTrend.BACCARAT_TREND.TIE) {
                return;
            }
            x += (int) (1 * densityRatio);
            y += (int) (1 * densityRatio);

            paint.setStrokeWidth(2 * densityRatio);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
        }

        // Colour follows the result; a value outside the four cases keeps the colour set just
        // above.
        if(trendValue == BaccaratTrend.BACCARAT_TREND.BANKER) {
            paint.setColor(colorBanker);
        } else if (trendValue == BaccaratTrend.BACCARAT_TREND.PLAYER) {
            paint.setColor(colorPlayer);
        } else if (trendValue == BaccaratTrend.BACCARAT_TREND.TIE) {
            paint.setColor(colorTie);
        } else if (trendValue == BaccaratTrend.BACCARAT_TREND.UNKNOWN) {
            paint.setColor(colorUnknown);
        }

        canvas.drawCircle(x+r, y+r, r, paint);

        // Pair markers are circles of radius r/2, banker pair at the top-left and player pair at
        // the bottom-right, each filled and then outlined in white.
        if (trendType.equals(TrendType.BACCARAT_ONE)) {
	        if(trendVal.isBankerPair()){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorBanker);
            canvas.drawCircle(x+r/2, y+r/2, r/2, paint);
                
                paint.setStrokeWidth(1*densityRatio);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x+r/2, y+r/2, r/2, paint);
            }

            if(trendVal.isPlayerPair()){
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorPlayer);
                canvas.drawCircle(x+squareSize-r/2, y+squareSize-r/2, r/2, paint);
                
                paint.setStrokeWidth(1*densityRatio);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x+squareSize-r/2, y+squareSize-r/2, r/2, paint);
            }
        }

        // BACCARAT_TWO also shows pairs carried by tie results through the tie-pair flags.
        if (trendType == TrendType.BACCARAT_TWO) {
            if(trendVal.isBankerPair() || trendVal.isTieBankerPair()){
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorBanker);
                canvas.drawCircle(x+r/2, y+r/2, r/2, paint);

                paint.setStrokeWidth(1*densityRatio);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x+r/2, y+r/2, r/2, paint);
            }

            if(trendVal.isPlayerPair() || trendVal.isTiePlayerPair()){
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorPlayer);
                canvas.drawCircle(x+squareSize-r/2, y+squareSize-r/2, r/2, paint);
                paint.setStrokeWidth(1*densityRatio);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x+squareSize-r/2, y+squareSize-r/2, r/2, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int mh = getMeasuredHeight();
        // An exact height between 1 and 2799 pixels sets the cell size: 90 pixels gives squareSize
        // 15 and a width of 12*15=180 for BACCARAT_ONE; other modes keep the current size.
        if(heightMode == MeasureSpec.EXACTLY && mh > 0 && mh < 2800) {
            squareSize = mh / rowsMax;
        }

        // UNSPECIFIED has zero mode bits, so these packed specs equal the plain pixel sizes handed
        // to setMeasuredDimension.
        int desiredWSpec = MeasureSpec.makeMeasureSpec(colsMax*squareSize, MeasureSpec.UNSPECIFIED);
        int desiredHSpec = MeasureSpec.makeMeasureSpec(rowsMax*squareSize, MeasureSpec.UNSPECIFIED);

        setMeasuredDimension(desiredWSpec, desiredHSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The final height sets the cell size so the six rows fill the view.
        squareSize = h / rowsMax;
    }

    @Override
    protected void recalcTrend() {
        if (trend != null) {
            // The collection is rebuilt from scratch on each call, with colsMax columns and six
            // rows for the current type.
            TrendCollection<BaccaratTrend> coll = new TrendCollection<BaccaratTrend>(colsMax, 6, trendType);
            for (int i=0; i < trend.size(); i++) {
                BaccaratTrend t = trend.get(i);

                // A result followed by a tie is flagged crossed; the flag is set on the caller's
                // objects and nothing here clears it.
                if (i < trend.size() - 1) {
                    BaccaratTrend tNext = trend.get(i + 1);
                    if (tNext != null && tNext.getTrend() == BaccaratTrend.BACCARAT_TREND.TIE) {
                        t.crossed = true;
                    }
                }

                coll.add(t);
            }
            trendColl = coll;

            // skip is either derived from the last column or reset.
            if(trendColl.getLastCol()+1 >= colsMax) {
                skipCols = trendColl.getLastCol() + 2 - colsMax;
            } else
                skipCols = 0;
        }
    }

    public void resetTrend() {

    }
    /**
     * Copies each tie's pair flags onto the result just before it, changing the items in place;
     * the returned list is the object passed in. A tie at index 0 has no predecessor and is
     * skipped.
     */
    private List<BaccaratTrend> setPairTrendOnTie(List<BaccaratTrend> trendData) {
        List<BaccaratTrend> localTrendData = trendData;
        io.vov.vitamio.utils.Log.e("TrendType--" + trendType);

        for (int i=0; i < localTrendData.size(); i++) {
            if (i > 0) {
                BaccaratTrend preTrend = localTrendData.get(i - 1);
                if (localTrendData.get(i).getTrend() == BaccaratTrend.BACCARAT_TREND.TIE) {
                    if(localTrendData.get(i).isPlayerPair()) {
                        preTrend.setPlayerPair();
                    }

                    if(localTrendData.get(i).isBankerPair()) {
                        preTrend.setBankerPair();
                    }
                }
            }

            io.vov.vitamio.utils.Log.e("GetTrend--" + trendData.get(i).getTrend());
            io.vov.vitamio.utils.Log.e("isplayerpair--" + trendData.get(i).isPlayerPair());
            io.vov.vitamio.utils.Log.e("isbankerpair--" + trendData.get(i).isBankerPair());
        }

        return localTrendData;
    }

    /**
     * Replaces the whole trend and redraws the board.
     */
    public synchronized void setTrend(List<BaccaratTrend> trendData) {
        if (trend == null) {
        }

        // Animation restarts from the top-left spot; otherwise 200 shows everything on the first
        // frame.
        if(animationEnabled) {
            ixSpotToDraw = 0;
        } else {
            ixSpotToDraw = 200;
        }

        trend = trendData;

        recalcTrend();

        // trendColl is null only while no list has ever been laid out, and then there is nothing
        // beyond the empty board to redraw.
        if(trendColl != null) {
            postInvalidate();
        }
    }

    /**
     * data holds one list per run of equal values from BaccaratGameActivity.trendArray; len ends
     * up as the number of runs once drawBigPath has run.
     */
    public static ArrayList<ArrayList<Integer>> data = new ArrayList<>();
    public static  int len = 0;
    /**
     * Placement cursor for the derived boards: current cell, last value placed (-1 before any),
     * the streak being examined and how many streaks back it is compared.
     */
    public static  int mCurrentRow = 0;
    public static  int mCurrentCol = -1;
    public static  int mPrevValue = -1;

    public static  int mStartCol = 1;
    public static  int mStartRow = 1;

    public static  int mPrevLengthCol = 1;

    /**
     * Splits trendArray into runs of equal values: [0,0,1,0,0,0] gives data [[0,0],[1],[0,0,0]].
     * An empty array leaves data cleared and len at 0, so checkDots draws nothing.
     */
    public static void createBigPathTrend() {
        io.vov.vitamio.utils.Log.e("Big_path_trend", "True");
            data.clear();
            len = BaccaratGameActivity.trendArray.size();

            if (len > 0) {
                ArrayList<Integer> tempdata = new ArrayList<Integer>();

                int trend = BaccaratGameActivity.trendArray.get(0);
                for (int i = 0; i < len; i++) {
                    int temptrend = BaccaratGameActivity.trendArray.get(i);
                    if (temptrend != trend) {
                        data.add(tempdata);
                        trend = temptrend;
                        tempdata = new ArrayList<Integer>();
                    }
                    tempdata.add(temptrend);
                }
                data.add(tempdata);
                drawBigPath();
            }
    }

    /**
     * Replays every value through drawPrintDots, which only moves the static counters; len is
     * overwritten with the streak count that checkDots loops over.
     */
    public static void drawBigPath() {
        len = data.size();

        mPrevValue = -1;
        for(int i=0 ; i < len ; i++) {
            ArrayList<Integer> tempdata = data.get(i);
            int tempsize = tempdata.size();
            for(int j=0 ; j < tempsize ; j++) {
                int tempdatavalue = tempdata.get(j);
                drawPrintDots(tempdatavalue);
            }

        }
    }

    /**
     * Compares each streak with the one just before it, starting at the second streak.
     */
    public void drawBigEye(Canvas canvas) {
        mPrevValue = -1;
        mCurrentCol = -1;
        mStartCol = 1;
        mStartRow = 1;

        mPrevLengthCol = 1;

        checkDots(canvas);
    }

    /**
     * Compares each streak with the one two before it, starting at the third streak.
     */
    public void drawSmallEye(Canvas canvas) {
        mPrevValue = -1;
        mCurrentCol = -1;
        mStartCol = 2;
        mStartRow = 1;

        mPrevLengthCol = 2;

        checkDots(canvas);
    }

    /**
     * Compares each streak with the one three before it, starting at the fourth streak.
     */
    public void drawCockroach(Canvas canvas) {
        mPrevValue = -1;
        mCurrentCol = -1;
        mStartCol = 3;
        mStartRow = 1;

        mPrevLengthCol = 3;

        checkDots(canvas);
    }

    /**
     * Per streak: a row-1 mark is red (0) when the compared streak is longer than 1, later rows
     * are red except the first row equal to the compared length, then, if a next streak exists,
     * one mark red when lengths match. Big eye on [[0,0],[1],[0,0,0]]: streak 1 (length 1 vs 2)
     * gives blue; streak 2 gives blue then red.
     */
    public void checkDots(Canvas canvas) {
        mLShapeStatringRow = 6;
        isLShape = false;
        mPrevValue = -1;

        while (len > mStartCol) {
            mStartRow = 1;
            ArrayList<Integer> tempdata = data.get(mStartCol);
            int tempsize = tempdata.size();

            boolean checkSecondcolval = false;
            if (tempsize > mStartRow) {
                checkSecondcolval = true;
            } else {
                if (len > mStartCol + 1) {
                    checkDotsLength(canvas, tempsize);
                }
                mStartCol++;
            }

            if (checkSecondcolval) {
                ArrayList<Integer> firstColData = data.get(mStartCol - mPrevLengthCol);
                int firstColDataSize = firstColData.size();
                if (firstColDataSize > mStartRow) {
                    drawDots(canvas, 0);
                } else {
                    drawDots(canvas, 1);
                }

                if (tempsize > mStartRow + 1) {
                    boolean checkStartRow = false;
                    for (int k = mStartRow + 1; k < tempsize; k++) {
                        if (!checkStartRow && firstColDataSize == k) {
                            checkStartRow = true;
                            drawDots(canvas, 1);
                        } else {
                            drawDots(canvas, 0);
                        }
                    }
                }

                if (len > mStartCol + 1) {
                    checkDotsLength(canvas, tempsize);
                }
                mStartCol++;
            }
        }
    }

    /**
     * Equal lengths of streak mStartCol and the streak mPrevLengthCol before it give red (0);
     * different lengths give blue (1).
     */
    public void checkDotsLength(Canvas canvas, int tempsize) {
        ArrayList<Integer> firstColData = data.get(mStartCol - mPrevLengthCol);
        int firstColDataSize = firstColData.size();

        if (firstColDataSize == tempsize) {
            drawDots(canvas, 0);
        } else {
            drawDots(canvas, 1);
        }
    }

    /**
     * A change of value starts a new column at row 0 and a repeat moves one row down; value 0
     * draws as banker red, 1 as player blue.
     */
    public void drawDots(Canvas canvas, int currValue) {
        mCurrentRow++;

       if (mPrevValue != currValue) {
            mPrevValue = currValue;
            mCurrentCol++;
            mCurrentRow = 0;
           isLShape = false;

           // If the previous tail ended right beside this new column, the turn row returns to 6;
           // otherwise the lowered turn row stays, so this column turns above the tail.
           if (mLShapeStartingCol + mLShapeContinueCount == mCurrentCol - 1) {
               mLShapeStatringRow = 6;
           }
        }

        BaccaratTrend trend;
        if(currValue == 0) {
            trend = new BaccaratTrend(BaccaratTrend.BACCARAT_TREND.BANKER);
        } else {
            trend = new BaccaratTrend(BaccaratTrend.BACCARAT_TREND.PLAYER);
        }

        // Reaching the turn row starts a tail: with the default 6, the seventh mark goes to row 5
        // of the next column and later equal marks step right along that row. The turn row drops
        // by one, never below 0.
        if (!isLShape) {
            if(mCurrentRow == mLShapeStatringRow) {
                isLShape = true;
                mLShapeStatringRow--;
                if (mLShapeStatringRow < 0) {
                    mLShapeStatringRow = 0;
                }
                mLShapeStartingCol = mCurrentCol;
                mLShapeStartingCol += 1;

                mLShapeContinueCount = 0;
            }
        } else {
            mLShapeContinueCount++;
        }

        // BACCARAT_FIVE draws slashes; BACCARAT_THREE gets rings and BACCARAT_FOUR filled discs
        // through drawSpot.
        if (trendType == TrendType.BACCARAT_FIVE) {
            if (!isLShape) {
                drawCrockLine(canvas, mCurrentCol, mCurrentRow, trend, 0);
            } else {
                drawCrockLine(canvas, mLShapeStartingCol + mLShapeContinueCount, mLShapeStatringRow, trend, 0);
            }
        } else {
            if(!isLShape) {
                drawSpot(canvas, mCurrentCol, mCurrentRow, trend, 0);
            }
            else {
                drawSpot(canvas, mLShapeStartingCol + mLShapeContinueCount, mLShapeStatringRow, trend, 0);
            }
        }
    }

    /**
     * Advances mCurrentCol and zeroes mCurrentRow at each change of value, drawing nothing.
     */
    public static void drawPrintDots(int currValue) {
        if (mPrevValue != currValue) {
            mPrevValue = currValue;
            mCurrentCol++;
            mCurrentRow = 0;
        }
    }
}
