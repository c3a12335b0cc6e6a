/*
 * Draws a baccarat scoreboard as a checkerboard grid whose mode is chosen by trendType. Modes ONE
 * and TWO take a list of NCBaccaratTrend results through setTrend or addToTrend, and recalcTrend
 * lays it out in an NCTrendCollection. onDraw then paints the visible column window as circles
 * with pair markers and tie slashes. Modes THREE, FOUR and FIVE instead read static run lists that
 * createBigPathTrend builds from the game activity's trendArray, and drawDots places red or blue
 * marks that come from comparing each run's length with a run one, two or three places earlier.
 * The static fields are shared by every instance, so createBigPathTrend must run before those
 * modes draw, and each draw resets the cursor fields it uses.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mitenix.android.Activities.NCBaccaratGameActivity;
import com.mitenix.android.DataObjects.NCBaccaratTrend;
import com.mitenix.android.DataObjects.NCTrendCollection;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.List;

public class NCBaccaratTrendView extends AbstractTrendView {
    protected static final String TAG = NCBaccaratTrendView.class.getSimpleName();

  /**
   * Number of visible grid columns; init raises it to 85 for mode TWO and to 28 for modes THREE to
   * FIVE.
   */
  int colsMax = 12;
  private NCTrendCollection<NCBaccaratTrend> trendColl;
  /**
   * Raw results in arrival order; setTrend stores the caller's list itself, so addToTrend changes
   * that same list.
   */
  private List<NCBaccaratTrend> trend;
  /**
   * Side of one grid cell in pixels: first 15 times densityRatio, then height / rowsMax once the
   * view is measured or resized.
   */
  int squareSize;

  private Paint pointPaint = new Paint();

  final int colorTie = getResources().getColor(R.color.rouletteGreen);
  final int colorPlayer = Color.BLUE;
  final int colorBanker = Color.RED;
  final int colorUnknown = Color.rgb(205, 205, 205);

  int rowsMax = 6;

  /**
   * Number of leading collection columns hidden so the newest column stays on screen; set by
   * recalcTrend.
   */
  private int skipCols = 0;
  /**
   * Reveal counter for the diagonal sweep in drawOneTwo: a cell shows once its column plus row is
   * below this value.
   */
  int ixSpotToDraw = 0;
  private boolean animationEnabled = false;

    private Paint paint;
    public static final int RED_CIRCLE = 0;
    public static final int BLUE_CIRCLE = 1;
    /**
     * Cursor and run state held in static fields, so all instances share it; drawBigPath and the
     * derived-road methods reset and advance it.
     */
    public static int mCurrentRow = 0;
    public static int mCurrentCol = -1;
    public static int len;
    /**
     * Runs of equal consecutive results, one list per run, rebuilt by createBigPathTrend.
     */
    public static ArrayList<ArrayList<Integer>> data = new ArrayList<ArrayList<Integer>>();
    public static int mPrevValue = -1;
    /**
     * Index of the first run a derived road inspects, and how many runs back it compares against
     * (1, 2 or 3).
     */
    public static int mStartCol=1;
    public static int mStartRow=1;
    public static int mPrevLengthCol = 1;


  public NCBaccaratTrendView(Context context) {
      super(context, null);
      trendType = TrendType.BACCARAT_ONE;
      init(null);
  }

  public NCBaccaratTrendView(Context ctx, AttributeSet attrs) {
      super(ctx, attrs);
      init(attrs);
  }

    public NCBaccaratTrendView(Context context, TrendType trendType) {
        super(context, null);
        this.trendType = trendType;
        init(null);
    }
    /**
     * Groups trendArray into runs of equal values, e.g. [0,0,1,0] becomes [[0,0],[1],[0]]. An
     * empty trendArray leaves data empty and len at 0, so checkDots then draws nothing.
     */
    public static void createBigPathTrend() {

        data.clear();
        // len holds the result count here, but drawBigPath overwrites it with the run count, which
        // checkDots relies on.
        len = NCBaccaratGameActivity.trendArray.size();
        if (len > 0) {
            ArrayList<Integer> tempdata = new ArrayList<Integer>();
            int trend = NCBaccaratGameActivity.trendArray.get(0);
            for (int i = 0; i < len; i++) {
                int temptrend = NCBaccaratGameActivity.trendArray.get(i);
                if (temptrend != trend) {
                    data.add(tempdata);
                    trend = temptrend;
                    tempdata = new ArrayList<Integer>();
                }
                tempdata.add(temptrend);
            }
            // Adds the final run, which the loop itself never closes.
            data.add(tempdata);

            drawBigPath();

        }
    }

    /**
     * Replays every value through drawPrintDots to advance mCurrentCol once per run without
     * drawing; because runs alternate in value, it ends at the run count minus one.
     */
    public static void drawBigPath(){
        len =data.size();
        mPrevValue = -1;
        mCurrentCol = -1;
        for (int i =0;i<len;i++){
            ArrayList<Integer> tempdata = data.get(i);
            int tempsize = tempdata.size();
            for(int j=0;j<tempsize;j++){
                int tempdatavalue = tempdata.get(j);
                drawPrintDots(tempdatavalue);
            }
        }
    }

    /**
     * Big Eye mode compares each run with the run one place earlier, starting at run 1.
     */
    public void drawBigEye(Canvas canvas){
        mPrevValue = -1;
        mCurrentCol = -1;
        mStartCol=1;
        mStartRow=1;
        mPrevLengthCol=1;
        checkDots(canvas);
    }

    /**
     * Small Eye mode compares with the run two places back, starting at run 2.
     */
    public void drawSmallEye(Canvas canvas){
        mPrevValue=-1;
        mCurrentCol=-1;
        mStartCol=2;
        mStartRow=1;
        mPrevLengthCol=2;
        checkDots(canvas);
    }

    /**
     * Cockroach mode compares with the run three places back, starting at run 3.
     */
    public void drawCockroach(Canvas canvas){
        mPrevValue=-1;
        mCurrentCol=-1;
        mStartCol=3;
        mStartRow=1;
        mPrevLengthCol=3;
        checkDots(canvas);
    }

    /**
     * L-shape state for drawDots: the row at which a column turns right, the column where the
     * current tail begins, and how many cells the tail has extended.
     */
    int mLShapeStatringRow = 6;
    int mLShapeStartingCol = -1;
    int mLShapeContinueCount = 0;
    boolean isLShape = false;
    /**
     * Walks the runs from mStartCol and emits a 0 or 1 mark per comparison. Example for Big Eye
     * with run sizes [2,3,1]: run 1 has a second row and run 0 reaches it, so 0; at row 2 run 0's
     * length matches, so 1; run 2 follows and the sizes 2 and 3 differ, so 1; run 2 has one entry
     * and is last, so it is skipped. The marks are 0,1,1.
     */
    public void checkDots(Canvas canvas){
        mLShapeStatringRow = 6;
        isLShape = false;
        mPrevValue = -1;
        while (len>mStartCol){
            mStartRow = 1;
            ArrayList<Integer> tempdata = data.get(mStartCol);
            int tempsize = tempdata.size();
            boolean isSecondRow = false;
            // A run with a single entry contributes only the length comparison, and only when
            // another run follows it.
            if (tempsize>mStartRow){
                 isSecondRow = true;
            } else if (len>mStartCol + 1) {
                checkDotsLength(canvas,tempsize);
                mStartCol++;
                continue;
            }
            else {
                mStartCol++;
                continue;
            }
            if (isSecondRow){
                // Row 1 of this run: mark 0 if the compared run also reaches row 1, otherwise 1.
                ArrayList<Integer> firstColData = data.get(mStartCol-mPrevLengthCol);
                int firstColDataSize = firstColData.size();
                if (firstColDataSize>mStartRow){
                    drawDots(canvas,0);
                }else{
                    drawDots(canvas,1);
                }
                if (tempsize>mStartRow + 1){
                    boolean isFirstEmpty = false;
                    // For deeper rows, only the row equal to the compared run's length gives 1;
                    // every other row gives 0.
                    for (int k = mStartRow + 1;k<tempsize;k++){
                        if(!isFirstEmpty&&firstColDataSize==k){
                            isFirstEmpty=true;
                            drawDots(canvas,1);
                        }else{
                            drawDots(canvas,0);
                        }
                    }
                }
                // The length comparison needs a later run, so the last run never gets one.
                if (len>mStartCol + 1){
                    checkDotsLength(canvas,tempsize);
                }
                mStartCol++;
            }
        }
    }

    /**
     * Marks 0 when the current run and the compared run have the same length, otherwise 1.
     */
    public void checkDotsLength(Canvas canvas,int tempsize){
        ArrayList<Integer> firstColData = data.get(mStartCol-mPrevLengthCol);
        int firstColDataSize = firstColData.size();
        if (firstColDataSize==tempsize){
            drawDots(canvas,0);
        }else{
            drawDots(canvas,1);
        }
    }

    /**
     * Places one mark: a change of value starts a new column at row 0, and 0 is drawn as BANKER, 1
     * as PLAYER.
     */
    public void drawDots(Canvas canvas,int currValue){
        mCurrentRow++;
        NCBaccaratTrend trend;
        if (mPrevValue!=currValue){
            mPrevValue=currValue;
            mCurrentCol++;
            mCurrentRow = 0;
            isLShape = false;
            // If the last tail ended at the column just before the new one, the turning row
            // returns to 6.
            if (mLShapeStartingCol + mLShapeContinueCount == mCurrentCol-1){
                mLShapeStatringRow = 6;
            }
        }

        if (currValue==0){
            trend = new NCBaccaratTrend(NCBaccaratTrend.NCBACCARAT_TREND.BANKER);
        }else{
            trend = new NCBaccaratTrend(NCBaccaratTrend.NCBACCARAT_TREND.PLAYER);
        }

        // Example: seven equal marks in column c fill rows 0 to 5; the seventh reaches row 6,
        // turns, and is drawn at column c+1, row 5, and the eighth at c+2, row 5. The next column
        // then turns at row 5 and its tail runs along row 4; the turning row never goes below 0.
        if (!isLShape){
            if (mCurrentRow == mLShapeStatringRow){
                isLShape = true;
                mLShapeStatringRow--;
                if (mLShapeStatringRow<0){
                    mLShapeStatringRow=0;
                }
                mLShapeStartingCol = mCurrentCol+1;
                mLShapeContinueCount = 0;
            }
        }else{
            mLShapeContinueCount++;
        }
        // Mode FIVE draws slashes; modes THREE and FOUR draw spots.
        if (trendType == TrendType.BACCARAT_FIVE){
            if (!isLShape){
                drawCrockLine(canvas,mCurrentCol,mCurrentRow,trend,0);
            }else{
                drawCrockLine(canvas,mLShapeStartingCol+mLShapeContinueCount,mLShapeStatringRow,trend,0);
            }
        }else{
            if (!isLShape){
                drawSpot(canvas,mCurrentCol,mCurrentRow,trend,0);
            }else{
                drawSpot(canvas,mLShapeStartingCol+mLShapeContinueCount,mLShapeStatringRow,trend,0);
            }
        }
    }

    /**
     * Only advances the column cursor on a change of value; it draws nothing.
     */
    public static void drawPrintDots(int currValue){
        if (mPrevValue!=currValue){
            mPrevValue=currValue;
            mCurrentCol++;
            mCurrentRow = 0;
        }
    }

  /**
   * Appends a result and caps the history by dropping the oldest entry: mode ONE keeps colsMax *
   * rowsMax (72 with 12 columns) and mode TWO keeps 100, while other modes grow without limit.
   * postInvalidate allows calls from off the UI thread.
   */
  public synchronized void addToTrend(NCBaccaratTrend bt) {

      if (trendType == TrendType.BACCARAT_ONE) {
          if (trend.size() >= (colsMax * rowsMax)) {
              trend.remove(0);
          }
      }else if (trendType == TrendType.BACCARAT_TWO) {
          if (trend.size() >= 100) {
              trend.remove(0);
          }
      }

    trend.add(bt);

    recalcTrend();
    postInvalidate();
  }

  private void init(AttributeSet attrs) {
      if (attrs != null) {
          TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BaccaratTrendView);
          // Reads the first attribute of the BaccaratTrendView styleable, with a default of 1;
          // values 1 to 5 select modes ONE to FIVE, and any other value leaves trendType
          // unchanged.
          int val = a.getInt(0, 1);
          switch (val) {
              case 1:
                  trendType = TrendType.BACCARAT_ONE;
                  break;
              case 2:
                  trendType = TrendType.BACCARAT_TWO;
                  break;
              case 3:
                  trendType = TrendType.BACCARAT_THREE;
                  break;
              case 4:
                  trendType = TrendType.BACCARAT_FOUR;
                  break;
              case 5:
                  trendType = TrendType.BACCARAT_FIVE;
                  break;
          }
          a.recycle();
      }
      // densityRatio comes from AbstractTrendView; onMeasure and onSizeChanged later replace this
      // size.
      squareSize = (int) (15 * densityRatio);

      // Mode ONE keeps the default 12 columns.
      if(trendType.equals(TrendType.BACCARAT_TWO)) {
          colsMax = 85;
      }
      else if(trendType == TrendType.BACCARAT_THREE || trendType == TrendType.BACCARAT_FOUR || trendType== TrendType.BACCARAT_FIVE){
         colsMax = 28;}

      if (paint == null) {
          paint = new Paint();
      }

      paint.setColor(Color.BLUE);
      paint.setTextSize(14);
      paint.setAntiAlias(true);
  }

  /**
   * Draws the board and the spots for the current mode. While the reveal counter is below the
   * result count, it schedules another frame in 40 ms and widens the sweep by one diagonal.
   */
  @Override protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      drawEmptyBoard(canvas);

      // Nothing is drawn over the empty board until recalcTrend has built a collection.
      if (trendColl == null)
          return;

      if(trendType == TrendType.BACCARAT_ONE || trendType == TrendType.BACCARAT_TWO)
          drawOneTwo(canvas);
      else if(trendType == TrendType.BACCARAT_THREE || trendType == TrendType.BACCARAT_FOUR || trendType == TrendType.BACCARAT_FIVE)
          drawThree(canvas);

      if (ixSpotToDraw < trend.size()) {
          postInvalidateDelayed(40);
          ixSpotToDraw++;
      }
  }

  private void drawEmptyBoard(Canvas canvas) {
     for (int r = 0; r < rowsMax; r++) {
         for (int c = 0; c < colsMax; c++) {
             drawBox(canvas, c, r);
         }
     }
  }

 private void drawBox(Canvas canvas, int col, int row) {
    int x = (col) * squareSize;
    int y = (row) * squareSize;
     // Alternating cells: even column-plus-row sums are white and odd ones the beige tone; the
     // colour is reset on every call because pointPaint is shared.
     pointPaint.setColor(0xFFF9E7CF);

     if((col + row) % 2 == 0)
         pointPaint.setColor(Color.WHITE);

     canvas.drawRect(x, y, x + squareSize, y + squareSize, pointPaint);
  }

  ArrayList<Integer> bigPathTrend = new ArrayList<Integer>();

  /**
   * Scans the visible window column by column, reading collection column c + skipCols. Tie slashes
   * on crossed entries in mode TWO are drawn at once, while spots appear only when r + c is below
   * ixSpotToDraw. Revealed spots are also recorded in bigPathTrend as RED_CIRCLE for banker and
   * BLUE_CIRCLE for anything else.
   */
  private void drawOneTwo(Canvas canvas) {
      bigPathTrend.clear();
      int lastColPainted = 0;
      int cnt = 0;
      for (int c = 0; c < colsMax; c++) {
          for (int r = 0; r < rowsMax; r++) {
              NCBaccaratTrend v = trendColl.getVal(c + skipCols, r);
              if (v != null) {
                  if (v.crossed && trendType == TrendType.BACCARAT_TWO)
                      drawTieLine(canvas, c, r, v, c);
                  if (r + c < ixSpotToDraw) {
                          drawSpot(canvas, c, r, v, cnt);
                      if(v.getTrend() == NCBaccaratTrend.NCBACCARAT_TREND.BANKER)
                          bigPathTrend.add(RED_CIRCLE);
                      else
                          bigPathTrend.add(BLUE_CIRCLE);
                  }
                  if (c > lastColPainted)
                      lastColPainted = c;
                  cnt++;
              }
          }
      }
  }

  private void drawThree(Canvas canvas){
      if(trendType == TrendType.BACCARAT_THREE)
          drawBigEye(canvas);
      else if(trendType == TrendType.BACCARAT_FOUR)
          drawSmallEye(canvas);
      else
          drawCockroach(canvas);
  }

  private void drawSpot(Canvas canvas, int col, int row, NCBaccaratTrend trendVal, int cnt) {
      int x = col * squareSize;
      int y = row * squareSize;
      // Circle radius; with squareSize 15, r is 6 and the circle is centred at (x+6, y+6).
      int r = squareSize / 2 - 1;

      NCBaccaratTrend.NCBACCARAT_TREND trendValue = trendVal.getTrend();

      // Modes TWO and THREE draw hollow rings in stroke style, shifted by one density unit and
      // skipping ties; the other modes draw filled discs.
      if(trendType == TrendType.BACCARAT_TWO || trendType == TrendType.BACCARAT_THREE) {

          if (trendValue == NCBaccaratTrend.NCBACCARAT_TREND.TIE) //Don't draw ties in Bac Two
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


      if (trendValue == NCBaccaratTrend.NCBACCARAT_TREND.BANKER) {
          paint.setColor(colorBanker);
      }
      else if (trendValue == NCBaccaratTrend.NCBACCARAT_TREND.PLAYER)
          paint.setColor(colorPlayer);
      else if (trendValue == NCBaccaratTrend.NCBACCARAT_TREND.TIE) {
          paint.setColor(colorTie);
      }
      else if(trendValue == NCBaccaratTrend.NCBACCARAT_TREND.UNKNOWN)
          paint.setColor(colorUnknown);

      canvas.drawCircle(x + r, y + r, r, paint);

      // Pair markers are half-radius discs with white outlines, the banker pair top-left and the
      // player pair bottom-right. With squareSize 15 and r 6, they have radius 3 and centres at
      // (x+3, y+3) and (x+12, y+12).
      if(trendType.equals(TrendType.BACCARAT_ONE)) {
          if (trendVal.isBankerPair()) {
              paint.setStyle(Paint.Style.FILL);
              paint.setColor(colorBanker);

              canvas.drawCircle(x + r/2, y + r/2, r / 2, paint);

              //white outline around the pair marker
              paint.setStrokeWidth(1 * densityRatio);
              paint.setStyle(Paint.Style.STROKE);
              paint.setColor(Color.WHITE);

              canvas.drawCircle(x + r/2, y + r/2, r / 2, paint);
          }
          if (trendVal.isPlayerPair()) {
              paint.setStyle(Paint.Style.FILL);
              paint.setColor(colorPlayer);
              canvas.drawCircle(x + squareSize - r/2, y + squareSize - r/2, r / 2, paint);

              //white outline around the pair marker
              paint.setStrokeWidth(1 * densityRatio);
              paint.setStyle(Paint.Style.STROKE);
              paint.setColor(Color.WHITE);

              canvas.drawCircle(x + squareSize - r/2, y + squareSize - r/2, r / 2, paint);
          }
      }
      // Mode TWO also shows tie pairs on the same corners.
      if(trendType == TrendType.BACCARAT_TWO) {
          if (trendVal.isBankerPair() || trendVal.isTieBankerPair()) {
              paint.setStyle(Paint.Style.FILL);
              paint.setColor(colorBanker);

              canvas.drawCircle(x + r/2, y + r/2, r / 2, paint);

              //white outline around the pair marker
              paint.setStrokeWidth(1 * densityRatio);
              paint.setStyle(Paint.Style.STROKE);
              paint.setColor(Color.WHITE);

              canvas.drawCircle(x + r/2, y + r/2, r / 2, paint);
          }
          if (trendVal.isPlayerPair() || trendVal.isTiePlayerPair()) {
              paint.setStyle(Paint.Style.FILL);
              paint.setColor(colorPlayer);
              canvas.drawCircle(x + squareSize - r/2, y + squareSize - r/2, r / 2, paint);

              //white outline around the pair marker
              paint.setStrokeWidth(1 * densityRatio);
              paint.setStyle(Paint.Style.STROKE);
              paint.setColor(Color.WHITE);

              canvas.drawCircle(x + squareSize - r/2, y + squareSize - r/2, r / 2, paint);
          }
      }
  }

  /**
   * Green slash from the cell's top-right to its bottom-left, inset by squareSize / 7; with
   * squareSize 15 the inset is 2, so the line runs from (x+13, y+2) to (x+2, y+13).
   */
  private void drawTieLine(Canvas canvas, int col, int row, NCBaccaratTrend v, int c) {
        int x = col * squareSize;
        int y = row * squareSize;
        paint.setColor(colorTie);
        paint.setStrokeWidth((int) (3 * densityRatio));
        int p = squareSize / 7;
        canvas.drawLine(x + squareSize - p, y + p, x + p, y + squareSize - p, paint);
  }


  /**
   * Same slash geometry as drawTieLine, coloured red for banker and blue otherwise; mode FIVE uses
   * it instead of spots.
   */
  private void drawCrockLine(Canvas canvas, int col, int row, NCBaccaratTrend v, int c) {
      int x = col * squareSize;
      int y = row * squareSize;
      if (v.getTrend() == NCBaccaratTrend.NCBACCARAT_TREND.BANKER){
          paint.setColor(colorBanker);
      }
      else{
          paint.setColor(colorPlayer);
      }
      paint.setStrokeWidth((int) (3 * densityRatio));
      int p = squareSize / 7;
      canvas.drawLine(x + squareSize - p, y + p, x + p, y + squareSize - p, paint);
  }



    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int mh = getMeasuredHeight();

        // An exact parent height between 1 and 2799 pixels fixes the cell size, e.g. 90 px over 6
        // rows gives 15.
        if(heightMode == MeasureSpec.EXACTLY && mh > 0 && mh < 2800) {
            squareSize = mh / rowsMax;
        }

        // UNSPECIFIED has zero mode bits, so these specs equal the plain pixel sizes handed to
        // setMeasuredDimension: colsMax by rowsMax cells.
        int desiredWSpec = MeasureSpec.makeMeasureSpec(squareSize * colsMax, MeasureSpec.UNSPECIFIED);
        int desiredHSpec = MeasureSpec.makeMeasureSpec(squareSize * rowsMax, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(desiredWSpec, desiredHSpec);

    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The final height decides the cell size, overriding the density-based default.
        squareSize = h / rowsMax;
    }

  @Override
  protected void recalcTrend() {
      if (trend == null)
          return;

      // Rebuilt from scratch on every call, always with 6 rows.
      NCTrendCollection<NCBaccaratTrend> coll = new NCTrendCollection<NCBaccaratTrend>(colsMax, 6, trendType);
      for (int i = 0; i < trend.size(); i++) {
          NCBaccaratTrend t = trend.get(i);
          if(i < trend.size() - 1) {
              NCBaccaratTrend tNext = trend.get(i+1);
              // A result followed by a tie is marked crossed, so drawOneTwo adds a tie slash on
              // it; the flag is set on the caller's objects.
              if (tNext != null && tNext.getTrend() == NCBaccaratTrend.NCBACCARAT_TREND.TIE) {
                  t.crossed = true;
              }
          }

          coll.add(t);
      }
      // Window example: with 12 columns and a last column of 11, skipCols is 1, so collection
      // columns 1 to 12 are shown and column 11 sits one cell short of the right edge; with a last
      // column of 10, skipCols is 0.
      trendColl = coll;


      // While the last column reaches the right edge, the window shifts so one column stays
      // free after it; otherwise it returns to the start.
      if (trendColl.getLastCol() + 1 >= colsMax)
          skipCols = trendColl.getLastCol() + 2 - colsMax;
      else
          skipCols = 0;
  }

    public void resetTrend() {
    }

  /**
   * With animation off, the counter starts at 200, which is above the largest r + c of any grid
   * (84 + 5 in mode TWO), so every spot shows at once; with animation on, spots sweep in one
   * diagonal per frame.
   */
  public synchronized void setTrend(List<NCBaccaratTrend> trendData) {

    if(animationEnabled)
        ixSpotToDraw = 0;
    else
        ixSpotToDraw = 200;

    trend = trendData;
    recalcTrend();
    if (trendColl != null)
        postInvalidate();
  }
  }
