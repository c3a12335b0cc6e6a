/*
 * Stores baccarat results in a grid of rows, each row an array of columns. A running index
 * lastItemIx maps to row ix%6 and column ix/6, so cells fill top to bottom, then left to right, in
 * six-row columns. For BACCARAT_ONE every result takes the next cell. For the other types ties
 * take no cell, a change of outcome jumps to the top of the next column, and a repeated outcome
 * that reaches the bottom or an occupied cell slides right. For BACCARAT_THREE, FOUR and FIVE,
 * init builds a second BACCARAT_TWO collection, which onNewColumn and onNewRow feed with BANKER or
 * PLAYER entries derived from comparing earlier columns.
 */
package com.mitenix.android.DataObjects;

import android.util.Log;

import com.mitenix.android.DataObjects.BaccaratTrend.BACCARAT_TREND;
import com.mitenix.android.Views.AbstractTrendView.TrendType;

import java.util.ArrayList;
import java.util.List;

public class TrendCollection<T> {
	private static final String TAG = TrendCollection.class.getSimpleName();
	private BaccaratTrend preValue;
	/**
	 * The derived collection; it is null for every type except BACCARAT_THREE, FOUR and FIVE.
	 */
	private TrendCollection<BaccaratTrend> tdThree;
	private List<BaccaratTrend[]> elem;

	/**
	 * The next slot in column-major order, for example 14 means row 2, column 2. Ties and the
	 * slide placements in the wrap branch do not advance it.
	 */
	private int lastItemIx = 0;
	private int lastRowIx = 0;
	private int lastColIx = 0;

	BaccaratTrend.BACCARAT_TREND lastTrend = BaccaratTrend.BACCARAT_TREND.PLAYER;
	int lastCol = 0;
	int lastRow = 0;
	private TrendType type;

	/**
	 * add only ever addresses rows 0 to 5. With fewer rows, add returns early for any slot whose
	 * row does not exist.
	 */
	public TrendCollection(int cols, int rows, TrendType type) {
		elem = new ArrayList<BaccaratTrend[]>();

		this.type = type;
		init(cols, rows);
	}
	
	public int getLastCol() {
		return lastItemIx / 6;
	}
	
	/**
	 * Adds a trend value to the grid; outside the bead road a change of
	 * outcome starts a new column and a full column wraps to the right.
	 * 
	 * @param v
	 */
	public void add(BaccaratTrend v) {
		int rowIx = lastItemIx % 6;
		int colIx = lastItemIx / 6;

		if (rowIx > elem.size() - 1) {
			return;
		}

		if (colIx > elem.get(0).length - 1) {
			return;
		}

		if (type == TrendType.BACCARAT_ONE) {
			BaccaratTrend[] col = elem.get(rowIx);
			if (colIx < col.length) {
				col[colIx] = v;
			}
		} else {
			// A tie returns before the increment. In BACCARAT_TWO its pair flags are marked on the
			// preceding result instead.
			if (v.getTrend() == BACCARAT_TREND.TIE) {
				if (type == TrendType.BACCARAT_TWO && preValue != null) {
					if (v.isPlayerPair()) {
						preValue.setTiePlayerPair();
					}
					if (v.isBankerPair()) {
						preValue.setTieBankerPair();
					}
				}
				return;
			} else {
				if (preValue != null) {
					if (preValue.getTrend() != v.getTrend()) {
						if (lastItemIx % 6 != 0) {
							// Rounds the index up to the next multiple of 6: 8 (row 2, column 1)
							// becomes 12 (row 0, column 2), and 6 stays 6.
							lastItemIx = lastItemIx + 6 - (lastItemIx % 6);
						}

						// This runs before the value is placed, so the new column is still empty
						// and the comparison sees only earlier columns.
						onNewColumn(lastItemIx / 6, v);
					} else {
						// Sliding is needed when the current slot is on the bottom row or the cell
						// below it is already filled.
						boolean wrap = false;
						BaccaratTrend[] row = elem.get(rowIx);
						lastRowIx = rowIx;
						lastColIx = colIx;
						if (rowIx == 5) {
							wrap = true;
						} else if (rowIx < 5) {
							BaccaratTrend[] n = elem.get(rowIx + 1);
							lastRowIx = rowIx + 1;
							if (n[colIx]!=null) {
								wrap = true;
							}
						}
						
						if (colIx > row.length) {
							return;
						}

						// Scans right for the first free cell, dropping one row when that cell
						// below is free. These returns skip the counter increment, so the next
						// result starts from the same index; only a value stored in the insert
						// column itself calls onNewRow.
						if (wrap) {
							int e = 0;
							do {
								if (row[colIx + e]==null) {
									if (rowIx < 5) {
										BaccaratTrend[] n = elem.get(rowIx + 1);
										lastRowIx = rowIx + 1;
										if (n[colIx +e]==null) {
											n[colIx + e] = v;
											preValue = v;
											return;
										}
									}
									row[colIx + e] = v;
									lastColIx = colIx + e;
									if (e == 0)
										onNewRow(rowIx, colIx, v);
									preValue = v;
									return;
								}
								e++;
							} while (colIx + e <= row.length-1);
							return;
						}
					
					}
				}
				// Normal placement at the current index. After a column change the value lands in
				// row 0, so the onNewRow call adds nothing, since onNewRow needs rowIx >= 1.
				BaccaratTrend[] rows = elem.get(lastItemIx % 6);
				if (colIx > rows.length -1) {
					return;
				}

				if ((lastItemIx / 6) > elem.get(0).length -1) {
					return;
				}
				if (rows[(lastItemIx / 6)] == null) {
					rows[(lastItemIx / 6)] = v;
					onNewRow(lastItemIx % 6, lastItemIx / 6, v);
				} else {
					Log.e(TAG, "Spot is not null");
				}
			}
			preValue = v;
		}
		lastItemIx++;
	}

