package com.mitenix.android.DataObjects;

import static com.mitenix.android.DataObjects.DragonTigerTrend.DRAGONTIGER_TREND.DRAGON;
import static com.mitenix.android.DataObjects.DragonTigerTrend.DRAGONTIGER_TREND.TIE;
import static com.mitenix.android.DataObjects.DragonTigerTrend.DRAGONTIGER_TREND.TIGER;

import android.util.Log;

import com.mitenix.android.DataObjects.DragonTigerTrend.DRAGONTIGER_TREND;
import com.mitenix.android.Views.AbstractTrendView.TrendType;

import java.util.ArrayList;
import java.util.List;

/**
 * Each entry of elem is one row, and lastItemIx walks the grid six cells per column, so slot n
 * sits at row n%6, column n/6; for example, slot 13 is row 1, column 2.
 */
public class TrendCollectionDragonTiger<T> {
	private static final String TAG = TrendCollectionDragonTiger.class.getSimpleName();
	private List<DragonTigerTrend[]> elem;
	/**
	 * Derived trend, built only for DT_THREE, DT_FOUR and DT_FIVE; it is null for the other types.
	 */
	private TrendCollectionDragonTiger<DragonTigerTrend> tdThree;
	/**
	 * Last non-tie value placed, or null before the first one.
	 */
	private DragonTigerTrend preValue;
	/**
	 * Index of the next slot in column order, not counting cells filled sideways by a streak.
	 */
	private int lastItemIx = 0;	
	private TrendType type;
	
	public TrendCollectionDragonTiger(int maxHistoryItems, int trendHeight, TrendType trendtype) {
		elem = new ArrayList<DragonTigerTrend[]>();
		type = trendtype;
		init(maxHistoryItems, trendHeight);
	}
	
	public int getLastCol() {
		return lastItemIx/6;
	}
	// places v in the grid: a change of trend starts a new column, a streak that hits
	// the bottom or an occupied cell continues sideways
	public void add(DragonTigerTrend v) {
		int rowIx = lastItemIx % 6;
		int colIx = lastItemIx /6;
		
		// Guards against grids with fewer than six rows and against running past the last column.
		if (rowIx > elem.size()-1 || colIx > elem.get(0).length -1) {
			return;
		}
		
		// DT_ONE fills every result, ties included, strictly in slot order with no streak logic.
		if (type == TrendType.DT_ONE) {
			DragonTigerTrend[] col = elem.get(rowIx);
			if (colIx < col.length) {
				col[colIx] = v;
			}
		} else {
			if (v.getTrend() == TIE) {
				return; // no lastItemIx ++, also tie is not added to the matrix
			}
			// The first non-tie has no predecessor, so it goes straight into the current slot.
			if(preValue != null) {
				if (preValue.getTrend() != v.getTrend()) {// increment the item pointer by 6- (lastItemIx%6) cells from current position
					// Jumps to the top of the next column; for example, 14 becomes 14 + 6 - 2 =
					// 18, row 0 of column 3.
					if (lastItemIx%6 != 0) { //[  L T]  ([] means last item added, L,T will be added later)
											 //[  x x]
											 //[  x x]
						lastItemIx = lastItemIx + 6 - lastItemIx%6;
					}
					// This runs before v is placed, so the previous column's height is already
					// final when compared.
					onNewColumn(lastItemIx/6, v);
				} else {
					DragonTigerTrend[] row = null;
					boolean wrap = false;
					// A streak turns sideways at the bottom row or when the cell below is already
					// taken.
					if (rowIx == 5) {
						wrap = true;
					} else if (rowIx < 5){
						DragonTigerTrend[] n = elem.get(rowIx+1);
						if (n[colIx] != null) {
							wrap = true;
						}
					}
					row = elem.get(rowIx);
					if (colIx > row.length ) {
						return;
					}
					if (wrap) { //if end of the current column found, start walking over next column
						int e = 0;
						// Sideways placements never advance lastItemIx, so later items of the same
						// streak scan again from the same column; only the one stored in the
						// insert column itself calls onNewRow.
						do { 
							if (row[colIx+e] == null) {
								// Where the cell below in the scanned column is free, the value
								// drops into it instead.
								if (rowIx < 5) { 
									DragonTigerTrend[] n = elem.get(rowIx+1);
									if (n[colIx+e] == null ) {
										n[colIx+e] = v;
										preValue = v;
										return;
									} 
								} 
								row[colIx+e] = v;
								if (e == 0)
									onNewRow(rowIx, colIx, v);
								preValue = v;
								return;
							}
							e++;
						} while (colIx+e <= (row.length-1));
						// If the whole row is full, v is dropped and preValue keeps the earlier
						// value.
						return;
					}
				}
			}
			// After a column change lastItemIx points at row 0 of the new column, so the row and
			// column are read again.
			DragonTigerTrend[] rows = elem.get(lastItemIx%6);
			if (colIx > (rows.length-1)||  lastItemIx /6 > elem.get(0).length -1) {
				return;
			}
			if (rows[lastItemIx /6] == null) { 
				rows[lastItemIx /6] = v;
				onNewRow(lastItemIx%6, lastItemIx /6,v);
			} else {
				// An occupied slot is only logged; preValue and lastItemIx still advance.
				Log.e(TAG, "Spot is not null");
			} 
			preValue  = v;
		}
		lastItemIx++ ;
	}
	
