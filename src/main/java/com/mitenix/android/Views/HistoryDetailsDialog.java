/*
 * Fills a history-detail layout from one UserHistory record for roulette, sicbo or blackjack.
 * create() must run after the layout is inflated, because every widget is looked up by id, and
 * setActivity() must run before it, or no currency prefix is found. create() starts the dealer
 * photo download, picks the currency prefix, then calls the game-specific method chosen by the
 * type code. The roulette and sicbo methods store the bet map in betdetails, and
 * placeChips()/placeChipsSicbo() later hand it to the bet-spot view that the same method wired up.
 * The blackjack path fills a per-seat result table and renders cards through
 * parseBlackjackCards(), parseBlackjackSplitCards() and parseCard().
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.CardTag;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.UserHistory;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.Tasks.DownloadImageTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Custom Layout class for game popup
 *
 */
@SuppressLint("UseSparseArrays")
public class HistoryDetailsDialog extends RelativeLayout {

    /**
     * Bet map copied from the history record by the roulette and sicbo methods; it stays null
     * until one of them runs, and placeChips()/placeChipsSicbo() skip it while null.
     */
    private HashMap<Integer, Double> betdetails;
    private RouletteBetSpotsGroupView betSpotsGroup;
    private RouletteBoardView boardView;
    private TextView gameId;
    private TextView startDate;
    private TextView gameType;
    private TextView dealerName;
    private TextView betAmount1;
    private TextView betAmount2;
    private TextView payOff;
    private TextView result;
    private TextView playerResult;
    private TextView winAmount;
    private ImageView dealerImage;
    private BlackjackPlayersInfo mPlayersInfo;
    private BlackjackCardsView mPlayerCardsView;
    private BlackjackCardsView mDealerCardsView;
    private BlackjackBetSpotsView mBetSpotsView;
    private SicboBetSpotsGroupView betSpotsGroup_Sicbo;
    private SicboBoardView boardView_Sicbo;

    /**
     * Prefix glued directly in front of every amount, with no separator; it stays empty unless
     * create() finds a currency code and the useCurrency resource is true.
     */
    private String currency = "";
    private Context ctx;

    /**
     * Only read by create(); if it is still null there, the currency lookup is skipped and amounts
     * show without a prefix.
     */
    private Activity activity;

