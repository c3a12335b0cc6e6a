/*
 * Shows one baccarat round as three player and three banker card slots, each side with a running
 * point total. fillCard places each dealt card into a slot chosen by its deal order and adds its
 * points to that side's total modulo 10. onGameResult dims the losing side's cards and flashes the
 * winner's header. resetCardValues restores totals and colours, and hideCards clears the slots,
 * both between rounds.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.GameBaccaratResultTag;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Typefaces;
import com.mitenix.android.R;

public class BaccaratCardView extends LinearLayout {
    private Typeface mTypeFaceBold;
    private TextView mTitleBanker, mTitlePlayer;
    private TextView mValueBanker, mValuePlayer;
    protected static final String TAG = BaccaratCardView.class.getSimpleName();
    private int cardPlayerOrder = 0;
    private int cardBankerOrder = 0;
    String enum_value = null;

    public BaccaratCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.baccarat_card_view, this);

        mTypeFaceBold = Typefaces.get(getContext(), "OpenSans-ExtraBold.ttf");
        mTitlePlayer = (TextView) findViewById(R.id.titlePlayer);
        mTitleBanker = (TextView) findViewById(R.id.titleBanker);

        mValuePlayer = (TextView) findViewById(R.id.txtValuePlayer);
        mValueBanker = (TextView) findViewById(R.id.txtValueBanker);

        if (mTypeFaceBold != null) {
            mTitlePlayer.setTypeface(mTypeFaceBold);
            mTitleBanker.setTypeface(mTypeFaceBold);
        }
    }

    public void onGameResult(GameBaccaratResultTag result) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
        anim.setDuration(800);
        anim.setRepeatCount(4);

        // Only BANKER and PLAYER results change the display, and any other result leaves it
        // untouched. The animation runs five times in all (one run plus four repeats) at 800 ms
        // each. It runs on the parent of the winner's title.
        if (result.getResult().equals(GameBaccaratResultTag.ResultEnum.BANKER)) {
            cardsPlayerOpacity(0.6f);
            ((ViewGroup) mTitleBanker.getParent()).startAnimation(anim);
            mTitlePlayer.setBackgroundColor(getResources().getColor(R.color.bcLostBg));
        } else if (result.getResult().equals(GameBaccaratResultTag.ResultEnum.PLAYER)) {
            cardsBankerOpacity(0.6f);
            ((ViewGroup) mTitlePlayer.getParent()).startAnimation(anim);
            mTitleBanker.setBackgroundColor(getResources().getColor(R.color.bcLostBg));
        }
    }

    private void cardsPlayerOpacity(float opacity) {
        findViewById(R.id.cardPlayer1).setAlpha(opacity);
        findViewById(R.id.cardPlayer2).setAlpha(opacity);
        findViewById(R.id.cardPlayer3).setAlpha(opacity);
    }

    private void cardsBankerOpacity(float opacity) {
        findViewById(R.id.cardBanker1).setAlpha(opacity);
        findViewById(R.id.cardBanker2).setAlpha(opacity);
        findViewById(R.id.cardBanker3).setAlpha(opacity);
    }

    /**
     * Resets totals, opacity and title colours but leaves card images visible; hideCards clears
     * those. The "0" text is also the base onSetTextLogic parses.
     */
    public void resetCardValues() {
        mValuePlayer.setText("0");
        mValueBanker.setText("0");

        cardPlayerOrder = 0;
        cardBankerOrder = 0;

        ((ViewGroup) mTitlePlayer.getParent()).setAlpha(1.0f);
        ((ViewGroup)mTitleBanker.getParent()).setAlpha(1.0f);
        mTitlePlayer.setBackgroundColor(getResources().getColor(R.color.bcPlayer));
        mTitleBanker.setBackgroundColor(getResources().getColor(R.color.bcBanker));

        cardsPlayerOpacity(1.0f);
        cardsBankerOpacity(1.0f);

    }

    public void fillCard(CardTag card) {
    	 
        Log.v("cardTag-CardView", card.toString());
        // The progress indicator's visibility follows the static HTTPHelper.cardBlock flag at the
        // moment each card arrives.
        if(HTTPHelper.cardBlock) {
            findViewById(R.id.emptyCardProgress).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.emptyCardProgress).setVisibility(GONE);
        }
        // The drawable is looked up by the name "card_" plus the card's numeric value.
        // getIdentifier returns 0 when no such drawable exists.
        int dr = getContext().getResources().getIdentifier("card_" + card.getCardNumericValue(), "drawable", getContext().getPackageName());
        ImageView cardObject = null;

        // Player cards with deal orders 1, 3 and 5 fill player slots 1, 2 and 3. Banker orders 2
        // and 4 fill banker slots 1 and 2, and both 5 and 6 go to banker slot 3. Any other order
        // leaves cardObject null.
        if (card.getPlace().equals(CardTag.CardPlaceEnum.PLAYER)) {
            cardPlayerOrder = card.getCardOrderNo();
            if (cardPlayerOrder == 1) {
                cardObject = (ImageView) findViewById(R.id.cardPlayer1);
                enum_value = card.getPlace().toString();
            } else if (cardPlayerOrder == 3) {
                cardObject = (ImageView) findViewById(R.id.cardPlayer2);
                enum_value = card.getPlace().toString();
            } else if (cardPlayerOrder == 5) {
                cardObject = (ImageView) findViewById(R.id.cardPlayer3);
                enum_value = card.getPlace().toString();
            }
        } else if (card.getPlace().equals(CardTag.CardPlaceEnum.BANKER)) {
            cardBankerOrder = card.getCardOrderNo();
            if (cardBankerOrder == 2) {
                cardObject = (ImageView) findViewById(R.id.cardBanker1);
                enum_value = card.getPlace().toString();
            } else if (cardBankerOrder == 4) {
                cardObject = (ImageView) findViewById(R.id.cardBanker2);
                enum_value = card.getPlace().toString();
            } else if (cardBankerOrder == 5) {
                Log.e("card_order","Card 5 bank");
                cardObject = (ImageView) findViewById(R.id.cardBanker3);
                enum_value = card.getPlace().toString();
            } else if (cardBankerOrder == 6) {
                Log.e("card_order","Card 6 bank");
                cardObject = (ImageView) findViewById(R.id.cardBanker3);
                enum_value = card.getPlace().toString();
            }
        }

        // increase the card's value
        increaseCardsValue(card);

        // With any other deal order no image is shown, but the card's points were already added to
        // the total above.
        if (cardObject != null) {
            cardObject.setImageResource(dr);
            cardObject.setVisibility(View.VISIBLE);
            
            Animation logoMoveAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.card_in);  
            cardObject.startAnimation(logoMoveAnimation);

        }               
    }
    
    private void increaseCardsValue(CardTag card) {
        Integer val = getCardScore(card.getCardNumericValue());

        if (card.getPlace().equals(CardTag.CardPlaceEnum.PLAYER)) {
            onSetTextLogic(mValuePlayer, val);
        } else if (card.getPlace().equals(CardTag.CardPlaceEnum.BANKER)) {
            onSetTextLogic(mValueBanker, val);
        }
    }

    /**
     * (n % 13) + 2 gives 2 to 14. Then 14 becomes 1, 10 to 13 become 0, and 2 to 9 stay. Examples:
     * 12 gives 14, so 1; 8 gives 10, so 0; 0 gives 2.
     */
    private Integer getCardScore(Integer cardNumber) {
        Integer score = (cardNumber % 13) + 2;

        if (score == 14)
            score = 1;
        else if (score >= 10) {
            score = 0;
        }

        return score;
    }

    /**
     * The text must parse as an integer or valueOf throws. Both addends are at most 9, so the sum
     * is at most 18 and one subtraction keeps it in 0 to 9. Example: 7 + 8 = 15, which shows as 5.
     */
    private void onSetTextLogic(TextView textView, int cardValue) {
        Integer x = Integer.valueOf(textView.getText().toString()) + cardValue;

        if (x > 9) {
            x = x - 10;
        }

        textView.setText(String.valueOf(x));
    }

    /**
     * Hide all card views and reset the card order
     */
    public void hideCards() {
        // Hides every slot and resets the order fields but not the totals or colours, so pair it
        // with resetCardValues for a full reset.
        cardPlayerOrder = 0;
        cardBankerOrder = 0;

        findViewById(R.id.cardBanker1).setVisibility(View.GONE);
        findViewById(R.id.cardBanker2).setVisibility(View.GONE);
        findViewById(R.id.cardBanker3).setVisibility(View.GONE);

        findViewById(R.id.cardPlayer1).setVisibility(View.GONE);
        findViewById(R.id.cardPlayer2).setVisibility(View.GONE);
        findViewById(R.id.cardPlayer3).setVisibility(View.GONE);
       
    }


}
