/*
 * Draws a sic bo history as a grid of dice images that can appear one cell at a time. setTrend
 * takes up to the first 16 history entries, splits their dash-separated result strings into up to
 * 48 integer codes in trendset, and resets the reveal counter. onDraw maps each code to a dice
 * bitmap, scales it to one cell, and places the first 24 cells in the upper three rows and the
 * rest in the lower three, filling each column top to bottom. With animation on, each frame draws
 * one more cell and schedules the next frame.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mitenix.android.DataObjects.SicboHistoryTag;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SicboTrendView extends AbstractTrendView{


    protected static final String TAG = SicboTrendView.class.getSimpleName();
    private float TEXT_SIZE = 13;

    private Paint paint;


    /**
     * squareSize is the drawn height and width of one die, and squareSizeW is the column pitch,
     * which is 1.2 times wider so that neighbouring columns keep a gap. With a densityRatio of 2
     * from the superclass, these are 38 and 45 pixels, which leaves 7 pixels between columns.
     */
    int squareSize, squareSizeW;

    protected TrendType trendType = TrendType.SICBO;

    private ArrayList<SicboHistoryTag> trend = new ArrayList<SicboHistoryTag>();

    /**
     * Number of cells onDraw may draw while animation is on. setTrend resets it to 0, and each
     * animated frame raises it by one, up to 48.
     */
    int ixSpotToDraw = 0;

    /**
     * Dice codes in drawing order, one per cell of the 8 by 6 grid. Slots past the parsed values
     * are null.
     */
    Integer[] trendset = new Integer[48];

    ArrayList<String> totalArray = new ArrayList<String>();

    private int colsMax = 8;
    private int rowsMax = 6;
    private boolean animate = true;


    public SicboTrendView(Context context) {
        super(context,null);
        trendType = TrendType.SICBO;
        init();
    }

    public SicboTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trendType = TrendType.SICBO;
        init();
    }

    private void init() {

        paint = new Paint();
        squareSize = (int) (19*densityRatio);
        squareSizeW = (int) (19*densityRatio*1.2f);

        TEXT_SIZE = 13 * densityRatio;
        paint.setTextSize(TEXT_SIZE);
        paint.setAntiAlias(true);
        paint.setTypeface(Typefaces.get(getContext(), "OpenSans-CondBold.ttf"));

    }

    /**
     * Returns true only when hist holds equal entries in the same order as the stored trend, which
     * lets setTrend skip reparsing and restarting the animation. Two empty lists compare equal, so
     * an empty history arriving while the stored trend is still the initial empty list causes no
     * redraw.
     */
    private boolean compareTrends(ArrayList<SicboHistoryTag> hist) {

        if(trend == null) {
            return false;
        }
        else {
            if(hist.size() != trend.size()) {
                // A different size already counts as a change, so trend is replaced here and the
                // method falls through to return false.
                trend = hist;
            } else {

                for(int i = 0; i < hist.size(); i++) {
                    if(!hist.get(i).equals(trend.get(i)))
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {

            if(trend != null) {
                int col = 0;
                int row = 0;

                int ixToDraw = 0;

                // Walks all 48 cells in order. With animation on, cells at or past ixSpotToDraw
                // are skipped, so only a prefix is drawn, and row and col advance exactly as they
                // would in a full draw.
                for(int i = 0; i < (colsMax*rowsMax); ++i) {
                    if(!(i < ixSpotToDraw) && animate)
                        continue;
                    ixToDraw = i;
                    if(ixToDraw < 0)
                        continue;

                    if(trend.size() > 0 && ixToDraw < trendset.length) {

                        Integer t = trendset[ixToDraw];
                        int x,y;
                        // first 24 spots fill the upper half, the rest the lower half
                        if(i <= 23)	{
                            // The upper half is column-major over rows 0 to 2. For example, cell
                            // 10 comes after three full columns and lands at col 3, row 1.
                            if(row >= rowsMax/2) {
                                row = 0;
                                col++;
                            }

                            x = col * squareSizeW;
                            y = row * squareSize;
                            Bitmap b = null;

                            // Code 0 shows a plain die, codes 1 to 6 show the matching face, and
                            // code 7 shows the cancel image.
                            switch (t) {
                                case 0:	b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_plain);
                                    break;
                                case 1:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_1);
                                    break;
                                case 2:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_2);
                                    break;
                                case 3:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_3);
                                    break;
                                case 4:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_4);
                                    break;
                                case 5:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_5);
                                    break;
                                case 6:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_6);
                                    break;
                                case 7:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_cancel);
                                    break;
                                default:
                                    break;

                            }

                            b= getResizedBitmap(b, squareSize, squareSize);
                            canvas.drawBitmap(b, x, y, paint);

                            row++;



                            // After cell 23, the last of the upper half, col returns to 0 while
                            // row is left at 3, so the lower half starts at the left edge of row
                            // 3.
                            if(i >= (rowsMax*colsMax)/2-1)
                                col = 0;
                        }
                        else if(i >= 24) {
                            // The lower half wraps back to row 3 instead of row 0. For example,
                            // cell 30 is the seventh lower cell and lands at col 2, row 3.
                            if(row >= rowsMax) {
                                row = 3;
                                col++;
                                if(col >= colsMax) {
                                    col = 0;
                                }
                            }

                            x = col * squareSizeW;
                            y = row * squareSize;
                            Bitmap b = null;

                            switch (t) {
                                case 0:	b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_plain);
                                    break;
                                case 1:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_1);
                                    break;
                                case 2:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_2);
                                    break;
                                case 3:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_3);
                                    break;
                                case 4:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_4);
                                    break;
                                case 5:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_5);
                                    break;
                                case 6:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_6);
                                    break;
                                case 7:b = BitmapFactory.decodeResource(getResources(), R.drawable.dice_cancel);
                                    break;
                                default:
                                    break;

                            }

                            b= getResizedBitmap(b, squareSize, squareSize);
                            canvas.drawBitmap(b, x, y, paint);
                            row++;
                        }
                    }

                }
                // Reveals one more cell per frame, with at least 15 ms between frames, so a full
                // grid takes 48 frames. Once the counter reaches 48, or when animation is off, no
                // further frame is scheduled.
                if(ixSpotToDraw < colsMax*rowsMax && animate){
                    postInvalidateDelayed(15);
                    ixSpotToDraw++;
                }
                super.onDraw(canvas);
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses a separate scale factor for each axis. For example, scaling a 60-pixel source down to
     * 38 pixels uses 38/60 ≈ 0.63. Height comes before width in the parameters, but onDraw passes
     * squareSize for both. Filtering is off.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the parent-driven size with the grid's own size: 8 × 45 by 6 × 38 = 360 by 228
        // pixels at a density ratio of 2. UNSPECIFIED has zero mode bits, so these specs equal the
        // plain pixel sizes that setMeasuredDimension expects.
        int desiredWSpec = MeasureSpec.makeMeasureSpec(colsMax * squareSizeW, MeasureSpec.UNSPECIFIED);
        int desiredHSpec = MeasureSpec.makeMeasureSpec(rowsMax * squareSize, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(desiredWSpec, desiredHSpec);
    }


    @Override
    protected void recalcTrend() {
        invalidate();
    }

    public void setTrend(TrendDataSicbo trendData) {

        try	{
            ArrayList<SicboHistoryTag> hist = trendData.getHistory();

            if(!compareTrends(hist)) {

                ixSpotToDraw = 0;

                trend = hist;
                int trendSize = 0;
                // At most 16 entries are used, and three values each fill the 48 trendset slots
                // exactly.
                if(trend.size() >= 16){
                    trendSize = 16;
                }
                else if (trend.size() < 16) {
                    trendSize = trend.size();
                }

                totalArray.clear();
                // For example, the entries "1-2-3" and "4-5-6" give the array text "[1-2-3,
                // 4-5-6]". The next step turns this into "1,2,3,4,5,6" and splits it into six
                // tokens.
                for (int i =0; i < trendSize; i++) {
                    SicboHistoryTag tagval = trend.get(i);
                    totalArray.add(tagval.getmyResultSicbo());
                }

                // flatten the "a-b-c" results into a single list of dice values
                String trendset_str[] = Arrays.toString(totalArray.toArray()).replace("-", ",").replace(" ", "").trim().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "").split(",");


                int histval;
                // Caps the parse count at the 48 slots. The two-entry example gives 6.
                if(totalArray.isEmpty()){
                    histval = 0;
                }else if(trendset_str.length < 48){
                    histval = trendset_str.length;
                }else{
                    histval = 48;
                }

                // An empty history yields one empty token, so nothing is parsed for it, and onDraw
                // draws nothing for an empty trend. A bad token
                // stops filling partway, and later entries keep their earlier values.
                for(int j = 0; j < histval; j++){

                    trendset[j] = Integer.parseInt(trendset_str[j]);
                }
                // Clears slots left over from a longer earlier history so that onDraw shows no
                // stale dice. With 6 values, slots 6 to 47 become null.
                Arrays.fill(trendset, histval, trendset.length, null);


                // postInvalidate queues the redraw, so setTrend can also be called from a thread
                // other than the UI thread.
                postInvalidate();
            }
        }

        catch(NumberFormatException e){
            e.printStackTrace();
        }
    }


    /**
     * With animation off, onDraw draws every cell in one pass and schedules no follow-up frames.
     */
    public void setEnabledAnimation(boolean b) {
        animate = b;
    }

    /**
     * colsMax and rowsMax bound onDraw's loop, the reveal counter and onMeasure. trendset stays at
     * 48 slots, and onDraw's split at cell 24 and restart at row 3 match the default 8 columns by
     * 6 rows.
     */
    public void setColsMax(int colsMax) {
        this.colsMax = colsMax;
    }


    public void setRowsMax(int rowsMax) {
        this.rowsMax = rowsMax;
    }


}
