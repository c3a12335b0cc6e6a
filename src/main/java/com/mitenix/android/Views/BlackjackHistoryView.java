/*
 * Gathers per-seat results for the current round, then on endGame turns them into a new column at
 * the left edge. addResult and setDealerResult fill the buffers in any order, and endGame must
 * follow them, because it renders the buffers and then clears them. A round in which no seat got a
 * result adds no column.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mitenix.android.DataObjects.HandResultTag;

/**
 * Game result history view.
 * Container for 'one round' views which combine dealer score with player results.
 */
public class BlackjackHistoryView extends LinearLayout {

    protected static final String TAG = BlackjackHistoryView.class.getSimpleName();

    /**
     * One slot per seat, indexed by seat number 0 to 6; null means the seat had no result this
     * round.
     */
    private HandResultTag.BlackjackResult[] mResults = new HandResultTag.BlackjackResult[7];
    private int               mDealerScore = 0;
    private int               Cardcount    = 0;

    private BlackjackHistoryItemView mCurrentItem;

    public BlackjackHistoryView(Context context) {
        super(context);
    }

    public BlackjackHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addResult(HandResultTag handResult) {
        Log.d(TAG, "~~~ BlackjackHistoryView.addResult: "+handResult);
        // Only hand 0 of each seat is recorded; a raw result of -1 is stored as CANCEL instead of
        // the enum mapping.
        if (handResult.getHand() == 0 ) {
            if (handResult.getResult() == -1) {
            mResults[handResult.getSeat()] = HandResultTag.BlackjackResult.CANCEL;
        } else {
            mResults[handResult.getSeat()] = handResult.getResultEnum();}
        }
    }
    public void setDealerResult(int score, int Cardcount) {
        mDealerScore = score;
        this.Cardcount = Cardcount;
    }

    public void endGame() {
        showResults();
        reset();
    }

    public void reset() {
        // Cardcount is left untouched and keeps its value until the next setDealerResult.
        for (int i = 0; i < 7; i++)
            mResults[i] = null;
        mDealerScore = 0;
    }

    private void showResults() {
        boolean haveResults = false;
        for(int i=0; i<7; ++i)
            if(mResults[i] != null) {
                haveResults = true;
                break;
            }

        if(haveResults) {
            BlackjackHistoryItemView item = new BlackjackHistoryItemView(getContext());
            item.showResults(mDealerScore, mResults, Cardcount);
            // Index 0 places the newest round leftmost.
            addView(item, 0);
            reset();

            // scroll to the newest item on the left
            final HorizontalScrollView scrollView = (HorizontalScrollView)getParent();
            // The parent is cast to HorizontalScrollView, so this view must sit directly inside
            // one. post defers the scroll to a later pass of the UI thread, after the addition has
            // been handled.
            if(scrollView != null) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_LEFT);
                    }
                });
            }
        }
    }
}
