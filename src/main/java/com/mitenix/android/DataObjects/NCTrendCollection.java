/*
 * Lays baccarat results into a grid held as one array per row and filled column by column, where
 * lastItemIx is the next slot in that order: row = lastItemIx % 6, column = lastItemIx / 6. For
 * BACCARAT_ONE, add fills slots in plain sequence. For the other types it builds streak columns:
 * ties are skipped, a change of result starts a new column, and a streak that reaches row 5 or an
 * occupied cell runs right along its row. For THREE, FOUR and FIVE, new columns and rows reported
 * by add can become BANKER or PLAYER entries appended to the nested collection tdThree, which lays
 * them out as streaks in turn.
 */
package com.mitenix.android.DataObjects;

import android.util.Log;

import com.mitenix.android.DataObjects.BaccaratTrend.BACCARAT_TREND;
import com.mitenix.android.DataObjects.NCBaccaratTrend.NCBACCARAT_TREND;
import com.mitenix.android.Views.AbstractTrendView.TrendType;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Grid of baccarat trend entries with 6 rows. For the derived trend types
 * a nested collection receives the computed trend values.
 * </pre>
 */
public class NCTrendCollection<T> {
	private static final String TAG = NCTrendCollection.class.getSimpleName();
	
	/**
	 * Cells are addressed as elem.get(row)[col], so get(i) returns a whole row, not a column.
	 */
	private List<NCBaccaratTrend[]> elem = new ArrayList<NCBaccaratTrend[]>();
	/**
	 * With 6 rows, index 13 means row 1 of column 2.
	 */
	private int lastItemIx = 0;
	NCBACCARAT_TREND lastTrend = NCBACCARAT_TREND.PLAYER;
	/**
	 * Coordinates of the last getVal call, including the calls made from onNewRow; getNextOld
	 * continues from them.
	 */
	int lastCol = 0; int lastRow = 0;
	private TrendType type;
	/**
	 * Last entry placed in streak mode; each new result is compared with it to choose between a
	 * new column and a continuing streak, and ties add pair flags to it.
	 */
	private NCBaccaratTrend preValue;
	
	/**
	 * Created only for the THREE, FOUR and FIVE types.
	 */
	private NCTrendCollection<NCBaccaratTrend> tdThree;

	public NCTrendCollection(int cols, int rows, TrendType type) {
		this.type = type;
		this.init(cols, rows);
	}
	
	public int getLastCol(){
		// Column of the next free slot, not of the last filled one.
		return lastItemIx/6;
	}