    public HistoryDetailsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx= context;

    }

    /**
     * Entry point: type 0 is roulette, 2 is blackjack, 3 is sicbo; any other value only loads the
     * dealer photo and picks the currency, leaving all game fields untouched.
     */
    @SuppressLint("UseSparseArrays")
    public void create (UserHistory userHistory, int type) {

        dealerImage = (ImageView) findViewById(R.id.history_detail_image);
        // Loads the dealer photo asynchronously into dealerImage, using a path built from the host
        // constant and the dealer id, with the nodealer2 drawable also passed to the task.
        new DownloadImageTask(dealerImage,R.drawable.nodealer2,ctx)
                .execute("https://"+ HTTPHelper.SITE_HOSTNAME +"/images/dealer/" + userHistory.getDealerId() + ".jpg");

        // The application object is cast to MiteNixApp, so the owner activity must belong to that
        // application; a useCurrency value of false forces an empty prefix even when a code
        // exists.
        if (activity != null && activity.getApplication() != null) {
            GiInfo giInfo = ((MiteNixApp)activity.getApplication()).getGiInfo();
            if (giInfo != null && giInfo.getCurrencyCode() != null) {
                if (!getResources().getBoolean(R.bool.useCurrency)) {
                    currency = "";
                } else {
                    currency = giInfo.getCurrencyCode();
                }
            }
        }

        if (type == 0) {
            //view for roulette history detail
            rouletteHistory(userHistory);

        }else if(type ==2){
            //view for blackjack history detail
            blackjackHistory(userHistory);
        }else if(type ==3){
            //view for sicbo history detail
            sicboHistory(userHistory);
        }
    }

    /**
     * Wires the read-only roulette board, fills the text fields and keeps the bet map for a later
     * placeChips() call.
     */
    public void rouletteHistory(UserHistory userHistory){
        boardView = (RouletteBoardView) findViewById(R.id.rouletteBoard3);
        boardView.setEnabled(false);
        betSpotsGroup = (RouletteBetSpotsGroupView) findViewById(R.id.rouletteBetSpots3);
        betSpotsGroup.setEnabled(false);
        // The board and the chip layer are linked in both directions, so each can reach the other
        // when chips are drawn.
        boardView.setChipLayer(betSpotsGroup);
        betSpotsGroup.setBoardView(boardView);
        gameId =(TextView)findViewById(R.id.history_game_id) ;
        startDate = (TextView) findViewById(R.id.history_detail_date1);
        gameType = (TextView) findViewById(R.id.history_detail_game);
        betAmount1 = (TextView) findViewById(R.id.history_detail_betAmount1);
        betAmount2 = (TextView) findViewById(R.id.history_detail_betAmount2);
        payOff = (TextView) findViewById(R.id.history_detail_payoff);
        dealerName = (TextView) findViewById(R.id.history_detail_dealer_name);
        result = (TextView) findViewById(R.id.history_detail_result);
        playerResult = (TextView) findViewById(R.id.history_detail_player_result);
        winAmount = (TextView) findViewById(R.id.history_detail_winAmount);

        gameId.setText(userHistory.getGameId());
        // Unlike the sicbo and blackjack paths, the start date is shown exactly as toString()
        // renders it, with no reformatting.
        String from_server = userHistory.getStartDate().toString();
        Log.e("History_Roulette_date",""+from_server);
        startDate.setText(from_server);
        gameType.setText(userHistory.getGameType().toString());
        // Both bet fields show the same amount, formatted to two decimals through
        // twodigitsFormat().
        betAmount1.setText(currency+twodigitsFormat(userHistory.getBetAmount()));
        betAmount2.setText(currency+twodigitsFormat(userHistory.getBetAmount()));
        payOff.setText(currency+ twodigitsFormat(userHistory.getPayOff()));
        dealerName.setText(userHistory.getDealerName());
        result.setText(userHistory.getResult());
        // Any payoff above zero counts as a win; a payoff of zero or less shows as a loss.
        if (userHistory.getPayOff() > 0)
            playerResult.setText("Won");
        else
            playerResult.setText("Loss");
        // The win field repeats the payoff value, so a losing game shows its payoff here as well.
        winAmount.setText(currency+ twodigitsFormat(userHistory.getPayOff()));
        betdetails = userHistory.getBetdetails();

    }
    /**
     * Rounds to two decimals using the default locale, so 12.5 becomes "12.50", and some locales
     * print a comma instead of a point.
     */
    public String twodigitsFormat(Double value) {

        return String.format("%.2f",value);
    }
    /**
     * Sicbo counterpart of rouletteHistory(): same fields, but the date is reformatted and the
     * dice words are turned into digits.
     */
    public void sicboHistory(UserHistory userHistory){

        boardView_Sicbo = (SicboBoardView) findViewById(R.id.sicboBoard);
        boardView_Sicbo.setEnabled(false);
        betSpotsGroup_Sicbo = (SicboBetSpotsGroupView) findViewById(R.id.sicboBetSpots);
        betSpotsGroup_Sicbo.setEnabled(false);
        boardView_Sicbo.setChipLayer(betSpotsGroup_Sicbo);
        betSpotsGroup_Sicbo.setBoardView(boardView_Sicbo);
        gameId =(TextView)findViewById(R.id.history_game_id) ;
        startDate = (TextView) findViewById(R.id.history_detail_date1);
        gameType = (TextView) findViewById(R.id.history_detail_game);
        betAmount1 = (TextView) findViewById(R.id.history_detail_betAmount1);
        betAmount2 = (TextView) findViewById(R.id.history_detail_betAmount2);
        payOff = (TextView) findViewById(R.id.history_detail_payoff);
        dealerName = (TextView) findViewById(R.id.history_detail_dealer_name);
        result = (TextView) findViewById(R.id.history_detail_result);
        playerResult = (TextView) findViewById(R.id.history_detail_player_result);
        winAmount = (TextView) findViewById(R.id.history_detail_winAmount);



        gameId.setText(userHistory.getGameId());
        // reformat the server date string to yyyy-MM-dd HH:mm:ss

        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);


        try {
            // The pattern reads text shaped like Date.toString() output and uses English names
            // for days and months. If parsing fails, the exception is only printed and
            // startDate keeps its layout text.
            Date sourceDate = sourceDateFormat.parse(userHistory.getStartDate().toString());

            // The output pattern has no locale or time zone argument, so the default locale and
            // time zone of the device apply.
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = targetFormat.format(sourceDate);
            startDate.setText(date);
        } catch (ParseException e) {

            e.printStackTrace();

        }



        gameType.setText(userHistory.getGameType().toString());
        // Amounts here are plain Double concatenation, not twodigitsFormat(), so a bet of 5 shows
        // as "5.0".
        betAmount1.setText(currency+userHistory.getBetAmount());
        betAmount2.setText(currency+userHistory.getBetAmount());
        payOff.setText(currency+userHistory.getPayOff());
        dealerName.setText(userHistory.getDealerName());
        // The result is split on commas and each part is mapped; Arrays.toString joins the parts
        // with ", " inside brackets, and the brackets are then stripped, so "One,Four,Six" becomes
        // "1, 4, 6".
        String []resultArray = userHistory.getResult().split(",");

        for(int i=0;i<resultArray.length;i++)
        {
            resultArray[i] = getSicboResult(resultArray[i]);
        }
        result.setText(Arrays.toString(resultArray).replaceAll("\\[", "").replaceAll("\\]", ""));
        if (userHistory.getPayOff() > 0)
            playerResult.setText("Won");
        else
            playerResult.setText("Loss");
        winAmount.setText(currency+userHistory.getPayOff());
        betdetails = userHistory.getBetdetails();
    }
    /**
     * Maps one dice word to its digit and "Cancel" to a cancellation message; matching is exact
     * and case-sensitive with no trimming, so " Four" or "four" comes back unchanged.
     */
    public String getSicboResult(String resultDiceValue)
    {
        switch(resultDiceValue){
            case "One":
                resultDiceValue = "1";
                break;
            case "Two":
                resultDiceValue = "2";
                break;
            case "Three":
                resultDiceValue = "3";
                break;
            case "Four":
                resultDiceValue = "4";
                break;
            case "Five":
                resultDiceValue = "5";
                break;
            case "Six":
                resultDiceValue = "6";
                break;
            case "Cancel":
                resultDiceValue = "Game Cancelled";
                break;
        }
        return resultDiceValue;
    }
    /**
     * Fills the blackjack summary, an eight-row dealer/seat table, and the cards, scores and extra
     * bets for the player's own seat.
     */
    public void blackjackHistory(UserHistory userHistory){

        gameType = (TextView) findViewById(R.id.history_detail_game);
        this.gameId = (TextView) findViewById(R.id.history_game_id);
        this.dealerName = (TextView) findViewById(R.id.history_detail_dealer_name);
        // This path writes the date into history_detail_startDate, not the history_detail_date1
        // field used by roulette and sicbo.
        this.startDate = (TextView) findViewById(R.id.history_detail_startDate);
        this.betAmount1 = (TextView) findViewById(R.id.history_detail_betAmount1);
        this.winAmount = (TextView) findViewById(R.id.history_detail_winAmount);

        int i;

        mBetSpotsView = (BlackjackBetSpotsView) findViewById(R.id.betSpotsView);
        mDealerCardsView = (BlackjackCardsView) findViewById(R.id.cardsAreaDealer);
        mPlayerCardsView = (BlackjackCardsView) findViewById(R.id.cardsAreaPlayer);
        mPlayersInfo = (BlackjackPlayersInfo) findViewById(R.id.tableSeatsInfoLayout);

        gameType.setText(userHistory.getGameType());
        gameId.setText(userHistory.getGameId());


        // reformat the server date string to yyyy-MM-dd HH:mm:ss

        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);


        try {
            Date sourceDate = sourceDateFormat.parse(userHistory.getStartDate().toString());

            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = targetFormat.format(sourceDate);
            startDate.setText(date);
        } catch (ParseException e) {

            e.printStackTrace();

        }

        dealerName.setText(userHistory.getDealerName());
        betAmount1.setText(currency+userHistory.getBetAmount());
        winAmount.setText(currency+userHistory.getPayOff());

        // Row 0 of bjDataIds is the dealer, and rows 1 to 7 take seat scorecards 1 to 7 by the
        // same index.
        for (i=0; i<=7; i++)
        {
            TextView txtBet = (TextView) findViewById(bjDataIds[i][0]);
            TextView txtWin = (TextView) findViewById(bjDataIds[i][1]);
            TextView txtPos1 = (TextView) findViewById(bjDataIds[i][2]);
            TextView txtPos2 = (TextView) findViewById(bjDataIds[i][3]);

            if (i == 0)
            {
                //dealer
                txtPos1.setText(userHistory.getDealerResult());
            }
            else
            {
                // A seat with no scorecard keeps whatever text its row already had.
                UserHistory.BlackjackScoreCard bjScoreCard = userHistory.getBJScorecard(i);
                if (bjScoreCard != null)
                {
                    double betAmount = 0;
                    double betAmountSplit = 0;
                    double winAmount = 0;
                    double winAmountSplit = 0;

                    // An empty string counts as 0, while a non-numeric string makes parseDouble
                    // throw and ends the method.
                    if (bjScoreCard.betspotamount.length() > 0)
                        betAmount = Double.parseDouble(bjScoreCard.betspotamount);
                    if (bjScoreCard.betspotamountsplit.length() > 0)
                        betAmountSplit = Double.parseDouble(bjScoreCard.betspotamountsplit);
                    if (bjScoreCard.betspotpayoff.length() > 0)
                        winAmount = Double.parseDouble(bjScoreCard.betspotpayoff);
                    if (bjScoreCard.betspotpayoffsplit.length() > 0)
                        winAmountSplit = Double.parseDouble(bjScoreCard.betspotpayoffsplit);

                    // Main and split amounts are summed per seat, so a bet of 10 plus a split of
                    // 10 shows "20.0"; a total of 0 or less shows "-".
                    betAmount += betAmountSplit;
                    winAmount += winAmountSplit;

                    txtBet.setText(betAmount > 0 ? betAmount + "" : "-");
                    txtWin.setText(winAmount > 0 ? winAmount + "" : "-");

                    //first hand player position result
                    txtPos1.setText(bjScoreCard.playerresult);
                    //second hand player position result
                    if (bjScoreCard.playersplitresult.length() > 0)
                        txtPos2.setText(bjScoreCard.playersplitresult);

                    //skip player seat
                    if (bjScoreCard.playerresult.length() > 0 && i != userHistory.getSeat())
                    {

                    }
                }
            }

        }

        //set dealer cards
        parseBlackjackCards(userHistory.getDealerCards(), -1);

        //set player cards
        int tableSeat = userHistory.getSeat();
        // The player's own scorecard is read without a null check, so getBJScorecard must return
        // one for the player's seat.
        UserHistory.BlackjackScoreCard bjScoreCard = userHistory.getBJScorecard(tableSeat);
        // For example, table seat 1 maps to screen seat 6 and table seat 7 to screen seat 0.
        int seat = 7 - tableSeat; //reverse seat to match screen (8 seat layout)

        parseBlackjackCards(bjScoreCard.playercard, seat);

        //set default player name
        mPlayersInfo.setPlayerName(seat, getResources().getString(R.string.player));
        //set initial player score
        mPlayersInfo.setPlayerScore(seat, Integer.parseInt(bjScoreCard.playerresult));


        //set player split scores
        if (bjScoreCard.playersplitresult.length() > 0){
            // The split score goes on hand 1 of the same seat; both this and the first-hand score
            // need numeric result strings for Integer.parseInt.
            mPlayersInfo.setPlayerScore(seat, 1, Integer.parseInt(bjScoreCard.playersplitresult));

            //add split bet amount
            double d = bjScoreCard.betspotamountsplit.length() > 0 ? Double.parseDouble(bjScoreCard.betspotamountsplit) : 0;
            // A split with an empty amount still adds a bet of 0 to the seat.
            mBetSpotsView.placeAdditionalBetOnSeat(seat, d);
        }


        // Split cards go into hand 1 after the first-hand cards are already placed.
        if (bjScoreCard.playercardsplit.length() > 0)
            parseBlackjackSplitCards(bjScoreCard.playercardsplit, seat);

        //set double bet amount
        if (bjScoreCard.doublebetamt.length() > 0)
        {
            double betAmountAdd = Double.parseDouble(bjScoreCard.doublebetamt);
            // The double-down amount is added as another extra bet on the same screen seat.
            mBetSpotsView.placeAdditionalBetOnSeat(seat, betAmountAdd);
            Log.v("history","seat: ");
        }

        //add insurance bet amount
        if (bjScoreCard.insurancebetamt.length() > 0)
        {
            // The insurance amount is added in the same way, on top of any split and double
            // amounts.
            double betAmountAdd = Double.parseDouble(bjScoreCard.insurancebetamt);
            mBetSpotsView.placeAdditionalBetOnSeat(seat, betAmountAdd);
        }

    }

    /**
     * Eight rows of four view ids each, in the order bet, win, first-hand result, second-hand
     * result; row 0 is the dealer and rows 1 to 7 are seats 1 to 7.
     */
    int [][] bjDataIds = {
            {R.id.history_d_bj_dealer_bet, R.id.history_d_bj_dealer_win, R.id.history_d_bj_dealer_pos1, R.id.history_d_bj_dealer_pos2},
            {R.id.history_d_bj_seat1_bet,  R.id.history_d_bj_seat1_win,  R.id.history_d_bj_seat1_pos1,  R.id.history_d_bj_seat1_pos2},
            {R.id.history_d_bj_seat2_bet,  R.id.history_d_bj_seat2_win,  R.id.history_d_bj_seat2_pos1,  R.id.history_d_bj_seat2_pos2},
            {R.id.history_d_bj_seat3_bet,  R.id.history_d_bj_seat3_win,  R.id.history_d_bj_seat3_pos1,  R.id.history_d_bj_seat3_pos2},
            {R.id.history_d_bj_seat4_bet,  R.id.history_d_bj_seat4_win,  R.id.history_d_bj_seat4_pos1,  R.id.history_d_bj_seat4_pos2},
            {R.id.history_d_bj_seat5_bet,  R.id.history_d_bj_seat5_win,  R.id.history_d_bj_seat5_pos1,  R.id.history_d_bj_seat5_pos2},
            {R.id.history_d_bj_seat6_bet,  R.id.history_d_bj_seat6_win,  R.id.history_d_bj_seat6_pos1,  R.id.history_d_bj_seat6_pos2},
            {R.id.history_d_bj_seat7_bet,  R.id.history_d_bj_seat7_win,  R.id.history_d_bj_seat7_pos1,  R.id.history_d_bj_seat7_pos2}
    };

        /**
         * Must follow rouletteHistory(), which assigns betSpotsGroup.
         */
        public void placeChips() {
            if (betdetails != null)
                betSpotsGroup.setHistory(betdetails);
        }

        /**
         * Must follow sicboHistory(), which assigns betSpotsGroup_Sicbo.
         */
        public void placeChipsSicbo() {
        if (betdetails != null)
            betSpotsGroup_Sicbo.setHistory(betdetails);
    }

        /**
         * A negative seat sends every card to the dealer view, and any other seat sends them to
         * the player view. An empty string still yields one element, "", which parseCard returns
         * with no numeric value set.
         */
        public void parseBlackjackCards(String cardString, int seat)
        {
            String[] values = cardString.split(",");

            for (String s : values){
                CardTag card = parseCard(s, null);
                card.setSeat(seat);

                if (seat < 0)
                    mDealerCardsView.addCard(card, seat);
                else
                    mPlayerCardsView.addCard(card, seat);
            }
        }

    public void parseBlackjackSplitCards(String cardString, int seat)
    {
        // Split mode is switched on before the cards are added, and each card is marked as hand 1.
        mPlayerCardsView.splitCards(true);

        String[] values = cardString.split(",");

        for (String s : values){
            CardTag card = parseCard(s, null);
            card.setSeat(seat);
            card.setHand(1);
            mPlayerCardsView.addCard(card, seat);
        }
    }


    /**
     * Turns one card label into a number from 0 to 51 in suit blocks: Clubs 0–12, Diamonds 13–25,
     * Hearts 26–38, Spades 39–51. In each block the numbered cards 2–10 come first, then Jack,
     * Queen, King and Ace.
     */
    public CardTag parseCard(String s, String place)
    {
        CardTag card = new CardTag();

        // Callers in this class always pass null here, so no place is set.
        if (place != null)
            card.setPlace(place);

        // The suit checks are separate ifs, not else-if; a label containing no suit word leaves
        // the card value unset.
        if (s.contains("Diamonds"))
        {
            if(s.contains("Jack")||s.contains("Queen")||s.contains("King")||s.contains("Ace"))
            {
                if(s.contains("Jack"))
                {
                    card.setCardNumericValue(22);
                }
                if(s.contains("Queen"))
                {
                    card.setCardNumericValue(23);
                }
                if(s.contains("King"))
                {
                    card.setCardNumericValue(24);
                }
                if(s.contains("Ace"))
                {
                    card.setCardNumericValue(25);
                }
            }
            else
            {
                // The number is the text before the character just ahead of the first "D"; for "7
                // Diamonds", "7" plus 11 gives 18.
                card.setCardNumericValue(Integer.parseInt(s.substring(0, s.indexOf("D") - 1)) + 11);
            }
        }
        if (s.contains("Clubs"))
        {
            if(s.contains("Jack")||s.contains("Queen")||s.contains("King")||s.contains("Ace"))
            {
                if(s.contains("Jack"))
                {
                    card.setCardNumericValue(9);
                }
                if(s.contains("Queen"))
                {
                    card.setCardNumericValue(10);
                }
                if(s.contains("King"))
                {
                    card.setCardNumericValue(11);
                }
                if(s.contains("Ace"))
                {
                    card.setCardNumericValue(12);
                }
            }
            else
            {
                // For "10 Clubs", the text before the space is "10", and 10 minus 2 gives 8, so 2
                // of Clubs maps to 0.
                card.setCardNumericValue(Integer.parseInt(s.substring(0, s.indexOf("C") - 1)) - 2);
            }
        }
        if (s.contains("Spades"))
        {
            if(s.contains("Jack")||s.contains("Queen")||s.contains("King")||s.contains("Ace"))
            {
                if(s.contains("Jack"))
                {
                    card.setCardNumericValue(48);
                }
                if(s.contains("Queen"))
                {
                    card.setCardNumericValue(49);
                }
                if(s.contains("King"))
                {
                    card.setCardNumericValue(50);
                }
                if(s.contains("Ace"))
                {
                    card.setCardNumericValue(51);
                }
            }
            else
            {
                // For "7 Spades", 7 plus 37 gives 44.
                card.setCardNumericValue(Integer.parseInt(s.substring(0, s.indexOf("S") - 1)) + 37);
            }
        }
        if (s.contains("Hearts"))
        {
            if(s.contains("Jack")||s.contains("Queen")||s.contains("King")||s.contains("Ace"))
            {
                if(s.contains("Jack"))
                {
                    card.setCardNumericValue(35);
                }
                if(s.contains("Queen"))
                {
                    card.setCardNumericValue(36);
                }
                if(s.contains("King"))
                {
                    card.setCardNumericValue(37);
                }
                if(s.contains("Ace"))
                {
                    card.setCardNumericValue(38);
                }
            }
            else
            {
                // For "2 Hearts", 2 plus 24 gives 26, the first value after the Diamonds block.
                card.setCardNumericValue(Integer.parseInt(s.substring(0, s.indexOf("H") - 1)) + 24);
            }
        }

        return card;
    }
    /**
     * Must be called before create(), which is the only reader of this field.
     */
    public void setActivity(Activity ownerActivity)
    {
        activity = ownerActivity;
    }
    }
