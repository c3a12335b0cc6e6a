/*
 * Shows one Dragon Tiger round as two card slots, each with a title and a score label, inflated
 * from a layout into this LinearLayout. fillCard draws a card image and writes its score, while
 * fillCardHistory draws the image alone. onGameResult then dims the losing card and flashes the
 * winner's title block. resetCardValues and hideCards return the view to its starting look. The
 * static DragonTigerGameActivity.cardBlock flag, read on each fillCard, decides whether the
 * empty-card progress indicator shows.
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

public class DragonTigerCardView extends LinearLayout {
    final protected static String TAG = DragonTigerCardView.class.getSimpleName();

    private TextView mTitleDragon, mTitleTiger, mValueDragon, mValueTiger;
    private Typeface mTypeFaceBold;

    /**
     * Holds the place name of the last card given to fillCard; it is null until the first such
     * call, and fillCardHistory leaves it unchanged.
     */
    String enum_value = null;

    public DragonTigerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this must come before the findViewById calls below, which search the
        // inflated children; if Typefaces.get returns null the titles keep the layout's typeface.
        View.inflate(context, R.layout.dragontiger_card_view, this);

        mTypeFaceBold = Typefaces.get(getContext(), "OpenSans-ExtraBold.ttf");
        mTitleDragon = (TextView)findViewById(R.id.titleDragon);
        mTitleTiger = (TextView)findViewById(R.id.titleTiger);
        mValueDragon = (TextView)findViewById(R.id.txtValueDragon);
        mValueTiger = (TextView)findViewById(R.id.txtValueTiger);

        if (mTypeFaceBold != null) {
            mTitleDragon.setTypeface(mTypeFaceBold);
            mTitleTiger.setTypeface(mTypeFaceBold);
        }
    }

    public void onGameResult(GameDragonTigerResultTag result) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
        // With a repeat count of 4 the animation runs five times at 800 ms each, about four
        // seconds of flashing.
        anim.setDuration(800);
        anim.setRepeatCount(4);

        // Only TIGER and DRAGON change anything, and a null result throws here. The loser's card
        // image goes to 0.6 alpha, the winner's title parent flashes, and the loser's title gets
        // the lost background.
        if (result.getResult().equals(GameDragonTigerResultTag.ResultEnum.TIGER)){
            cardsDragonOpacity(0.6F);

            ((ViewGroup)mTitleTiger.getParent()).startAnimation(anim);

            mTitleDragon.setBackgroundColor(getResources().getColor(R.color.bcLostBg));

        }else if (result.getResult().equals(GameDragonTigerResultTag.ResultEnum.DRAGON)) {
            cardsTigerOpacity(0.6F);

            ((ViewGroup)mTitleDragon.getParent()).startAnimation(anim);

            mTitleTiger.setBackgroundColor(getResources().getColor(R.color.bcLostBg));
        }
    }

    private void cardsDragonOpacity(float opacity) {
        findViewById(R.id.cardDragon).setAlpha(opacity);
    }

    private void cardsTigerOpacity(float opacity) {
        findViewById(R.id.cardTiger).setAlpha(opacity);
    }

    /**
     * Undoes onGameResult: zero scores, full alpha on title parents and card images, and the start
     * colours, Dragon with bcPlayer and Tiger with bcBanker. Card images keep their drawables;
     * hideCards removes them.
     */
    public void resetCardValues() {
        mValueDragon.setText("0");
        mValueTiger.setText("0");

        //set all opacity to 1
        ((ViewGroup)mTitleDragon.getParent()).setAlpha(1F);
        ((ViewGroup)mTitleTiger.getParent()).setAlpha(1F);

        mTitleDragon.setBackgroundColor(getResources().getColor(R.color.bcPlayer));
        mTitleTiger.setBackgroundColor(getResources().getColor(R.color.bcBanker));

        cardsDragonOpacity(1f);
        cardsTigerOpacity(1f);
    }

    /**
     * Maps a card number to a score in 1..13 for non-negative input: remainder by 13 plus 2 gives
     * 2..14, and 14 becomes 1. For example 0 gives 2, 11 gives 13, 12 gives 14 and so 1, and 25
     * also gives 1. A null number throws on unboxing.
     */
    private Integer getCardScore(Integer cardNumber){
        Integer score = cardNumber % 13 + 2;
        if(score == 14)
            score = 1;
        return score;
    }

    public void fillCard(CardTag card) {
        if (DragonTigerGameActivity.cardBlock) {
            findViewById(R.id.emptyCardProgress).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.emptyCardProgress).setVisibility(View.GONE);
        }

        // Looks up a drawable named card_ plus the card number; getIdentifier returns 0 when no
        // such drawable exists.
        int dr = getContext().getResources().getIdentifier ("card_" + card.getCardNumericValue(), "drawable", getContext().getPackageName());

        ImageView cardObject = null;

        // The score label is written before the slot is chosen, so a card whose place is neither
        // DRAGON nor TIGER changes neither label nor image.
        increaseCardsValue(card);

        if (card.getPlace().equals(CardTag.CardPlaceEnum.DRAGON)) {
            cardObject = (ImageView) findViewById(R.id.cardDragon);
            enum_value = card.getPlace().toString();

        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.TIGER)) {
            cardObject = (ImageView) findViewById(R.id.cardTiger);
            enum_value = card.getPlace().toString();
        }

        if (cardObject != null) {
            cardObject.setImageResource(dr);
            cardObject.setVisibility(VISIBLE);

            Animation logoMoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_in);
            cardObject.startAnimation(logoMoveAnimation);
        }
    }

    /**
     * Replaces the slot's label with this one card's score rather than adding to it; card number
     * 12 shows 1.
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
        findViewById(R.id.cardTiger).setVisibility(GONE);
        findViewById(R.id.cardDragon).setVisibility(GONE);
    }

    /**
     * Draws like fillCard but leaves the score labels, the progress indicator and enum_value
     * unchanged.
     */
    public void fillCardHistory(CardTag card) {
        int dr = getContext().getResources().getIdentifier ("card_" + card.getCardNumericValue(), "drawable", getContext().getPackageName());

        ImageView cardObject = null;

        if (card.getPlace().equals(CardTag.CardPlaceEnum.DRAGON)) {
            cardObject = (ImageView) findViewById(R.id.cardDragon);
        }
        else if (card.getPlace().equals(CardTag.CardPlaceEnum.TIGER)) {
            cardObject = (ImageView) findViewById(R.id.cardTiger);
        }

        if (cardObject != null) {
            cardObject.setImageResource(dr);
            cardObject.setVisibility(VISIBLE);

            Animation logoMoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_in);
            cardObject.startAnimation(logoMoveAnimation);
        }
    }
}