	@Deprecated
	public void addOld(BaccaratTrend v) {
		if (type == TrendType.BACCARAT_ONE) {
			BaccaratTrend[] col = elem.get(lastItemIx % 6);
			
			if ((lastItemIx / 6) < col.length) {
				col[(lastItemIx / 6)] = v;
			}
			
		} else
		if (type == TrendType.BACCARAT_TWO || type == TrendType.BACCARAT_THREE) {
			if (v.getTrend() == BACCARAT_TREND.TIE) {
				return;
			} else {
				if (preValue != null) {
					if (preValue.getTrend() != v.getTrend()) {
						
						if (lastItemIx % 6 != 0) {
							lastItemIx = lastItemIx + 6 - (lastItemIx % 6);
						}
						
					} else {
						BaccaratTrend[] row = elem.get(5);// fixed row
						if (lastItemIx / 6 > row.length) {
							return;
						}
						if (lastItemIx % 6 == 0 || row[(lastItemIx / 6)+1]!= null) {
							int e = 0;
							do {
								if (row[(lastItemIx / 6)+e]==null) {
									row[(lastItemIx / 6) + e] = v;
									return;
								}
								e++;
							} while (((lastItemIx / 6)+e) <= row.length -1);
							return;
						}
					}
				}
				if (lastItemIx % 6 == 0) {
				}
				int colIx =lastItemIx / 6;
				BaccaratTrend[] col = elem.get(lastItemIx % 6);
				if (colIx > col.length -1) {
					return;
				}
				
				col[colIx] = v;
			}
			preValue = v;
		}

		lastItemIx++;
	}

	public BaccaratTrend[] get(int i) {
		return elem.get(i);
	}

	/**
	 * Counts every non-null cell in the column across all rows, so the result is not necessarily a
	 * run filled down from row 0.
	 */
	public int getColHeight(int col) {
		int h = 0;
		for (BaccaratTrend[] e : elem) {
			if (e[col]!= null) {
				h++;
			}
		}
		return h;
	}

	public BaccaratTrend getNext() {
		return null;

	}
	@Deprecated
	public BaccaratTrend getNextOld() {
		int c = lastCol;
		int r = lastRow + 1;
		if (r > 5) {
			c = lastCol + 1;
			r = 0;
		}
		return getVal(c, r);
	}

	private BaccaratTrend getPreviousValue() {
		BaccaratTrend v;
		if (lastItemIx < 1) {
			v = null;
		} else {
			// Reads the cell for the previous index. That cell can be null when the column jump
			// skipped it, which is why it is logged.
			v = elem.get((lastItemIx - 1) % 6)[(lastItemIx - 1) / 6];
			if (v == null) {
				Log.e(TAG, "v is NULL!");
			}
		}
		return v;
	}
	