	public void add(NCBaccaratTrend v) {
		
		int rowIx = lastItemIx%6; // row index on insert
		int colIx = lastItemIx/6; // column index on insert
		
		// Drops the value once lastItemIx has passed the last column, or if the grid has fewer
		// rows than the modulo needs.
		if(rowIx > elem.size()-1 || colIx > elem.get(0).length-1)
			return;
		
		if (type == TrendType.BACCARAT_ONE) {
			NCBaccaratTrend[] col = elem.get(rowIx);
			if(colIx < col.length)
				col[colIx] = v;
		} else {
			// Ties never take a cell or advance lastItemIx; in BACCARAT_TWO they only flag pairs
			// on the previous entry.
			if (v.getTrend() == NCBACCARAT_TREND.TIE) {
				// ties only mark pairs on the previous entry
				if(type == TrendType.BACCARAT_TWO && preValue != null) {
					if (v.isPlayerPair())
						preValue.setTiePlayerPair();
					if (v.isBankerPair()) {
						preValue.setTieBankerPair();
						return;
					}
				}
				return;
			}
			
			if(preValue != null){
				if(preValue.getTrend() != v.getTrend()){
					// Jumps to row 0 of the next column: from lastItemIx 2 (row 2, column 0) it
					// adds 4 to reach 6 (row 0, column 1).
					if (lastItemIx%6!=0) {
						lastItemIx += 6 - (lastItemIx%6);
					}
					onNewColumn(lastItemIx/6, v);
				} else {
					NCBaccaratTrend[] row = elem.get(rowIx);
					// The streak wraps when the next slot is in row 5 or the cell beneath that
					// slot is already taken.
					boolean wrap = false;
					if(rowIx == 5){
						wrap = true;
					} else if(rowIx < 5){
						NCBaccaratTrend[] n = elem.get(rowIx+1);
						 if(n[colIx] != null){
							wrap = true;
						}
					}
					if(colIx > row.length)
						return;
					if(wrap){
						// column is full: continue to the right
						int e = 0;
						do{
							if(row[colIx+e] == null){
								if(rowIx < 5){
									NCBaccaratTrend[] n = elem.get(rowIx+1);
									if(n[colIx+e] == null){
										n[colIx+e] = v;
										preValue = v;
										return;
									}
								}
								row[colIx+e] = v;
								// Reported only when the value lands in the slot's own column, not
								// on a tail cell further right.
								if(e == 0)
									onNewRow(rowIx, colIx, v);
								preValue = v;
								return;
							}
							e++;
						}while(colIx+e <= row.length-1);
						return;
					}
				}
			}
			// Uses lastItemIx instead of rowIx and colIx because a change of result may have moved
			// it to the next column.
			NCBaccaratTrend[] rows = elem.get(lastItemIx%6);
			if(colIx > rows.length-1 || lastItemIx/6 > elem.get(0).length-1)
				return;
			if(rows[lastItemIx/6] == null){
				rows[lastItemIx/6] = v;
				onNewRow(lastItemIx%6, lastItemIx/6, v);
			} else
				Log.e(TAG, "Spot is not null");
			// Runs even when the slot was occupied, so preValue and lastItemIx still advance.
			preValue = v;
		}
		lastItemIx++;

	}
	
	
	@Deprecated
	public void addOld(NCBaccaratTrend v) {
		if (type == TrendType.BACCARAT_ONE) {
			NCBaccaratTrend[] col = elem.get(lastItemIx%6);
			if(lastItemIx/6 < col.length)
				col[lastItemIx/6] = v;
		} else if (type == TrendType.BACCARAT_TWO || type == TrendType.BACCARAT_THREE) {
			if (v.getTrend() == NCBACCARAT_TREND.TIE) {
				return;
			}
			
			if(preValue != null){
				if(preValue.getTrend() != v.getTrend()){
					if (lastItemIx%6!=0) {
						lastItemIx += 6 - (lastItemIx%6);
					}
				} else {
					NCBaccaratTrend[] col = elem.get(5);
					if(lastItemIx/6 > col.length)
						return;
					if (lastItemIx%6==0 || col[lastItemIx/6 + 1] != null) {
						int e = 0;
						do{
							if(col[lastItemIx/6+e] == null){
								col[lastItemIx/6+e] = v;
								return;
							}
							e++;
						}while(lastItemIx/6+e <= col.length-1);
						return;
					}
				}
			}
			
			if (lastItemIx%6==0) {
			}
			int colIx = lastItemIx/6;
			NCBaccaratTrend[] col = elem.get(lastItemIx%6);
			if(colIx > col.length-1)
				return;
			col[colIx] = v;
			preValue = v;
		}
		lastItemIx++;
	}
	
	public NCBaccaratTrend[] get(int i){
		return elem.get(i);
	}
	
	/**
	 * @param col
	 * @return number of filled cells in the given column
	 */
	public int getColHeight(int col) {
		// Counts every non-null cell in the column, including tail cells placed there by wrapping.
		int h = 0;
		for(NCBaccaratTrend[] e : elem){
			if(e[col] != null)
				h++;
		}
		return h;
	}
	
	public NCBaccaratTrend getNext(){
		return null;
	}

	@Deprecated
	public NCBaccaratTrend getNextOld(){
		// Steps down one row from the last getVal position, moving to the top of the next column
		// after row 5.
		int c = lastCol;
		int r = lastRow+1;
		if(r > 5){
			c = lastCol+1;
			r = 0;
		}
		return getVal(c, r);
	}
	
	private NCBaccaratTrend getPreviousValue() {
		NCBaccaratTrend v = null;
		if (lastItemIx < 1)
			return v;
		// Reads the cell just before lastItemIx in fill order.
		v = elem.get((lastItemIx-1)%6)[(lastItemIx-1)/6];
		if(v == null)
			Log.e(TAG, "v is NULL!");
		return v;
	}
	
