/*
 * Lays chip views over a Sic Bo board and keeps, per bet spot, what is on the board, what the user
 * confirmed, what was already sent and what the previous round held. A tap goes through addChip
 * into ChipRegistry.add, which checks balance, table and per-spot limits and then either stacks
 * onto the spot's entry or creates a new entry. For a new entry, chipPlace centres its ChipView on
 * the spot. Long clicks pop chips off again in a Handler post. Confirming and sending move the
 * same entry objects between the maps through confirmChips, getAsBetRequest and setValueConfirmed,
 * so changing an entry's value in one map changes it in all of them. Before any chip is placed,
 * setChipView, setGiInfo, setBetLimits then setGameType, setRatio and the button setters must have
 * run.
 */
package com.mitenix.android.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitenix.android.Activities.SicboGameActivity;
import com.mitenix.android.DataObjects.GiInfo;
import com.mitenix.android.DataObjects.PlaceBetSicboRequest;
import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.DataObjects.TableType.BetLimitType;
import com.mitenix.android.DataObjects.TableType.TableLimitsEnum;
import com.mitenix.android.R;
import com.mitenix.android.Views.SicboBoardView.SicboSpotCoords;
import com.mitenix.android.interfaces.IChipSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * Suppresses the lint hint against Integer-keyed HashMaps, which the registry uses for every spot
 * map.
 */
@SuppressLint("UseSparseArrays")
public class SicboBetSpotsGroupView extends RelativeLayout {

	private static final String TAG = SicboBetSpotsGroupView.class.getSimpleName();

	/**
	 * Source of the selected chip's value and of the drawable for a given stack value; it must be
	 * set before any add, because every placement reads it.
	 */
	public IChipSelector mChipView;

	/**
	 * Scale from board spot coordinates to this view's pixels, multiplied into each chip's
	 * translation.
	 */
	private float mRatio;

	private ImageButton mBtnConfirmBets;
	private ImageButton mBtnCancelBets;
	private ImageButton mBtnRepeatBets;
	/**
	 * Shows unconfirmedAmount after unbetting; the null checks allow a view with no counter
	 * attached.
	 */
	private CountingBetAmt mtxtCounter ;
	private CountingBetAmt mtxtAmount ;

	private TableType.BetLimitType gameType;
	private Table tableInfo;
	private TableType tableType;
	private GiInfo giInfo;
	/**
	 * Set by disableChips and cleared by initNewGame; while true, addChip, addChipRepeat and
	 * addChipToBoard ignore every call.
	 */
	private boolean inProgress;
	/**
	 * True only while repeatAll runs, so addChipRepeat skips its unbetting branch even when the
	 * selected chip value is 0.
	 */
	public boolean isChipplaced = false;

	private Integer lastSpot;
	private OnChipPlaced chipListener;

	SicboGameActivity myActivity = null;
	/**
	 * When true, add also refuses any chip that would bring the total across all spots to betMax
	 * or above.
	 */
	public boolean isCaplimit = false;

	/**
	 * isRed is false for new placements and true for chips taken off; addRepeat also passes true
	 * when it stacks onto a spot that already holds chips.
	 */
	public static interface OnChipPlaced {
		public void onChipPlaced(double value, boolean isRed, int spotId);
	}

	/**
	 * Display density, used to size chips at 30 dp and to shift them back by 15 dp so that their
	 * centre lands on the spot centre.
	 */
	private float mDensity = 1;

	/**
	 * One toast reused for every limit message; each path cancels the previous one before showing,
	 * so rapid taps replace messages instead of queueing them.
	 */
	Toast maxChipToast;

	/**
	 * Holds five maps keyed by spot id whose values are ChipRegistryVals. HashMap.clone is
	 * shallow, so the maps share entry objects rather than copies.
	 */
	public class ChipRegistry {
		/**
		 * What the board currently shows, including confirmed chips; the betting totals and the
		 * unbetting search read this map.
		 */
		public HashMap<Integer, ChipRegistryVals> spots = new HashMap<Integer, ChipRegistryVals>();
		/**
		 * Rebuilt by confirmChips as the union of spots and sendSpots; removeUnconfirmed rolls
		 * spots back to these entries.
		 */
		public HashMap<Integer, ChipRegistryVals> confirmedSpots = new HashMap<Integer, ChipRegistryVals>();
		/**
		 * Entries already put into a bet request; getAsBetRequest uses it to send only new spots
		 * and increases.
		 */
		public HashMap<Integer, ChipRegistryVals> sendSpots = new HashMap<Integer, ChipRegistryVals>();
		/**
		 * Snapshot taken by setValueConfirmed and replayed by repeatAll; newGame leaves it filled,
		 * so the next round can repeat.
		 */
		public HashMap<Integer, ChipRegistryVals> lastBets = new HashMap<Integer, ChipRegistryVals>();
		public HashMap<Integer, ChipRegistryVals> lastConfirmedBets = new HashMap<Integer, ChipRegistryVals>();

