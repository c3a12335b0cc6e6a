package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitenix.android.Activities.RouletteGameActivity;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout-backed editor for the ten saved-bet templates of a roulette table. A slot is picked, chips
 * are placed on the view's own board, and accept stores the slot on the server. The templates are
 * kept in RouletteGameActivity.saved_spots, keyed by slot 1 to 10.
 */
@SuppressLint("UseSparseArrays")
public class SaveBetsView extends RelativeLayout {

    /**
     * Spot id to amount of the slot being edited. The board's chip layer writes it while it is in
     * saved-bets mode.
     */
    public static HashMap<Integer, Double> spots = new HashMap<Integer, Double>();

    // Slot buttons in slot order, so index + 1 is the slot number.
    private static final int[] SLOT_IDS = {R.id.save_bets_select_one, R.id.save_bets_select_two,
            R.id.save_bets_select_three, R.id.save_bets_select_four, R.id.save_bets_select_five,
            R.id.save_bets_select_six, R.id.save_bets_select_seven, R.id.save_bets_select_eight,
            R.id.save_bets_select_nine, R.id.save_bets_select_ten};

    private Activity activity;
    private Context ctx;
    private String userId;
    private String tableId;
    private TableType tableType;
    private RouletteBoardView boardView;
    private RouletteBetSpotsGroupView betSpotsGroup;
    private CountingBetAmt savedBetsAmount;
    private int slot = 1;