	private BACCARAT_TREND getReversed(BACCARAT_TREND t) {
		return t == BACCARAT_TREND.BANKER ? BACCARAT_TREND.PLAYER : BACCARAT_TREND.BANKER;
	}
	
	
	
	public NCTrendCollection<NCBaccaratTrend> getTrendThree() {
		return this.tdThree;
	}
	
	public NCBaccaratTrend getVal(int col, int row){
		lastCol = col;
		lastRow = row;
		if(elem.size() < row)
			return null;
		if(elem.get(row).length <= col)
			return null;
		return elem.get(row)[col];
	}
	
	public void init(int cols, int rows) {
		for (int r = 0; r < rows; r++) {
			elem.add(new NCBaccaratTrend[cols]);
		}
		// The nested collection is BACCARAT_TWO, so it builds streaks but creates no tdThree of
		// its own.
		if(type == TrendType.BACCARAT_THREE || type == TrendType.BACCARAT_FOUR || type == TrendType.BACCARAT_FIVE)
			this.tdThree = new NCTrendCollection<NCBaccaratTrend>(80, 6, TrendType.BACCARAT_TWO);
	}

	private int getMinCol() {
		// Only onNewColumn and onNewRow call this, after returning early when tdThree is null, so
		// types without tdThree never reach the throw.
		int i = 1;
		if(type == TrendType.BACCARAT_THREE)
			i = 2;
		else if(type == TrendType.BACCARAT_FOUR)
			i = 3;
		else if(type == TrendType.BACCARAT_FIVE)
			i = 4;
		else
			throw new IllegalArgumentException("Unsupported Trend");
		return i;
	}
	
	private void onNewColumn(int colIx, NCBaccaratTrend v) {
		if(tdThree == null)
			return;
		if(v.getTrend() == NCBACCARAT_TREND.TIE)
			return;
		if(colIx < getMinCol())
			return;
		// For THREE starting column 3, the heights of columns 2 and 1 are compared; equal heights
		// give BANKER.
		if(getColHeight(colIx-1) == getColHeight(colIx-getMinCol()))
			tdThree.add(new NCBaccaratTrend(NCBACCARAT_TREND.BANKER));
		else
			tdThree.add(new NCBaccaratTrend(NCBACCARAT_TREND.PLAYER));
	}
	
	private void onNewRow(int rowIx, int colIx, NCBaccaratTrend v) {
		if(tdThree == null)
			return;
		if(v.getTrend() == NCBACCARAT_TREND.TIE)
			return;
		if(rowIx < 1 || colIx < getMinCol())
			return;
		// Compares the new row and the row above it, minCol-1 columns to the left. For FOUR at row
		// 2, column 5, these are rows 2 and 1 of column 3. Both cells empty gives BANKER and
		// exactly one empty gives PLAYER.
		NCBaccaratTrend p1 = getVal(colIx-getMinCol()+1, rowIx);
		NCBaccaratTrend p2 = getVal(colIx-getMinCol()+1, rowIx-1);
		if(p1 == p2)
			tdThree.add(new NCBaccaratTrend(NCBACCARAT_TREND.BANKER));
		else if(p1 != null && p2 != null){
			if(p1.getTrend() == p2.getTrend())
				tdThree.add(new NCBaccaratTrend(NCBACCARAT_TREND.BANKER));
			else
				tdThree.add(new NCBaccaratTrend(NCBACCARAT_TREND.PLAYER));
		} else
			tdThree.add(new NCBaccaratTrend(NCBACCARAT_TREND.PLAYER));
	}

	public int size() {
		return elem.size();
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("\n");
		for (NCBaccaratTrend[] e : elem) {
			for(int i=0; i<e.length;i++){
				// Empty cells print as " -"; other entries are padded to two characters.
				if(e[i] == null)
					str.append(" -");
				else
					str.append(String.format("%2s", e[i]));
			}
			str.append("\n");
		}
		return str.toString();
	}

}
