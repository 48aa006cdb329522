/*
 * Binds the state name CSV asset to SortByKeyTable with no lines skipped; makeIndexMap maps Name
 * to 0 and Code to 1, so the header must begin with those two names in that order.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class StateNameTable extends SortByKeyTable {
	
	public static String sFileName = "State_Name_Table.csv";
	public static String[] sColNames = { "Name", "Code" };
	//fields
	public final static String LongName = "Name";
	public final static String ShortName = "Code";

	/**
	 * Build the table here
	 * @throws CorruptTableException 
	 * @throws UninitializedTableException 
	 */
	public StateNameTable(Context context) throws UninitializedTableException, CorruptTableException {
		
		super(context, sFileName, 0, makeIndexMap(sColNames));
	}

	public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames)    {
		HashMap<String,Integer> map = new HashMap<String,Integer>(); 

		for(int i = 0; i < colNames.length; i++) {
			map.put(colNames[i].toString(), i); 
		}
		
		return map;
	} 

}