    public SaveBetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity ownerActivity) {
        activity = ownerActivity;
    }

    /**
     * Links the board, chip layer and chips of the inflated layout in saved-bets mode. setActivity
     * must run first, because the chip layer takes GiInfo from the activity's application.
     */
    public void create(Context context, String userId, String tableId, TableType tableType, Table table,
                       String currencyCode, boolean useCurrency) throws XmlPullParserException, IOException {
        ctx = context;
        this.userId = userId;
        this.tableId = tableId;
        this.tableType = tableType;

        boardView = (RouletteBoardView) findViewById(R.id.rouletteBoard);
        betSpotsGroup = (RouletteBetSpotsGroupView) findViewById(R.id.rouletteBetSpots);
        ChipSelector chipSelector = (ChipSelector) findViewById(R.id.chipAreaView);
        savedBetsAmount = (CountingBetAmt) findViewById(R.id.txtBetAmount);
        ImageButton clear = (ImageButton) findViewById(R.id.save_bets_clear);
        ImageButton accept = (ImageButton) findViewById(R.id.save_bets_accept);

        if (useCurrency) {
            savedBetsAmount.setCurrency(currencyCode);
        }
        chipSelector.setChipAmounts(tableType);

        boardView.setChipLayer(betSpotsGroup);
        betSpotsGroup.setBoardView(boardView);
        betSpotsGroup.setChipView(chipSelector);
        betSpotsGroup.setBetLimits(table);
        betSpotsGroup.setGameType(tableType.getBetTypeForGameFrame());
        // Without the cap limit, as in the game, the board may hold up to the sum of the spot
        // maximums.
        betSpotsGroup.setMinBet(tableType.getMin());
        betSpotsGroup.setMaxBet(betSpotsGroup.chipRegistry.getTotalMaxBet());
        betSpotsGroup.setGiInfo(((MiteNixApp) activity.getApplication()).getGiInfo());
        betSpotsGroup.setSavedBets();
        betSpotsGroup.savedBetsAmount(savedBetsAmount, clear, accept);
        betSpotsGroup.setOnChipPlaced(new RouletteBetSpotsGroupView.OnChipPlaced() {
            @Override
            public void onChipPlaced(double chipValue, boolean removed, int spotId) {
                savedBetsAmount.setValue(betSpotsGroup.getBetTotalExposure());
                betSpotsGroup.savedBetsButtons();
            }
        });

        for (int i = 0; i < SLOT_IDS.length; i++) {
            final int position = i + 1;
            findViewById(SLOT_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    slot = position;
                    setSpotValues();
                }
            });
        }

        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBoard();
                savedBetsAmount.setValue(0.0);
                betSpotsGroup.savedBetsButtons();
            }
        });

        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSlot(slot, new HashMap<Integer, Double>(spots));
            }
        });
    }

    /**
     * Loads the saved templates from the server, then shows them.
     */
    public void getSavedBets() {
        new AsyncTask<Void, Void, HashMap<Integer, HashMap<Integer, Double>>>() {

            @Override
            protected HashMap<Integer, HashMap<Integer, Double>> doInBackground(Void... params) {
                try {
                    return HTTPHelper.getSavedBets(ctx, userId, tableId, String.valueOf(tableType.getBetTypeForBets()));
                } catch (Exception e) {
                    Log.e("SaveBetsView", "getSavedBets", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(HashMap<Integer, HashMap<Integer, Double>> result) {
                if (result != null) {
                    RouletteGameActivity.saved_spots = result;
                    setSpotValues();
                }
            }
        }.execute();
    }

    /**
     * Marks the slots that hold saved bets and places the chosen slot's bets on the board, which
     * also refills spots.
     */
    public void setSpotValues() {
        for (int i = 0; i < SLOT_IDS.length; i++) {
            View button = findViewById(SLOT_IDS[i]);
            HashMap<Integer, Double> saved = getSlot(i + 1);
            button.setBackgroundResource(saved != null && !saved.isEmpty()
                    ? R.drawable.bg_orange_gradient : android.R.drawable.btn_default);
            button.setAlpha(i + 1 == slot ? 1f : 0.6f);
        }

        clearBoard();
        HashMap<Integer, Double> saved = getSlot(slot);
        // With bets saved in the slot, accept stays enabled on an empty board, so the slot can be
        // saved empty.
        betSpotsGroup.isBetExists = saved != null && !saved.isEmpty();
        if (saved != null) {
            // Keeps addChipRepeat adding even while the zero chip is selected.
            betSpotsGroup.isChipplaced = true;
            for (Map.Entry<Integer, Double> e : saved.entrySet()) {
                if (e.getValue() != 0.0) {
                    betSpotsGroup.addChipRepeat(e.getKey(), boardView.getSpotCoords(e.getKey()), e.getValue());
                }
            }
            betSpotsGroup.isChipplaced = false;
        }
        for (Map.Entry<Integer, RouletteBetSpotsGroupView.ChipRegistryVals> e : betSpotsGroup.chipRegistry.spots.entrySet()) {
            spots.put(e.getKey(), e.getValue().value);
        }
        savedBetsAmount.setValue(betSpotsGroup.getBetTotalExposure());
        betSpotsGroup.savedBetsButtons();
    }

    private HashMap<Integer, Double> getSlot(int position) {
        if (RouletteGameActivity.saved_spots == null) {
            return null;
        }
        return RouletteGameActivity.saved_spots.get(position);
    }

    private void clearBoard() {
        betSpotsGroup.newGame();
        betSpotsGroup.chipRegArr.clear();
        spots.clear();
    }

    /**
     * Stores the template as "spot,amount,spot,amount..." under the slot number. On success the
     * slot is replaced in saved_spots, or dropped when the template is empty.
     */
    private void saveSlot(final int position, final HashMap<Integer, Double> template) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<Integer, Double> e : template.entrySet()) {
            if (content.length() > 0) {
                content.append(",");
            }
            content.append(e.getKey()).append(",").append(e.getValue());
        }
        final String templateText = content.toString();

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HTTPHelper.setFavouriteSpot(ctx, userId, tableId, String.valueOf(position),
                            String.valueOf(tableType.getBetTypeForBets()), templateText);
                    return true;
                } catch (Exception e) {
                    Log.e("SaveBetsView", "setFavouriteSpot", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (!saved) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.rulBetsSaveError), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (RouletteGameActivity.saved_spots == null) {
                    RouletteGameActivity.saved_spots = new HashMap<Integer, HashMap<Integer, Double>>();
                }
                if (template.isEmpty()) {
                    RouletteGameActivity.saved_spots.remove(position);
                } else {
                    RouletteGameActivity.saved_spots.put(position, template);
                }
                if (position == slot) {
                    setSpotValues();
                }
            }
        }.execute();
    }
}
