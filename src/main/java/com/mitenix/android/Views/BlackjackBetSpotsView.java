/*
 * A seven-seat blackjack table view that inflates a tablet or small-screen layout of bet spots,
 * additional-bet spots, sit-down buttons and seat labels, and keeps each seat's bet state. Taps on
 * a bet spot or sit-down button are mapped back to a seat index by scanning the id arrays, then
 * forwarded to the game activity singleton. The activity calls back into the place, reset, sit and
 * stand methods. These keep per-seat chip counts and running totals, plus a shared stack of placed
 * amounts used for undo, with separate copies for the local player and for others. showSeats reads
 * the mSeatTaken flags and mNeedsUpdate, which are set by sitOnSeat and standOnSeat.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.Activities.BlackjackGameActivity;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;
import com.mitenix.android.interfaces.IToastObserver;

import java.util.ArrayList;
import java.util.Arrays;

public class BlackjackBetSpotsView extends LinearLayout {

    /**
     * Position in this array is the seat index, 0 to 6; listeners recover the seat by finding the
     * clicked view's id here.
     */
    private static int[] BET_SPOTS = {R.id.betSpot0, R.id.betSpot1, R.id.betSpot2, R.id.betSpot3, R.id.betSpot4, R.id.betSpot5, R.id.betSpot6};
    /**
     * Parallel to BET_SPOTS: entry i is the additional-bet spot for seat i.
     */
    private static int[] ADD_BET_SPOTS = {R.id.addBetSpot0, R.id.addBetSpot1, R.id.addBetSpot2, R.id.addBetSpot3, R.id.addBetSpot4, R.id.addBetSpot5, R.id.addBetSpot6};
    /**
     * Listed in reverse, so seat 0 maps to bjseat_7, which matches the "P" + (7 - seat) labels:
     * seat 0 shows P7 and seat 6 shows P1.
     */
    private static int[] DEFAULT_SEAT_TEXTVIEW ={  R.id.bjseat_7,R.id.bjseat_6, R.id.bjseat_5,R.id.bjseat_4, R.id.bjseat_3, R.id.bjseat_2, R.id.bjseat_1};

    /**
     * Uses the activity's class name, so this view's log lines appear under the activity's tag.
     */
    protected static final String TAG1 = BlackjackGameActivity.class.getSimpleName();

    /**
     * Sit-down buttons, indexed by the same seat numbers as BET_SPOTS.
     */
    public static int[] SEAT_SPOTS = {R.id.sitDown0, R.id.sitDown1, R.id.sitDown2, R.id.sitDown3, R.id.sitDown4, R.id.sitDown5, R.id.sitDown6};

    /**
     * Calls to placeBetOnSeat per seat, capped at 10. Zero means no bet has touched the seat,
     * which standOnSeat, showSeats and isSeatAvailable rely on.
     */
    public int[] mBetsCount = new int[7];

    public int[] mBetsCountforOthers = new int[7];

    /**
     * Per-seat count of placeAdditionalBetOnSeat calls past the zero-amount check, capped at 10.
     */
    private int[] mBetsAddCount = new int[7];
    private int[] mBetsAddCountforOthers = new int[7];
    /**
     * Running bet total per seat; placeBetOnSeat adds to it, undo subtracts from it, and it is
     * returned to the caller.
     */
    public double[] mBetsAmount = new double[7];
    public double[] mBetsAmountforOthers = new double[7];
    /**
     * Amounts in the order they were placed, one list for all seats; a zero-amount placeBetOnSeat
     * pops the last entry to undo it.
     */
    public ArrayList<Double> mBetAmtValues = new ArrayList<Double>();
    public ArrayList<Double> mBetAmtValuesforOthers = new ArrayList<Double>();
    /**
     * Last seat given to placeBetAgain.
     */
    int seatSpotSelected = 0;

    private Runnable mOnChangeListener;
    /**
     * One flag per seat: set by sitOnSeat, cleared by standOnSeat.
     */
    private boolean[] mSeatTaken = new boolean[SEAT_SPOTS.length];
    /**
     * Set whenever a seat is taken or freed; showSeats recomputes sit-down visibility only while
     * it is true.
     */
    private boolean mNeedsUpdate = false;
    private double userBalance = 0;

    // keep count of how many chips placed in not-yet-confirmed bet
    public int mPlacedChipsSinceConfirm = 0;
    /**
     * Counterpart of mPlacedChipsSinceConfirm for placeBetOnSeatforOther.
     */
    private int mPlacedChipsSinceConfirmforOthers = 0;
    boolean repeatBets = false;
    private BetSpotClickEventListener spotClickListner;
    private IToastObserver mObserver;

    Double maxBet, minBet;


    public void setOnChangeListener(Runnable runnable) {
        mOnChangeListener = runnable;
    }

    /**
     * The layout must be inflated before the loops below, because findViewById only finds children
     * once they are attached to this view.
     */
    public BlackjackBetSpotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final double ASPECT_16_10 = 16.0 / 10.0;
        double aspect = (double)Utils.getScreenWidth(context) / Utils.getScreenHeight(context);
        if(isTablet(getContext())) {
            LayoutInflater.from(getContext()).inflate(R.layout.blackjack_bet_spots, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.blackjack_bet_spots_small, this, true);
        }
        spotClickListner = new BetSpotClickEventListener();

        seatSpotSelected = 0;
        // All bet spots share one listener instance, which works out the seat from the view id.
        for (int id : BET_SPOTS) {
            View v = findViewById(id);
            v.setOnClickListener(spotClickListner);
        }
        // Each sit-down button gets its own listener. It scans SEAT_SPOTS for the clicked id, so
        // sitDown2 gives seat 2. An unknown id runs the scan to 7, and the bound check then drops
        // the click.
        for (int id : SEAT_SPOTS) {
            View v = findViewById(id);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int seat = 0;
                    for (int id : SEAT_SPOTS) {
                        if (id == v.getId()) {
                            break;
                        }
                        seat++;
                    }
                    if (seat < SEAT_SPOTS.length) {
                        // If no activity instance exists the click is ignored.
                        if (BlackjackGameActivity.getInstance() != null) {
                            BlackjackGameActivity.getInstance().sitOnSeat(seat);
                        }
                    }
                }
            });
        }
    }
    /**
     * Walks the ContextWrapper chain through base contexts until it reaches a
     * BlackjackGameActivity; returns null if the chain ends or reaches any other kind of context.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof BlackjackGameActivity)
            return (BlackjackGameActivity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }
    /**
     * A negative amount draws a chip without changing the total. Zero is replaced by the selected
     * chip's value when the activity exists. A positive amount is added as given. If the amount is
     * still zero after that, the last placed chip is undone instead. Example: seat 2 at 10, a call
     * with 5 gives 15 and pushes 5; a later zero call that stays zero pops 5 and returns 10.
     */
    public double placeBetOnSeat(int seat, double betAmount) {
        Log.v( TAG1 + " bet tag betAmount ",seat + ": "+ betAmount );
        // Out-of-range seats return 0 and change nothing.
        if ((seat < 0) || (seat >= BET_SPOTS.length)) {
            return 0;
        }

        View betSpot = findViewById(BET_SPOTS[seat]);
        if (betSpot == null) {
            return 0;
        }

        int resourceId = 0;
        // if negative random bet
        if (betAmount < 0) {
            // The chip image comes from a random value in [0, 120); the seat total stays as it
            // was.
            resourceId = ChipView.getResourceForChipValue3D(Math.random() * 120);
        } else {
            if (BlackjackGameActivity.getInstance() != null) {
                if (betAmount == 0) {
                    betAmount = BlackjackGameActivity.getInstance().getValueForSelectedChip();
                    resourceId = BlackjackGameActivity.getInstance().getResourceForSelectedChip();
                }else {
                    resourceId  = BlackjackGameActivity.getInstance().getChipResourceForValue(mBetsAmount[seat]);
                }

            } else {
                resourceId = ChipView.getResourceForChipValue3D(betAmount);
            }
            // Only non-negative amounts reach the total; a zero amount counts here only after it
            // has been replaced by the selected chip value.
            mBetsAmount[seat] += betAmount;
        }
        ChipViewBlackJack  chip = null;
        // Only the activity's current seat gets a chip labelled with the running total; other
        // seats get -1.0.
        if(BlackjackGameActivity.getInstance().mCurrentSeat == seat) {
            chip = new ChipViewBlackJack(getContext(), mBetsAmount[seat]);
        }else{
            chip = new ChipViewBlackJack(getContext(), -1.0);
        }

        ChipView btn = new ChipView(betSpot.getContext());
        // The image is picked from the seat's total after this bet, not from the single amount, so
        // a stack shows the chip for its running sum.
        chip.setImageResource(btn.getResourceForSelectedChipValue(mBetsAmount[seat],false));



        FrameLayout.LayoutParams params;
        if(isTablet(getContext())) {
            params = new FrameLayout.LayoutParams(50,50);
        }else{
            params = new FrameLayout.LayoutParams(70,70);
        }
        int px = (int)(5 * getResources().getDisplayMetrics().density);
        params.setMargins(0, 0, 0, mBetsCount[seat] * 0);
        params.gravity = Gravity.CENTER;

        chip.setLayoutParams( params);
        // A chip's parent is the bet spot it is added to, so tapping a chip runs that spot's
        // BetSpotClickEventListener.
        chip.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                View parent = (View)v.getParent();
                parent.callOnClick();
            }
        });
        Log.v( TAG1 + " seat seatbetval 1" , "seat: " + seat + "betvalue: " + betAmount);
        double chipValue = BlackjackGameActivity.getInstance().getValueForSelectedChip();
        if(betAmount != 0.0d){
            Log.v( TAG1 + " seat seatbetval 2" , "seat: " + seat + "betvalue: " + betAmount);
            // Negative bets are pushed as 0.0, so undoing one removes its chip view but subtracts
            // nothing from the total.
            mBetAmtValues.add(betAmount < 0 ? 0.0d : betAmount);
            Log.v( TAG1 +" mBetAmtValues" ,""+Arrays.toString(mBetAmtValues.toArray()));

            // Bet spots are cast to FrameLayout, so the layouts must declare them as FrameLayouts.
            FrameLayout frame = (FrameLayout) betSpot;
            frame.addView(chip);
            mPlacedChipsSinceConfirm++;
            Log.v( TAG1 + " mPlacedChipsSinceConfirm", ""+mPlacedChipsSinceConfirm);
        }else{
            // zero amount: undo the last chip placed
            Log.v( TAG1 + " seat seatbetval 3" , "seat: " + seat + "betvalue: " + betAmount);
            Log.v( TAG1 +" mBetAmtValues.size()" ,""+mBetAmtValues.size());
            ViewGroup row = (ViewGroup) betSpot;
            // With an empty stack the undo does nothing here, but the count still rises and the
            // sit-down button is still hidden below.
            if(mBetAmtValues.size() != 0){
                // The stack is shared by all seats, so this takes the most recent amount placed on
                // any seat and subtracts it from this seat's total.
                double x = mBetAmtValues.get(mBetAmtValues.size() - 1);
                mBetsAmount[seat] -= x;
                mBetAmtValues.remove(mBetAmtValues.size() - 1);
                FrameLayout frame = (FrameLayout) betSpot;
                // Removes the spot's topmost child, the chip added most recently to this spot.
                frame.removeViewAt(row.getChildCount() - 1);
                mPlacedChipsSinceConfirm--;
                Log.v( TAG1 +" mBetAmtValues" ,""+Arrays.toString(mBetAmtValues.toArray()));
                Log.v( TAG1+ " mPlacedChipsSinceConfirm" ,""+mPlacedChipsSinceConfirm);
            }

        }


        // Increments on undo as well as on placement, and stops at 10.
        if (mBetsCount[seat] < 10) {
            mBetsCount[seat] += 1;
        }

        // Any bet hides the seat's sit-down button.
        findViewById(SEAT_SPOTS[seat]).setVisibility(View.INVISIBLE);
        return mBetsAmount[seat];
    }


    /**
     * Same flow as placeBetOnSeat, but on the forOthers totals, counts and stack. Unlike
     * placeBetOnSeat, a negative amount is pushed onto the stack unchanged.
     */
    public double placeBetOnSeatforOther(int seat, double betAmount) {
        Log.v( TAG1 + " bet tag betAmount ",seat + ": "+ betAmount );
        if ((seat < 0) || (seat >= BET_SPOTS.length)) {
            return 0;
        }

        View betSpot = findViewById(BET_SPOTS[seat]);
        if (betSpot == null) {
            return 0;
        }

        int resourceId = 0;
        // if negative random bet
        if (betAmount < 0) {
            resourceId = ChipView.getResourceForChipValue3D(Math.random() * 120);
        } else {
            if (BlackjackGameActivity.getInstance() != null) {
                if (betAmount == 0) {
                    betAmount = BlackjackGameActivity.getInstance().getValueForSelectedChip();
                    resourceId = BlackjackGameActivity.getInstance().getResourceForSelectedChip();
                }else {

                    resourceId  = BlackjackGameActivity.getInstance().getChipResourceForValue(mBetsAmountforOthers[seat]);

                }

            } else {
                resourceId = ChipView.getResourceForChipValue3D(betAmount);
            }
            mBetsAmountforOthers[seat] += betAmount;
        }

        ChipViewBlackJack  chip = null;
        if(BlackjackGameActivity.getInstance().mCurrentSeat == seat) {
            chip = new ChipViewBlackJack(getContext(), mBetsAmountforOthers[seat]);
        }else{
            chip = new ChipViewBlackJack(getContext(), -1.0);
        }

        ChipView btn = new ChipView(betSpot.getContext());
        chip.setImageResource(btn.getResourceForSelectedChipValue(mBetsAmountforOthers[seat],false));


        FrameLayout.LayoutParams params;
        if(isTablet(getContext())) {
            params = new FrameLayout.LayoutParams(50,50);
        }else{
            params = new FrameLayout.LayoutParams(70,70);
        }
        int px = (int)(5 * getResources().getDisplayMetrics().density);
        params.setMargins(0, 0, 0, mBetsCountforOthers[seat] * 0);
        params.gravity = Gravity.CENTER;

        chip.setLayoutParams( params);
        chip.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                View parent = (View)v.getParent();
                parent.callOnClick();
            }
        });
        Log.v( TAG1 + " seat seatbetval 1" , "seat: " + seat + "betvalue: " + betAmount);
        double chipValue = BlackjackGameActivity.getInstance().getValueForSelectedChip();
        if(betAmount != 0.0d){
            Log.v( TAG1 + " seat seatbetval 2" , "seat: " + seat + "betvalue: " + betAmount);
            // The raw amount is pushed, so an undo of a negative entry subtracts that negative
            // value from the total.
            mBetAmtValuesforOthers.add(betAmount);

            FrameLayout frame = (FrameLayout) betSpot;
            frame.addView(chip);
            mPlacedChipsSinceConfirmforOthers++;
            Log.v( TAG1 +" mPlacedChipsSinceConfirmforOthers" ,""+mPlacedChipsSinceConfirmforOthers);
        }else{
            // zero amount: undo the last chip placed
            Log.v( TAG1 + " seat seatbetval 3" , "seat: " + seat + "betvalue: " + betAmount);
            Log.v( TAG1 +" mBetAmtValues.size()" ,""+mBetAmtValuesforOthers.size());
            ViewGroup row = (ViewGroup) betSpot;
            if(mBetAmtValuesforOthers.size() != 0){
                double x = mBetAmtValuesforOthers.get(mBetAmtValuesforOthers.size() - 1);
                mBetsAmountforOthers[seat] -= x;
                mBetAmtValuesforOthers.remove(mBetAmtValuesforOthers.size() - 1);
                FrameLayout frame = (FrameLayout) betSpot;
                frame.removeViewAt(row.getChildCount() - 1);
                mPlacedChipsSinceConfirmforOthers--;
                Log.v( TAG1 +" mPlacedChipsSinceConfirmforOthers" ,""+mPlacedChipsSinceConfirmforOthers);
            }

        }


        if (mBetsCountforOthers[seat] < 10) {
            mBetsCountforOthers[seat] += 1;
        }

        findViewById(SEAT_SPOTS[seat]).setVisibility(View.INVISIBLE);
        return mBetsAmountforOthers[seat];
    }


    /**
     * -1 removes every chip from the seat's additional spot. Zero returns without drawing. Any
     * other negative is replaced by the chip value of the chip view the activity returns for it. A
     * positive amount adds one chip view carrying that value. Exceptions are caught and logged, so
     * a failure leaves the spot as it was.
     */
    public void placeAdditionalBetOnSeat(int seatNo, double betAmt) {
        try
        {


            boolean isDelChip = false;

            if ((seatNo < 0) || (seatNo >= ADD_BET_SPOTS.length))
                return;

            if(betAmt==-1)
                isDelChip = true;

            View v = findViewById(ADD_BET_SPOTS[seatNo]);
            if (v == null)
                return;
            Double betValIncreaseBy=betAmt;
            // Assumes the view's context is the game activity; a failed cast is caught by the
            // handler at the end.
            BlackjackGameActivity gameContext = (BlackjackGameActivity)v.getContext();
            ChipView c = gameContext.getChipViewForValue(betValIncreaseBy);

            // Finds the spot's position again from its id; with distinct ids this equals seatNo.
            int i = 0;
            for (int id : ADD_BET_SPOTS) {
                if (v.getId() == id) {
                    break;
                }
                i++;
            }
            if (i < ADD_BET_SPOTS.length) {
                FrameLayout.LayoutParams params;
                if(isTablet(getContext())) {
                    params = new FrameLayout.LayoutParams(50,50);
                }else{
                    params = new FrameLayout.LayoutParams(70,70);
                }
                params.setMargins(0, 0, 0, mBetsAddCount[i]*0);
                params.gravity = Gravity.CENTER;

                // -1 is kept as-is so the branch below clears the spot; other negatives take the
                // looked-up chip value.
                if ((betValIncreaseBy == null) || (betValIncreaseBy < 0)) {

                    if(!isDelChip)
                        betValIncreaseBy = c.getChipValue();

                } else if (betValIncreaseBy == 0) {
                    return;
                }
                // Example: 25 adds a chip valued 25 on top; -1 clears the FrameLayout.
                if(betValIncreaseBy!=0&&betValIncreaseBy!=-1) {
                    ChipView btn = new ChipView(v.getContext());
                    btn.setImageResource(btn.getResourceForSelectedChipValue(betValIncreaseBy, false));
                    btn.setChipValue(betValIncreaseBy);
                    btn.setLayoutParams(params);

                    FrameLayout frame = (FrameLayout) v;
                    frame.addView(btn);
                }else if(betValIncreaseBy==-1){
                    Log.v( TAG1 + " bet seat remove view1" , "bet seat remove view");

                    FrameLayout frame = (FrameLayout) v;
                    frame.removeAllViews();


                }
                // Increments on clears as well as on adds, and stops at 10.
                if (mBetsAddCount[i] < 10) {
                    mBetsAddCount[i] += 1;
                }

            }
        }catch(Exception ex){
            ex.printStackTrace();
            Log.v( TAG1 + " addlspots" , ex.toString());
        }
    }


    /**
     * True while chips placed since the last reset outnumber the undos, so placing one chip and
     * undoing it gives false.
     */
    public boolean hasAddedBets() {
        if (mPlacedChipsSinceConfirm > 0){
            return true;
        }else
        {
            return false;
        }
    }

    /**
     * The loop only matches seatNo in 0..6, so other values do nothing. repeatBets is true only
     * for the duration of the placeBetOnSeat call.
     */
    public void placeBetAgain(int seatNo,double betValIncreaseBy){
        for(int i=0;i<BET_SPOTS.length;i++){
            if (i == seatNo) {
                seatSpotSelected = seatNo;
                repeatBets = true;
                placeBetOnSeat(seatSpotSelected, betValIncreaseBy);
                repeatBets = false;
                break;
            }
        }
    }
    /**
     * Clears every main and additional spot for all seats, zeroes their counts and totals, and
     * empties the pending counter and shared stack. The forOthers arrays and stack are left
     * untouched.
     */
    public void resetBetSpots() {


        int i = 0;
        for (int id : BET_SPOTS) {
            FrameLayout v = (FrameLayout)findViewById(id);
            Log.v( TAG1 + " bet seat remove view2" , "bet seat remove view");
            v.removeAllViews();
            mBetsCount[i] = 0;
            mBetsAmount[i] = 0;
            i += 1;
        }

        i = 0;
        for (int id : ADD_BET_SPOTS) {
            FrameLayout v = (FrameLayout)findViewById(id);
            v.removeAllViews();
            mBetsAddCount[i] = 0;
            i += 1;
        }

        // reset count of how many chips placed in not-yet-confirmed bet
        mPlacedChipsSinceConfirm = 0;
        mBetAmtValues.clear();
    }

    /**
     * Clears only this seat's chips, count and total, but resets the pending counter and shared
     * stack for all seats.
     */
    public void resetBetSpot(int seat) {
        if ((seat < 0) || (seat >= mBetsAmount.length)) {
            return;
        }

        FrameLayout v = (FrameLayout)findViewById(BET_SPOTS[seat]);
        v.removeAllViews();
        mBetsCount[seat] = 0;
        mBetsAmount[seat] = 0;

        // reset count of how many chips placed in not-yet-confirmed bet
        mPlacedChipsSinceConfirm = 0;
        mBetAmtValues.clear();
    }

    /**
     * Marks the seat taken and flags showSeats to refresh. The label is styled by seatPlacing
     * using playerseat ("highlight", "selected" or "remove"), and the sit-down button is hidden.
     */
    public void sitOnSeat(int seat, String playerseat) {
        if ((seat < 0) || (seat > mSeatTaken.length)) {
            return;
        }

        mSeatTaken[seat] = true;
        mNeedsUpdate = true;

        View v = findViewById(SEAT_SPOTS[seat]);
        seatPlacing(seat,playerseat);

        if (v != null) {
            v.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Frees the seat and flags showSeats to refresh.
     */
    public void standOnSeat(int seat) {
        if ((seat < 0) || (seat > mSeatTaken.length)) {
            return;
        }

        mSeatTaken[seat] = false;
        mNeedsUpdate = true;

        // the spot is cleared only when no bets were placed on it
        if (mBetsCount[seat] == 0) {
            resetBetSpot(seat);
            // Restores the label's dark background and makes the sit-down button visible again.
            seatPlacing(seat,"remove");

            View v = findViewById(SEAT_SPOTS[seat]);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the seat container but makes every sit-down button visible again with the sit-down
     * text, so the next showSeats starts from the full set.
     */
    public void resetSeats() {
        View layout = findViewById(R.id.sitSpots);
        if (layout != null) {
            layout.setVisibility(View.INVISIBLE);
        }

        for (int id : SEAT_SPOTS) {
            TextView v = (TextView)findViewById(id);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                v.setText(R.string.bjSitDown);
            }
        }
    }





    /**
     * When flagged, hides the sit-down button of each seat that is taken or has a bet, then shows
     * the container. If the player is already seated, every button is relabelled to offer a seat
     * change.
     */
    public void showSeats() {
        Log.v( TAG1 +" sit showseats", "sit showseats" );
        View layout = findViewById(R.id.sitSpots);

        if (layout == null) {
            return;
        }

        if (mNeedsUpdate) {
            for (int seat = 0; seat < mSeatTaken.length; seat++) {
                View v = findViewById(SEAT_SPOTS[seat]);
                if (v != null) {
                    // Example: a free seat with one chip placed has a count of 1, so its button
                    // stays hidden.
                    boolean taken = mSeatTaken[seat] || (mBetsCount[seat] > 0);
                    v.setVisibility(taken ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }

        layout.setVisibility(View.VISIBLE);

        if ((BlackjackGameActivity.getInstance() != null) && (BlackjackGameActivity.getInstance().isSeated())) {
            for (int id : SEAT_SPOTS) {
                TextView v = (TextView)findViewById(id);
                if (v != null) {
                    v.setText(R.string.bjChangeSeat);
                }
            }
        }
    }

    /**
     * Shows the seat container when vis is true and hides it otherwise.
     */
    public void seatsVisibility(boolean vis)
    {
        View layout = findViewById(R.id.sitSpots);
        if(vis==false)
            layout.setVisibility(View.INVISIBLE);
        else
            layout.setVisibility(View.VISIBLE);
    }


    public void hideSeats() {
        Log.v( TAG1 + " sit hideseats" , "sit hideseats");
        BlackjackGameActivity.LOG("BlackjackBetSpotsView.hideSeats");
        View layout = findViewById(R.id.sitSpots);
        if (layout != null) {
            layout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A seat is available only if nobody sits there and no bet has touched it.
     */
    public boolean isSeatAvailable(int seat) {
        if ((seat >= 0) && (seat <= mSeatTaken.length)) {
            return !mSeatTaken[seat] && (mBetsCount[seat] == 0);
        }
        return false;
    }


    /**
     * Out-of-range seats report 0.0.
     */
    public double getTotalBetForSeat(int seat) {
        if ((seat >= 0) && (seat < mBetsAmount.length)) {
            return mBetsAmount[seat];
        }
        return 0.0;
    }

    /**
     * Only writes the "P" + (7 - seat) label, so seat 3 shows P4; the background stays as it was.
     */
    public void selectSeat(int seatNo, boolean select) {
        if ((seatNo >= 0) && (seatNo <= 6)) {
            int resultseatnum = 7-seatNo;
            String strSeatno = "P"+resultseatnum;
            TextView v = (TextView)findViewById(DEFAULT_SEAT_TEXTVIEW[seatNo]);
            v.setText(strSeatno);
        }

    }
    /**
     * Returns all seven labels to the dark background and makes them visible.
     */
    public void ResetSeatBackground(){
        for(int i=0;i<DEFAULT_SEAT_TEXTVIEW.length;i++) {
            TextView v = (TextView) findViewById(DEFAULT_SEAT_TEXTVIEW[i]);
            v.setBackgroundResource(R.color.blacktransparent);
            v.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sets the label to "P" + (7 - seat). The mode string, ignoring case, picks the background:
     * highlight green, selected white, remove black. Any other string leaves the background
     * unchanged.
     */
    public void seatPlacing(int seatNo,String txt) {
        if ((seatNo >= 0) && (seatNo <= 6)) {
            int resultSeatNum = 7-seatNo;
            String strSeatno = "P"+resultSeatNum;
            TextView v = (TextView)findViewById(DEFAULT_SEAT_TEXTVIEW[seatNo]);
            v.setText(strSeatno);
            if(txt.equalsIgnoreCase("highlight")){
                v.setBackgroundResource(R.color.greentransparent);
            }else if(txt.equalsIgnoreCase("selected")){
                v.setBackgroundResource(R.color.whitetransparent);
            }
            else if(txt.equalsIgnoreCase("remove")){
                v.setBackgroundResource(R.color.blacktransparent);
            }
            v.setVisibility(View.VISIBLE);
        }
    }
    public void setUserBalance(double userBalance){
        this.userBalance = userBalance;
    }





    public void setMaxBet(Double maxBet)
    {
        this.maxBet=maxBet;

    }

    public void setMinBet(Double minBet)
    {
        this.minBet=minBet;
    }


    /**
     * Same result as seatPlacing(seatNo, "highlight"): the chain maps seat 0 to P7 through seat 6
     * to P1, with a green background.
     */
    @SuppressLint("ResourceAsColor")
    public void highlightSeat(int seatNo) {
        String strSeatno=null;
        if ((seatNo >= 0) && (seatNo <= 6)) {
            if(seatNo==0){
                strSeatno = "P7";
            }else if(seatNo==1){
                strSeatno = "P6";
            }else if(seatNo==2){
                strSeatno = "P5";
            }else if(seatNo==3){
                strSeatno = "P4";
            }else if(seatNo==4){
                strSeatno = "P3";
            }else if(seatNo==5){
                strSeatno = "P2";
            }else if(seatNo==6){
                strSeatno = "P1";
            }
            TextView v = (TextView)findViewById(DEFAULT_SEAT_TEXTVIEW[seatNo]);
            v.setText(strSeatno);
            v.setBackgroundResource(R.color.greentransparent);
            v.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Same result as seatPlacing(seatNo, "remove"): reversed label with the dark background.
     */
    @SuppressLint("ResourceAsColor")
    public void removeSeat(int seatNo) {
        String strSeatno=null;
        if ((seatNo >= 0) && (seatNo <= 6)) {
            if(seatNo==0){
                strSeatno = "P7";
            }else if(seatNo==1){
                strSeatno = "P6";
            }else if(seatNo==2){
                strSeatno = "P5";
            }else if(seatNo==3){
                strSeatno = "P4";
            }else if(seatNo==4){
                strSeatno = "P3";
            }else if(seatNo==5){
                strSeatno = "P2";
            }else if(seatNo==6){
                strSeatno = "P1";
            }
            TextView v = (TextView)findViewById(DEFAULT_SEAT_TEXTVIEW[seatNo]);
            v.setText(strSeatno);
            v.setBackgroundResource(R.color.blacktransparent);
            v.setVisibility(View.VISIBLE);
        }

    }









    /**
     * Same result as seatPlacing(seatNo, "selected"): reversed label with the white background.
     */
    @SuppressLint("ResourceAsColor")
    public void selectedSeat(int seatNo) {
        String strSeatno=null;
        if ((seatNo >= 0) && (seatNo <= 6)) {
            if(seatNo==0){
                strSeatno = "P7";
            }else if(seatNo==1){
                strSeatno = "P6";
            }else if(seatNo==2){
                strSeatno = "P5";
            }else if(seatNo==3){
                strSeatno = "P4";
            }else if(seatNo==4){
                strSeatno = "P3";
            }else if(seatNo==5){
                strSeatno = "P2";
            }else if(seatNo==6){
                strSeatno = "P1";
            }
            TextView v = (TextView)findViewById(DEFAULT_SEAT_TEXTVIEW[seatNo]);
            v.setText(strSeatno);
            v.setBackgroundResource(R.color.whitetransparent);
            v.setVisibility(View.VISIBLE);
        }
    }
    // pass the alert on to the observer
    protected void toast_alert(View v, String title , int val)
    {
        // The int is widened to a double and passed with 0.0 as the third argument; nothing
        // happens without an observer.
        double amount = val;
        if (mObserver != null) {
            mObserver.callback(title, amount, 0.0);
        }

    }


    public void setObserver(IToastObserver theObserver) {
        mObserver = theObserver;
    }

    /**
     * Masks the screen-size bits of screenLayout. The size constants rise from small to xlarge, so
     * large and xlarge screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Shared by all bet spots and, through chip click forwarding, by their chips. It finds the
     * spot's seat in BET_SPOTS and asks the activity to handle a click on that seat; unknown ids
     * and a missing activity are ignored.
     */
    private class BetSpotClickEventListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int seat = 0;
            for (int id : BET_SPOTS) {
                if (id == v.getId()) {
                    break;
                }
                seat++;
            }
            if (seat < BET_SPOTS.length) {
                if (BlackjackGameActivity.getInstance() != null) {

                    BlackjackGameActivity.getInstance().clickOnSeat(seat);

                }
            }
        }

    }

}
