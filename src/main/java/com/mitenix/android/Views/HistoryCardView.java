/*
 * Displays one baccarat round in a history row: up to three card images per side, a point total
 * for player and banker, and a blinking highlight of the winner. Callers pass cards to
 * fillCardHistory, which picks the next slot for each side from two counters, and the outcome to
 * onGameResult, which dims the losing side. resetCardValues and hideCards set those counters back
 * to zero. One of them has to run before the next round is filled in, or new cards find no free
 * slot.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.GameBaccaratResultTag;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.R;

public class HistoryCardView  extends LinearLayout {

    protected final static String TAG = HistoryCardView.class.getSimpleName();

    private TextView mTitlePlayer;
    private TextView mTitleBanker;
    private TextView mValuePlayer;
    private TextView mValueBanker;
    private Typeface mTypeFaceBold;

    /**
     * Cards already placed on each side in this round; they pick the image slot in fillCardHistory
     * and return to zero only in resetCardValues or hideCards.
     */
    private int cardPlayerOrder = 0;
    private int cardBankerOrder = 0;

    public HistoryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate (context, R.layout.history_card_view, this);

        mTypeFaceBold = Typefaces.get(getContext(), "OpenSans-ExtraBold.ttf");

        mTitlePlayer = (TextView) findViewById(R.id.histTitlePlayer);
        mTitleBanker = (TextView) findViewById(R.id.histTitleBanker);
        mValuePlayer = (TextView) findViewById(R.id.histTxtValuePlayer);
        mValueBanker = (TextView) findViewById(R.id.histTxtValueBanker);

        if (mTypeFaceBold != null) {
            mTitlePlayer.setTypeface(mTypeFaceBold);
            mTitleBanker.setTypeface(mTypeFaceBold);
        }
    }

    public void onGameResult(GameBaccaratResultTag result) {

        // Each blink pass lasts 800 ms, and a repeat count of 4 plays it five times in all.
        final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
        anim.setDuration(800); //You can manage the time of the blink with this parameter
        anim.setRepeatCount(4);

        // Any result other than BANKER or PLAYER leaves the view unchanged.
        if (result.getResult().equals(GameBaccaratResultTag.ResultEnum.BANKER)) {
            // On a banker win the player cards fade to 60%, the banker title's container blinks
            // and the player title takes the lost color; the PLAYER branch mirrors this.
            cardsPlayerOpacity(0.6F);
            ((ViewGroup) mTitleBanker.getParent()).startAnimation(anim);
            mTitlePlayer.setBackgroundColor(getResources().getColor(R.color.bcLostBg));
        }
        else if  (result.getResult().equals(GameBaccaratResultTag.ResultEnum.PLAYER)) {
            cardsBankerOpacity(0.6F);
            ((ViewGroup) mTitlePlayer.getParent()).startAnimation(anim);
            mTitleBanker.setBackgroundColor(getResources().getColor(R.color.bcLostBg));
        }
    }

    private void cardsPlayerOpacity(float opacity) {
        findViewById(R.id.histCardPlayer1).setAlpha(opacity);
        findViewById(R.id.histCardPlayer2).setAlpha(opacity);
        findViewById(R.id.histCardPlayer3).setAlpha(opacity);
    }

    private void cardsBankerOpacity(float opacity) {
        findViewById(R.id.histCardBanker1).setAlpha(opacity);
        findViewById(R.id.histCardBanker2).setAlpha(opacity);
        findViewById(R.id.histCardBanker3).setAlpha(opacity);
    }

    public void resetCardValues() {

        mValuePlayer.setText("0");
        mValueBanker.setText("0");

        cardPlayerOrder = 0;
        cardBankerOrder = 0;

        ((ViewGroup)mTitlePlayer.getParent()).setAlpha(1);
        ((ViewGroup)mTitleBanker.getParent()).setAlpha(1);
        mTitlePlayer.setBackgroundColor(getResources().getColor(R.color.bcPlayer));
        mTitleBanker.setBackgroundColor(getResources().getColor(R.color.bcBanker));

        cardsPlayerOpacity(1);
        cardsBankerOpacity(1);
    }

    /**
     * Maps a card number to its point value: number mod 13 plus 2 gives 2 to 14, where 14 scores 1
     * and 10 to 13 score 0. For example 12 gives 14 and scores 1, 7 gives 9, and 21 gives 10 and
     * scores 0.
     */
    private Integer getCardScore(Integer cardNumber) {

        Integer score;

        score = cardNumber % 13 + 2;

        if (score == 14)
            score = 1;
        else
        if (score >= 10)
            score = 0;

        return score;
    }

    /**
     * Adds the card's points to that side's shown total and keeps only the last digit: totals
     * never pass 9+9=18, so one subtraction of 10 is enough, e.g. 7 plus 6 shows 3. The total is
     * parsed back from the TextView, so it must hold a number such as the 0 set by
     * resetCardValues.
     */
    private void increaseCardsValue(CardTag card) {

        Integer val = getCardScore(card.getCardNumericValue());

        if (card.getPlace().equals(CardTag.CardPlaceEnum.PLAYER)) {
            Integer x = Integer.valueOf(mValuePlayer.getText().toString());
            x += val;
            if (x > 9) x = x-10;
            mValuePlayer.setText(String.valueOf(x));
        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.BANKER)) {
            Integer x = Integer.valueOf(mValueBanker.getText().toString());
            x += val;
            if (x > 9) x = x-10;
            mValueBanker.setText(String.valueOf(x));
        }
    }

    /**
     * Hides all six slots and restarts the counters, leaving totals and colors as they are.
     */
    public void hideCards () {
        cardPlayerOrder = 0;
        cardBankerOrder = 0;

        findViewById(R.id.histCardBanker1).setVisibility(GONE);
        findViewById(R.id.histCardBanker2).setVisibility(GONE);
        findViewById(R.id.histCardBanker3).setVisibility(GONE);
        findViewById(R.id.histCardPlayer1).setVisibility(GONE);
        findViewById(R.id.histCardPlayer2).setVisibility(GONE);
        findViewById(R.id.histCardPlayer3).setVisibility(GONE);
    }

    public void fillCardHistory(CardTag card) {

        // The drawable is looked up by the name card_ plus the card number; getIdentifier returns
        // 0 when no such drawable exists.
        int resId = getContext().getResources().getIdentifier("card_" + card.getCardNumericValue(), "drawable", getContext().getPackageName());

        ImageView cardObject = null;

        // A fourth or later card on one side matches no slot and is not shown, though the counter
        // still grows.
        if (card.getPlace().equals(CardTag.CardPlaceEnum.PLAYER)) {
            if (cardPlayerOrder == 2) {
                cardObject = ((ImageView)findViewById(R.id.histCardPlayer1));
            }
            else if (cardPlayerOrder == 0) {
                cardObject = ((ImageView)findViewById(R.id.histCardPlayer2));
            }
            else if (cardPlayerOrder == 1) {
                cardObject = ((ImageView)findViewById(R.id.histCardPlayer3));
            }
            cardPlayerOrder++;
        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.BANKER)) {
            if (cardBankerOrder == 0) {
                cardObject = ((ImageView)findViewById(R.id.histCardBanker1));
            }
            else if (cardBankerOrder == 1) {
                cardObject = ((ImageView)findViewById(R.id.histCardBanker2));
            }
            else if (cardBankerOrder == 2) {
                cardObject = ((ImageView)findViewById(R.id.histCardBanker3));
            }
            cardBankerOrder++;
        }

        // A card whose place is neither PLAYER nor BANKER, or one with no free slot, leaves
        // cardObject null and is skipped.
        if (cardObject != null) {
            cardObject.setImageResource(resId);
            cardObject.setVisibility(View.VISIBLE);

            Animation logoMoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_in);
            cardObject.startAnimation(logoMoveAnimation);
        }
    }

}
