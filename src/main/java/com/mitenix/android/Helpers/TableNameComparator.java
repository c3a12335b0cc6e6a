/*
 * Orders Table objects by their table-order strings, ignoring case. A null or empty order counts
 * as an empty string, so such tables sort before all others.
 */
package com.mitenix.android.Helpers;

import com.mitenix.android.DataObjects.Table;

import java.util.Comparator;

public class TableNameComparator implements Comparator<Table> {

	String tableName1 = "";
	String tableName2 = "";
	@Override
	public int compare(Table table1, Table table2) {
		tableName1 = "";
		tableName2 = "";
		
		if(table1.getTableOrder() != null && !table1.getTableOrder().isEmpty()){
			tableName1 = table1.getTableOrder();
		}

		if(table2.getTableOrder() != null && !table2.getTableOrder().isEmpty()){
			tableName2 = table2.getTableOrder();
		}

		
		// The comparison is on text, not number, so "10" sorts before "2".
		return tableName1.compareToIgnoreCase(tableName2);
	}
	
}
