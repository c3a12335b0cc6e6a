/*
 * Renders a Dragon Tiger round as a Dragon slot and a Tiger slot, each pairing a card image with a
 * title and a score label from the history_card_view_dt layout. fillCard places a card and its
 * score, and fillCardHistory places only the image. onGameResult marks the winner by flashing its
 * title block while dimming the other card. resetCardValues and hideCards clear that state for
 * reuse. Whether the empty-card progress indicator shows depends on
 * DragonTigerGameActivity.cardBlock at each fillCard call.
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

import com.mitenix.android.Activities.DragonTigerGameActivity;
import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.GameDragonTigerResultTag;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.R;

public class DragonTigerHistoryCardView extends LinearLayout {
    final protected static String TAG = DragonTigerHistoryCardView.class.getSimpleName();

    private TextView mTitleDragon, mTitleTiger, mValueDragon, mValueTiger;
    private Typeface mTypeFaceBold;

    public DragonTigerHistoryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before any lookup, since each hist id below is
        // searched among those children; a null typeface leaves the titles as the layout sets
        // them.
        View.inflate(context, R.layout.history_card_view_dt, this);

        mTypeFaceBold = Typefaces.get(getContext(), "OpenSans-ExtraBold.ttf");
        mTitleDragon = (TextView)findViewById(R.id.histTitleDragon);
        mTitleTiger = (TextView)findViewById(R.id.histTitleTiger);
        mValueDragon = (TextView)findViewById(R.id.histTxtValueDragon);
        mValueTiger = (TextView)findViewById(R.id.histTxtValueTiger);

        if (mTypeFaceBold != null) {
            mTitleDragon.setTypeface(mTypeFaceBold);
            mTitleTiger.setTypeface(mTypeFaceBold);
        }
    }

    public void onGameResult(GameDragonTigerResultTag result) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
        // At 800 ms per pass, four repeats give five passes.
        anim.setDuration(800);
        anim.setRepeatCount(4);

        // A TIGER result dims the Dragon card through cardsPlayerOpacity and marks the Dragon
        // title as lost, and DRAGON does the opposite with cardsBankerOpacity. Other results do
        // nothing, and a null result throws.
        if (result.getResult().equals(GameDragonTigerResultTag.ResultEnum.TIGER)){
            cardsPlayerOpacity(0.6F);

            ((ViewGroup)mTitleTiger.getParent()).startAnimation(anim);

            mTitleDragon.setBackgroundColor(getResources().getColor(R.color.bcLostBg));

        }else if (result.getResult().equals(GameDragonTigerResultTag.ResultEnum.DRAGON)) {
            cardsBankerOpacity(0.6F);

            ((ViewGroup)mTitleDragon.getParent()).startAnimation(anim);

            mTitleTiger.setBackgroundColor(getResources().getColor(R.color.bcLostBg));
        }
    }

    /**
     * Sets alpha on the Dragon card image only; cardsBankerOpacity below does the same for the
     * Tiger image.
     */
    private void cardsPlayerOpacity(float opacity) {
        findViewById(R.id.histCardDragon).setAlpha(opacity);
    }

    private void cardsBankerOpacity(float opacity) {
        findViewById(R.id.histCardTiger).setAlpha(opacity);
    }

    /**
     * Returns the labels to 0, title parents and card images to full alpha, and the titles to
     * their start colours. Card images stay visible until hideCards.
     */
    public void resetCardValues() {
        mValueDragon.setText("0");
        mValueTiger.setText("0");

        //set all opacity to 1
        ((ViewGroup)mTitleDragon.getParent()).setAlpha(1F);
        ((ViewGroup)mTitleTiger.getParent()).setAlpha(1F);

        mTitleDragon.setBackgroundColor(getResources().getColor(R.color.bcPlayer));
        mTitleTiger.setBackgroundColor(getResources().getColor(R.color.bcBanker));

        cardsPlayerOpacity(1f);
        cardsBankerOpacity(1f);
    }

    /**
     * The score is n % 13 + 2, with 14 read as 1, so 0..11 map to 2..13, 12 gives 14 and is shown
     * as 1, and 13 wraps back to 2.
     */
    private Integer getCardScore(Integer cardNumber){
        Integer score = cardNumber % 13 + 2;
        if(score == 14)
            score = 1;
        return score;
    }

    public void fillCard(CardTag card) {
        // Reads the shared static flag on each call, so the progress indicator follows the
        // activity's state when the card arrives.
        if (DragonTigerGameActivity.cardBlock) {
            findViewById(R.id.emptyCardProgress).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.emptyCardProgress).setVisibility(View.GONE);
        }

        // The drawable name is card_ plus the card number; getIdentifier gives 0 when no such
        // drawable exists.
        int dr = getContext().getResources().getIdentifier ("card_" + card.getCardNumericValue(), "drawable", getContext().getPackageName());

        ImageView cardObject = null;

        increaseCardsValue(card);

        if (card.getPlace().equals(CardTag.CardPlaceEnum.DRAGON)) {
            cardObject = (ImageView) findViewById(R.id.histCardDragon);
        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.TIGER)) {
            cardObject = (ImageView) findViewById(R.id.histCardTiger);
        }

        // cardObject is null when the place is neither DRAGON nor TIGER, so such a card draws
        // nothing.
        if (cardObject != null) {
            cardObject.setImageResource(dr);
            cardObject.setVisibility(VISIBLE);

            Animation logoMoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_in);
            cardObject.startAnimation(logoMoveAnimation);
        }
    }

    /**
     * Overwrites the slot's label with this card's score alone; it does not sum with earlier
     * cards.
     */
    private void increaseCardsValue(CardTag card) {
        Integer val = getCardScore(card.getCardNumericValue());

        if (card.getPlace().equals(CardTag.CardPlaceEnum.DRAGON)) {
            mValueDragon.setText(String.valueOf(val));
        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.TIGER)) {
            mValueTiger.setText(String.valueOf(val));
        }
    }

    public void hideCards() {
        findViewById(R.id.histCardTiger).setVisibility(GONE);
        findViewById(R.id.histCardDragon).setVisibility(GONE);
    }

    /**
     * Image-only variant of fillCard, with no score label and no progress indicator change.
     */
    public void fillCardHistory(CardTag card) {
        int dr = getContext().getResources().getIdentifier ("card_" + card.getCardNumericValue(), "drawable", getContext().getPackageName());

        ImageView cardObject = null;

        if (card.getPlace().equals(CardTag.CardPlaceEnum.DRAGON)) {
            cardObject = (ImageView) findViewById(R.id.histCardDragon);
        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.TIGER)) {
            cardObject = (ImageView) findViewById(R.id.histCardTiger);
        }

        if (cardObject != null) {
            cardObject.setImageResource(dr);
            cardObject.setVisibility(VISIBLE);

            Animation logoMoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_in);
            cardObject.startAnimation(logoMoveAnimation);
        }
    }
}