	@Deprecated
	public void addOld(DragonTigerTrend v) {
		if (type == TrendType.DT_ONE) {
			DragonTigerTrend[] col = elem.get(lastItemIx%6);
			if (lastItemIx /6 < col.length) {
				col[lastItemIx /6] = v;
			}
		} else if (type == TrendType.DT_TWO || type == TrendType.DT_THREE) {
			if (v.getTrend() == TIE) {
				return; // no lastItemIx ++, also tie is not added to the matrix
			}
			if(preValue != null) {
				if (preValue.getTrend() != v.getTrend()) {// increment the item pointer by 6- (lastItemIx%6) cells from current position
					if (lastItemIx%6 != 0) { //[  L T]  ([] means last item added, L,T will be added later)
											 //[  x x]
											 //[  x x]
						lastItemIx = lastItemIx + 6 - lastItemIx%6;
					}
					
				} else {
					DragonTigerTrend[] col = elem.get(5);
					if (lastItemIx /6 >=col.length ) {
						return;
					}
					if (lastItemIx%6 == 0 || (lastItemIx /6+1 < col.length && col[lastItemIx /6+1] != null)) {
						int e = 0;
						do { 
							if (col[lastItemIx /6+e] == null) {
								col[lastItemIx /6+e] = v;
								return;
							}
							e++;
						} while (lastItemIx /6+e <= (col.length-1));
						return;
					}
				}
			}
			if (lastItemIx%6 == 0) {
				
			}
			int colIx = lastItemIx /6;
			DragonTigerTrend[] col = elem.get(lastItemIx%6);
			if (colIx > col.length -1) {
				return;
			}
			col[colIx] = v;
			preValue  = v;
		}
		lastItemIx++ ;
	}
	
	public DragonTigerTrend[] get(int i) {
		return elem.get(i);
	}
	
	//return how many cells are occupied in the given column
	public int getColHeight(int col) {
		int h = 0;
		// Counts every non-null cell, gaps included; col must be below the column count or the
		// array access throws.
		for (DragonTigerTrend[] e : elem) {
			if (e[col] != null) {
				h++;
			}
		}
		return h;
	}

	public DragonTigerTrend getNext() {
		return null;
	}
	
	@Deprecated
	public DragonTigerTrend getNextOld() {
		int c = lastCol;
		int r = lastRow+1;
		if (r > 5) {
			c=lastCol+1; r = 0;
		}
		return getVal(c, r);
	}
	
	//for reference! not to touch
	private DragonTigerTrend getPreviousValue() {
		DragonTigerTrend v = null;
		if (lastItemIx < 1) {
			v= null;
		} else {
			v= elem.get((lastItemIx-1)%6)[(lastItemIx-1)/6];
			if (v == null) {
				Log.e(TAG, "v is NULL!");
			}
		}
		return v;
	}
	
