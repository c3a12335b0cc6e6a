/*
 * A RelativeLayout that draws roulette chips over a board image, tracks the amount staked on each
 * numbered spot, and checks per-spot, board-wide and balance limits before it accepts a chip. Taps
 * come in through addChip or addChipRepeat. These call the inner ChipRegistry, which works out the
 * amount and updates its maps, and the outer view then draws the chip with chipPlace and refreshes
 * counters and buttons. ChipRegistry keeps four maps keyed by spot id: spots on the board,
 * confirmedSpots, sendSpots already put into a bet request, and lastBets for repeating. Because
 * entries are shared between maps through shallow clones, changing one entry changes it in every
 * map that holds it. Before any chip is placed the view needs setChipView, setBetLimits then
 * setGameType, setRatio, setBoardView, setGiInfo and the counter and button setters, because add
 * and the button helpers read them directly.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitenix.android.Activities.RouletteGameActivity;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlaceBetRouletteRequest;
import com.mitenix.android.DataObjects.PlayerBonusbalance_Info;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;
import com.mitenix.android.interfaces.IChipSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the HashMap maps keyed by Integer spot id that this class uses in
 * place of SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class RouletteBetSpotsGroupView extends RelativeLayout {
    private static final String TAG = RouletteBetSpotsGroupView.class.getSimpleName();
    protected SharedPreferences mPrefs;
    public boolean isMintrue = false;
    /**
     * ChipRegistry.add sets this to true when the table reports inner/outer betting; no code here
     * sets it back to false.
     */
    public boolean isMaxtrue = false;
    public boolean isDeleteChipSelected = false;
    /**
     * True only while ChipRegistry.repeatAll replays lastBets. It keeps addChipRepeat out of its
     * removal branch even when the selected chip value is 0, so every replayed bet is added rather
     * than taken off.
     */
    public boolean isChipplaced = false;
    /**
     * isCaplimit turns on the board-wide trim against betMax in ChipRegistry.add. isOnlyRealChip
     * is passed to every chip image lookup. When isrouletteEvenbetspot is true, add refuses a chip
     * that would leave an even-money spot equal to its opposite spot.
     */
    public boolean isCaplimit = false, isOnlyRealChip = false, isrouletteEvenbetspot = true;
    /**
     * ChipRegistry.add recomputes this on every call: the table's inside-bet maximum when
     * inner/outer betting is on, otherwise 0.
     */
    public double maxCapLimit = 0;
    /* chip registry housing all chip information */
    public ChipRegistry chipRegistry = new ChipRegistry();
    /* chip view to get chips with values and logic attached when selected */
    public IChipSelector mChipView;
    /* density of device screen for correct placement of chips in game */
    private float mDensity = 1f;
    /* listener for when a chip is placed unto a spot or removed */
    private OnChipPlaced chipListener;
    /* ratio of the device screen vs board view */
    private float mRatio;
    /* request object for performing http which save chips players have placed */
    private PlaceBetRouletteRequest mBetRequest;
    /* the maximum value of bets for the board */
    private double betMax = 0;
    /* the minimum value of bets for the board */
    double betMin = 0;
    /**
     * Holds every registry entry that has been drawn as a chip. The removal branches of addChip
     * and addChipRepeat search it by spot id, and disableChips walks it to freeze chips.
     */
    public ArrayList<ChipRegistryVals> chipRegArr = new ArrayList<ChipRegistryVals>();
    /**
     * Read only by savedBetsButtons. It keeps the accept button enabled when the board is empty.
     */
    public boolean isBetExists = false;
    /* information about limits from api */
    private Table tableInfo;
    /* information on current active bet type from table info limits */
    private TableType.BetLimitType gameType;
    /* details about type of limit from tableInfo limits */
    private TableType tableType;
    /* text view which contains the sum of all bets on the board */
    private CountingBetAmt mtxtCounter;
    /* text view which contains users balance */
    private CountingBetAmt mtxtAmount;
    /* Confirm button */
    private ImageButton mBtnConfirmBets;
    /* Cancel button */
    private ImageButton mBtnCancelBets;
    /* Repeat Button */
    private ImageButton mBtnRepeatBets;
    /* Saved Bets amount textview */
    private CountingBetAmt savedBetsAmount;
    /**
     * Together with save_bets_accept, these are the saved-bets buttons that savedBetsButtons
     * enables or disables.
     */
    private ImageButton save_bets_clear;
    private ImageButton save_bets_accept;
    /* french bet spots neighbour array */
    private LinkedHashMap<Integer, int[]> neighbours = new LinkedHashMap<Integer, int[]>();
    /**
     * A single toast that is reused. Each message cancels the one showing before it builds and
     * shows a new one, so rapid taps replace the text instead of queuing toasts.
     */
    Toast maxChipToast;
    /**
     * Saved-bets mode, switched on by setSavedBets. It skips the balance checks in add and
     * addRepeat, copies each spot amount into SaveBetsView.spots, and sends chip-tap totals to
     * savedBetsAmount instead of the main counter.
     */
    private boolean savedBets = false;
    public String spotName;
    /**
     * The spot most recently added to or removed from, set by addChip and addChipRepeat before the
     * registry is called.
     */
    private Integer lastSpot;
    /**
     * The amount most recently accepted. add sets it once a value passes the spot maximum, and
     * addRepeat sets it on entry. It stays null until then, which getLastValue reports as 0.
     */
    public Double lastValue;
    /**
     * Replaced by a new instance on every add and addRepeat call. It is only used to show the
     * withdrawn popup when the bonus flag is 1.
     */
    RouletteGameActivity roulet;

    /**
     * Supplies the balance that add and addRepeat check against when the Bonusflag preference is
     * not 1.
     */
    private GiInfo giInfo;
    /**
     * Set by disableChips and cleared by initNewGame. While true, addChip and addChipRepeat change
     * nothing.
     */
    private boolean inProgress;
    private RouletteBoardView boardView;
    Context context;
    RouletteBetType rouletteBetType;
    /**
     * The result of the balance pre-check in add. It is true when saved-bets mode is on, or when
     * the unconfirmed total plus the chip fits the balance. When false, the chip is refused with
     * the balance message.
     */
    boolean isSavedbet;
    /**
     * myBonus is the Bonusflag preference read again on each add. mainBalance is the balance the
     * checks compare against, taken from the bonus info when the flag is 1 and from giInfo
     * otherwise.
     */
    int myBonus;
    double mainBalance, v4Bonus;
    /**
     * Reads the screen density that chip sizing and centring depend on, creates the reusable bet
     * request and toast, and fills the neighbours table that setFrenchBet reads.
     */
    public RouletteBetSpotsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mDensity = getResources().getDisplayMetrics().density;
        mBetRequest = new PlaceBetRouletteRequest(context);
        maxChipToast = Toast.makeText(getContext(), getResources()
                .getString(R.string.maxbet), Toast.LENGTH_SHORT);
        createRaceTrack();

    }

    private void PlaceRouletteChips() {

    }

    /**
     * Fills neighbours with spot id to spot id lists. For most keys the list is five ids, and
     * setFrenchBet places one chip on each id in the list of the key it is given. Because the map
     * is a LinkedHashMap, lookups walk the keys in this insertion order.
     */
    private void createRaceTrack() {/* Creating racetrack Neighbors */
        // spot id to list of numbers
        neighbours.put(2, new int[]{2, 29, 6, 35, 18});
        neighbours.put(35, new int[]{35, 2, 29, 18, 22});
        neighbours.put(18, new int[]{2, 35, 18, 22, 7});
        neighbours.put(22, new int[]{22, 18, 35, 7, 24});
        neighbours.put(7, new int[]{7, 22, 18, 24, 5});
        neighbours.put(24, new int[]{24, 7, 22, 5, 28});
        neighbours.put(5, new int[]{5, 24, 7, 28, 20});
        neighbours.put(28, new int[]{28, 5, 24, 20, 37});
        neighbours.put(20, new int[]{20, 28, 5, 37, 9});
        neighbours.put(37, new int[]{37, 20, 28, 9, 30});
        neighbours.put(9, new int[]{9, 37, 20, 30, 16});
        neighbours.put(30, new int[]{30, 9, 37, 16, 39});
        neighbours.put(16, new int[]{16, 30, 9, 39, 14});
        neighbours.put(39, new int[]{39, 16, 30, 14, 33});
        neighbours.put(14, new int[]{14, 39, 16, 33, 11});
        neighbours.put(33, new int[]{33, 14, 39, 11, 26});
        neighbours.put(11, new int[]{11, 33, 14, 26, 13});
        neighbours.put(26, new int[]{26, 11, 33, 13, 8});
        neighbours.put(13, new int[]{13, 26, 11, 8, 27});
        neighbours.put(8, new int[]{8, 13, 26, 27, 19});
        neighbours.put(27, new int[]{27, 8, 13, 19, 36});
        neighbours.put(19, new int[]{19, 27, 8, 36, 4});
        neighbours.put(36, new int[]{36, 19, 27, 4, 23});
        neighbours.put(4, new int[]{4, 36, 19, 23, 17});
        neighbours.put(23, new int[]{23, 4, 36, 17, 34});
        neighbours.put(17, new int[]{17, 23, 4, 34, 12});
        neighbours.put(34, new int[]{34, 17, 23, 12, 25});
        neighbours.put(12, new int[]{12, 34, 17, 25, 21});
        neighbours.put(25, new int[]{25, 12, 34, 21, 32});
        neighbours.put(21, new int[]{21, 25, 12, 32, 10});
        neighbours.put(32, new int[]{32, 21, 25, 10, 31});
        neighbours.put(10, new int[]{10, 32, 21, 31, 15});
        neighbours.put(31, new int[]{31, 10, 32, 15, 38});
        neighbours.put(15, new int[]{15, 31, 10, 38, 6});
        neighbours.put(38, new int[]{38, 15, 31, 6, 29});
        neighbours.put(6, new int[]{6, 38, 15, 29, 2});
        neighbours.put(29, new int[]{29, 6, 38, 2, 35});

        // These three keys map to lists of other lengths and other id ranges. setFrenchBet treats
        // them the same way and adds a chip on every id listed.
        neighbours.put(40, new int[]{155, 79, 87, 93, 94, 125, 107});
        neighbours.put(41, new int[]{4, 81, 89, 92, 106});
        neighbours.put(42, new int[]{80, 58, 88, 67, 102, 108});
    }

    /********************************************************************/

	/*
     * Methods
	 */
    /********************************************************************/

    /**
     * On tap of board image, chip manipulation logic occurs in this method.
     * A chip is added to the spot, or removed from it when the selected chip
     * value is 0
     *
     * @param spotId     the id of the chip
     * @param spotCoords the coordinate of chip
     * @throws NullPointerException
     */
    public void addChip(final Integer spotId, final RouletteBoardView.SpotCoords spotCoords) throws NullPointerException {

        // A selected chip value of 0 means removal mode: the tap takes chips off the tapped spot
        // instead of adding. Any other value, or a board locked by disableChips, goes to the add
        // branch below, which itself does nothing while inProgress is set.
        if ((mChipView.getChipSelected().getChipValue() == 0) && !inProgress) {
            for (final ChipRegistryVals c : chipRegArr) {
                // Only the entry for the tapped spot is changed. A confirmed spot whose value
                // still equals its confirmed value matches neither branch below, so tapping it in
                // removal mode leaves it as it is.
                if (c.spotId == spotId) {
                    if (!chipRegistry.confirmedSpots.containsKey(c.spotId)) {
                        // For an unconfirmed stack, the chip's long-click listener pops the top
                        // chip inside a posted runnable. The counter is therefore read in a later
                        // post as well, after the pop has run.
                        if (c.chipsStacked > 1) {
                            c.chipView.performLongClick();
                            postCounterUpdate();
                        } else {
                            // For the last chip, the long click posts the view removal, while the
                            // maps and chipRegArr are cleared here straight away. This keeps
                            // unconfirmedAmount and the buttons correct on this pass.
                            setLastSpot(c.spotId);
                            c.chipView.performLongClick();
                            chipRegistry.spots.remove(c.spotId);
                            chipRegistry.confirmedSpots.remove(c.spotId);
                            chipRegArr.remove(c);
                            if (mtxtCounter != null) {
                                mtxtCounter.setValue(unconfirmedAmount());
                                checkConfirmButton();
                                redoButton();
                            }
                        }
                        // Leaving the loop at once is needed because chipRegArr may just have been
                        // changed, and a for-each loop that continued over it would throw
                        // ConcurrentModificationException.
                        break;
                    } else if (chipRegistry.confirmedSpots.containsKey(c.spotId)
                            && chipRegistry.confirmedSpots.get(c.spotId).value != chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed) {
                        // Reached for a confirmed spot that has had more chips stacked on it since
                        // the last confirmation. Only those later chips can be taken off.
                        if (c.chipsStacked > 1) {
                            // The top chip is popped directly here, without a long click, so the
                            // counter can be read right away. Example: a stack of 10 then 5 at
                            // value 15 drops to 10, with one chip left.
                            c.reduceBy(c.chips.get(c.chipsStacked));
                            c.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(c.value, isOnlyRealChip));
                            c.chipView.setChipValue(c.value);
                            mtxtCounter.setValue(unconfirmedAmount());
                        } else {
                            // Taking away the only chip of a confirmed spot also drops it from
                            // lastBets, so a later repeat will not restore it.
                            setLastSpot(c.spotId);
                            c.chipView.performLongClick();
                            chipRegistry.spots.remove(c.spotId);
                            chipRegistry.lastBets.remove(c.spotId);
                            chipRegistry.confirmedSpots.remove(c.spotId);
                            chipRegArr.remove(c);
                            mtxtCounter.setValue(unconfirmedAmount());
                            checkConfirmButton();
                            redoButton();
                        }
                        break;

                    }
                }
            }
            // In saved-bets mode the accept and clear buttons are refreshed after every removal
            // attempt, even when nothing matched.
            if (savedBets == true) {
                savedBetsButtons();
            }
        } else {
            if (!inProgress) {
                setLastSpot(spotId);

                // ChipRegistry.add returns null when the chip is refused by a limit, by the
                // balance check or by the opposite-spot check. Otherwise it returns the new or
                // updated entry for the spot.
                ChipRegistryVals res = chipRegistry.add(spotId, spotCoords);
                if (res != null) {
                    if (!chipRegArr.contains(res)) {
                        chipRegArr.add(res);
                    }
                    // Only the first chip of a spot creates and positions a view. For later chips
                    // on the same spot, add has already updated the image and value on the
                    // existing view.
                    if (res.chipsStacked == 1) {
                        chipPlace(res, true);
                    }
                }
            }
        }
    }

    public void setLastSpot(Integer spot) {
        lastSpot = spot;
    }

    public Integer getLastSpot() {
        return lastSpot;
    }
	
	/*************************
     * Rebet methods
	 ****************************/

    /**
     * Places chips of repeated bets with a given value. Works in the same way
     * as addChip above
     *
     * @param spotId     the id of the chip
     * @param spotCoords the coordinate of chip
     * @param value      the value to of the chip
     */
    public void addChipRepeat(final Integer spotId, RouletteBoardView.SpotCoords spotCoords, final Double value) {
        // This works the same as addChip, with two differences: removal mode is also blocked while
        // repeatAll is replaying (isChipplaced), and adding goes through addRepeat with a fixed
        // value instead of the selected chip.
        if ((mChipView.getChipSelected().getChipValue() == 0) && !inProgress && !isChipplaced) {
            for (final ChipRegistryVals c : chipRegArr) {
                if (c.spotId == spotId) {
                    if (!chipRegistry.confirmedSpots.containsKey(c.spotId)) {
                        if (c.chipsStacked > 1) {
                            c.chipView.performLongClick();
                            postCounterUpdate();
                        } else {
                            setLastSpot(c.spotId);
                            c.chipView.performLongClick();
                            chipRegistry.spots.remove(c.spotId);
                            chipRegistry.confirmedSpots.remove(c.spotId);
                            chipRegArr.remove(c);
                            if (mtxtCounter != null) {
                                mtxtCounter.setValue(unconfirmedAmount());
                                checkConfirmButton();
                                redoButton();
                            }
                        }
                        break;
                    } else if (chipRegistry.confirmedSpots.containsKey(c.spotId)
                            && chipRegistry.confirmedSpots.get(c.spotId).value != chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed) {
                        if (c.chipsStacked > 1) {
                            c.reduceBy(c.chips.get(c.chipsStacked));
                            c.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(c.value, isOnlyRealChip));
                            c.chipView.setChipValue(c.value);
                            mtxtCounter.setValue(unconfirmedAmount());
                        } else {
                            setLastSpot(c.spotId);
                            c.chipView.performLongClick();
                            chipRegistry.spots.remove(c.spotId);
                            chipRegistry.lastBets.remove(c.spotId);
                            chipRegistry.confirmedSpots.remove(c.spotId);
                            chipRegArr.remove(c);
                            mtxtCounter.setValue(unconfirmedAmount());
                            checkConfirmButton();
                            redoButton();
                        }
                        break;

                    }
                }
            }
            if (savedBets == true) {
                savedBetsButtons();
            }
        } else {
            if (!inProgress) {

                setLastSpot(spotId);

                // addRepeat adds the given value as one chip. It applies only the spot maximum and
                // the balance checks, not the min limit, the board cap or the opposite-spot check
                // used by add.
                ChipRegistryVals res = chipRegistry.addRepeat(spotId, spotCoords, value);

                if (res != null) {
                    if (!chipRegArr.contains(res)) {
                        chipRegArr.add(res);
                    }
                    if (res.chipsStacked == 1) {
                        // Passing false makes later taps on this chip call addChipRepeat with the
                        // value it was placed with, instead of using the currently selected chip.
                        chipPlace(res, false);
                    }
                }
            }
        }
    }

    /**
     * This method draws the chips onto the board
     *
     * @param cr    the registry values of the chip
     * @param value true if the chip was placed by addChip, false if by addChipRepeat
     * @return ChipView the view of the chip
     * @throws NullPointerException
     */
    private ChipView chipPlace(final ChipRegistryVals cr, final boolean value) throws NullPointerException {
        // Draws the first chip of a spot. It attaches the view, sizes it, centres it on the spot,
        // and wires tap handling that routes back into addChip or addChipRepeat.
        final RouletteBoardView.SpotCoords s = cr.spotCoords;

        // A view can have only one parent, so a chip view that is already attached is detached
        // first; otherwise addView below would throw.
        ViewGroup parent = (ViewGroup) cr.chipView.getParent();
        if (parent != null) {
            parent.removeView(cr.chipView);
        }
        cr.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(cr.value, isOnlyRealChip));
        // Chips are a fixed 30 dp square, so at density 2 a chip is 60 px on each side.
        cr.chipView.setLayoutParams(new LayoutParams((int) (30.0f * mDensity),
                (int) (30.0f * mDensity)));
        final Integer temp = cr.spotId;
        final RouletteBoardView.SpotCoords temp2 = cr.spotCoords;
        // The spot, its coordinates and the value at placement time are captured here. A later tap
        // repeats this spot with this value even after the stack grows.
        final double chipvalue = cr.value;

        /******************************************
         * Setting On Click listener for chips
         ********************************************/
        cr.chipView.setOnClickListener(new OnClickListener() {

            public Integer id = temp;
            public RouletteBoardView.SpotCoords coords = temp2;

            @Override
            public void onClick(View v) {

                // A tap on the chip acts like a tap on its spot: it adds or, in removal mode,
                // removes through the same path that first placed the chip.
                if (value) {
                    addChip(id, coords);
                } else {
                    addChipRepeat(id, coords, chipvalue);
                }
                // Outside saved-bets mode the unconfirmed counter and the confirm, cancel and
                // repeat buttons are refreshed. In saved-bets mode only the saved amount is
                // updated, using the whole board total.
                if (savedBets == false) {
                    mtxtCounter.setValue(unconfirmedAmount());
                    checkConfirmButton();
                    redoButton();
                } else {
                    savedBetsAmount.setValue(getBetTotalExposure());
                }
            }
        });

        addView(cr.chipView);

        // Centres the chip on the spot: the spot centre is scaled by mRatio, then half a chip (15
        // dp) is taken off. Example: x 100, w 40, ratio 1.5 and density 2 give (100 + 20) * 1.5 -
        // 30 = 150 px.
        cr.chipView.setTranslationX(((s.x + s.w / 2) * mRatio) - 15.0f
                * mDensity);
        cr.chipView.setTranslationY(((s.y + s.h / 2) * mRatio) - 15.0f
                * mDensity);

        return cr.chipView;
    }

    /**
     * Method allows to get values of chip placed on board which are to be sent
     * over to the api
     *
     * @param sessionId  Session ID used for authentication with API
     * @param tableId    Table ID of the current table game
     * @param betLimitId Bet limit id associated with the current Game Frame
     * @param gameId     Game Id number
     * @return bet request object which is used by place bet service to send chips
     * got
     */
    public PlaceBetRouletteRequest getAsBetRequest(String sessionId,
                                                   String tableId, Integer betLimitId, String gameId) {


        // First send of the round. The whole confirmed map goes into the request, and sendSpots
        // takes the same entries so that later calls can tell new spots from increases.
        if (chipRegistry.sendSpots.isEmpty() == true) {
            mBetRequest.setSessionId(sessionId);
            mBetRequest.setTableId(tableId);
            mBetRequest.setBetLimitId(betLimitId);
            mBetRequest.setGameId(gameId);
            mBetRequest.setSpots(chipRegistry.confirmedSpots);
            chipRegistry.sendSpots.clear();
            // HashMap.clone is shallow, so sendSpots and confirmedSpots now share the same entry
            // objects, and marking them confirmed below updates both maps.
            chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) chipRegistry.confirmedSpots.clone());
            // Setting valueConfirmed equal to value records that each entry has been sent in full,
            // and unconfirmedAmount then counts nothing for these spots.
            for (Map.Entry<Integer, ChipRegistryVals> e : chipRegistry.confirmedSpots.entrySet()) {
                e.getValue().valueConfirmed = e.getValue().value;
            }
        } else {
            // Later sends within the round. temp collects what goes into this request, and temp2
            // collects the shared entries of spots that were sent before and have grown since.
            HashMap<Integer, ChipRegistryVals> temp, temp2;
            temp = new HashMap<Integer, ChipRegistryVals>();
            temp2 = new HashMap<Integer, ChipRegistryVals>();
            for (Map.Entry<Integer, ChipRegistryVals> e : chipRegistry.confirmedSpots.entrySet()) {
                // A spot not sent before goes in at its full value and is marked as fully
                // confirmed.
                if (!chipRegistry.sendSpots.containsKey(e.getKey())) {
                    temp.put(e.getKey(), e.getValue());
                    temp.get(e.getKey()).valueConfirmed = temp.get(e.getKey()).value;
                } else if (e.getValue().value != e.getValue().valueConfirmed) {
                    temp.put(e.getKey(), new ChipRegistryVals(e.getValue().chipView, e.getValue().spotCoords,
                            e.getValue().spotId, e.getValue().value, e.getValue().chipsStacked,
                            e.getValue().valueConfirmed));
                    // The shared entry keeps the full value, with valueConfirmed equal to it, and
                    // the registries keep the full total through it; only the copy in temp is cut
                    // down to the delta.
                    ChipRegistryVals tempChip = e.getValue();
                    temp2.put(e.getKey(), tempChip);
                    temp2.get(e.getKey()).valueConfirmed = temp2.get(e.getKey()).value;
                    // The copy placed in the request carries only the increase. Example: a spot
                    // sent earlier at 10 and now at 25 goes into the request as 15, while the
                    // shared entry keeps 25.
                    temp.get(e.getKey()).value = temp.get(e.getKey()).value
                            - temp.get(e.getKey()).valueConfirmed;
                }
            }
            mBetRequest.setSessionId(sessionId);
            mBetRequest.setTableId(tableId);
            mBetRequest.setBetLimitId(betLimitId);
            mBetRequest.setGameId(gameId);
            mBetRequest.setSpots(temp);
            // temp2 is copied in after temp, so for a spot that grew, the shared full-value entry
            // replaces the delta copy in sendSpots, spots and confirmedSpots, and only the request
            // keeps the delta.
            chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
            chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
            chipRegistry.spots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
            chipRegistry.spots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
            chipRegistry.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
            chipRegistry.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
            temp2.clear();
        }

        // confirmedSpots is rebuilt from spots and sendSpots, so what the board shows now counts
        // as confirmed.
        chipRegistry.confirmChips();

        return mBetRequest;
    }

    public double getBetTotalConfirmedBet() {
        return 0;
    }

    /**
     * Disables all chips placed onto board
     */
    public void disableChips() {
        // The chip click listeners are replaced with ones that do nothing, and the chips are
        // disabled. Any exception during this is ignored, so inProgress is still set afterwards.
        try {
            for (final ChipRegistryVals c : chipRegArr) {
                c.chipView.setEnabled(false);
                c.chipView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
        }
        // Setting inProgress makes addChip and addChipRepeat do nothing until initNewGame clears
        // it.
        inProgress = true;
    }

    /**
     * Sums the value of every spot on the board, confirmed or not. An empty board gives 0.
     */
    public Double getBetTotalExposure() {
        double total = 0;
        for (Map.Entry<Integer, ChipRegistryVals> cr : chipRegistry.spots.entrySet()) {
            total += cr.getValue().value;
        }
        return total;
    }

    public boolean hasAddedBets() {
        return true;
    }

    /**
     * Gives the same sum as getBetTotalExposure, as a primitive. checkConfirmButton compares it
     * with the confirmed total.
     */
    public double spotsAmount() {
        double amount = 0.0;
        for (Map.Entry<Integer, ChipRegistryVals> e : chipRegistry.spots.entrySet()) {
            amount += e.getValue().value;
        }
        return amount;
    }

    /** The long click pops its chip in a later post, so the counter is read in a post behind it. */
    private void postCounterUpdate() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mtxtCounter != null) {
                    mtxtCounter.setValue(unconfirmedAmount());
                }
            }
        });
    }

    /**
     * Counts what has not yet been sent: the whole board when nothing is confirmed, otherwise new
     * spots in full plus increases on spots already sent. Example: spot A sent at 10 and now at 25
     * adds 15, and a new spot B at 5 adds 5, giving 20.
     */
    public double unconfirmedAmount() {
        double amount = 0.0;
        if (chipRegistry.confirmedSpots.isEmpty()) {
            amount = spotsAmount();
        } else {
            for (Map.Entry<Integer, ChipRegistryVals> e : chipRegistry.spots.entrySet()) {
                if (!chipRegistry.sendSpots.containsKey(e.getKey())) {
                    amount += e.getValue().value;
                } else {
                    // The changed check reads the sendSpots entry, while the increase is taken
                    // from the spots entry. Since these are normally the same shared object, both
                    // read the same value and confirmed value.
                    if (chipRegistry.sendSpots.get(e.getKey()).value != chipRegistry.sendSpots.get(e.getKey()).valueConfirmed) {
                        amount += (e.getValue().value - e.getValue().valueConfirmed);
                    }
                }
            }
        }
        return amount;
    }

    /**
     * Allows for new game to be initiated
     */
    public void initNewGame() {
        // Resets the request, takes unconfirmed chips off the board, forgets drawn chips and
        // unlocks the board. Confirmed spots and their maps are left as they are.
        mBetRequest.resetAll();
        removeAllChips();
        chipRegArr.clear();
        setEnabled(true);
        inProgress = false;
    }

    /**
     * Removes all unconfirmed chips from board
     */
    public void removeAllChips() {
        chipRegistry.removeUnconfirmed();
    }

    /**
     * Removes chip views and clears spots, confirmedSpots and sendSpots. lastBets is kept, so
     * repeatBets can rebuild the previous round.
     */
    public void newGame() {
        chipRegistry.newGame();
        chipRegistry.sendSpots.clear();
    }

    /**
     * Roulette Rebet All Method
     */

    public void repeatBets() {
        chipRegistry.repeatAll();
    }

    /**
     * Makes the given map the new lastBets by reference and replays it. A null or empty map leaves
     * lastBets unchanged and places nothing.
     */
    public void repeatExsisting(HashMap<Integer, ChipRegistryVals> value) {
        if (value != null && !value.isEmpty()) {
            chipRegistry.lastBets = value;
            chipRegistry.repeatAll();
        }
    }

    /**
     * Removes all unconfirmed values from the current spots of a game.
     */
    public void removeUnconfirmed() {
        chipRegistry.removeUnconfirmed();
    }

    /**
     * Rolls the board back to lastBets, just as removeUnconfirmed rolls it back to confirmedSpots.
     */
    public void removeUnconfirmedfromConfirmed() {
        chipRegistry.removeUnconfirmedfromConfirmed();
    }

    public void setConfirmedChips() {
        chipRegistry.confirmChips();
    }

    /**
     * Adds up the confirmed values of confirmedSpots, and gives 0 when no spot is confirmed.
     */
    public double getAmount() {
        return chipRegistry.getConfirmedAmount();
    }

    /**
     * Returns the registry's own map, not a copy, so changes made by the caller change the
     * registry.
     */
    public HashMap<Integer, ChipRegistryVals> getConfirmedChips() {
        return chipRegistry.confirmedSpots;
    }

    public boolean isSpotsEmpty() {
        return chipRegistry.spots.isEmpty();
    }

    /**
     * True when nothing has ever been stored in lastBets. redoButton uses it to decide whether a
     * repeat is possible.
     */
    public boolean isFirstGame() {
        return chipRegistry.lastBets.isEmpty();
    }

    /**
     * Increases the continuous bet count of the bet request
     *
     * @param success Whether a bet has been successfully placed (not used)
     */
    public void setBetSuccessfullyPlaced(boolean success) {
        // The success flag is ignored; each call increases the continuous-bet count of the
        // request.
        mBetRequest.increaseContinuousBet();
    }

    public void setChipView(IChipSelector chipView) {
        mChipView = chipView;
    }

    /**
     * Interface which acts as a receiver to be implemented by a class whose
     * instance is to be registered as a listener. Used to notify whenever a
     * chip is placed onto board
     */
    public interface OnChipPlaced {
        /**
         * On chip placed is performed whenever a chip is placed or removed from
         * board
         *
         * @param chipValue Chip value of chip added set by user before
         * @param removed   Whether the chip was removed
         * @param spotId    The id of the current placed chips
         */
        void onChipPlaced(double chipValue, boolean removed, int spotId);
    }

    /**
     * Encapsulates the values related to each event when a chip is added to the
     * board
     *
     */
    public class ChipRegistry {
        /**
         * Spots which has chips placed on them currently
         */
        public HashMap<Integer, ChipRegistryVals> spots = new HashMap<Integer, ChipRegistryVals>();
        /**
         * Spots which has been confirmed by user for playing
         */
        public HashMap<Integer, ChipRegistryVals> confirmedSpots = new HashMap<Integer, ChipRegistryVals>();

        /**
         * Holds the entries already put into a bet request this round. getAsBetRequest and
         * unconfirmedAmount read it to separate new spots from increases.
         */
        public HashMap<Integer, ChipRegistryVals> sendSpots = new HashMap<Integer, ChipRegistryVals>();

        /**
         * The bets a repeat replays. It is replaced by repeatExsisting, trimmed when a confirmed
         * chip is removed, and left alone by newGame.
         */
        public HashMap<Integer, ChipRegistryVals> lastBets = new HashMap<Integer, ChipRegistryVals>();

        /**
         * Add chip to the board with values set by spot id and coordinates
         *
         * @param spotId     the spot id which is to be used to capture a value assigned
         *                   to the spot which specifies what is placed onto this spot
         * @param spotCoords the coordinates of which the chip is placed on the board
         * @return the object which encapsulates the result of the chip
         * information such as the spot its placed on
         */
        public ChipRegistryVals add(final Integer spotId, RouletteBoardView.SpotCoords spotCoords) {
            // Every refusal returns vals as null. A chip is accepted only after the balance
            // pre-check, the optional board cap, the board max compared with the spot total, the
            // spot maximum and minimum, and, if enabled, the opposite-spot check.
            ChipRegistryVals vals = null;
            ChipRegistryVals cr_val;
            // While HTTPHelper.betSpot is true, no chip is added and null is returned.
            if (!HTTPHelper.betSpot) {
                double valueToAdd = mChipView.getChipSelected()
                        .getChipValue();
                final double currentChipValue = mChipView.getChipSelected()
                        .getChipValue();
                // The limits for this spot come from its bet type. A type with no matching case
                // gives 0 for both.
                double maxBetLimit = getMaxBet(getBetType(spotId), valueToAdd);
                double minBetLimit = getMinBet(getBetType(spotId), valueToAdd);
                // This reads a string flag from the table info, compared without case. Any value
                // other than "true" sets maxCapLimit to 0.
                if (tableInfo.getIsInnerOuterbet().equalsIgnoreCase("true")) {
                    isMaxtrue = true;
                    maxCapLimit = getMaxBet(13, 0.0);
                } else {
                    maxCapLimit = 0.0;
                }
                double tempValue = 0;
                // tempValue is the amount already on the spot (0 for an empty spot). The trims
                // below take it away from the spot maximum.
                if (spots.containsKey(spotId)) {
                    ChipRegistryVals tempCr = spots.get(spotId);
                    tempValue = tempCr.value;
                }
                // The bonus flag is read from default shared preferences on every add. With flag 1
                // the balance is parsed from a string, and a non-numeric string would throw
                // NumberFormatException here.
                mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                myBonus = mPrefs.getInt("Bonusflag", 0);
                Log.e("mybonus_inRoulete", "" + myBonus);
                if (myBonus == 1) {
                    String bonus = getPlayerBonusbalance_info().getV4bonus();
                    mainBalance = Double.parseDouble(bonus);

                } else {
                    mainBalance = giInfo.getUserBalance();
                }
                Log.e("mainBalance", "" + mainBalance);

                // In saved-bets mode there is no balance limit. Otherwise the whole unconfirmed
                // total plus this chip must fit the balance. Example: 80 unconfirmed, a 25 chip
                // and a balance of 100 fail the check.
                if (savedBets == true) {
                    isSavedbet = true;
                } else {
                    if (unconfirmedAmount() + valueToAdd <= mainBalance) {
                        isSavedbet = true;
                    } else {
                        isSavedbet = false;
                    }
                }

                roulet = new RouletteGameActivity();
                if (isSavedbet) {
                    Log.e("check1", "1");

                    // With the cap on, a chip that would take the board total to betMax or beyond
                    // is either refused or trimmed to the room that is left.
                    if (isCaplimit) {
                        Log.e("check2", "2");
                        if ((getBetTotalExposure() + valueToAdd) >= betMax) {

                            Log.e("check3", "3");


                            // When the board is already at or above betMax, the chip is refused
                            // with the board-max message.
                            if (getBetTotalExposure() >= betMax) {
                                Log.v("betMax", "betMax: " + betMax);
                                maxChipToast.cancel();
                                maxChipToast = Toast.makeText(getContext(), getResources()
                                        .getString(R.string.dt_maxbet), Toast.LENGTH_SHORT);
                                maxChipToast.show();

                                return vals;
                            } else if ((getBetTotalExposure() + valueToAdd) >= betMax) {
                                // Example: betMax 500, board 480 and a 50 chip trim the chip to
                                // 20.
                                valueToAdd = betMax - getBetTotalExposure();
                                Log.v("betMax", "valueToAdd-betmax: " + valueToAdd);

                                // The trimmed amount can still pass the spot maximum. If it alone
                                // is above the maximum, it is cut to the room left on the spot.
                                if ((checkingBalance(valueToAdd, spotId) + valueToAdd) > maxBetLimit) {

                                    Log.v("betMax", "valueToAdd: " + valueToAdd);
                                    Log.v("betMax", "maxBetLimit: " + maxBetLimit);
                                    Log.v("betMax", "checkingBalance: " + checkingBalance(valueToAdd, spotId));

                                    if (valueToAdd > maxBetLimit) {

                                        valueToAdd = maxBetLimit - tempValue;
                                    }


                                    // Outside saved-bets mode, a trimmed amount above the balance
                                    // is refused. With bonus flag 1 the withdrawn popup is shown;
                                    // otherwise the balance message is shown.
                                    if (valueToAdd > mainBalance && !savedBets) {

                                        Log.e("check4", "4");
                                        maxChipToast.cancel();
                                        if (myBonus == 1) {
                                            roulet.showWithdrawnPopupRoulet();
                                        } else {
                                            maxChipToast = Toast.makeText(getContext(), getResources()
                                                    .getString(R.string.BA008), Toast.LENGTH_SHORT);
                                        }
                                        maxChipToast.show();
                                        return vals;
                                    } else if (valueToAdd == 0) {
                                        maxChipToast.cancel();
                                        maxChipToast = Toast.makeText(getContext(), getResources()
                                                .getString(R.string.maxbet), Toast.LENGTH_SHORT);
                                        maxChipToast.show();

                                        return vals;
                                    }
                                }
                            }

                        }
                    }
                    // Here betMax is compared with this spot's total, not with the board total. A
                    // spot total above it is refused with the board-max message.
                    if ((tempValue + valueToAdd) <= betMax) {
                        // A chip that would pass the spot maximum is cut to the room left.
                        // Example: maximum 100, spot at 90 and a 25 chip become 10. A cut to 0
                        // means the spot is full and the chip is refused.
                        if (checkingBalance(valueToAdd, spotId) > maxBetLimit) {
                            valueToAdd = maxBetLimit - tempValue;
                            if (valueToAdd > mainBalance && !savedBets) {
                                Log.e("check5", "5");
                                maxChipToast.cancel();
                                if (myBonus == 1) {
                                    roulet.showWithdrawnPopupRoulet();
                                } else {
                                    maxChipToast = Toast.makeText(getContext(), getResources()
                                            .getString(R.string.BA008), Toast.LENGTH_SHORT);
                                }
                                maxChipToast.show();

                                return vals;
                            } else if (valueToAdd == 0) {
                                maxChipToast.cancel();
                                maxChipToast = Toast.makeText(getContext(), getResources()
                                        .getString(R.string.maxbet), Toast.LENGTH_SHORT);
                                maxChipToast.show();

                                return vals;
                            }
                        }
                        // A total below the spot minimum raises the chip to the whole minimum and
                        // shows the min-bet message, but still places it. Example: minimum 5 on an
                        // empty spot with a 1 chip places 5.
                        if (checkingBalance(valueToAdd, spotId) < minBetLimit) {
                            valueToAdd = minBetLimit;
                            if (valueToAdd > mainBalance && !savedBets) {
                                Log.e("check6", "6");
                                maxChipToast.cancel();
                                if (myBonus == 1) {
                                    roulet.showWithdrawnPopupRoulet();
                                } else {
                                    maxChipToast = Toast.makeText(getContext(), getResources()
                                            .getString(R.string.BA008), Toast.LENGTH_SHORT);
                                }
                                maxChipToast.show();

                                return vals;
                            } else {
                                maxChipToast.cancel();
                                maxChipToast = Toast.makeText(getContext(), getResources()
                                        .getString(R.string.minbet), Toast.LENGTH_SHORT);
                                maxChipToast.show();
                            }
                        }
                        // lastValue is recorded here, before the balance and opposite-spot checks,
                        // so it also holds amounts that those checks go on to refuse.
                        if (checkingBalance(valueToAdd, spotId) <= maxBetLimit) {
                            lastValue = valueToAdd;
                            // This is the last balance check, against the chip amount alone. In
                            // saved-bets mode it never refuses.
                            if (valueToAdd > mainBalance && !savedBets) {

                                Log.e("check7", "7");
                                maxChipToast.cancel();
                                if (myBonus == 1) {
                                    roulet.showWithdrawnPopupRoulet();
                                } else {
                                    maxChipToast = Toast.makeText(getContext(), getResources()
                                            .getString(R.string.BA008), Toast.LENGTH_SHORT);
                                }
                                maxChipToast.show();

                                vals = null;
                            } else {

                                // The branch below differs from the else branch only in the
                                // opposite-spot check, which refuses a chip that would leave an
                                // even-money spot equal to its opposite.
                                if (isrouletteEvenbetspot) {
                                    if (checkSecondSpot(spotId, valueToAdd)) {
                                        maxChipToast.cancel();
                                        maxChipToast = Toast.makeText(getContext(), getResources()
                                                .getString(R.string.c029), Toast.LENGTH_SHORT);
                                        maxChipToast.show();
                                        vals = null;
                                    } else {


                                        // An existing spot gets the chip added to its entry. The
                                        // view is redrawn for the new total, and with saved bets
                                        // on, the total is copied into SaveBetsView.spots.
                                        if (spots.containsKey(spotId)) {
                                            Log.e("checksavebet1", "savebet1");
                                            vals = spots.get(spotId);
                                            double currentSpotValue = vals.value;
                                            // On an existing spot, the adjusted valueToAdd is used
                                            // if the selected chip would pass the spot maximum or
                                            // was cut by the board cap. Otherwise the selected
                                            // chip's own value is added.
                                            if ((mChipView.getChipSelected()
                                                    .getChipValue() + currentSpotValue) > maxBetLimit
                                                    || valueToAdd < mChipView.getChipSelected().getChipValue()) {
                                                vals.incrementBy(valueToAdd);
                                            } else {
                                                vals.incrementBy(mChipView
                                                        .getChipSelected().getChipValue());
                                            }
                                            vals.chipView.setChipValue(vals.value);
                                            vals.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(vals.value, isOnlyRealChip));
                                            if (savedBets == true) {
                                                SaveBetsView.spots.put(spotId, vals.value);
                                            }
                                            // Listeners are not told when the spot was already
                                            // exactly at its maximum before this chip.
                                            if (chipListener != null && currentSpotValue != maxBetLimit) {
                                                chipListener.onChipPlaced(valueToAdd, false, spotId);
                                                Log.v("chipplaceadd1", "" + valueToAdd);
                                            }
                                        } else {
                                            // A new spot gets a new entry with one chip and its
                                            // own view. cr_val, which the long-click runnable
                                            // reads, refers to this same entry.
                                            final ChipRegistryVals cr_val1 = new ChipRegistryVals();
                                            cr_val = cr_val1;
                                            cr_val1.incrementBy(valueToAdd);
                                            cr_val1.chipView = new ChipView(
                                                    getContext(), cr_val1.value);
                                            if (savedBets == true) {
                                                SaveBetsView.spots.put(spotId, cr_val1.value);
                                            }

                                            /*
                                             * Adding listener on Chip to remove the chip
                                             * from the BoardView
                                             */
                                            cr_val1.chipView.setOnLongClickListener(new OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(final View v) {
                                                    try {
                                                        // The pop runs in a posted runnable, after the
                                                        // current event, so callers that perform the long
                                                        // click and read totals must read them in a later
                                                        // post too.
                                                        Handler mHandler = new Handler();
                                                        mHandler.post(new Runnable() {
                                                            public void run() {

                                                                Log.e("checksavebet2", "savebet2");
                                                                // For a stack, the chip stored under the top stack
                                                                // index is removed, the image is redrawn for the new
                                                                // total, and listeners get the removed amount.
                                                                if (cr_val.chipsStacked > 1) {
                                                                    double removedChip = cr_val.chips.get(cr_val.chipsStacked);
                                                                    cr_val.reduceBy(removedChip);
                                                                    Log.e("checksavebet3", "savebet3");
                                                                    cr_val.chipView
                                                                            .setImageResource(mChipView.getChipSelected()
                                                                                    .getResourceForSelectedChipValue(cr_val.value, isOnlyRealChip));
                                                                    cr_val.chipView
                                                                            .setChipValue(cr_val.value);
                                                                    if (savedBets == true) {
                                                                        SaveBetsView.spots.put(spotId, cr_val.value);
                                                                    }
                                                                    if (chipListener != null) {
                                                                        chipListener
                                                                                .onChipPlaced(
                                                                                        removedChip,
                                                                                        true, spotId);
                                                                        Log.v("chipplacerem1", "" + removedChip);
                                                                    }
                                                                } else {
                                                                    // For the last chip, the view and the spot entry are
                                                                    // removed only when the view is still attached. An
                                                                    // already detached view leaves the maps as they are
                                                                    // and sends no listener call.
                                                                    ViewGroup parent = (ViewGroup) v
                                                                            .getParent();
                                                                    if (parent != null) {
                                                                        parent.removeView(v);
                                                                        spots.remove(spotId);
                                                                        if (savedBets == true) {
                                                                            SaveBetsView.spots.remove(spotId);
                                                                        }

                                                                        if (chipListener != null) {
                                                                            chipListener.onChipPlaced(cr_val.chips
                                                                                            .get(cr_val.chipsStacked), true,
                                                                                    spotId);
                                                                            Log.v("chipplacerem2", "" + String.valueOf(cr_val.chips
                                                                                    .get(cr_val.chipsStacked)));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    return true;
                                                }
                                            });

                                            // The entry is stored in spots before listeners are
                                            // told, so a listener that reads totals sees the new
                                            // chip.
                                            cr_val1.spotCoords = spotCoords;
                                            cr_val1.spotId = spotId;
                                            spots.put(spotId, cr_val1);
                                            vals = cr_val1;
                                            if (chipListener != null) {
                                                chipListener.onChipPlaced(valueToAdd, false,
                                                        spotId);
                                                Log.v("chipplaceadd2", "" + valueToAdd);
                                            }
                                        }
                                    }
                                } else {


                                    // The same add logic as above, without the opposite-spot
                                    // check.
                                    if (spots.containsKey(spotId)) {
                                        Log.e("checksavebet1", "savebet1");
                                        vals = spots.get(spotId);
                                        double currentSpotValue = vals.value;
                                        if ((mChipView.getChipSelected()
                                                .getChipValue() + currentSpotValue) > maxBetLimit
                                                || valueToAdd < mChipView.getChipSelected().getChipValue()) {
                                            vals.incrementBy(valueToAdd);
                                        } else {
                                            vals.incrementBy(mChipView
                                                    .getChipSelected().getChipValue());
                                        }
                                        vals.chipView.setChipValue(vals.value);
                                        vals.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(vals.value, isOnlyRealChip));
                                        if (savedBets == true) {
                                            SaveBetsView.spots.put(spotId, vals.value);
                                        }
                                        if (chipListener != null && currentSpotValue != maxBetLimit) {
                                            chipListener.onChipPlaced(valueToAdd, false, spotId);
                                            Log.v("chipplaceadd1", "" + valueToAdd);
                                        }
                                    } else {
                                        final ChipRegistryVals cr_val1 = new ChipRegistryVals();
                                        cr_val = cr_val1;
                                        cr_val1.incrementBy(valueToAdd);
                                        cr_val1.chipView = new ChipView(
                                                getContext(), cr_val1.value);
                                        if (savedBets == true) {
                                            SaveBetsView.spots.put(spotId, cr_val1.value);
                                        }

                                        /*
                                         * Adding listener on Chip to remove the chip
                                         * from the BoardView
                                         */
                                        cr_val1.chipView.setOnLongClickListener(new OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(final View v) {
                                                try {
                                                    Handler mHandler = new Handler();
                                                    mHandler.post(new Runnable() {
                                                        public void run() {

                                                            Log.e("checksavebet2", "savebet2");
                                                            if (cr_val.chipsStacked > 1) {
                                                                double removedChip = cr_val.chips.get(cr_val.chipsStacked);
                                                                cr_val.reduceBy(removedChip);
                                                                Log.e("checksavebet3", "savebet3");
                                                                cr_val.chipView
                                                                        .setImageResource(mChipView.getChipSelected()
                                                                                .getResourceForSelectedChipValue(cr_val.value, isOnlyRealChip));
                                                                cr_val.chipView
                                                                        .setChipValue(cr_val.value);
                                                                if (savedBets == true) {
                                                                    SaveBetsView.spots.put(spotId, cr_val.value);
                                                                }
                                                                if (chipListener != null) {
                                                                    chipListener
                                                                            .onChipPlaced(
                                                                                    removedChip,
                                                                                    true, spotId);
                                                                    Log.v("chipplacerem1", "" + removedChip);
                                                                }
                                                            } else {
                                                                ViewGroup parent = (ViewGroup) v
                                                                        .getParent();
                                                                if (parent != null) {
                                                                    parent.removeView(v);
                                                                    spots.remove(spotId);
                                                                    if (savedBets == true) {
                                                                        SaveBetsView.spots.remove(spotId);
                                                                    }

                                                                    if (chipListener != null) {
                                                                        chipListener.onChipPlaced(cr_val.chips
                                                                                        .get(cr_val.chipsStacked), true,
                                                                                spotId);
                                                                        Log.v("chipplacerem2", "" + String.valueOf(cr_val.chips
                                                                                .get(cr_val.chipsStacked)));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                return true;
                                            }
                                        });

                                        cr_val1.spotCoords = spotCoords;
                                        cr_val1.spotId = spotId;
                                        spots.put(spotId, cr_val1);
                                        vals = cr_val1;
                                        if (chipListener != null) {
                                            chipListener.onChipPlaced(valueToAdd, false,
                                                    spotId);
                                            Log.v("chipplaceadd2", "" + valueToAdd);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.e("reachedMaxBet", "Max bet");
                        maxChipToast.cancel();
                        maxChipToast = Toast.makeText(getContext(), getResources()
                                .getString(R.string.dt_maxbet), Toast.LENGTH_SHORT);
                        maxChipToast.show();

                        vals = null;
                    }
                } else {
                    Log.e("check****", "******");
                    maxChipToast.cancel();
                    if (myBonus == 1) {
                        roulet.showWithdrawnPopupRoulet();
                    } else {
                        maxChipToast = Toast.makeText(getContext(), getResources()
                                .getString(R.string.BA008), Toast.LENGTH_SHORT);
                    }
                    maxChipToast.show();

                    vals = null;
                }

            }
            return vals;
        }

        /**
         * Sum of the value already on the spot and the given chip amount
         */
        public double checkingBalance(double currentChipAmount, int betSpot) {
            // Gives the total the spot would hold after adding the amount. Example: a spot at 30
            // and an amount of 20 give 50. An empty spot gives the amount alone.
            double tempValue = 0;
            if (spots.containsKey(betSpot)) {
                ChipRegistryVals tempCr = spots.get(betSpot);
                tempValue = tempCr.value;
            }
            double betAmount = tempValue;
            return (betAmount + currentChipAmount);
        }

        /**
         * Value currently placed on the spot, 0 if none
         */
        public double checkSpotValue(int spotId) {
            double spotValue = 0;
            if (spots.get(spotId) != null) {
                spotValue = spots.get(spotId).value;
            }
            return spotValue;
        }

        /**
         * Checks whether adding the chip would make an even-money spot (46-51)
         * hold the same non-zero amount as its opposite spot
         */
        public boolean checkSecondSpot(int spotId, double chipValue) {
            int spot2 = 0;
            boolean isValid = true;
            // Only ids 46 to 51 get a partner, found as 97 minus the id: 46 pairs with 51, 47 with
            // 50, and 48 with 49. Any other id is checked against spot 0.
            if (spotId >= 46 && spotId <= 51) {
                spot2 = 51 - (spotId + 5) + 51;
                Log.v("spot2", "spot2: " + spot2);
            }
            if (isValid) {
                double spot1Value = checkSpotValue(spotId) + chipValue;
                double spot2Value = checkSpotValue(spot2);
                // Gives true, meaning refuse, only when both amounts are non-zero and equal.
                // Example: 51 holds 20 and 46 holds 10, so a 10 chip on 46 gives true.
                if (spot1Value != 0 && spot2Value != 0 && spot1Value == spot2Value) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }
            return isValid;
        }

        /**
         * Add chip to the board with values set by spot id and coordinates Repeat
         * values.
         *
         * @param spotId     the spot id which is to be used to capture a value assigned
         *                   to the spot which specifies what is placed onto this spot
         * @param spotCoords the coordinates of which the chip is placed on the board
         * @param value      the value of the chip
         * @return the object which encapsulates the result of the chip
         * information such as the spot its placed on
         */
        public ChipRegistryVals addRepeat(final Integer spotId, RouletteBoardView.SpotCoords spotCoords, Double value) {
            // Replays one bet with a fixed value. An existing spot is checked against the balance
            // and the spot maximum; a new non-zero value is placed with no check, and a value of 0
            // places nothing.
            ChipRegistryVals cr = null;
            mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            myBonus = mPrefs.getInt("Bonusflag", 0);
            Log.e("mybonus_inRoulete", "" + myBonus);
            roulet = new RouletteGameActivity();
            if (myBonus == 1) {
                String bonus = getPlayerBonusbalance_info().getV4bonus();
                mainBalance = Double.parseDouble(bonus);
            } else {
                mainBalance = giInfo.getUserBalance();
            }
            // lastValue is set before any check, so it holds the requested value even when the
            // chip is refused.
            lastValue = value;
            if (spots.containsKey(spotId)) {
                double maxBetLimit = getMaxBet(getBetType(spotId), value);
                // Outside saved-bets mode, a new spot total that reaches the balance (equal
                // counts) is refused.
                if (checkingBalance(value, spotId) >= mainBalance && !savedBets) {
                    maxChipToast.cancel();
                    if (myBonus == 1) {
                        roulet.showWithdrawnPopupRoulet();
                    } else {
                        maxChipToast = Toast.makeText(getContext(), getResources()
                                .getString(R.string.BA008), Toast.LENGTH_SHORT);
                    }
                    maxChipToast.show();
                    cr = null;
                } else if (checkingBalance(value, spotId) <= maxBetLimit) {
                    if (value > mainBalance && !savedBets) {
                        maxChipToast.cancel();
                        if (myBonus == 1) {
                            roulet.showWithdrawnPopupRoulet();
                        } else {
                            maxChipToast = Toast.makeText(getContext(), getResources()
                                    .getString(R.string.BA008), Toast.LENGTH_SHORT);
                        }
                        maxChipToast.show();
                        cr = null;
                    } else {
                        cr = spots.get(spotId);
                        cr.incrementBy(value);
                        cr.chipView.setChipValue(cr.value);
                        Log.e("checksavebet4", "savebet4");
                        cr.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(cr.value, isOnlyRealChip));
                        if (chipListener != null) {
                            chipListener.onChipPlaced(value, false, spotId);
                        }

                    }
                } else {
                    // A total above the spot maximum is refused with the max-bet message.
                    maxChipToast.cancel();
                    maxChipToast = Toast.makeText(getContext(), getResources()
                            .getString(R.string.maxbet), Toast.LENGTH_SHORT);
                    maxChipToast.show();
                    cr = null;

                }
            } else {
                // A new spot is created with the repeated value as its first chip.
                if (value != 0) {
                    ChipRegistryVals cr_val1 = spots.get(spotId);
                    final ChipRegistryVals cr_val;
                    cr = new ChipRegistryVals();
                    cr_val = cr;
                    cr_val.incrementBy(value);
                    // The view is built with the selected chip's value and then given the repeated
                    // value, so the label and image show the repeated amount.
                    cr_val.chipView = new ChipView(getContext(), mChipView.getChipSelected().getChipValue());
                    cr_val.chipView.setChipValue(value);
                    Log.e("checksavebet5", "savebet5");
                    cr_val.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(value, isOnlyRealChip));
                    final double currentChipVal = value;
                    /*
                     * Adding listener on Chip to remove the chip from the BoardView
                     */
                    cr_val.chipView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            try {
                                Handler mHandler = new Handler();
                                mHandler.post(new Runnable() {
                                    public void run() {

                                        if (cr_val.chipsStacked > 1) {
                                            final Double removedChip = cr_val.chips
                                                    .get(cr_val.chipsStacked);
                                            cr_val.reduceBy(removedChip);
                                            Log.e("checksavebet6", "savebet6");
                                            cr_val.chipView
                                                    .setImageResource(mChipView.getChipSelected()
                                                            .getResourceForSelectedChipValue(cr_val.value, isOnlyRealChip));
                                            cr_val.chipView
                                                    .setChipValue(cr_val.value);
                                            if (savedBets == true) {
                                                SaveBetsView.spots.put(spotId, cr_val.value);
                                            }
                                            if (chipListener != null) {
                                                chipListener
                                                        .onChipPlaced(
                                                                removedChip,
                                                                true, spotId);
                                            }
                                        } else {
                                            ViewGroup parent = (ViewGroup) v
                                                    .getParent();
                                            if (parent != null) {
                                                parent.removeView(v);
                                                spots.remove(spotId);
                                                if (savedBets == true) {
                                                    SaveBetsView.spots.remove(spotId);
                                                }
                                            }
                                            // When the last chip is removed, listeners get the
                                            // value the spot was created with, even when the view
                                            // was already detached.
                                            if (chipListener != null) {
                                                chipListener
                                                        .onChipPlaced(
                                                                currentChipVal,
                                                                true, spotId);
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    });
                    cr_val.spotCoords = spotCoords;
                    cr_val.spotId = spotId;
                    spots.put(spotId, cr_val);
                    cr = cr_val;
                    if (chipListener != null) {
                        chipListener.onChipPlaced(value, false, spotId);
                    }
                }
            }

            return cr;
        }

        /**
         * Each loop takes a chip's parent and clears all of that parent's children. A chip that is
         * already detached has no parent and throws; the exception is caught, and the three maps
         * below are still cleared.
         */
        public void newGame() {

            try {
                for (Map.Entry<Integer, ChipRegistryVals> e : spots
                        .entrySet()) {
                    ViewGroup parent = (ViewGroup) e.getValue().chipView
                            .getParent();
                    parent.removeView(e.getValue().chipView);
                    parent.removeAllViews();
                }
                for (Map.Entry<Integer, ChipRegistryVals> e : lastBets
                        .entrySet()) {
                    ViewGroup parent = (ViewGroup) e.getValue().chipView
                            .getParent();
                    parent.removeView(e.getValue().chipView);
                    parent.removeAllViews();
                }
                for (Map.Entry<Integer, ChipRegistryVals> e : confirmedSpots
                        .entrySet()) {
                    ViewGroup parent = (ViewGroup) e.getValue().chipView
                            .getParent();
                    parent.removeView(e.getValue().chipView);
                    parent.removeAllViews();
                }
            } catch (Exception e) {
            }
            // lastBets is kept on purpose, so the next round can still repeat it.
            spots.clear();
            confirmedSpots.clear();
            sendSpots.clear();
        }

        /**
         * Removes all unconfirmed spots from the board and resets confirmed spots
         * whose value differs from the confirmed value
         */

        public void removeUnconfirmed() {
            // New spots lose their view and entry. Confirmed spots that grew are set back to their
            // confirmed value, and because entries are shared, the spots entry goes back with
            // them.
            List<Integer> tempKeys = new ArrayList<Integer>();

            for (Map.Entry<Integer, ChipRegistryVals> e : spots.entrySet()) {
                if (!confirmedSpots.containsKey(e.getKey())) {
                    tempKeys.add(e.getKey());
                    ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
                    parent.removeView(e.getValue().chipView);
                } else {
                    // Only value is reset; the stack count and chip list keep the chips that were
                    // added later.
                    if (confirmedSpots.get(e.getKey()).value != confirmedSpots.get(e.getKey()).valueConfirmed) {
                        confirmedSpots.get(e.getKey()).value = confirmedSpots.get(e.getKey()).valueConfirmed;
                        Log.e("checksavebet7", "savebet7");
                        spots.get(e.getKey()).chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(confirmedSpots.get(e.getKey()).valueConfirmed, isOnlyRealChip));
                        spots.get(e.getKey()).chipView.setChipValue(confirmedSpots.get(e.getKey()).valueConfirmed);
                    }
                }
            }
            /**
             * This loop preventing ConcurrentModificationException
             */
            for (Integer i : tempKeys) {
                spots.remove(i);
                Log.v("i Value", "" + i);
            }
        }

        public void removeUnconfirmedfromConfirmed() {

            List<Integer> tempKeys = new ArrayList<Integer>();

            // Same rollback as removeUnconfirmed, against lastBets: spots not in lastBets are
            // removed, and changed lastBets entries go back to their confirmed value.
            for (Map.Entry<Integer, ChipRegistryVals> e : spots.entrySet()) {
                if (!lastBets.containsKey(e.getKey())) {
                    tempKeys.add(e.getKey());
                    ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
                    parent.removeView(e.getValue().chipView);
                } else {
                    if (lastBets.get(e.getKey()).value != lastBets.get(e.getKey()).valueConfirmed) {
                        lastBets.get(e.getKey()).value = lastBets.get(e.getKey()).valueConfirmed;
                        Log.e("checksavebet8", "savebet8");
                        spots.get(e.getKey()).chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(lastBets.get(e.getKey()).valueConfirmed, isOnlyRealChip));
                        spots.get(e.getKey()).chipView.setChipValue(lastBets.get(e.getKey()).valueConfirmed);
                    }
                }
            }
            /**
             * This loop preventing ConcurrentModificationException
             */
            for (Integer i : tempKeys) {
                spots.remove(i);
                Log.v("i Value", "" + i);
            }
        }

        /**
         * Marks all current spots on the board as confirmed
         */
        public void confirmChips() {
            // Rebuilds confirmedSpots from spots and then sendSpots. When an id is in both maps,
            // the sendSpots entry is kept, because it is copied in last.
            confirmedSpots.clear();
            confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) spots.clone());
            confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) sendSpots.clone());
        }

        /**
         * Rebet All Method..
         */
        public void repeatAll() {
            // isChipplaced is raised so that addChipRepeat stays in add mode for every replayed
            // bet, even when the selected chip value is 0.
            isChipplaced = true;
            // Only the spots map is cleared; views still on the board are not removed here.
            spots.clear();
            for (Map.Entry<Integer, ChipRegistryVals> e : lastBets.entrySet()) {
                addChipRepeat(e.getValue().spotId, e.getValue().spotCoords, e.getValue().value);
            }
            isChipplaced = false;

        }

        /**
         * Retrieves the bet type which contains limits for the associated spot id
         * of the spot in which chips are added
         *
         * @param betcode The identification specifying the bet type and limit for the
         *                bet chips placed on a specific spot
         * @return the bet type
         */
        public int getBetType(int betcode) {
            // Spot ids are mapped to bet-type numbers by range, and the first matching range
            // decides. Any id that is not listed gives 14, which getMaxBet and getMinBet treat as
            // a limit of 0.
            int betType;
            if (betcode >= 2 && betcode <= 39) {
                betType = 1; // Straight bet
            } else if (betcode >= 40 && betcode <= 42) {
                betType = 2; // Column bet
            } else if (betcode >= 43 && betcode <= 45) {
                betType = 3; // Dozen bet
            } else if (betcode == 46 || betcode == 51) {
                betType = 4; // Oneto19To36 bet
            } else if (betcode == 47 || betcode == 50) {
                betType = 5; // Even_Odd bet
            } else if (betcode == 48 || betcode == 49) {
                betType = 6; // Red_Black bet
            } else if (betcode >= 52 && betcode <= 108 || betcode >= 157
                    && betcode <= 159) {
                betType = 7; // Split bet
            } else if (betcode >= 109 && betcode <= 130) {
                betType = 8; // Corner bet
            } else if (betcode >= 131 && betcode <= 142) {
                betType = 9; // Street bet
            } else if (betcode >= 143 && betcode <= 153) {
                betType = 10; // LineBet
            } else if (betcode == 154 || betcode == 155) {
                betType = 11; // Zero Bet
            } else if (betcode == 156) {
                betType = 12; // Four Square Bet
            } else if (betcode == 157) {
                betType = 13; // INSIDE Bet
            } else {
                betType = 14;
            }
            return betType;
        }

        /**
         * Uses bet type to get the limit for the max value the chip can have on a
         * particular spot. The limit for a type of bet is the same for all spots
         * with that associated type
         *
         * @param betType The identification specifying the bet type and limit for the
         *                bet chips placed on a specific spot
         * @return the maximum limit for any spot with same bet type
         */
        public Double getMaxBet(int betType, Double betAmount) {
            // Reads the maximum for the type from tableType, which setGameType must have set.
            // Types with no case give 0, and betAmount does not affect the result.
            Double amount;
            Double max = 0.0;
            switch (betType) {
                case 1:
                    max = tableType
                            .getLimitMax(TableType.TableLimitsEnum.STRAIGHT_BET);
                    break;
                case 2:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.COLUMN_BET);
                    break;
                case 3:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.DOZEN_BET);
                    break;
                case 4:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.ONETO18_19TO36_BET);
                    break;
                case 5:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.EVEN_ODD_BET);
                    break;
                case 6:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.RED_BLACK_BET);
                    break;
                case 7:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.SPLIT_BET);
                    break;
                case 8:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.CORNER_BET);
                    break;
                case 9:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.STREET_BET);
                    break;
                case 10:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.LINE_BET);
                    break;
                case 11:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.ZERO_STREET_BET);
                    break;
                case 12:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.FOUR_SQUARE_BET);
                    break;
                case 13:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.INSIDE_BET);
                    break;
                default:
                    break;
            }
            amount = max;

            return amount;
        }

        /**
         * For types 1 to 12, gives the type's per-spot maximum multiplied by a fixed count for
         * that type. Any other type gives 0.
         */
        public Double getMaxBetSpot(int betType) {
            Double max = 0.0;
            switch (betType) {
                case 1:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.STRAIGHT_BET) * 37;
                    break;
                case 2:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.COLUMN_BET) * 3;
                    break;
                case 3:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.DOZEN_BET) * 3;
                    break;
                case 4:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.ONETO18_19TO36_BET) * 2;
                    break;
                case 5:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.EVEN_ODD_BET) * 2;
                    break;
                case 6:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.RED_BLACK_BET) * 2;
                    break;
                case 7:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.SPLIT_BET) * 60;
                    break;
                case 8:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.CORNER_BET) * 22;
                    break;
                case 9:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.STREET_BET) * 12;
                    break;
                case 10:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.LINE_BET) * 11;
                    break;
                case 11:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.ZERO_STREET_BET) * 2;
                    break;
                case 12:
                    max = tableType.getLimitMax(TableType.TableLimitsEnum.FOUR_SQUARE_BET) * 1;
                    break;
                default:
                    break;
            }
            return max;
        }

        /**
         * Adds up getMaxBetSpot for types 1 to 12, logging the running total at each step.
         */
        public Double getTotalMaxBet() {
            Double max = 0.0;
            for (int i = 1; i <= 12; i++) {
                max = max + getMaxBetSpot(i);
                Log.v("maxbet", "maxbet: " + max);
            }
            return max;
        }

        /**
         * Uses bet type to get the limit for the min value the chip can have on a
         * particular spot. The limit for a type of bet is the same for all spots
         * with that associated type
         *
         * @param betType The identification specifying the bet type and limit for the
         *                bet chips placed on a specific spot
         * @return the minimum limit for any spot with same bet type
         */
        public Double getMinBet(int betType, Double betAmount) {
            // Reads the minimum for the type from tableType. Any type other than 1 to 12 gives 0,
            // including the type 13 that getMaxBet handles. betAmount does not affect the result.
            Double amount;
            Double min = 0.0;
            switch (betType) {
                case 1:
                    min = tableType
                            .getLimitMin(TableType.TableLimitsEnum.STRAIGHT_BET);
                    break;
                case 2:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.COLUMN_BET);
                    break;
                case 3:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.DOZEN_BET);
                    break;
                case 4:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.ONETO18_19TO36_BET);
                    break;
                case 5:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.EVEN_ODD_BET);
                    break;
                case 6:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.RED_BLACK_BET);
                    break;
                case 7:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.SPLIT_BET);
                    break;
                case 8:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.CORNER_BET);
                    break;
                case 9:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.STREET_BET);
                    break;
                case 10:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.LINE_BET);
                    break;
                case 11:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.ZERO_STREET_BET);
                    break;
                case 12:
                    min = tableType.getLimitMin(TableType.TableLimitsEnum.FOUR_SQUARE_BET);
                    break;
                default:
                    break;
            }
            amount = min;

            return amount;
        }

        /**
         * Get the confirmed amount
         *
         * @return Confirmed amount sum of all the confirmed bets placed on board
         */
        public double getConfirmedAmount() {
            // An empty confirmedSpots gives 0; otherwise the confirmed values are added up.
            double amount = 0.0;
            if (confirmedSpots.isEmpty()) {
                amount = 0.0;
            } else {
                amount = getAmount();
            }
            return amount;
        }

        /**
         * Gets the total amount of confirmed bets
         *
         * @return total amount of confirmed bets
         */
        public double getAmount() {
            double amount = 0.0;
            for (Map.Entry<Integer, ChipRegistryVals> e : confirmedSpots.entrySet()) {
                amount += e.getValue().valueConfirmed;
            }
            return amount;

        }
    }

    /********************************************************************/

	/*
     * Setters and Getters
	 */
    /********************************************************************/
    public void setMaxBet(double max) {
        // Sets the board max that add compares against, both in the cap trim and when checking a
        // spot total.
        betMax = max;
    }

    public void setOnChipPlaced(OnChipPlaced onChipPlacedListener) {
        chipListener = onChipPlacedListener;
    }

    /**
     * @param mRatio the mRatio to set
     */
    public void setRatio(float mRatio) {
        this.mRatio = mRatio;
    }

    /**
     * This overwrites the same betMax that setMaxBet sets, so every later add is checked against
     * result.
     */
    public void showWinResults(Double result) {
        betMax = result;
    }

    public void setMinBet(double min) {
        betMin = min;
    }

    public void setBetLimits(Table table) {
        // The table must be set before setGameType, which searches its table types, and before
        // add, which reads its inner/outer flag.
        tableInfo = table;
    }

    /**
     * @param mtxtCounter the mtxtCounter to set
     */
    public void setTxtCounter(CountingBetAmt mtxtCounter) {
        this.mtxtCounter = mtxtCounter;
    }

    /**
     * @param mtxtAmount the mtxtAmount to set
     */
    public void setTxtAmount(CountingBetAmt mtxtAmount) {
        this.mtxtAmount = mtxtAmount;
    }

    /**
     * Maps the frame string to a limit type, with any unknown string treated as regular. It then
     * picks the first table type of that kind, which all limit lookups use. If no type matches,
     * tableType keeps its previous value.
     */
    public void setGameType(String betTypeForGameFrame) {
        if (betTypeForGameFrame.equals("0,0")) {
            gameType = TableType.BetLimitType.REGULAR;
        } else if (betTypeForGameFrame.equals("1,0")) {
            gameType = TableType.BetLimitType.HIGH_ROLLER;
        } else if (betTypeForGameFrame.equals("2,0")) {
            gameType = TableType.BetLimitType.VIP;
        } else if (betTypeForGameFrame.equals("3,0")) {
            gameType = TableType.BetLimitType.LOW_ROLLER;
        } else if (betTypeForGameFrame.equals("4,0")) {
            gameType = TableType.BetLimitType.AGENT1;
        } else if (betTypeForGameFrame.equals("5,0")) {
            gameType = TableType.BetLimitType.AGENT2;
        } else if (betTypeForGameFrame.equals("0,1")) {
            gameType = TableType.BetLimitType.PRIVATE;
        } else {
            gameType = TableType.BetLimitType.REGULAR;
        }
        for (TableType tt : tableInfo.getTableTypes()) {
            if (tt.getType().equals(gameType)) {
                tableType = tt;
                break;
            }
        }
    }

    /**
     * Only a non-zero selected chip places a neighbours bet. If the id is not a key in neighbours,
     * nothing is placed.
     */
    public void setFrenchBet(Integer selected) {
        if (mChipView.getChipSelected().getChipValue() != 0) {
            for (Map.Entry<Integer, int[]> e : neighbours.entrySet()) {
                if (e.getKey() == selected) {
                    for (int i : e.getValue()) {
                        // spots 155 and 125 get two chips
                        if (i == 155 || i == 125) {
                            addChip(i, boardView.getSpotCoords(i));
                        }
                        // Each id goes through addChip with its full limit and balance checks, so
                        // some ids of a neighbours bet can be refused while others are placed.
                        addChip(i, boardView.getSpotCoords(i));
                    }
                    break;
                }
            }
        }
    }

    public void setBoardView(RouletteBoardView mRouletteBoard) {
        boardView = mRouletteBoard;
    }

    /**
     * Adds up the confirmed values of confirmedSpots, giving the same result as getAmount.
     */
    public double getConfirmedAmount() {
        double amount = 0.0;
        for (Map.Entry<Integer, ChipRegistryVals> e : chipRegistry.confirmedSpots.entrySet()) {
            amount += e.getValue().valueConfirmed;
        }
        return amount;
    }

    /**
     * Adds up the confirmed values of lastBets. Entries set back by removeUnconfirmedfromConfirmed
     * still count their confirmed value.
     */
    public double getLastConfirmedAmount() {
        double amount = 0.0;
        for (Map.Entry<Integer, ChipRegistryVals> e : chipRegistry.lastBets.entrySet()) {
            amount += e.getValue().valueConfirmed;
        }
        return amount;
    }

    /********************************************************************/

	/*
     * CHIP REGISTRY VALUES
	 */
    /********************************************************************/
    /**
     * A class which holds values relating to a chip and the spot it has been
     * added to when the chip is tapped on the board
     *
     */
    public class ChipRegistryVals {
        /**
         * the ChipView instance which is rendered client and when chip is added
         */
        public ChipView chipView;
        /**
         * The spot which the chip is stacked on
         */
        public RouletteBoardView.SpotCoords spotCoords;
        /**
         * the spot id
         */
        public Integer spotId;
        /**
         * value of the chip
         */
        public double value = 0;
        /**
         * The number of chips in a stack
         */
        public int chipsStacked = 0;
        /**
         * The amount of this spot already confirmed or sent. unconfirmedAmount and the rollback
         * methods compare value against it.
         */
        public double valueConfirmed = 0;
        /**
         * The chip values in this spot, keyed by stack position starting at 1, so the top chip is
         * always stored under chipsStacked.
         */
        public HashMap<Integer, Double> chips = new HashMap<Integer, Double>();

        /**
         * Constructor with no initialized values
         */
        public ChipRegistryVals() {
        }

        /**
         * A copy made this way starts with an empty chips map, so only value, chipsStacked and
         * valueConfirmed describe it.
         */
        public ChipRegistryVals(ChipView chipView, RouletteBoardView.SpotCoords spotCoords, Integer spotId,
                                double value, int chipsStacked, double valueConfirmed) {
            this.chipView = chipView;
            this.spotCoords = spotCoords;
            this.spotId = spotId;
            this.value = value;
            this.chipsStacked = chipsStacked;
            this.valueConfirmed = valueConfirmed;
        }

        /**
         * Increment the chip by a certain number
         *
         * @param chipValue The value of the chip
         */
        public void incrementBy(Double chipValue) {
            // Puts a chip on top of the stack. Example: 10 then 5 give a value of 15 with chips
            // {1: 10, 2: 5}.
            value += chipValue;
            chipsStacked++;
            chips.put(chipsStacked, chipValue);
        }

        /**
         * Reduce the chip by a certain value
         *
         * @param chipValue The value of the chip
         */
        public void reduceBy(Double chipValue) {
            // Takes off the top chip. Callers pass the value stored under chipsStacked, so value
            // and chips stay in step.
            value -= chipValue;
            chips.remove(chipsStacked);
            chipsStacked--;
        }

        @Override
        public String toString() {
            return "ChipRegistryVals [chipView=" + chipView + ", spotCoords="
                    + spotCoords + ", spotId=" + spotId + ", value=" + value
                    + ", chipsStacked=" + chipsStacked + ", valueConfirmed="
                    + valueConfirmed + "]";
        }

    }

    /******************************************************************/
    public void setConfirmB(ImageButton mBtnConfirmBets2) {
        mBtnConfirmBets = mBtnConfirmBets2;
    }

    public void setCancelB(ImageButton mBtnCancelBets2) {
        mBtnCancelBets = mBtnCancelBets2;
    }

    public void setRepeatB(ImageButton mBtnRepeatBets2) {
        mBtnRepeatBets = mBtnRepeatBets2;
    }

    /**
     * Both buttons end up following the last comparison: they are disabled when the confirmed
     * total equals the board total, and enabled otherwise.
     */
    private void checkConfirmButton() {
        if (getBetTotalExposure() >= tableType.getMin() && hasAddedBets()) {
            mBtnConfirmBets.setEnabled(true);
        } else {
            mBtnConfirmBets.setEnabled(false);
        }
        if (getBetTotalExposure() > 0) {
            mBtnCancelBets.setEnabled(true);
        } else {
            mBtnCancelBets.setEnabled(false);
        }

        if (getConfirmedAmount() == spotsAmount()) {
            mBtnConfirmBets.setEnabled(false);
            mBtnCancelBets.setEnabled(false);
        } else {
            mBtnConfirmBets.setEnabled(true);
            mBtnCancelBets.setEnabled(true);
        }
    }

    /**
     * The repeat button ends up following the last check: it is enabled only when the board is
     * empty and lastBets holds a previous round.
     */
    public void redoButton() {
        if (isFirstGame()) {
            mBtnRepeatBets.setEnabled(false);
        } else {
            mBtnRepeatBets.setEnabled(true);
        }
        if (getAmount() > 0) {
            mBtnRepeatBets.setEnabled(false);
        } else {
            mBtnRepeatBets.setEnabled(true);
        }
        if (isSpotsEmpty() && !isFirstGame()) {
            mBtnRepeatBets.setEnabled(true);
        } else {
            mBtnRepeatBets.setEnabled(false);
        }

    }

    public void setGiInfo(GiInfo giInfo) {
        this.giInfo = giInfo;
    }

    /**
     * The bonus balance info is held by the application object, so the context must belong to
     * MiteNixApp.
     */
    protected PlayerBonusbalance_Info getPlayerBonusbalance_info() {
        MiteNixApp app = (MiteNixApp) getContext().getApplicationContext();
        return app.getPlayerBonusbalance_info();
    }

    /**
     * Saved Bets Code
     */
    public void setSavedBets() {
        // Once set, saved-bets mode stays on for this view, because nothing here clears it.
        savedBets = true;
    }

    public void savedBetsAmount(CountingBetAmt savedBetsAmount,
                                ImageButton save_bets_clear,
                                ImageButton save_bets_accept) {
        this.savedBetsAmount = savedBetsAmount;
        this.save_bets_clear = save_bets_clear;
        this.save_bets_accept = save_bets_accept;
    }

    /**
     * With chips on the board, both saved-bets buttons are enabled. On an empty board, accept
     * stays enabled only when isBetExists is set.
     */
    public void savedBetsButtons() {
        if ((getBetTotalExposure() != null) && (getBetTotalExposure() > 0)) {
            save_bets_accept.setEnabled(true);
            save_bets_clear.setEnabled(true);
        } else {
            if (isBetExists) {
                save_bets_accept.setEnabled(true);
                save_bets_clear.setEnabled(false);
            } else {
                save_bets_accept.setEnabled(false);
                save_bets_clear.setEnabled(false);
            }
        }
    }

    /*
    * get placed chips History
    */
    public void setHistory(HashMap<Integer, Double> bets) {
        // Draws a disabled chip for each spot id to amount pair. These chips are not added to
        // spots or chipRegArr, so they do not count in any total.
        for (Map.Entry<Integer, Double> e : bets.entrySet()) {
            ChipRegistryVals cr = new ChipRegistryVals();
            cr.incrementBy(e.getValue());
            cr.chipView = new ChipView(getContext(), e.getValue());
            cr.spotCoords = boardView.getSpotCoords(e.getKey());
            cr.spotId = e.getKey();
            placeHistoryChip(cr);
        }
    }

    /**
     * Positioned the same way as chipPlace, but with the history image for the amount and no click
     * handling.
     */
    private ChipView placeHistoryChip(final ChipRegistryVals cr)
            throws NullPointerException {

        final RouletteBoardView.SpotCoords s = cr.spotCoords;

        cr.chipView.setImageResource(cr.chipView.getResourceForSelectedChipValue_history(cr.value));
        cr.chipView.setLayoutParams(new LayoutParams((int) (30.0f * mDensity),
                (int) (30.0f * mDensity)));

        addView(cr.chipView);

        cr.chipView.setTranslationX(((s.x + s.w / 2) * mRatio) - 15.0f
                * mDensity);
        cr.chipView.setTranslationY(((s.y + s.h / 2) * mRatio) - 15.0f
                * mDensity);

        // A disabled chip ignores taps, so a history chip cannot be used to add or remove bets.
        cr.chipView.setEnabled(false);
        return cr.chipView;
    }

    public Double getLastValue() {
        // Gives 0 when no value has been recorded yet.
        return lastValue != null ? lastValue : 0.00;
    }

    /**
     * Clears the four registry maps without touching the views on the board or chipRegArr. Any
     * exception is ignored.
     */
    public void clean() {
        try {
            chipRegistry.confirmedSpots.clear();
            chipRegistry.lastBets.clear();
            chipRegistry.sendSpots.clear();
            chipRegistry.spots.clear();
        } catch (Exception e) {
        }
    }

}
