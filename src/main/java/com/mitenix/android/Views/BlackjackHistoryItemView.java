/*
 * Builds one vertical column of the result history: a dealer marker on top, then seven seat icons
 * in order from seat 6 down to seat 0. showResults only appends children and never removes any, so
 * it is meant to be called once on a freshly built view; a second call would append another full
 * set. Every icon and text size has a tablet and a phone variant, chosen through isTablet, which
 * reads the screen size class.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.HandResultTag;
import com.mitenix.android.R;

/**
 * Result history item view. Holds one entry and presents dealer score along with player's results
 */
public class BlackjackHistoryItemView extends LinearLayout {

    public BlackjackHistoryItemView(Context context) {
        super(context);
        loadLayout();
    }

    public BlackjackHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLayout();
    }

    private void loadLayout() {
        // Children stack top to bottom and are centred horizontally, so the dealer marker sits
        // above the seat icons.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A score of 0 draws nothing at all, not even seat icons; -1 draws the null icon; 21 with
     * Cardcount 2 draws the win icon; above 21 draws the lose icon; any other value is printed as
     * bold text. results must hold at least seven entries.
     */
    public void showResults(int score, HandResultTag.BlackjackResult[] results, int Cardcount) {
        // Dealer
        if (score != 0) {
            if (score == 21 && Cardcount == 2){
                //BJ: the dealer wins, shown as a seat's blackjack is below
                if (isTablet(getContext())) {
                    addResultImage(R.drawable.bj_result_win);
                } else {
                    addResultImage(R.drawable.bj_result_win_small);
                }
            } else if (score > 21) {
                // Dealer busts
                if (isTablet(getContext())) {
                    addResultImage(R.drawable.bj_result_lose);
                } else {
                    addResultImage(R.drawable.bj_result_lose_small);
                }
            }else if (score == -1) {
            if (isTablet(getContext())) { addResultImage(R.drawable.bj_result_null);
            } else { addResultImage(R.drawable.bj_result_null_small); }

            }else {
                TextView score_tv = new TextView(getContext());
                // Concatenating with an empty string turns the int into text, e.g. 18 becomes
                // "18".
                score_tv.setText("" + score);
                if (isTablet(getContext())) {
                    // setTextSize(float) takes scaled pixels, so these sizes follow the user's
                    // font scale.
                    score_tv.setTextSize(16.0f);
                } else {
                    score_tv.setTextSize(10.0f);
                }
                score_tv.setTextColor(0xFF801010);
                score_tv.setTypeface(null, Typeface.BOLD);

                LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Converts one density-independent pixel to pixels, truncating the fraction:
                // density 1.5 gives 1 and density 3.0 gives 3.
                final int offset = (int) (1f * getContext().getResources().getDisplayMetrics().density);
                params.setMargins(0, 0, 0, offset);
                params.gravity = Gravity.CENTER;
                score_tv.setLayoutParams(params);

                addView(score_tv);
            }

            // Holds a drawable resource id, not a count; it is reset to the null icon on every
            // pass, so a null entry, or a result the switch does not list, shows as cancelled.
            int count = 0;
            // Because the index descends from 6, seat 6's icon is added first and sits directly
            // under the dealer marker.
            for (int i=6; i>=0; i--) {  //players show in reversed order

                // Default NULL (cancelled bet)
                if (isTablet(getContext())) {
                    count = R.drawable.bj_result_null;
                } else {
                    count = R.drawable.bj_result_null_small;
                }

                // Checked first because switching on a null enum reference throws a
                // NullPointerException.
                if (results[i] != null) {

                switch (results[i]) {
                    case WIN:
                    case BLACKJACK:
                        if (isTablet(getContext())) {
                            count = R.drawable.bj_result_win;
                        } else {
                            count = R.drawable.bj_result_win_small;
                        }
                        break;
                    case LOSE:
                    case BUST:
                        if (isTablet(getContext())) {
                            count = R.drawable.bj_result_lose;
                        } else {
                            count = R.drawable.bj_result_lose_small;
                        }
                        break;
                    case PUSH:
                        if (isTablet(getContext())) {
                            count = R.drawable.bj_result_push;
                        } else {
                            count = R.drawable.bj_result_push_small;
                        }
                        break;
                    case CANCEL:
                        if (isTablet(getContext())) {
                            count = R.drawable.bj_result_null;
                        } else {
                            count = R.drawable.bj_result_null_small;
                        }
                        break;
                }
                }

                addResultImage(count);
            }

        }
    }

    private void addResultImage(int drawableId) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(drawableId);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final int offset = (int)(1f * getContext().getResources().getDisplayMetrics().density);
        // Top and right margins of 1dp keep neighbouring icons apart.
        params.setMargins(0, offset, offset, 0);
        v.setLayoutParams(params);

        addView(v);
    }

    /**
     * @return True if tablet
     */
    public static boolean isTablet(Context context) {
        // Masks out the size-class bits of screenLayout; the size constants rise from small
        // through normal and large to xlarge, so both large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