		/**
		 * Validates one tap of the selected chip on a spot and returns the spot's entry, or null
		 * when nothing was added. The first failing check in the order balance, cap limit, betMax,
		 * type maximum, type minimum shows its toast and stops.
		 */
		public ChipRegistryVals add(final Integer spotId, final SicboSpotCoords spotCoords) {
			double valueToAdd = mChipView.getChipSelected().getChipValue();

			final double currentChipValue=mChipView.getChipSelected().getChipValue();
			// Per-bet-type limits from the current table type; the amount argument does not change
			// the result.
			double maxBetLimit = getMaxBet(getBetType(spotId), valueToAdd);
			double minBetLimit = getMinBet(getBetType(spotId), valueToAdd);

			ChipRegistryVals cr = null;
			double betAmount = 0.0d;
			// Current total on the spot, 0 when the spot is empty, used for the betMax and
			// clamping checks.
			if (spots.containsKey(spotId)) {
				ChipRegistryVals tempCr = spots.get(spotId);
				betAmount = tempCr.value;
			}

			// Balance is compared with what is not yet sent plus this chip. Example: balance 100,
			// unconfirmed 90, chip 25 gives 115 > 100, so the chip is refused.
			if(unconfirmedAmount()+valueToAdd > giInfo.getUserBalance())
			{
				maxChipToast.cancel();
				maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.BA008), Toast.LENGTH_SHORT);
				maxChipToast.show();
			}
			else
			{

				if(isCaplimit && getBetTotalExposure() + valueToAdd >= betMax )
				{
					maxChipToast.cancel();
					maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.dt_maxbet), 1000);
					maxChipToast.show();
				}

				else if(betAmount + valueToAdd <= betMax) {
					// Over the type maximum: valueToAdd is cut to the room left, but nothing is
					// placed in this branch, only a toast, and cr stays null. Example: max 100,
					// spot 80, chip 50 gives 130 > 100, so valueToAdd becomes 20.
					if (checkingBalance(valueToAdd,spotId) > maxBetLimit) {
						valueToAdd = maxBetLimit - betAmount;
						if (valueToAdd > giInfo.getUserBalance()) {
							maxChipToast.cancel();
							maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.BA008), Toast.LENGTH_SHORT);
							maxChipToast.show();
						} else {
							maxChipToast.cancel();
							maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.maxbet), 1000);
							maxChipToast.show();
						}
					} else {
						// Below the type minimum, the amount is raised to it. Example: min 10,
						// empty spot, chip 5 gives 5 < 10, so a new entry is created holding 10.
						if (checkingBalance(valueToAdd,spotId) < minBetLimit) {
							valueToAdd = minBetLimit;
							if (valueToAdd > giInfo.getUserBalance()) {
								maxChipToast.cancel();
								maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.BA008), Toast.LENGTH_SHORT);
								maxChipToast.show();
								// The raised minimum cannot be afforded, so the method returns
								// null before any entry is touched.
								return cr;
							} else {
								maxChipToast.cancel();
								maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.minbet), Toast.LENGTH_SHORT);
								maxChipToast.show();
							}
						}
						if (checkingBalance(valueToAdd,spotId) <= maxBetLimit) {
							// Remembered for getLastValue; set only when the amount passed every
							// limit check.
							lastValue = valueToAdd;
							if (valueToAdd > giInfo.getUserBalance()) {
								maxChipToast.cancel();
								maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.BA008), Toast.LENGTH_SHORT);
								maxChipToast.show();
							}

							else if (spots.containsKey(spotId)) {
								cr = spots.get(spotId);

								double currentSpotValue = cr.value;
								cr.incrementBy(mChipView.getChipSelected().getChipValue());
								cr.chipView.setChipValue(cr.value);
								cr.chipView.setImageResource(mChipView.getChipSelected()
										.getResourceForSelectedChipValue(cr.value, false));


								// The listener is skipped when the spot already stood exactly at
								// the type maximum.
								if (chipListener!=null && currentSpotValue != maxBetLimit) {
									chipListener.onChipPlaced(valueToAdd,false,spotId);
								}

							} else {
								// A new entry starts with chipsStacked 1, which tells addChip to
								// place its view.
								cr = new ChipRegistryVals();
								cr.incrementBy(valueToAdd);

								cr.chipView = new ChipView(getContext(), cr.value);
								final ChipRegistryVals cr_val = cr;
								// Long click removes one chip; addChip's unbetting path triggers
								// it through performLongClick.
								cr.chipView.setOnLongClickListener(new View.OnLongClickListener() {
									@Override
									public boolean onLongClick(View v) {
										// A spot already sent with no increase since keeps its
										// chips; returning true still consumes the click.
										if (sendSpots.containsKey(spotId) && cr_val.value == cr_val.valueConfirmed) {
											return true;
										}
										try
										{
											// The removal runs in a later message on this thread's
											// looper, not during the click; postCounterUpdate
											// queues behind it for that reason.
											Handler mHandler = new Handler();
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													// chips maps stack position to amount, so the top
													// chip is at chipsStacked. Example: chips {1:10,
													// 2:25}, value 35: 25 is removed, leaving value 10
													// and one chip.
													if (cr_val.chipsStacked > 1) {
														double removedChip = cr_val.chips.get(cr_val.chipsStacked);
														cr_val.reduceBy(removedChip);
														cr_val.chipView.setImageResource(mChipView.getChipSelected()
																.getResourceForSelectedChipValue(cr_val.value, false));
														cr_val.chipView.setChipValue(cr_val.value);
														if (chipListener!=null) {
															// This reports the value of the chip just removed.
															chipListener.onChipPlaced(removedChip,true,spotId);
														}
													} else {
														// Last chip: the view is detached and the entry
														// leaves spots only; any other map holding the same
														// entry keeps it.
														ViewGroup parent = (ViewGroup) v.getParent();
														if (parent != null) {
															parent.removeView(v);
															spots.remove(spotId);
															if (chipListener!=null) {
																chipListener.onChipPlaced(cr_val.chips.get(cr_val.chipsStacked), true, spotId);
															}
														}
													}
												}

											});
										}catch (Exception e) {
											e.printStackTrace();
										}
										return true;
									}
								});

								// repeatAll, chipPlace and the big-board copy all read spotCoords
								// and spotId from the entry, so they must be set before it is
								// stored.
								cr.spotCoords = spotCoords;
								cr.spotId = spotId;
								spots.put(spotId, cr);
								if (chipListener!=null) {
									chipListener.onChipPlaced(valueToAdd,false,spotId);
								}
							}
						}
					}
				}
				else
				{
					maxChipToast.cancel();
					maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.dt_maxbet), 1000);
					maxChipToast.show();
				}
			}


			return cr;
		}

		/**
		 * Returns what the spot would hold after adding the amount, not a balance. Example: spot
		 * 40 plus chip 25 returns 65; an empty spot returns the amount itself.
		 */
		public double checkingBalance(double currentChipAmount, int betSpot) {
			double betAmount = 0.0d;
			if (spots.containsKey(betSpot)) {
				ChipRegistryVals tempCr = spots.get(betSpot);
				betAmount = tempCr.value;
			}
			return betAmount + currentChipAmount;
		}

		/**
		 * Re-places an exact stored amount with no minimum clamping; repeatAll calls it through
		 * addChipRepeat. Only an existing spot is checked against balance and the type maximum; a
		 * new spot is created for any non-zero value.
		 */
		public ChipRegistryVals addRepeat(final Integer spotId, final SicboSpotCoords spotCoords, final Double value) {

			ChipRegistryVals cr = null;
			lastValue=value;

			if (spots.containsKey(spotId)) {
				// This local betMax holds the type maximum for this branch, not the per-spot field
				// of the same name.
				double betMax = getMaxBet(getBetType(spotId), value);

				// Refuses when the new spot total reaches the balance, including the equal case.
				// Example: balance 100, spot 60, value 40 gives 100 >= 100, so it is refused.
				if (checkingBalance(value, spotId) >= giInfo.getUserBalance()) {
					maxChipToast.cancel();
					maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.BA008), 1000);
					maxChipToast.show();
				}
				else {
					if (checkingBalance(value, spotId) <= betMax) {
						if (value > giInfo.getUserBalance()) {

							maxChipToast.cancel();
							maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.BA008), 1000);
							maxChipToast.show();
						}
						else {

							cr = spots.get(spotId);
							cr.incrementBy(value);
							cr.chipView.setChipValue(cr.value);
							cr.chipView.setImageResource(mChipView.getChipSelected()
									.getResourceForSelectedChipValue(cr.value, false));

							if (chipListener!=null) {
								chipListener.onChipPlaced(value, true, spotId);
							}
						}
					} else {
						maxChipToast.cancel();
						maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.maxbet), 1000);
						maxChipToast.show();
					}
				}
			}

			else if(value != 0) {
				ChipRegistryVals vals = spots.get(spotId);
				cr = new ChipRegistryVals();
				cr.incrementBy(value);
				// The view is built with the selected chip's value, then setChipValue and the
				// image switch it to the repeated amount.
				cr.chipView = new ChipView(getContext(), mChipView.getChipSelected().getChipValue());
				cr.chipView.setChipValue(value);
				cr.chipView.setImageResource(mChipView.getChipSelected()
						.getResourceForSelectedChipValue(value, false));
				// Captured so that removing the last chip reports the full repeated amount to the
				// listener.
				final double currentChipVal = value;
				final ChipRegistryVals cr_val = cr;
				cr.chipView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (sendSpots.containsKey(spotId) && cr_val.value == cr_val.valueConfirmed) {
							return true;
						}
						try
						{
							Handler mHandler = new Handler();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (cr_val.chipsStacked > 1) {
										double removedChip = cr_val.chips.get(cr_val.chipsStacked);
										cr_val.reduceBy(removedChip);
										cr_val.chipView.setImageResource(mChipView.getChipSelected()
												.getResourceForSelectedChipValue(cr_val.value, false));
										cr_val.chipView.setChipValue(cr_val.value);
										if (chipListener!=null) {
											chipListener.onChipPlaced(removedChip, true, spotId);
										}
									} else {
										ViewGroup parent = (ViewGroup) v.getParent();
										if (parent != null) {
											parent.removeView(v);
											spots.remove(spotId);
										}
										// Unlike add's handler, the listener fires here even when
										// the view had no parent.
										if (chipListener!=null) {
											chipListener.onChipPlaced(currentChipVal,true,spotId);
										}
									}
								}

							});
						}catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				});

				cr.spotCoords = spotCoords;
				cr.spotId = spotId;
				spots.put(spotId, cr);
				if (chipListener!=null) {
					chipListener.onChipPlaced(value,false,spotId);
				}
			}
			return cr;
		}

		/**
		 * Detaches the views of four maps and then empties the board maps; lastBets and
		 * lastConfirmedBets keep their entries for repeating. Because each parent found is cleared
		 * with removeAllViews, every other child of that container goes too, history chips
		 * included.
		 */
		public void newGame() {
			try {
				for (Entry<Integer, ChipRegistryVals> e : spots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : lastBets.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : confirmedSpots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : lastConfirmedBets.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
			} catch (Exception e) {
				// Any exception, such as an entry without a chipView, is logged and ends the
				// detaching loops, but the maps below are still cleared.
				Log.v("cr Exception", ""+e.toString());
			}


			spots.clear();
			confirmedSpots.clear();
			sendSpots.clear();
		}


		/**
		 * Same detaching as newGame, but only for spots and confirmedSpots; sendSpots and lastBets
		 * stay as they are.
		 */
		public void removeforBigBoard()
		{
			try {
				for (Entry<Integer, ChipRegistryVals> e : spots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
				for (Entry<Integer, ChipRegistryVals> e : confirmedSpots.entrySet()) {
					ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
					if (parent != null) {
						parent.removeView(e.getValue().chipView);
						parent.removeAllViews();
					}
				}
			} catch (Exception e) {
				Log.v("cr Exception", ""+e.toString());
			}

			spots.clear();
			confirmedSpots.clear();
		}

		/**
		 * Rolls the board back to what was confirmed. Spots never confirmed are dropped, confirmed
		 * spots that grew are cut back, and spots whose confirmed value is 0 are dropped.
		 */
		public void removeUnconfirmed() {
			try{
				// Keys are removed after the loop because removing from spots while iterating its
				// entry set would throw ConcurrentModificationException.
				List<Integer> tempKeys = new ArrayList<>();
				for (Entry<Integer, ChipRegistryVals> e : spots.entrySet()) {
					if (!confirmedSpots.containsKey(e.getKey())) {


						tempKeys.add(e.getKey());
						ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
						if (parent != null) {

							parent.removeView(e.getValue().chipView);

							Log.v("removeView", String.valueOf(e.getKey())+e.getValue().chipView);

						}

					} else if (confirmedSpots.get(e.getKey()).value != confirmedSpots.get(e.getKey()).valueConfirmed) {
						// The entry is shared with spots, so this also rolls back the board value,
						// and the chips stacked on top of the confirmed amount come off.
						ChipRegistryVals cv = confirmedSpots.get(e.getKey());
						// Example: valueConfirmed 50, chips {1:50, 2:25, 3:10}, value 85: 10 comes
						// off (75 >= 50), then 25 (50 >= 50), and the loop stops at one chip.
						while (cv.chipsStacked > 1 && cv.chips.containsKey(cv.chipsStacked)
								&& cv.value - cv.chips.get(cv.chipsStacked) >= cv.valueConfirmed)
							cv.reduceBy(cv.chips.get(cv.chipsStacked));
						// The value is forced to the confirmed amount even when the popped chips
						// do not land on it exactly.
						confirmedSpots.get(e.getKey()).value = confirmedSpots.get(e.getKey()).valueConfirmed;
						// Nothing was confirmed on this spot, so it is removed like an unconfirmed
						// one instead of being redrawn.
						if(confirmedSpots.get(e.getKey()).valueConfirmed > 0)
						{
							Log.v("response small", confirmedSpots.get(e.getKey()).valueConfirmed+"");
							spots.get(e.getKey()).chipView.setImageResource(mChipView.getChipSelected()
									.getResourceForSelectedChipValue(confirmedSpots.get(e.getKey()).valueConfirmed,false));
							spots.get(e.getKey()).chipView.setChipValue(confirmedSpots.get(e.getKey()).valueConfirmed);
						}
						else
						{
							tempKeys.add(e.getKey());
							ViewGroup parent = (ViewGroup) e.getValue().chipView.getParent();
							if (parent != null) {

								parent.removeView(e.getValue().chipView);
								Log.v("removeView1", String.valueOf(e.getKey())+e.getValue().chipView);
							}

						}

					}
				}

				for (Integer i : tempKeys) {
					spots.remove(i);
					Log.v("i Value small", i+"");
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * sendSpots is applied second, so for keys in both maps its entry wins. Since the copies
		 * are shallow, confirmedSpots ends up holding the same objects as the board.
		 */
		public void confirmChips() {
			confirmedSpots.clear();
			confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>)spots.clone());
			confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>)sendSpots.clone());
		}

		/**
		 * Order matters: lastBets and sendSpots are snapshotted first, then valueConfirmed is set
		 * to value on each shared entry, so all three maps see the new confirmed amounts.
		 */
		public void setValueConfirmed() {
			lastBets.clear();
			lastBets.putAll((HashMap<Integer, ChipRegistryVals>)chipRegistry.confirmedSpots.clone());

			sendSpots.clear();
			sendSpots.putAll((HashMap<Integer, ChipRegistryVals>)confirmedSpots.clone());
			for (Entry<Integer, ChipRegistryVals> e : confirmedSpots.entrySet()) {
				e.getValue().valueConfirmed = e.getValue().value;
			}
		}

		/**
		 * Clears spots without detaching views, then replays each lastBets entry with its stored
		 * value. isChipplaced stops a selected chip value of 0 from turning the replay into
		 * unbetting.
		 */
		public void repeatAll() {
			isChipplaced=true;
			spots.clear();
			for (Entry<Integer, ChipRegistryVals> e : lastBets.entrySet()) {
				addChipRepeat(e.getValue().spotId, e.getValue().spotCoords, e.getValue().value);
			}
			isChipplaced=false;
		}

		/**
		 * Groups spot codes into 12 limit categories; any code not listed, such as 30 or 53, falls
		 * to 12. Example: 45 lies in 44 to 47, so it gives 11.
		 */
		public int getBetType(int betcode) {
			int betType;
			if (betcode == 28 || betcode == 29) {
				betType = 1;
			}else if (betcode >= 33 && betcode <= 38) {
				betType = 2;
			} else if (betcode >= 7 && betcode <= 12) {
				betType = 3;
			} else if (betcode >= 13 && betcode <= 27) {
				betType = 4;
			} else if (betcode >= 1 && betcode <= 6) {
				betType = 5;
			} else if (betcode == 39 || betcode == 52) {
				betType = 6;
			} else if (betcode == 40 || betcode == 51) {
				betType = 7;
			} else if (betcode == 41 || betcode == 50) {
				betType = 8;
			} else if (betcode == 42 || betcode == 49) {
				betType = 9;
			} else if (betcode == 43 || betcode == 48) {
				betType = 10;
			} else if (betcode >= 44 && betcode <= 47) {
				betType = 11;
			} else {
				betType = 12;
			}
			return betType;
		}

		/**
		 * Looks up the table type's maximum for the category; types 13 and 14 are reachable only
		 * by direct calls, and any other value returns 0.
		 */
		public Double getMaxBet(int betType, Double betAmount) {

			Double max = 0d;
			Double amount = 0d;

			switch (betType) {
				case 1:
					max = tableType.getLimitMax(TableLimitsEnum.BIG_SMALL);
					break;
				case 2:
					max = tableType.getLimitMax(TableLimitsEnum.THREE_OF_A_KIND);
					break;
				case 3:
					max = tableType.getLimitMax(TableLimitsEnum.TWO_OF_A_KIND);
					break;
				case 4:
					max = tableType.getLimitMax(TableLimitsEnum.ANY_TWO_OF_A_KIND);
					break;
				case 5:
					max = tableType.getLimitMax(TableLimitsEnum.ONE_OF_A_KIND);
					break;
				case 6:
					max = tableType.getLimitMax(TableLimitsEnum.FOUR_SEVENTEEN);
					break;
				case 7:
					max = tableType.getLimitMax(TableLimitsEnum.FIVE_SIXTEEN);
					break;
				case 8:
					max = tableType.getLimitMax(TableLimitsEnum.SIX_FIFTEEN);
					break;
				case 9:
					max = tableType.getLimitMax(TableLimitsEnum.SEVEN_FOURTEEN);
					break;
				case 10:
					max = tableType.getLimitMax(TableLimitsEnum.EIGHT_THIRTEEN);
					break;
				case 11:
					max = tableType.getLimitMax(TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE);
					break;
				case 12:
					max = tableType.getLimitMax(TableLimitsEnum.HOUSE_CHIP);
					break;
				case 13:
					max = tableType.getLimitMax(TableLimitsEnum.CHIP_AMOUNTS);
					break;
				case 14:
					max = tableType.getLimitMax(TableLimitsEnum.DEFAULT_CHIP_AMOUNTS);
					break;
				default:

					break;
			}

			amount = max;

			return amount;
		}

		/**
		 * Multiplies each category's maximum by the number of codes getBetType gives it. Example:
		 * 13 to 27 are 15 codes, so type 4 uses ANY_TWO_OF_A_KIND max × 15.
		 */
		public Double getMaxBetSpot(int betType) {

			Double max = 0d;

			switch (betType) {
				case 1:
					max = tableType.getLimitMax(TableLimitsEnum.BIG_SMALL)*2;
					break;
				case 2:
					max = tableType.getLimitMax(TableLimitsEnum.THREE_OF_A_KIND)*6;
					break;
				case 3:
					max = tableType.getLimitMax(TableLimitsEnum.TWO_OF_A_KIND)*6;
					break;
				case 4:
					max = tableType.getLimitMax(TableLimitsEnum.ANY_TWO_OF_A_KIND)*15;
					break;
				case 5:
					max = tableType.getLimitMax(TableLimitsEnum.ONE_OF_A_KIND)*6;
					break;
				case 6:
					max = tableType.getLimitMax(TableLimitsEnum.FOUR_SEVENTEEN)*2;
					break;
				case 7:
					max = tableType.getLimitMax(TableLimitsEnum.FIVE_SIXTEEN)*2;
					break;
				case 8:
					max = tableType.getLimitMax(TableLimitsEnum.SIX_FIFTEEN)*2;
					break;
				case 9:
					max = tableType.getLimitMax(TableLimitsEnum.SEVEN_FOURTEEN)*2;
					break;
				case 10:
					max = tableType.getLimitMax(TableLimitsEnum.EIGHT_THIRTEEN)*2;
					break;
				case 11:
					max = tableType.getLimitMax(TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE)*4;
					break;
				case 12:
					max = tableType.getLimitMax(TableLimitsEnum.HOUSE_CHIP)*1;
					break;
				default:

					break;
			}

			return max;
		}

		/**
		 * Sums getMaxBetSpot over categories 1 to 12, the maximum across every spot on the board,
		 * and logs the running total.
		 */
		public Double getTotalMaxBet() {
			Double max = 0d;
			for(int i = 1 ; i<=12 ; i++) {
				max += getMaxBetSpot(i);

				Log.v("maxbet", "maxbet: " + max);
			}


			return max;
		}

		/**
		 * Same category lookup as getMaxBet but for minimums; unknown types return 0 and the
		 * amount argument is not read.
		 */
		public Double getMinBet(int betType, Double betAmount) {
			Double min = 0d;
			switch (betType) {
				case 1:
					min = tableType.getLimitMin(TableLimitsEnum.BIG_SMALL);
					break;
				case 2:
					min = tableType.getLimitMin(TableLimitsEnum.THREE_OF_A_KIND);
					break;
				case 3:
					min = tableType.getLimitMin(TableLimitsEnum.TWO_OF_A_KIND);
					break;
				case 4:
					min = tableType.getLimitMin(TableLimitsEnum.ANY_TWO_OF_A_KIND);
					break;
				case 5:
					min = tableType.getLimitMin(TableLimitsEnum.ONE_OF_A_KIND);
					break;
				case 6:
					min = tableType.getLimitMin(TableLimitsEnum.FOUR_SEVENTEEN);
					break;
				case 7:
					min = tableType.getLimitMin(TableLimitsEnum.FIVE_SIXTEEN);
					break;
				case 8:
					min = tableType.getLimitMin(TableLimitsEnum.SIX_FIFTEEN);
					break;
				case 9:
					min = tableType.getLimitMin(TableLimitsEnum.SEVEN_FOURTEEN);
					break;
				case 10:
					min = tableType.getLimitMin(TableLimitsEnum.EIGHT_THIRTEEN);
					break;
				case 11:
					min = tableType.getLimitMin(TableLimitsEnum.NINE_TEN_ELEVEN_TWELVE);
					break;
				case 12:
					min = tableType.getLimitMin(TableLimitsEnum.HOUSE_CHIP);
					break;
				case 13:
					min = tableType.getLimitMin(TableLimitsEnum.CHIP_AMOUNTS);
					break;
				case 14:
					min = tableType.getLimitMin(TableLimitsEnum.DEFAULT_CHIP_AMOUNTS);
					break;
				default:
					break;
			}

			return min;
		}

		/**
		 * Sums value, not valueConfirmed, over confirmedSpots; the outer getConfirmedAmount sums
		 * valueConfirmed, and the two differ until setValueConfirmed runs.
		 */
		public double getConfirmedAmount()
		{
			return confirmedSpots.isEmpty() ? 0 : getAmount() ;
		}

		public double getAmount()
		{
			double amount = 0;
			for (Entry<Integer, ChipRegistryVals> e : confirmedSpots.entrySet()) {
				amount += e.getValue().value;
			}
			return amount;
		}
	}

	/**
	 * One spot's bet: chips maps stack positions 1 to chipsStacked to chip amounts, value is their
	 * running sum, and valueConfirmed is the amount last marked as confirmed.
	 */
	public class ChipRegistryVals {
		public double value = 0;
		public int chipsStacked = 0;
		public double valueConfirmed = 0;
		public HashMap<Integer, Double> chips = new HashMap<Integer, Double>();

		public ChipView chipView;
		public SicboSpotCoords spotCoords;
		public Integer spotId;

		public ChipRegistryVals() {

		}
		/**
		 * Copies the scalar fields and the view reference, but the chips map starts empty, so the
		 * copy has no per-chip history.
		 */
		public ChipRegistryVals(ChipView chipView,SicboSpotCoords spotCoords,Integer spotId,double value,int chipsStacked,double valueConfirmed)
		{
			this.chipView=chipView;
			this.spotCoords = spotCoords;
			this.spotId=spotId;
			this.value=value;
			this.chipsStacked=chipsStacked;
			this.valueConfirmed=valueConfirmed;

		}

		/**
		 * Pushes a chip at the next stack position. Example: chipsStacked 2 and chip 25 store
		 * chips[3] = 25 and add 25 to value.
		 */
		public void incrementBy(Double chipValue) {
			value += chipValue;
			this.chipsStacked += 1;
			chips.put(this.chipsStacked, chipValue);
		}

		/**
		 * Removes the top stack position whatever amount is passed, so callers pass
		 * chips.get(chipsStacked) to keep value equal to the sum of chips.
		 */
		public void reduceBy(Double chipValue) {
			value -= chipValue;
			chips.remove(this.chipsStacked);
			this.chipsStacked -= 1;
		}

		@Override
		public String toString() {
			return "ChipRegistryVals [chipView=" + chipView + ", SicboSpotCoords=" + spotCoords + ", spotId="
					+ spotId + ", value=" + value + ", chipsStacked=" + chipsStacked + ", valueConfirmed="
					+ valueConfirmed + "]";
		}


	}


	public ChipRegistry chipRegistry = new ChipRegistry();
	/**
	 * Entries in first-accepted order; the unbetting branches search it by spot id, and
	 * initNewGame clears it.
	 */
	public ArrayList<ChipRegistryVals> chipRegArr=new ArrayList<>();
	public boolean isBetExists=false;
	private LinkedHashMap<Integer, int[]> neighbours = new LinkedHashMap<>();

	/**
	 * The toast is created here so that every later cancel() has an object to act on.
	 */
	public SicboBetSpotsGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mBetRequest = new PlaceBetSicboRequest();
		maxChipToast = Toast.makeText(getContext(), getResources().getString(R.string.maxbet), Toast.LENGTH_SHORT);
	}

	/**
	 * Re-attaches an entry's view to this layout at its spot. The tap handler mirrors the small
	 * board into the big board and shows the big board.
	 */
	public ChipView chipPlace(final ChipRegistryVals cr,boolean value) throws NullPointerException {
		SicboSpotCoords s = cr.spotCoords;
		ViewGroup parent = (ViewGroup) cr.chipView.getParent();
		if (parent != null) {
			Log.v("RemoveView", "RemoveView");
			parent.removeView(cr.chipView);
		}
		cr.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(cr.value, false));
		cr.chipView.setLayoutParams(new RelativeLayout.LayoutParams((int) (30*mDensity), (int) (30*mDensity)));
		final Integer temp=cr.spotId;
		final SicboSpotCoords temp2=cr.spotCoords;
		final double value1=cr.value;
		// The context must be a SicboGameActivity, because the tap handler reaches the big-board
		// views through it.
		myActivity = (SicboGameActivity) getContext();
		cr.chipView.setOnClickListener(new View.OnClickListener() {
			public Integer id=temp;
			public SicboSpotCoords coords=temp2;

			@Override
			public void onClick(View arg0) {

				// The big-board entries are new objects but reuse this board's ChipView instances,
				// so the big board re-parents the same views.
				if(myActivity.mChipBetspotsArea.chipRegistry.spots.size()>0)
				{
					myActivity.mChipBetspotsArea_big.chipRegArr.clear();
					myActivity.mChipBetspotsArea_big.removeUnconfirmed();
					for (Entry<Integer, ChipRegistryVals> e : myActivity.mChipBetspotsArea.chipRegistry.spots.entrySet()) {
						SicboBigBoardView.SicboSpotCoords  coOrds=myActivity.mSicboBoard_big.getSpotCoords(e.getValue().spotId);

						SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals= myActivity.mChipBetspotsArea_big.new ChipRegistryVals(myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipView,coOrds,myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).spotId,myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).value, myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipsStacked,myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).valueConfirmed);
						myActivity.mChipBetspotsArea_big.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);

						myActivity.mChipBetspotsArea_big.addChipToBoard(e.getValue().spotId,coOrds,myActivity.mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value,chiRegVals,myActivity.isBigBoard);
					}
					// Confirmed entries are copied into the big registry without placing views.
					for (Entry<Integer, ChipRegistryVals> e : myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.entrySet()) {
						SicboBigBoardView.SicboSpotCoords  coOrds=myActivity.mSicboBoard_big.getSpotCoords(e.getValue().spotId);

						SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals= myActivity.mChipBetspotsArea_big.new ChipRegistryVals(myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).chipView,coOrds,myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).spotId,myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).value, myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
						myActivity.mChipBetspotsArea_big.chipRegistry.confirmedSpots.put(e.getValue().spotId, chiRegVals);

					}
				}
				else{
					myActivity.mChipBetspotsArea_big.chipRegArr.clear();
					myActivity.mChipBetspotsArea_big.removeUnconfirmed();
				}
				myActivity.mSicboBoard_big.setVisibility(View.VISIBLE);
				myActivity.mChipBetspotsArea_big.setVisibility(View.VISIBLE);
				myActivity.xclose.setVisibility(View.VISIBLE);
				myActivity.isBigBoard=true;
				myActivity.boardview_sicbo.setBackgroundResource(R.drawable.bg_green_circle);

			}




		});

		addView(cr.chipView);
		// Example: x 100, w 40, ratio 0.5, density 2 gives (100 + 20) × 0.5 − 30 = 30 px.
		cr.chipView.setTranslationX((s.x + s.w / 2) * mRatio - 15 * mDensity);
		cr.chipView.setTranslationY((s.y + s.h / 2) * mRatio - 15 * mDensity);

		return cr.chipView;
	}
	/**
	 * Same as chipPlace, except its tap handler clears the big board with removeforBigBoard and
	 * copies even when spots is empty, and the view is positioned before addView. addChipToBoard
	 * uses it.
	 */
	public ChipView chipPlaceView(final ChipRegistryVals cr,boolean value) throws NullPointerException {
		SicboSpotCoords s = cr.spotCoords;
		ChipRegistryVals cr1= cr;
		ViewGroup parent = (ViewGroup) cr.chipView.getParent();
		if (parent != null) {
			parent.removeView(cr.chipView);
		}
		cr.chipView.setImageResource(mChipView.getChipSelected().getResourceForSelectedChipValue(cr.value, false));
		cr.chipView.setLayoutParams(new RelativeLayout.LayoutParams((int) (30*mDensity), (int) (30*mDensity)));
		final Integer temp=cr.spotId;
		final SicboSpotCoords temp2=cr.spotCoords;
		final double value1=cr.value;
		myActivity = (SicboGameActivity) getContext();
		cr.chipView.setOnClickListener(new View.OnClickListener() {
			public Integer id=temp;
			public SicboSpotCoords coords=temp2;

			@Override
			public void onClick(View arg0) {

				myActivity.mChipBetspotsArea_big.chipRegArr.clear();
				myActivity.mChipBetspotsArea_big.removeforBigBoard();
				for (Entry<Integer, ChipRegistryVals> e : myActivity.mChipBetspotsArea.chipRegistry.spots.entrySet()) {
					SicboBigBoardView.SicboSpotCoords  coOrds=myActivity.mSicboBoard_big.getSpotCoords(e.getValue().spotId);

					SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals= myActivity.mChipBetspotsArea_big.new ChipRegistryVals(myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipView,coOrds,myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).spotId,myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).value, myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).chipsStacked,myActivity.mChipBetspotsArea.chipRegistry.spots.get(e.getKey()).valueConfirmed);
					myActivity.mChipBetspotsArea_big.chipRegistry.spots.put(e.getValue().spotId, chiRegVals);

					myActivity.mChipBetspotsArea_big.addChipToBoard(e.getValue().spotId,coOrds,myActivity.mChipBetspotsArea_big.chipRegistry.spots.get(e.getKey()).value,chiRegVals,myActivity.isBigBoard);
				}
				for (Entry<Integer, ChipRegistryVals> e : myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.entrySet()) {
					SicboBigBoardView.SicboSpotCoords  coOrds=myActivity.mSicboBoard_big.getSpotCoords(e.getValue().spotId);

					SicboBigBetSpotsGroupView.ChipRegistryVals chiRegVals= myActivity.mChipBetspotsArea_big.new ChipRegistryVals(myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).chipView,coOrds,myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).spotId,myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).value, myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).chipsStacked,myActivity.mChipBetspotsArea.chipRegistry.confirmedSpots.get(e.getKey()).valueConfirmed);
					myActivity.mChipBetspotsArea_big.chipRegistry.confirmedSpots.put(e.getValue().spotId, chiRegVals);

				}
				myActivity.mSicboBoard_big.setVisibility(View.VISIBLE);
				myActivity.mChipBetspotsArea_big.setVisibility(View.VISIBLE);
				myActivity.xclose.setVisibility(View.VISIBLE);
				myActivity.isBigBoard=true;
				myActivity.boardview_sicbo.setBackgroundResource(R.drawable.bg_green_circle);

			}




		});
		cr1.chipView.setTranslationX((s.x + s.w / 2) * mRatio - 15 * mDensity);
		cr1.chipView.setTranslationY((s.y + s.h / 2) * mRatio - 15 * mDensity);
		Log.v("chipView", "addView-------");
		addView(cr1.chipView);
		return cr1.chipView;
	}


	public void setLastSpot(Integer spot) {
		this.lastSpot = spot;
	}

	public Integer getLastSpot() {
		return lastSpot;
	}

	/**
	 * A selected chip value of 0 means unbetting; any other value bets. Both branches are ignored
	 * while inProgress is set.
	 */
	public void addChip(Integer spotId, final SicboSpotCoords SicboSpotCoords) throws NullPointerException {
		if ((mChipView.getChipSelected().getChipValue() == 0) && (! inProgress)) { //unbetting
			for (ChipRegistryVals c : chipRegArr) {
				if (c.spotId == spotId) {
					// Not confirmed: with several chips the long click pops the top one; with one
					// chip the long click detaches the view later while the entry leaves the maps
					// and list now.
					if(!(chipRegistry.confirmedSpots.containsKey(c.spotId)))
					{
						if (c.chipsStacked > 1) {
							c.chipView.performLongClick();
							postCounterUpdate();
						}

						else{

							setLastSpot(c.spotId);
							c.chipView.performLongClick();
							chipRegistry.spots.remove(c.spotId);
							chipRegistry.confirmedSpots.remove(c.spotId);
							// Removing from chipRegArr inside the for-each is followed directly by
							// break, so the iterator is never advanced afterwards.
							chipRegArr.remove(c);
							if(mtxtCounter != null) {
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
							}

						}
						break;
					}

					else if(chipRegistry.confirmedSpots.containsKey(c.spotId) && chipRegistry.confirmedSpots.get(c.spotId).value!= chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed)
					{
						// Confirmed but increased: the top chip is popped directly and at once. A
						// confirmed spot with no increase matches neither branch, so nothing
						// happens.
						if (c.chipsStacked > 1) {
							c.reduceBy(c.chips.get(c.chipsStacked));
							c.chipView.setImageResource(mChipView.getChipSelected()
									.getResourceForSelectedChipValue(c.value, false));
							c.chipView.setChipValue(c.value);

							// Unlike the first branch, this one uses mtxtCounter without a null
							// check, so a counter must be set.
							mtxtCounter.setValue(unconfirmedAmount());
						}

						else{

							setLastSpot(c.spotId);

							c.chipView.performLongClick();
							chipRegistry.spots.remove(c.spotId);
							chipRegistry.lastBets.remove(c.spotId);
							chipRegistry.confirmedSpots.remove(c.spotId);
							chipRegistry.lastConfirmedBets.remove(c.spotId);
							chipRegArr.remove(c);
							mtxtCounter.setValue(unconfirmedAmount());
							checkConfirmButton();
							redoButton();
						}
						break;
					}
				}
			}
		}else if (( ! inProgress)) { //betting
			setLastSpot(spotId);
			// chipRegArr gets each entry once, when it is first accepted.
			ChipRegistryVals res = chipRegistry.add(spotId, SicboSpotCoords);
			if(res!=null) {
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				if (res.chipsStacked == 1) {
					Log.v("addChip", "addChip-small");
					chipPlace(res, true);
				}
			}
		}
	}

	/**
	 * Places a prepared entry; spotId only updates lastSpot, and the coordinates and value
	 * arguments are not read.
	 */
	public void addChipToBoard(Integer spotId, final SicboSpotCoords SicboSpotCoords, Double value,ChipRegistryVals res) throws NullPointerException {
		if (( ! inProgress)) { //betting
			setLastSpot(spotId);
			if(res!=null) {
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				chipPlaceView(res, false);
			}
		}
	}


	/**
	 * Mirrors addChip, but bets go through addRepeat with an exact amount, and unbetting is
	 * skipped while repeatAll runs.
	 */
	public void addChipRepeat(Integer spotId, final SicboSpotCoords SicboSpotCoords, final Double value) {
		if ((mChipView.getChipSelected().getChipValue() == 0) && (! inProgress) && (!isChipplaced)) { //unbetting
			for (ChipRegistryVals c : chipRegArr) {
				if (c.spotId == spotId) {
					if(!(chipRegistry.confirmedSpots.containsKey(c.spotId)))
					{
						if (c.chipsStacked > 1) {
							c.chipView.performLongClick();
							postCounterUpdate();
						}

						else{

							setLastSpot(c.spotId);
							c.chipView.performLongClick();
							chipRegistry.spots.remove(c.spotId);
							chipRegistry.confirmedSpots.remove(c.spotId);
							chipRegArr.remove(c);
							if(mtxtCounter != null) {
								mtxtCounter.setValue(unconfirmedAmount());
								checkConfirmButton();
								redoButton();
							}

						}
						break;
					}

					else if(chipRegistry.confirmedSpots.containsKey(c.spotId) && chipRegistry.confirmedSpots.get(c.spotId).value!= chipRegistry.confirmedSpots.get(c.spotId).valueConfirmed)
					{
						if (c.chipsStacked > 1) {
							c.reduceBy(c.chips.get(c.chipsStacked));
							c.chipView.setImageResource(mChipView.getChipSelected()
									.getResourceForSelectedChipValue(c.value, false));
							c.chipView.setChipValue(c.value);

							mtxtCounter.setValue(unconfirmedAmount());
						}

						else{

							setLastSpot(c.spotId);

							c.chipView.performLongClick();
							chipRegistry.spots.remove(c.spotId);
							chipRegistry.lastBets.remove(c.spotId);
							chipRegistry.confirmedSpots.remove(c.spotId);
							chipRegistry.lastConfirmedBets.remove(c.spotId);
							chipRegArr.remove(c);
							mtxtCounter.setValue(unconfirmedAmount());
							checkConfirmButton();
							redoButton();
						}
						break;
					}
				}

			}
		} else if (( ! inProgress)) { //betting
			setLastSpot(spotId);
			ChipRegistryVals res = chipRegistry.addRepeat(spotId, SicboSpotCoords,value);
			if(res!=null) {
				if (!chipRegArr.contains(res)) {
					chipRegArr.add(res);
				}
				if (res.chipsStacked == 1) {
					Log.v("addChipRepeat", "addChipRepeat-small");
					chipPlace(res, false);
				}
			}
		}
	}


	/**
	 * A single request object reused across sends; initNewGame resets it.
	 */
	private PlaceBetSicboRequest mBetRequest;


	/**
	 * The first send (sendSpots empty) sends all of confirmedSpots. Later sends carry only spots
	 * never sent before, plus the increase on spots already sent. Example: a spot sent at 50 and
	 * since raised to 80 goes out with value 30 in a fresh copy. temp2 keeps the shared entry marked
	 * 80/80, which overwrites that key in the maps below because it is put last.
	 */
	public PlaceBetSicboRequest getAsBetRequest(String sessionId, String tableId, Integer betLimitId, String gameId,boolean isBigBoard) {

		 // On the first send the confirmedSpots map itself goes to the request, and sendSpots is
		 // seeded with the same entries.
		 if(chipRegistry.sendSpots.isEmpty())
		 {
			 mBetRequest.setSessionId(sessionId);
			 mBetRequest.setTableId(tableId);
			 mBetRequest.setBetLimitId(betLimitId);
			 mBetRequest.setGameId(gameId);
			 mBetRequest.setSpots(chipRegistry.confirmedSpots);
			 mBetRequest.setIsBigboard(isBigBoard);

			 chipRegistry.sendSpots.clear();
			 chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) chipRegistry.confirmedSpots.clone());
		 }
		else
		 {
			 HashMap<Integer, ChipRegistryVals> temp = new HashMap<>();
			 HashMap<Integer, ChipRegistryVals> temp2 = new HashMap<>();
			 for (Entry<Integer, ChipRegistryVals> e : chipRegistry.confirmedSpots.entrySet()) {
				 if (!chipRegistry.sendSpots.containsKey(e.getKey())) {
					 temp.put(e.getKey(), e.getValue());
					 // A spot never sent before is marked fully confirmed on its shared entry
					 // before it goes out.
					 temp.get(e.getKey()).valueConfirmed = temp.get(e.getKey()).value;
				 } else if (e.getValue().value != e.getValue().valueConfirmed) {
					 temp.put(e.getKey(), new ChipRegistryVals(e.getValue().chipView, e.getValue().spotCoords, e.getValue().spotId, e.getValue().value, e.getValue().chipsStacked, e.getValue().valueConfirmed));

					 // Only the copy in temp is cut down to the difference, so sendSpots, spots
					 // and confirmedSpots keep the shared entry at the full 80 rather than the 30 sent.
					 ChipRegistryVals tempChip = e.getValue();
					 temp2.put(e.getKey(), tempChip);
					 temp2.get(e.getKey()).valueConfirmed = temp2.get(e.getKey()).value;
					 temp.get(e.getKey()).value = temp.get(e.getKey()).value - temp.get(e.getKey()).valueConfirmed;
				 }
			 }

			 mBetRequest.setSessionId(sessionId);
			 mBetRequest.setTableId(tableId);
			 mBetRequest.setBetLimitId(betLimitId);
			 mBetRequest.setGameId(gameId);
			 mBetRequest.setSpots(temp);
			 mBetRequest.setIsBigboard(isBigBoard);


			 // temp2 is applied last, so for raised spots the shared, fully marked entry
			 // overwrites the trimmed copy in all three maps.
			 chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
			 chipRegistry.sendSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());

			 chipRegistry.spots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
			 chipRegistry.spots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());

			 chipRegistry.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp.clone());
			 chipRegistry.confirmedSpots.putAll((HashMap<Integer, ChipRegistryVals>) temp2.clone());
			 temp2.clear();
		 }

		// Rebuilds confirmedSpots from spots and the updated sendSpots after either path.
		chipRegistry.confirmChips();
		return mBetRequest;
	}

	public double getBetTotalConfirmedBet() {
		return 0;
	}

	/**
	 * Swaps click listeners for no-ops so taps no longer open the big board; they come back only
	 * when chipPlace or chipPlaceView runs again for that entry.
	 */
	public void disableChips() {

		try{
		for (ChipRegistryVals c : chipRegArr) {
			c.chipView.setEnabled(false);
			c.chipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		}catch (Exception e)
		{
		}
		inProgress = true;
	}

	/**
	 * Total shown on the board, confirmed chips included.
	 */
	public Double getBetTotalExposure() {
		double total = 0;
		for (Entry<Integer, ChipRegistryVals> cr : chipRegistry.spots.entrySet()) {
			total += cr.getValue().value;
		}
		return total;
	}

	/**
	 * Compares the board total with the summed valueConfirmed. Example: confirmed 50, board 80
	 * gives true.
	 */
	public boolean hasAddedBets(){
		return (getBetTotalExposure() > getConfirmedAmount()) ;
	}

	public double spotsAmount() {
		double amount = 0;
		for (Entry<Integer, ChipRegistryVals> e : chipRegistry.spots.entrySet()) {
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
	 * Before any confirmation the whole board counts. After that, spots never sent count in full
	 * and sent spots count by their increase. Example: a spot sent at 50 now at 80 gives 30, and a
	 * new spot of 20 brings the total to 50.
	 */
	public double unconfirmedAmount(){
		double amount = 0;
		if(chipRegistry.confirmedSpots.isEmpty()) {
			amount=spotsAmount();
		}
		else {
			for (Entry<Integer, ChipRegistryVals> e : chipRegistry.spots.entrySet()) {
				if (!chipRegistry.sendSpots.containsKey(e.getKey())) {
					amount += e.getValue().value;
				} else if (chipRegistry.sendSpots.get(e.getKey()).value != chipRegistry.sendSpots.get(e.getKey()).valueConfirmed) {
					amount += (e.getValue().value - e.getValue().valueConfirmed);
				}
			}
		}
		return amount;
	}

	/**
	 * removeAllChips keeps confirmed chips; chipRegArr is emptied, so unbetting cannot find those
	 * entries until they are added again.
	 */
	public void initNewGame() {
		mBetRequest.resetAll();
		removeAllChips();
		chipRegArr.clear();
		setEnabled(true);
		inProgress = false;

	}

	public void removeAllChips() {
		chipRegistry.removeUnconfirmed();
	}

	/**
	 * Also clears sendSpots, which the registry's newGame already did.
	 */
	public void newGame() {
		chipRegistry.newGame();
		chipRegistry.sendSpots.clear();
	}

	public void removeforBigBoard() {
		chipRegistry.removeforBigBoard();
	}


	public void repeatBets() {
		chipRegistry.repeatAll();
	}

	/**
	 * Uses the given map as lastBets itself, not a copy; null or empty input leaves everything
	 * unchanged.
	 */
	public void repeatExsisting(HashMap<Integer, ChipRegistryVals> value)
	{
		if(value != null && !value.isEmpty())
		{
		chipRegistry.lastBets=value;
		chipRegistry.repeatAll();
		}
	}

	public void removeUnconfirmed() {
		chipRegistry.removeUnconfirmed();
	}

	public void setConfirmedChips() {
		chipRegistry.confirmChips();
	}

	public void setValueConfirmed(){

		chipRegistry.setValueConfirmed();
	}
	public double getAmount()
	{
		return chipRegistry.getConfirmedAmount();

	}

	public HashMap<Integer, ChipRegistryVals> getConfirmedChips() {
		return chipRegistry.confirmedSpots;
	}

	public boolean isSpotsEmpty() {
		return chipRegistry.spots.isEmpty();
	}

	public boolean isFirstGame() {
		return chipRegistry.lastBets.isEmpty();
	}

	public void setBetSuccessfullyPlaced(boolean success) {
		mBetRequest.increaseContinuousBet();
	}

	public void setChipView(IChipSelector chipView) {
		this.mChipView = chipView;
	}

	/**
	 * betMax caps each spot in add and, when isCaplimit is set, the board total too.
	 */
	public void setMaxBet(double max) {
		this.betMax = max;
	}

	public void setOnChipPlaced(OnChipPlaced onChipPlacedListener) {
		this.chipListener = onChipPlacedListener;
	}

	public void setRatio(float mRatio) {
		this.mRatio = mRatio;
	}



	/**
	 * Sets the same betMax as setMaxBet.
	 */
	public void showWinResults(Double max) {
		this.betMax = max;
	}

	private double betMax = 0.0;
	double betMin = 0.0;
	public void setMinBet(double min) {
		this.betMin = min;
	}

	public void setBetLimits(Table table) {
		this.tableInfo = table;
	}
	public void setTxtCounter (CountingBetAmt counter) {
		this.mtxtCounter = counter;
	}

	public void setTxtAmount (CountingBetAmt amount) {
		this.mtxtAmount = amount;
	}

	/**
	 * Maps the "limit,private" string to a limit type, with unknown strings treated as REGULAR,
	 * then takes the first table type of that type. setBetLimits must run first; if nothing
	 * matches, tableType keeps its previous value.
	 */
	public void setGameType(String betTypeForGameFrame) {
		if (betTypeForGameFrame.equals("0,0")) {
			this.gameType = BetLimitType.REGULAR;
		} else if (betTypeForGameFrame.equals("1,0")) {
			this.gameType = BetLimitType.HIGH_ROLLER;
		} else if (betTypeForGameFrame.equals("2,0")) {
			this.gameType = BetLimitType.VIP;
		} else if (betTypeForGameFrame.equals("3,0")) {
			this.gameType = BetLimitType.LOW_ROLLER;
		} else if (betTypeForGameFrame.equals("4,0")) {
			this.gameType = BetLimitType.AGENT1;
		} else if (betTypeForGameFrame.equals("5,0")) {
			this.gameType = BetLimitType.AGENT2;
		} else if (betTypeForGameFrame.equals("0,1")) {
			this.gameType = BetLimitType.PRIVATE;
		} else {
			this.gameType = BetLimitType.REGULAR;
		}

		for(TableType tt : this.tableInfo.getTableTypes()) {
			if(tt.getType().equals(this.gameType)) {
				this.tableType = tt;
				break;
			}
		}
	}

	/**
	 * Read only by setHistory, to look up spot coordinates.
	 */
	private SicboBoardView boardView;

	public void setBoardView(SicboBoardView mSicboBoard) {
		this.boardView = mSicboBoard;
	}

	/**
	 * Sums confirmed amounts, so chips added since the last setValueConfirmed are not included.
	 */
	public double getConfirmedAmount()
	{
		double amount = 0;
		for (Entry<Integer, ChipRegistryVals> e : chipRegistry.confirmedSpots.entrySet()) {
			amount +=e.getValue().valueConfirmed;
		}
		return amount;
	}


	public double getLastConfirmedAmount()
	{
		double amount = 0;
		for (Entry<Integer, ChipRegistryVals> e : chipRegistry.lastBets.entrySet()) {
			amount +=e.getValue().valueConfirmed;
		}
		return amount;
	}
	/**
	 * The third block overrides the first two: both buttons end up enabled exactly when the
	 * confirmed total differs from the board total. Example: confirmed 50 and board 50 disable
	 * both.
	 */
	private void checkConfirmButton() {

		if (getBetTotalExposure() >= this.tableType.getMin() && hasAddedBets())  {
			mBtnConfirmBets.setEnabled(true);

		} else {
			mBtnConfirmBets.setEnabled(false);
		}

		if (getBetTotalExposure() > 0) {
			mBtnCancelBets.setEnabled(true);
		} else {
			mBtnCancelBets.setEnabled(false);
		}

		if(getConfirmedAmount() == spotsAmount())
		{
			mBtnConfirmBets.setEnabled(false);
			mBtnCancelBets.setEnabled(false);

		} else {
			mBtnConfirmBets.setEnabled(true);
			mBtnCancelBets.setEnabled(true);
		}
	}

	/**
	 * Only the last block decides the result: repeat is enabled when the board is empty and
	 * lastBets holds bets.
	 */
	public void redoButton(){
		if(isFirstGame())
		{
			mBtnRepeatBets.setEnabled(false);

		} else {
			mBtnRepeatBets.setEnabled(true);
		}

		if (getAmount() > 0  ) {
			mBtnRepeatBets.setEnabled(false);

		} else {
			mBtnRepeatBets.setEnabled(true);
		}
		if(isSpotsEmpty() && !isFirstGame())
		{
			mBtnRepeatBets.setEnabled(true);
		} else {
			mBtnRepeatBets.setEnabled(false);
		}
	}

	public void setConfirmB(ImageButton mBtnConfirmBets){
		this.mBtnConfirmBets=mBtnConfirmBets;
	}

	public void setCancelB(ImageButton mBtnCancelBets){
		this.mBtnCancelBets=mBtnCancelBets;
	}

	public void setRepeatB(ImageButton mBtnRepeatBets){
		this.mBtnRepeatBets=mBtnRepeatBets;
	}

	public void setGiInfo(GiInfo giInfo) {
		this.giInfo = giInfo;

	}

	public Double lastValue;
	/**
	 * Builds display-only entries for past bets; they go into no registry map, so totals,
	 * unbetting and clearing by the maps never see them.
	 */
	public void setHistory(HashMap<Integer, Double> bets) {
		for(Entry<Integer, Double> e:bets.entrySet())
		{

			ChipRegistryVals cr=new ChipRegistryVals();
			cr.incrementBy(e.getValue());
			cr.chipView = new ChipView(getContext(), e.getValue());
			cr.spotCoords = boardView.getSpotCoords(e.getKey());
			cr.spotId = e.getKey();
			placeHistoryChip(cr);
		}
	}

	private ChipView placeHistoryChip(final ChipRegistryVals cr) throws NullPointerException {
		SicboSpotCoords s = cr.spotCoords;
		// The image comes from the chip view itself rather than the chip selector, and the view is
		// disabled so that it takes no clicks.
		cr.chipView.setImageResource(cr.chipView.getResourceForSelectedChipValue(cr.value, false));
		cr.chipView.setLayoutParams(new RelativeLayout.LayoutParams((int) (30*mDensity), (int) (30*mDensity)));
		addView(cr.chipView);
		cr.chipView.setTranslationX((s.x + s.w / 2) * mRatio - 15 *mDensity);
		cr.chipView.setTranslationY((s.y + s.h/2) * mRatio - 15 *mDensity);

		cr.chipView.setEnabled(false);
		return cr.chipView;
	}

	public Double getLastValue(){
		// Before any accepted chip, lastValue is null and 0 is returned.
		return lastValue != null ? lastValue : 0;
	}

	/**
	 * Empties every registry map but leaves chip views attached and chipRegArr as it is.
	 */
	public void clean(){
		try {
			chipRegistry.confirmedSpots.clear();
			chipRegistry.lastBets.clear();
			chipRegistry.lastConfirmedBets.clear();
			chipRegistry.sendSpots.clear();
			chipRegistry.spots.clear();
		}catch (Exception e) {
		}
	}

}
