/*
 * Lays out one blackjack hand as a row of card images, with an optional divider that splits the
 * row into two hands. addCard picks a drawable by card value and screen size, shows a face-down
 * card for null, and removes that face-down card once the next real card arrives. After
 * splitCards, hand-0 cards are inserted before the divider and all others appended after it;
 * cancelLastCard undoes the latest card and resetCards clears all state.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.Activities.BlackjackGameActivity;
import com.mitenix.android.DataObjects.CardTag;

import java.util.ArrayList;

public class BlackjackCardsView extends LinearLayout {
	protected static final String TAG1 = BlackjackGameActivity.class
			.getSimpleName();

	public BlackjackCardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean mSplit = false;

	/**
	 * Child position of the divider and insertion point for hand-0 cards; it grows as hand-0 cards
	 * push the divider right.
	 */
	private int mSplitIndex = 0;
	/**
	 * Child index of the face-down card, or -1 when none is shown.
	 */
	private int mHiddenCardIndex = -1;
	/**
	 * Child index of the latest card, so only one undo is possible; -1 after an undo or reset.
	 */
	private int mLastCardIndex = -1;

	ArrayList<CardTag> cardData = new ArrayList<CardTag>();

	public void addCard(CardTag card, int SeatNo) {

		try {

			ImageView imageview = new ImageView(getContext());
			// A real card first removes the face-down placeholder; the new card is then placed
			// like any other, not in the placeholder's slot.
			if (mHiddenCardIndex > 0 && card != null) {
				removeViewAt(mHiddenCardIndex);
				mHiddenCardIndex = -1;
			}
			if (card == null) {
				mHiddenCardIndex = getChildCount();
			}
			// Resource name is card_<value>, plus _small below large screens, e.g. value 10 on a
			// phone gives card_10_small; a null card uses card_hidden.
			String cardValue = card == null ? "hidden" : (card
					.getCardNumericValue() + "");

			final int cardResourceId;

			if (isTablet(getContext())) {
				cardResourceId = getContext().getResources().getIdentifier(
						"card_" + cardValue, "drawable",
						getContext().getPackageName());
			} else {
				cardResourceId = getContext()
						.getResources()
						.getIdentifier("card_" + cardValue + "_small",
								"drawable", getContext().getPackageName());
			}
			imageview.setImageResource(cardResourceId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (getParent() instanceof HorizontalScrollView) {
				// Negative 9dp margins on each side make cards overlap inside a scroller, e.g. -18
				// px each side at density 2.
				int cardMargin = (int) (-9f * getResources()
						.getDisplayMetrics().density);
				params.setMargins(cardMargin, 0, cardMargin, 0);
			}
			imageview.setLayoutParams(params);
			// Hand-0 cards go before the divider and shift it right by one, which mSplitIndex
			// follows; only these cards are recorded in cardData.
			if (mSplit && card.getHand() == 0) {

				cardData.add(card);
				mLastCardIndex = mSplitIndex;
				addView(imageview, mSplitIndex);
				mSplitIndex++;
			} else {
				mLastCardIndex = getChildCount();
				
				addView(imageview);

				if (getParent() instanceof HorizontalScrollView) {
					final HorizontalScrollView scrollView = (HorizontalScrollView) getParent();
					// The scroll is posted so it runs after layout has measured the new card,
					// keeping the newest card in view.
					scrollView.post(new Runnable() {
						public void run() {
							scrollView.fullScroll(View.FOCUS_RIGHT);
						}
					});
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the caller gets no signal.
			e.printStackTrace();
		}

	}

	public void resetCards() {
		removeAllViews();
		cardData.clear();
		mSplit = false;
		mSplitIndex = 0;
		mHiddenCardIndex = -1;
		mLastCardIndex = -1;
	}

	public void splitCards() {
		splitCards(false);
	}

	/**
	 * False places the divider after the first child; true places it after cardData.size()
	 * children. cardData only grows in split mode and resetCards clears it.
	 */
	public void splitCards(boolean splitAtLast) {

		try {
			mSplit = true;
			Log.v("game card getChildCount", "" + getChildCount());
			if (!splitAtLast) {
				mSplitIndex = 1;
			} else {
				Log.v("game card cardDatasize", "" + cardData.size());
				mSplitIndex = cardData.size();
			}
			Log.v("game card splitindex", "" + mSplitIndex);
			TextView divider = new TextView(getContext());
			divider.setText("/");
			divider.setTextSize(16f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			divider.setLayoutParams(params);
			addView(divider, mSplitIndex);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG1 + " addCardview", e.toString());
		}

	}

	public void cancelLastCard() {
		if (mLastCardIndex >= 0) {
			removeViewAt(mLastCardIndex);
			// Removing a card before the divider shifts the divider left, so its index follows.
			if (mSplit && mLastCardIndex < mSplitIndex) {
				mSplitIndex--;
			}
			mLastCardIndex = -1;
		}
	}

	// large or bigger screens count as tablets
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
