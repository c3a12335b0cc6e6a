/*
 * A LinkedList of Table objects with JSON round-tripping through Gson, plus filters that each
 * return a new TableCollection. Filters keep this list's order and add the same Table objects, not
 * copies, so edits to a result's tables also show up here. Lookups compare table ids with equals.
 */
package com.mitenix.android.DataObjects;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TableCollection extends LinkedList<Table> {

	private static final long serialVersionUID = 1L;

	/**
	 * @param json
	 * @return
	 */
	public static TableCollection fromJson(String json) {
		// Gson builds the collection and its Table elements from the JSON text.
		return new Gson().fromJson(json, TableCollection.class);
	}

	/**
	 * Keeps tables whose type equals the given one and whose id is non-null. The enabled flag is
	 * not read, so disabled tables are included.
	 */
	public TableCollection getActiveByType(GameTypeEnum gameType){
		TableCollection map = new TableCollection();	
		for(Table item : this){

			if(item.getGameType() != null && item.getGameType().equals(gameType) && item.getTableId() != null){
				map.add(item);
			}
		}
		return map;
	}

	public TableCollection getActiveByType(GameTypeEnum gameType, ArrayList<String> tableIds){
		// Routes through the List overload and then the HashSet overload, so one type and several
		// types share a single filter.
		return getActiveByType(Arrays.asList(gameType), tableIds);
	}

	public TableCollection getActiveByType(HashSet<GameTypeEnum> gameType, ArrayList<String> tableIds){
		TableCollection map = new TableCollection();	
		for(Table item : this){

			// Tables lacking an id or a type are skipped before the lookups. tableIds.contains
			// scans the list linearly for each remaining table.
			if(item.getTableId() != null && item.getGameType() != null){
				if(gameType.contains(item.getGameType()) && tableIds.contains(item.getTableId())) {
					map.add(item);
				}	
			}
		}
		return map;
	}

	public TableCollection getActiveByType(List<GameTypeEnum> gameType, ArrayList<String> tableIds){
		return getActiveByType(new HashSet<GameTypeEnum>(gameType), tableIds);
	}

	/**
	 * Matches by id alone, ignoring type. An id listed twice still selects each table once,
	 * because the loop runs over the tables, not the ids.
	 */
	public TableCollection getByTableId(ArrayList<String> tableIds){
		TableCollection map = new TableCollection();	
		for(Table item : this){
			if(item.getTableId() != null){
				if(tableIds.contains(item.getTableId())){
					map.add(item);
				}
			}	
		}

		return map;
	}

	/**
	 * Returns the first table with that id. When none matches, or the id is null, it returns a
	 * fresh empty Table, never null, so callers detect a miss by getTableId() returning null.
	 */
	public Table getByTableId(String mTableId){
		for (Iterator<Table> iterator = this.iterator(); iterator.hasNext();) {
			Table table = iterator.next();
			if (mTableId != null && mTableId.equals(table.getTableId())){
				return table;
			}
		}
		return new Table();

	}

	public Table getLastEntry(){
		// LinkedList.getLast throws NoSuchElementException when the collection is empty.
		return this.getLast();
	}

	/**
	 * Gives one entry per table in list order, null ids and duplicates included.
	 */
	public List<String> getTableIds(){

		List<String> out = new ArrayList<String>();

		for(Table item : this){
			out.add(item.getTableId());
		}

		return out;
	}

	public void put(Table table) {
		// Same as add: the table goes to the end with no duplicate check.
		add(table);
	}

	/**
	 * Removes table id item from list.
	 * @param tableId
	 */
	void removeTableId(String tableId) {

		for(Table item : this){

			if(tableId != null)
			{
				if(tableId.equals(item.getTableId()))
				{
					this.remove(item);
					// Breaking right after the removal keeps the for-each iterator from advancing
					// over the changed list, which would throw ConcurrentModificationException. As
					// a result, only the first match is removed.
					break;
				}	
			}
		}
	}

	/**
	 * Disables every table with a matching id, not just the first, and leaves each one in the
	 * list.
	 */
	public void setTableClosed(String tableId){
		for (Iterator<Table> iterator = this.iterator(); iterator.hasNext();) {
			Table table = iterator.next();
			if (tableId != null && tableId.equals(table.getTableId())){
				table.setEnabled(false);
			}
		}
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
