/*
 * Shows seven seat panels, each with a player name, two hand scores and two result labels,
 * inflated from a tablet or a phone layout. Views are looked up once through the id tables and
 * kept in parallel arrays indexed [seat][hand], where seat runs 0 to 6 and hand is 0 or 1. Beside
 * the widgets, mHandResult keeps the last result drawn for each hand, so that showHandScore and
 * showScores can draw it again later. reset clears everything, names included, while resetScores
 * and setPlayerName clear only scores and results.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenix.android.Activities.BlackjackGameActivity;
import com.mitenix.android.DataObjects.HandResultTag;
import com.mitenix.android.Helpers.Utils;
import com.mitenix.android.R;

/**
 * Composite component that shows players name and their objective scores
 */
public class BlackjackPlayersInfo extends LinearLayout {

    protected static final String TAG1 = BlackjackGameActivity.class.getSimpleName();

    private final int SEATS_COUNT = 7;

    /**
     * No method checks its seat or hand bounds, so callers must keep seat within 0 to 6 and hand
     * at 0 or 1.
     */
    private LinearLayout[] mPlayerInfo = new LinearLayout[SEATS_COUNT];
    private TextView[]     mPlayerName = new TextView[SEATS_COUNT];
    private TextView[][]   mPlayerScore = new TextView[SEATS_COUNT][2];
    private TextView[][]   mPlayerResult = new TextView[SEATS_COUNT][2];
    /**
     * Last result drawn for each hand, written only by the private showResult; null means none yet
     * and is drawn as NULL.
     */
    private HandResultTag.BlackjackResult[][] mHandResult = new HandResultTag.BlackjackResult[SEATS_COUNT][2];

    /**
     * Element i of each id table belongs to seat i, which is how loadLayout maps layout ids to
     * array slots; both inflated layouts need all of these ids, or the lookups return null.
     */
    private static int[]   PLAYER_INFOS = {
        R.id.playerInfo0, R.id.playerInfo1, R.id.playerInfo2,
        R.id.playerInfo3, R.id.playerInfo4, R.id.playerInfo5, R.id.playerInfo6
    };
    private static int[]   PLAYER_NAMES = {
        R.id.playerName0, R.id.playerName1, R.id.playerName2,
        R.id.playerName3, R.id.playerName4, R.id.playerName5, R.id.playerName6
    };
    private static int[][] PLAYER_SCORES = {
        { R.id.playerScore0_0, R.id.playerScore0_1 },
        { R.id.playerScore1_0, R.id.playerScore1_1 },
        { R.id.playerScore2_0, R.id.playerScore2_1 },
        { R.id.playerScore3_0, R.id.playerScore3_1 },
        { R.id.playerScore4_0, R.id.playerScore4_1 },
        { R.id.playerScore5_0, R.id.playerScore5_1 },
        { R.id.playerScore6_0, R.id.playerScore6_1 }
    };

    private static int[][] PLAYER_RESULTS = {
            { R.id.playerResult0_0, R.id.playerResult0_1 },
            { R.id.playerResult1_0, R.id.playerResult1_1 },
            { R.id.playerResult2_0, R.id.playerResult2_1 },
            { R.id.playerResult3_0, R.id.playerResult3_1 },
            { R.id.playerResult4_0, R.id.playerResult4_1 },
            { R.id.playerResult5_0, R.id.playerResult5_1 },
            { R.id.playerResult6_0, R.id.playerResult6_1 }
    };

