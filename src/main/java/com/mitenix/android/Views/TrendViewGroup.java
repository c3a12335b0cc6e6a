/*
 * Shows a game table's trend history inside a ViewFlipper whose first child is the loading
 * ProgressBar added in init, with trend views as the later children. init runs from both
 * constructors. It picks the game type, sets fade animations and adds a tap handler that cycles
 * through children from index 1 upward. Each setTrend overload pushes its data into every child of
 * the matching trend-view class, then moves off the progress bar to index 1 if it is still shown.
 * setTrend(Table) chooses the overload from the table's game type.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.mitenix.android.DataObjects.BaccaratTrend;
import com.mitenix.android.DataObjects.DragonTigerTrend;
import com.mitenix.android.DataObjects.GameTypeEnum;
import com.mitenix.android.DataObjects.NCBaccaratTrend;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TrendDataBaccarat;
import com.mitenix.android.DataObjects.TrendDataBlackjack;
import com.mitenix.android.DataObjects.TrendDataDragonTiger;
import com.mitenix.android.DataObjects.TrendDataNCBaccarat;
import com.mitenix.android.DataObjects.TrendDataRoulette;
import com.mitenix.android.DataObjects.TrendDataSicbo;
import com.mitenix.android.R;

import java.util.ArrayList;

public class TrendViewGroup extends ViewFlipper {

    protected static final String TAG = TrendViewGroup.class.getSimpleName();

    public ProgressBar progressBar;

    /**
     * Defaults to BACCARAT. It is replaced by the constructor argument or, for XML inflation, by
     * the styleable attribute read in init, where it is only checked for null.
     */
    private GameTypeEnum mGameType = GameTypeEnum.BACCARAT;

    public TrendViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    /**
     * Programmatic constructor. Passing null as the game type makes init skip all setup, so no
     * progress bar, animations or click handler are created.
     */
    public TrendViewGroup(Context context, GameTypeEnum gameTypeEnum) {
        super(context, null);
        this.mGameType = gameTypeEnum;
        this.init(null);
    }

    /**
     * Reads the game type from the XML attributes (if any), then adds the progress bar and
     * sets up the fade animations and the tap-to-flip behaviour.
     *
     * @param attrs a set of attributes from XML, or null
     */
    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs,R.styleable.TrendViewGroup);
            // Reads the first TrendViewGroup styleable attribute with default 1, so a missing
            // attribute means BACCARAT. Values outside 1 to 5 leave mGameType as it was.
            int typeEnum = a.getInt(0, 1);
            if (typeEnum == 1) {
                mGameType = GameTypeEnum.BACCARAT;
            }else if (typeEnum == 2) {
                mGameType = GameTypeEnum.ROULETTE;
            }else if (typeEnum == 3) {
                mGameType = GameTypeEnum.BLACKJACK;
            }else if (typeEnum == 4) {
                mGameType = GameTypeEnum.DRAGON_TIGER;
            }else if (typeEnum == 5) {
                mGameType = GameTypeEnum.SICBO;
            }
            // Returns the TypedArray for reuse, so it must come after every read from it.
            a.recycle();
        }

        if (this.mGameType != null) {

            // Build Views.
            Animation inAnim = AnimationUtils.loadAnimation(this.getContext(),android.R.anim.fade_in);
            Animation outAnim = AnimationUtils.loadAnimation(this.getContext(),android.R.anim.fade_out);
            this.setInAnimation(inAnim);
            this.setOutAnimation(outAnim);

            // Added here before any other child, so it sits at index 0 when the children come from
            // XML inflation, which adds them after the constructor returns. Index 0 is what
            // setTrend and the tap handler treat as the loading screen.
            this.progressBar = new ProgressBar(this.getContext());
            this.addView(this.progressBar);

            // Set behavior for this view: cycle through the trend children, skipping the progress bar.
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Holds the child count, not a displayed index. With fewer than two children
                    // there is nothing to flip to, so a tap does nothing.
                    int displayedIndex = getChildCount();
                    if (displayedIndex >= 2) {
                        // Wraps from the last child back to index 1, so the progress bar at 0 is
                        // not revisited. Example with three children: showing 1 gives 1+2=3, which
                        // is not above 3, so it moves to 2. Showing 2 gives 4 > 3, so it returns
                        // to 1.
                        if (getDisplayedChild() + 2 > displayedIndex) {
                            setDisplayedChild(1);
                        } else {
                            setDisplayedChild(getDisplayedChild() + 1);
                        }
                    }
                }
            });
            // The same wrap-content frame params are set again by setTrend(TrendDataBaccarat), but
            // only when no params exist.
            this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);


    }


    public void setTrend (TrendDataBaccarat trendDataBaccarat) {

        // Every BaccaratTrendView child receives this same list reference.
        ArrayList<BaccaratTrend> list = trendDataBaccarat.getHistory();

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            View child = this.getChildAt(i);


            if (child instanceof BaccaratTrendView) {

                BaccaratTrendView trendView = (BaccaratTrendView) child;
                trendView.setTrend(list);
            }
        }

        // If this view is still showing the progress bar, change the view and show the
        // result.
        if (this.getDisplayedChild() == 0) {
            // If only the progress bar exists, ViewAnimator wraps index 1 back to 0, so the loader
            // stays visible until a trend child is present.
            this.setDisplayedChild(1);
        }

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int dpValue = (int) (90 * dm.density);
        // Fills in params only when none are set, so params assigned by a parent layout are kept.
        if (this.getLayoutParams() == null) {
            this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Same flow as the Baccarat overload but for NCBaccaratTrendView children, and without the
     * layout-params step.
     */
    public void setTrend (TrendDataNCBaccarat trendDataNCBaccarat) {

        ArrayList<NCBaccaratTrend> list = trendDataNCBaccarat.getHistory();

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            View child = this.getChildAt(i);


            if (child instanceof NCBaccaratTrendView) {

                NCBaccaratTrendView trendView = (NCBaccaratTrendView) child;
                trendView.setTrend(list);
            }
        }

        // If this view is still showing the progress bar, change the view and show the
        // result.
        if (this.getDisplayedChild() == 0) {
            this.setDisplayedChild(1);
        }
    }


    /**
     * Roulette views, like Sicbo views below, receive the whole trend data object rather than a
     * history list.
     */
    public void setTrend (TrendDataRoulette trendDataRoulette) {

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            View child = this.getChildAt(i);


            if (child instanceof RouletteTrendView) {

                RouletteTrendView trendView = (RouletteTrendView) child;
                trendView.setTrend(trendDataRoulette);
            }
        }

        // If this view is still showing the progress bar, change the view and show the
        // result.
        if (this.getDisplayedChild() == 0) {
            this.setDisplayedChild(1);
        }
    }

    public void setTrend (TrendDataBlackjack trendDataBlackjack) {

    }

    public void setTrend (TrendDataSicbo trendDataSicbo) {

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            View child = this.getChildAt(i);


            if (child instanceof SicboTrendView) {

                SicboTrendView trendView = (SicboTrendView) child;
                trendView.setTrend(trendDataSicbo);
            }
        }

        // If this view is still showing the progress bar, change the view and show the
        // result.
        if (this.getDisplayedChild() == 0) {
            this.setDisplayedChild(1);
        }
    }

    /**
     * Same flow as the Baccarat overload, feeding the DragonTiger history list to each
     * DragonTigerTrendView child.
     */
    public void setTrend (TrendDataDragonTiger trendDataDragonTiger) {

        ArrayList<DragonTigerTrend> list = trendDataDragonTiger.getHistory();

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount ; i++) {
            View child = this.getChildAt(i);


            if (child instanceof DragonTigerTrendView) {

                DragonTigerTrendView trendView = (DragonTigerTrendView) child;
                trendView.setTrend(list);
            }
        }

        // If this view is still showing the progress bar, change the view and show the
        // result.
        if (this.getDisplayedChild() == 0) {
            this.setDisplayedChild(1);
        }
    }


    /**
     * Dispatches on table.getGameType(), asking the table for the data object of the matching
     * trend class. A null result skips the update, leaving the current display and any progress
     * bar as they were.
     */
    public void setTrend (Table table) {
        // This BACCARAT test stands apart from the else-if chain that starts at BACCARAT_NC. A
        // BACCARAT table fails every test in that chain, so at most one branch runs.
        if (table.getGameType().equals(GameTypeEnum.BACCARAT)) {
            TrendDataBaccarat trendData = (TrendDataBaccarat) table.getTableData(TrendDataBaccarat.class);
            if (trendData != null) {
                this.setTrend(trendData);
            }
        }
        if (table.getGameType().equals(GameTypeEnum.BACCARAT_NC)) {
            TrendDataNCBaccarat trendData = (TrendDataNCBaccarat) table.getTableData(TrendDataNCBaccarat.class);
            if (trendData != null) {
                this.setTrend(trendData);
            }
        }
        else if (table.getGameType().equals(GameTypeEnum.ROULETTE)) {
            TrendDataRoulette trendData = (TrendDataRoulette) table.getTableData(TrendDataRoulette.class);
            if (trendData != null) {
                this.setTrend(trendData);
            }
        }
        else if (table.getGameType().equals(GameTypeEnum.BLACKJACK)) {
            TrendDataBlackjack trendData = (TrendDataBlackjack) table.getTableData(TrendDataBlackjack.class);
            if (trendData != null) {
                this.setTrend(trendData);
            }
        }
        else if (table.getGameType().equals(GameTypeEnum.DRAGON_TIGER)) {
            TrendDataDragonTiger trendData = (TrendDataDragonTiger) table.getTableData(TrendDataDragonTiger.class);
            if (trendData != null) {
                this.setTrend(trendData);
            }
        }
        else if (table.getGameType().equals(GameTypeEnum.SICBO)) {
            TrendDataSicbo trendData = (TrendDataSicbo) table.getTableData(TrendDataSicbo.class);
            if (trendData != null) {
                this.setTrend(trendData);
            }
        }
    }

    public void setTrend (TrendViewGroup trendViewGroup) {
    }


    /**
     * Hides the {@link ProgressBar}.
     */
    public void stopProgress(){
        // Only changes visibility. The progress bar stays as child 0, so the tap handler still
        // skips it.
        progressBar.setVisibility(View.GONE);
    }

}