	/**
	 * Anything other than TIGER, TIE included, maps to TIGER.
	 */
	private DRAGONTIGER_TREND getReversed(DRAGONTIGER_TREND t) {
		return (t== DRAGONTIGER_TREND.TIGER) ? DRAGON : TIGER;
	}

	public TrendCollectionDragonTiger<DragonTigerTrend> getTrendThree() {
		return tdThree;
	}
	
	DragonTigerTrend.DRAGONTIGER_TREND lastTrend = DRAGON;
	int lastCol = 0;
	int lastRow = 0;
	/**
	 * Returns null for a row or column past the end, and records the position read, which
	 * getNextOld uses.
	 */
	public DragonTigerTrend getVal(int col, int row) {
		lastCol = col;  lastRow = row;
		return (elem.size() <= row ) ? null :
			(elem.get(row).length <= col ? null : elem.get(row)[col]);
	}

	/*
	 * 1. initialize elem array
	 * 2. initialize the derived trend for DT_THREE, DT_FOUR and DT_FIVE
	 */
	public void init(int cols, int rows) {
		for (int r=0; r < rows; r++) {
			elem.add(new DragonTigerTrend[cols]);
		}
		if (type == TrendType.DT_THREE || type == TrendType.DT_FOUR || type == TrendType.DT_FIVE) {
			// The derived grid is always 80 columns by 6 rows, and it is DT_TWO, so it builds no
			// derived trend of its own.
			tdThree = new TrendCollectionDragonTiger<DragonTigerTrend>(80, 6, TrendType.DT_TWO);
		}
	}

	/**
	 * Offset to the reference column. It throws for other types, so callers must test tdThree for
	 * null first.
	 */
	private int getMinCol() {
		int i;
		if (type == TrendType.DT_THREE) {
			i = 2;
		} else if (type == TrendType.DT_FOUR) {
			i = 3;
		} else if (type == TrendType.DT_FIVE) {
			i = 4;
		} else {
			throw new IllegalArgumentException("Unsupported Trend");
		}
		return i;
	}

	// compares the heights of the previous column and the reference column
	private void onNewColumn (int colIx, DragonTigerTrend v) {
		if (tdThree != null && v.getTrend() != TIE && colIx >= getMinCol()) {
			// For example, with DT_THREE and new column 3, the heights of columns 2 and 1 are
			// compared, and equal heights give DRAGON.
			if (getColHeight(colIx-1) == getColHeight(colIx-getMinCol())) {
				tdThree.add(new DragonTigerTrend(DRAGON));
			} else {
				tdThree.add(new DragonTigerTrend(TIGER));
			}
		}
	}

	// compares the cells of the reference column at this row and the row above
	private void onNewRow(int rowIx, int colIx, DragonTigerTrend v) {
		if (tdThree != null && v.getTrend() != TIE && rowIx >= 1 && colIx >= getMinCol() ) {
			// For example, with DT_THREE at column 3 and row 2, cells (2,2) and (2,1) of column 2
			// are compared.
			DragonTigerTrend p1 = getVal((colIx-getMinCol()+1), rowIx);
			DragonTigerTrend p2 = getVal(colIx-getMinCol()+1, rowIx-1);
			// This is a reference comparison, so two empty cells count as equal and give TIGER.
			if (p1 == p2) {
				tdThree.add(new DragonTigerTrend(TIGER));
			} else if (p1 == null || p2 == null) {
				tdThree.add(new DragonTigerTrend(DRAGON));
			} else { //AB AB, AB BA compare 
				if (p1.getTrend() == p2.getTrend()) {
					tdThree.add(new DragonTigerTrend(TIGER));
				} else {
					tdThree.add(new DragonTigerTrend(DRAGON));
				}
			}
		}
	}

	public int size() {
		return elem.size();
	}
	
	@Override
	public String toString() {
		// One line per row; empty cells print as "-" and filled ones are padded to two characters.
		StringBuilder str = new StringBuilder();
		str.append("\n");
		for (DragonTigerTrend[] e : elem) {
			for (int i=0; i < e.length; i++) {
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