    public BlackjackPlayersInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLayout();
    }

    private void loadLayout() {

        double scr_ratio = (double)Utils.getScreenWidth(BlackjackGameActivity.getInstance()) / (double)Utils.getScreenHeight(BlackjackGameActivity.getInstance());

        // The layout is attached to this view, so the findViewById calls below search it.
        if (isTablet(getContext())) {
            LayoutInflater.from(getContext()).inflate(R.layout.blackjack_players_info, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.blackjack_players_info_small, this, true);
        }
        for (int i = 0; i < SEATS_COUNT; i++) {
            mPlayerInfo[i]      = (LinearLayout) findViewById(PLAYER_INFOS[i]);
            mPlayerName[i]      = (TextView) findViewById(PLAYER_NAMES[i]);
            mPlayerScore[i][0]  = (TextView) findViewById(PLAYER_SCORES[i][0]);
            mPlayerScore[i][1]  = (TextView) findViewById(PLAYER_SCORES[i][1]);
            mPlayerResult[i][0] = (TextView) findViewById(PLAYER_RESULTS[i][0]);
            mPlayerResult[i][1] = (TextView) findViewById(PLAYER_RESULTS[i][1]);
        }

        // reset runs after the lookups because it uses every looked-up view.
        reset();
    }

    public void reset() {
        resetScores();
        for (int i = 0; i < SEATS_COUNT; i++) {
            mPlayerName[i].setText("");
            // INVISIBLE keeps an empty seat's space in the layout, unlike GONE.
            mPlayerInfo[i].setVisibility(View.INVISIBLE);
            mPlayerScore[i][0].setBackgroundResource(R.color.bjPlayerInfoScore);
            mPlayerScore[i][1].setBackgroundResource(R.color.bjPlayerInfoScore);
            mPlayerResult[i][0].setVisibility(View.GONE);
            mPlayerResult[i][1].setVisibility(View.GONE);
            mPlayerResult[i][0].setBackgroundResource(R.color.bjPlayerInfoScore);
            mPlayerResult[i][1].setBackgroundResource(R.color.bjPlayerInfoScore);

            mHandResult[i][0] = null;
            mHandResult[i][1] = null;
        }
    }

    /**
     * Clears the score and result widgets and the stored results of every seat, but leaves names
     * and panel visibility as they are.
     */
    public void resetScores() {
        for (int i = 0; i < SEATS_COUNT; i++) {
            resetScore(i);

            mHandResult[i][0] = null;
            mHandResult[i][1] = null;
        }
    }

    private void resetScore(int seat) {
        for (int hand = 0; hand < 2; hand++) {
            mPlayerScore[seat][hand].setText("");
            mPlayerScore[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScore);
            // The score box is hidden with INVISIBLE and the result label with GONE, so an empty
            // score still takes up space while an empty result takes none.
            mPlayerScore[seat][hand].setVisibility(View.INVISIBLE);

            mPlayerResult[seat][hand].setText("");
            mPlayerResult[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScore);
            mPlayerResult[seat][hand].setVisibility(View.GONE);
        }
    }

    /**
     * name must not be null, and an empty name hides the seat's panel. The seat's scores and
     * results are cleared on every call, even when the name is unchanged.
     */
    public void setPlayerName(int seat, String name) {
        mPlayerName [seat].setText(name);
        resetScore(seat);

        mPlayerInfo [seat].setVisibility(name.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Single-hand form: hand 1 gets 0, which blanks and hides it.
     */
    public void setPlayerScore(int seat, int score) {
        setPlayerScores(seat, score, 0);
    }

    public void setPlayerScores(int seat, int score0, int score1) {
        setPlayerScore(seat, 0, score0);
        setPlayerScore(seat, 1, score1);
    }

    public void setPlayerScore(int seat, int hand, int score) {
        Log.v(TAG1, "Info: setPlayerScore: seat="+seat+", hand="+hand+", score="+score);
        // Zero or negative means no score: 17 shows "17", while 0 blanks and hides the box.
        if (score > 0) {
            mPlayerScore[seat][hand].setText("" + score);
            mPlayerScore[seat][hand].setVisibility(View.VISIBLE);
            mPlayerScore[seat][hand].setTextColor(getResources().getColor(R.color.bjPlayerInfoText));
            mPlayerScore[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScore);
        } else {
            mPlayerScore[seat][hand].setText("");
            mPlayerScore[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScore);
            mPlayerScore[seat][hand].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gives the hand being played the bright background and dims the other hand, found by flipping
     * 0 and 1 with (hand + 1) % 2, but only if that hand has score text.
     */
    public void showHandScore(int seat, int hand) {
        // Show active hand score
        mPlayerScore[seat][hand].setVisibility(View.VISIBLE);
        mPlayerScore[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScoreBright);
        mPlayerScore[seat][hand].setTextColor(getResources().getColor(R.color.bjPlayerInfoText));

        // Show passive hand score
        int otherHand = (hand + 1) % 2;
        if(mPlayerScore[seat][otherHand].getText().length() > 0) {
            mPlayerScore[seat][otherHand].setVisibility(View.VISIBLE);
            mPlayerScore[seat][otherHand].setTextColor(getResources().getColor(R.color.bjPlayerInfoTextDark));
            // Only hand 0 can get the lost-dark colour, when hand 1 is active and hand 0 has
            // already lost or busted; a lost hand 1 shown while hand 0 plays gets the plain dark
            // colour.
            if(otherHand == 0 && (mHandResult[seat][0] == HandResultTag.BlackjackResult.LOSE || mHandResult[seat][0] == HandResultTag.BlackjackResult.BUST))
                mPlayerScore[seat][otherHand].setBackgroundResource(R.color.bjPlayerInfoScoreDarkLost);
            else
                mPlayerScore[seat][otherHand].setBackgroundResource(R.color.bjPlayerInfoScoreDark);
        }
    }

    /**
     * Draws the stored result again for each hand that has score text; a hand with no stored
     * result gets the neutral colours.
     */
    public void showScores(int seat) {
        // Show results
        for (int hand = 0; hand < 2; hand++)
            if(mPlayerScore[seat][hand].getText().length() > 0)
                showResult(seat, hand, mHandResult[seat][hand]);
    }

    /**
     * Draws the new result on its own hand, then redraws the sibling hand from mHandResult; if the
     * sibling has no result yet, it is drawn neutral and its stored value becomes NULL.
     */
    public void showResult(HandResultTag handResult) {
        showResult(handResult.getSeat(), handResult.getHand(), handResult.getResultEnum());

        // Refresh the other hand with its stored result
        int otherHand = (handResult.getHand() + 1) % 2;
        showResult(handResult.getSeat(), otherHand, mHandResult[handResult.getSeat()][otherHand]);
    }

    private void showResult(int seat, int hand, HandResultTag.BlackjackResult resultCode) {
        // Treat a missing result as NULL
        if(resultCode == null)
            resultCode = HandResultTag.BlackjackResult.NULL;

        // WIN and LOSE set the label text without making it visible, while BLACKJACK, BUST and
        // PUSH show the label. Any other value, NULL and CANCEL included, only restores the
        // neutral backgrounds and leaves the label text as it is.
        switch (resultCode) {
            case WIN:
                mPlayerScore[seat][hand].setBackgroundResource(R.color.bjResultBackgroundWin);
                mPlayerResult[seat][hand].setBackgroundResource(R.color.bjResultBackgroundWin);
                mPlayerResult[seat][hand].setText(R.string.bjWin);
                break;
            case BLACKJACK:
                mPlayerScore[seat][hand].setBackgroundResource(R.color.bjResultBlackjack);
                mPlayerResult[seat][hand].setBackgroundResource(R.color.bjResultBlackjack);
                mPlayerResult[seat][hand].setText(R.string.bjBlackjack);
                mPlayerResult[seat][hand].setVisibility(View.VISIBLE);
                break;
            case LOSE:
                mPlayerScore[seat][hand].setBackgroundResource(R.color.bjResultBackgroundLose);
                mPlayerResult[seat][hand].setBackgroundResource(R.color.bjResultBackgroundLose);
                mPlayerResult[seat][hand].setText("0");
                break;
            case BUST:
                mPlayerScore[seat][hand].setBackgroundResource(R.color.bjResultBackgroundLose);
                mPlayerResult[seat][hand].setBackgroundResource(R.color.bjResultBackgroundLose);
                mPlayerResult[seat][hand].setText(R.string.bjBust);
                mPlayerResult[seat][hand].setVisibility(View.VISIBLE);
                break;
            case PUSH:
                mPlayerScore[seat][hand].setBackgroundResource(R.color.bjResultBackgroundPush);
                mPlayerResult[seat][hand].setBackgroundResource(R.color.bjResultBackgroundPush);
                mPlayerResult[seat][hand].setText(R.string.bjPush);
                mPlayerResult[seat][hand].setVisibility(View.VISIBLE);
                break;
            default:
                mPlayerScore[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScore);
                mPlayerResult[seat][hand].setBackgroundResource(R.color.bjPlayerInfoScore);
                break;
        }
        if (!isTablet(getContext())) {
            // Phones use a 9sp result label; on tablets the size comes from the layout.
            mPlayerResult[seat][hand].setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        }
            mPlayerScore[seat][hand].setTextColor(getResources().getColor(R.color.bjPlayerInfoText));
            // Stored after drawing so showHandScore and showScores can use it again; a null
            // argument has already become NULL by this point.
            mHandResult[seat][hand] = resultCode;

        // just in case
        if(mPlayerScore[seat][hand].getText().length() > 0)
            mPlayerScore[seat][hand].setVisibility(View.VISIBLE);
    }

    /**
     * @return True if tablet
     */
    public static boolean isTablet(Context context) {
        // Same size-class test as in the history item view: large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
