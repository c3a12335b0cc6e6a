// Stand-in for CWAC's MergeAdapter: one list adapter showing the rows of the adapters added to
// it, one after another.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

	/** A change in the added adapter is passed on as a change of the whole list. */
	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** The adapter holding the row, with position made local to it. */
	private ListAdapter pieceAt(int[] position) {
		for (ListAdapter piece : pieces) {
			if (position[0] < piece.getCount()) {
				return piece;
			}
			position[0] -= piece.getCount();
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			count += piece.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] p = {position};
		return pieceAt(p).getItem(p[0]);
	}

	@Override
	public long getItemId(int position) {
		int[] p = {position};
		return pieceAt(p).getItemId(p[0]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] p = {position};
		return pieceAt(p).getView(p[0], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			count += piece.getViewTypeCount();
		}
		return Math.max(count, 1);
	}

	/** Each adapter's view types are numbered after those of the adapters before it. */
	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) {
				int type = piece.getItemViewType(position);
				return type < 0 ? type : offset + type;
			}
			position -= piece.getCount();
			offset += piece.getViewTypeCount();
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] p = {position};
		return pieceAt(p).isEnabled(p[0]);
	}
}
