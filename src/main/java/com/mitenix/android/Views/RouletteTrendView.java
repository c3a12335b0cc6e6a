/*
 * Draws a roulette history as a grid of coloured cells, colsMax columns by rowsMax rows, filled
 * row by row. Each cell shows its number, or C for -1. init derives the cell and text sizes from
 * dimension resources scaled by densityRatio, and onMeasure sizes the view to fit the grid
 * exactly. setTrend and addToTrend replace or extend the trend list and reset ixSpotToDraw. onDraw
 * then reveals the cells one at a time by re-posting itself until the whole grid is shown; with
 * animation disabled, every cell is drawn at once.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.HoConstants;
import com.mitenix.android.R;

import java.util.ArrayList;

public class RouletteTrendView extends AbstractTrendView {

  protected static final String TAG = RouletteTrendView.class.getSimpleName();
  
  
  private float TEXT_SIZE = 13;
  protected TrendType trendType = TrendType.ROULETTE_LOBBY;
  private Paint paint;
  private ArrayList<Integer> trend = new ArrayList<Integer>();
  /**
   * Number of cells already revealed by the animation; while animate is true, onDraw paints only
   * the cells with a lower index.
   */
  int ixSpotToDraw = 0;

  private int colsMax = 7;
  private int rowsMax = 4;

  private boolean animate = true;
   
  private final int COLOR_GREEN;
  private final int COLOR_GRAY;
  private final int COLOR_RED;

  /**
   * Cell height in pixels, used for y; squareSizeW is the cell width, used for x.
   */
  int squareSize;
  int squareSizeW; 

  public RouletteTrendView(Context context) {
    super(context, null);
    this.trendType = TrendType.ROULETTE_LOBBY;
    COLOR_GREEN = getResources().getColor(R.color.rouletteGreen);
    COLOR_GRAY = getResources().getColor(R.color.rouletteGray);
    COLOR_RED = getResources().getColor(R.color.rouletteRed);  
    
    init();
  }


  public RouletteTrendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.trendType = TrendType.ROULETTE_LOBBY;
    COLOR_GREEN = getResources().getColor(R.color.rouletteGreen);
    COLOR_GRAY = getResources().getColor(R.color.rouletteGray);
    COLOR_RED = getResources().getColor(R.color.rouletteRed);     
    
    init();
  }

  private void init() {
    paint = new Paint();
    paint.setColor(COLOR_GRAY);
    
    TypedValue typedValueH = new TypedValue();
    // getFloat reads the raw float value, so these dimension resources must be stored as plain
    // floats.
    getResources().getValue(R.dimen.roulerH, typedValueH, true);
    float heightValue =  typedValueH.getFloat();
    TypedValue typedValueW = new TypedValue();
    getResources().getValue(R.dimen.roulerW, typedValueW, true);
    float widthValue = typedValueW.getFloat();
    TypedValue typedValueT = new TypedValue();
    getResources().getValue(R.dimen.roulertext, typedValueT, true);
    float textSize = typedValueT.getFloat();
    
    
    // The height comes from roulerW, and the width from roulerH times 1.2. For example,
    // densityRatio 2 and roulerH 20 give squareSizeW = (int)(2*20*1.2) = 48 px.
    squareSize = (int)(densityRatio * widthValue);
    squareSizeW = (int)(densityRatio *heightValue*1.2f);
    TEXT_SIZE = densityRatio*textSize;
    
    paint.setTextSize(TEXT_SIZE);
    paint.setAntiAlias(true);
    paint.setTypeface(Typefaces.get(getContext(), "OpenSans-CondBold.ttf"));
  }

  private int colorForNumber(Integer number) {
    // -1, the entry drawn as C, is painted green like 0.
    if (!number.equals(0) && !number.equals(-1)) {
      for (int redNumber : HoConstants.RED_NUMBERS) {
        if (number.equals(redNumber)) {
          return COLOR_RED;
        }
      }

      return COLOR_GRAY;
    }

    return COLOR_GREEN;
  }

  /**
   * Returns true only when hist has the same length and equal elements in the same order. setTrend
   * uses this to avoid restarting the reveal for unchanged data. A null hist throws.
   */
  private boolean compareTrends(ArrayList<Integer> hist) {
    if (trend == null) {
      return false;
    }

    if (hist.size() == trend.size()) {
      for (int i = 0; i < hist.size(); i++) {
        if (!hist.get(i).equals(trend.get(i))) {
          return false;
        }
      }

      return true;
    }
    return false;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    
    if (trend == null){
    	return;
    }

    int col = 0;
    int row = 0;

    // Only the first colsMax*rowsMax trend entries are ever drawn; later entries are ignored.
    for (int i = 0; i < colsMax * rowsMax; i++) {

      if (i < ixSpotToDraw || !animate) {

        int ix = i;

        if (ix >= 0 && trend.size() > 0 && ix < trend.size()) {
          Integer t = trend.get(ix);

          // The column wraps to the next row. With colsMax 7, index 7 lands at col 0 row 1, and
          // index 9 at col 2 row 1.
          if (col >= colsMax) {
            col = 0;
            row++;
          }

          int x = col * squareSizeW;
          int y = row * squareSize;

          paint.setColor(colorForNumber(t));
          paint.setStyle(Paint.Style.FILL);
          canvas.drawRect(x, y, x + squareSizeW, y + squareSize, paint);
          paint.setColor(Color.BLACK);
          paint.setStyle(Paint.Style.STROKE);
          float lineWidth = 1 * densityRatio;
          paint.setStrokeWidth(lineWidth);
          canvas.drawRect(x, y, x + squareSizeW, y + squareSize, paint);

          paint.setColor(Color.WHITE);

          int padding;
          // Single-digit values, including 0 and -1, get a wider left padding than two-digit
          // values.
          if(t < 10){
        	  padding = (int) (TEXT_SIZE/6 *densityRatio*1.2f);
          }else {
        	  padding = (int) (densityRatio*1.2f);
          }
          paint.setStyle(Paint.Style.FILL);
          paint.setStrokeWidth(1f * densityRatio);
          if (t==-1){
              canvas.drawText("C", x + TEXT_SIZE/3+padding, y + (TEXT_SIZE + squareSize/6), paint);
          }else   {
              canvas.drawText(String.format("%d", t), x + TEXT_SIZE/3+padding, y + (TEXT_SIZE + squareSize/6), paint);
           }     
          
          col++;
        }
      }
    }

    // Reveal one more cell per frame while animating
    if (ixSpotToDraw < colsMax * rowsMax && animate) {
      // Each pass schedules another in 15 ms. With the default 7 x 4 grid, the reveal stops once
      // ixSpotToDraw reaches 28.
      postInvalidateDelayed(15);
      ixSpotToDraw++;
    }

    super.onDraw(canvas);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // UNSPECIFIED is mode zero, so each spec equals the plain pixel size. The size computed by
    // super, from the parent's constraints, is overwritten.
    int desiredWSpec = MeasureSpec.makeMeasureSpec(colsMax*squareSizeW, MeasureSpec.UNSPECIFIED);
    int desiredHSpec = MeasureSpec.makeMeasureSpec(rowsMax*squareSize, MeasureSpec.UNSPECIFIED);
    
    this.setMeasuredDimension(desiredWSpec, desiredHSpec);   
  }
  
  @Override
  protected void recalcTrend() {
    // Redraws without resetting ixSpotToDraw, so no reveal restarts.
    this.invalidate();
  }

  /**
   * @param trendData trend data whose history is drawn
   */
  public void setTrend(TrendDataRoulette trendData) {
	ArrayList<Integer> hist = trendData.getHistory();
	  
    if (!compareTrends(hist)) {
      ixSpotToDraw = 0;
      trend = hist;
      postInvalidate();
    }
  }

  /**
   * Restarts the reveal from the first cell. The new number appears only if its index falls within
   * the grid's cell count.
   */
  public void addToTrend(Integer number) {
    trend.add(number);
    Log.e(TAG,"add number ToTrend" + number);
    ixSpotToDraw = 0;
    postInvalidate();
  }

  public void setEnabledAnimation(boolean enabled) {
    this.animate = enabled;
  }

  /**
   * Neither setter requests a layout or a redraw; the new size takes effect at the next measure
   * and draw.
   */
  public void setColsMax(int colsMax) {
    this.colsMax = colsMax;
  }

  public void setRowsMax(int rowsMax) {
    this.rowsMax = rowsMax;
  }
}