	/**
	 * Any value other than BANKER, including TIE, maps to BANKER.
	 */
	private BACCARAT_TREND getReversed(BACCARAT_TREND t) {
		return (t == BACCARAT_TREND.BANKER ? BACCARAT_TREND.PLAYER : BACCARAT_TREND.BANKER);
	}

	public TrendCollection<BaccaratTrend> getTrendThree() {
		return tdThree;
	}

	/**
	 * Also records col and row as the cursor that getNextOld reads.
	 */
	public BaccaratTrend getVal(int col, int row) {
		lastCol = col;
		lastRow = row;
		// An out-of-range non-negative row or column returns null instead of throwing.
		return elem.size() <= row ? null : elem.get(row).length <= col ? null : elem.get(row)[col];
	}

	public void init(int cols, int rows) {
		for (int r = 0; r < rows; r++) {
			elem.add(new BaccaratTrend[cols]);
		}

		if (type == TrendType.BACCARAT_THREE || type == TrendType.BACCARAT_FOUR ||type == TrendType.BACCARAT_FIVE) {
			// Fixed at 80 columns and 6 rows. It is built as BACCARAT_TWO, so its own init creates
			// no further level.
			tdThree = new TrendCollection<BaccaratTrend>(80, 6, TrendType.BACCARAT_TWO);

		}
	}

	/**
	 * The offset between the columns being compared. It is reached only when tdThree exists, which
	 * init creates only for these three types.
	 */
	private int getMinCol() {
		if (type == TrendType.BACCARAT_THREE) {
			return 2;
		} else if (type == TrendType.BACCARAT_FOUR) {
			return 3;
		} else if (type == TrendType.BACCARAT_FIVE) {
			return 4;
		} else {
			throw new IllegalArgumentException("Unsupported Trend");
		}
	}
	
	private void onNewColumn(int colIx, BaccaratTrend v) {
		if (tdThree != null) {
			if (v.getTrend() != BACCARAT_TREND.TIE) {
				if (colIx >= getMinCol()) {
					// Example for BACCARAT_THREE at colIx 3: the heights of columns 2 and 1 are
					// compared; equal heights add BANKER, otherwise PLAYER is added.
					if (getColHeight(colIx - 1) == getColHeight(colIx - getMinCol())) {
						tdThree.add(new BaccaratTrend(BACCARAT_TREND.BANKER));
					} else {
						tdThree.add(new BaccaratTrend(BACCARAT_TREND.PLAYER));
					}
				}	
			} 
		}
	}
	private void onNewRow(int rowIx,  int colIx, BaccaratTrend v) {
		if (tdThree != null) {
			if (v.getTrend() != BACCARAT_TREND.TIE) {
				if (rowIx >= 1) {
					if (colIx >= getMinCol()) {
						// Example for BACCARAT_FOUR (offset 3) at column 5, row 2: it reads rows 2
						// and 1 of column 3. Both null gives BANKER, both set with the same trend
						// gives BANKER, anything else gives PLAYER. These getVal calls also move
						// the lastCol/lastRow cursor.
						BaccaratTrend p1 = getVal(colIx-getMinCol() + 1, rowIx);
						BaccaratTrend p2 = getVal(colIx-getMinCol() + 1, rowIx-1);
						if (p1 == p2) {
							tdThree.add(new BaccaratTrend(BACCARAT_TREND.BANKER));
						} else if (p1 != null && p2!= null) { 
							if (p1.getTrend() == p2.getTrend()) {
								tdThree.add(new BaccaratTrend(BACCARAT_TREND.BANKER));
							} else {
								tdThree.add(new BaccaratTrend(BACCARAT_TREND.PLAYER));
							}
						} else {
							tdThree.add(new BaccaratTrend(BACCARAT_TREND.PLAYER));

						}	
					}
				}
				
			} 
		}
	}

	public int size() {
		return elem.size();
	}

	@Override
	public String toString() {
		// Writes one line per row with two characters per cell, using " -" for an empty cell.
		StringBuilder str = new StringBuilder();
		str.append("\n");
		for (BaccaratTrend[] e : elem) {
			
			for (int i = 0; i < e.length; i++) {
				if (e[i] == null) {
					str.append(" -");
				} else { 
					str.append(String.format("%2s", e[i]));
				}
			}
			str.append("\n");
		}
		return str.toString();
	}

	

}
