/*
 * Binds the state number CSV asset to SortByKeyTable with no lines skipped. The COLS constants
 * keep their default names, so makeIndexMap() yields State=0 and Number=1, and the file's header
 * must begin with those two names in that order.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class StateNumberTable extends SortByKeyTable {
	
	public static String sFileName = "State_Number_Table.csv";
	//fields
	public static enum COLS {
		State,
		Number
	} ;
	
	/**
	 * Build the table here
	 * @throws CorruptTableException 
	 * @throws UninitializedTableException 
	 */
	public StateNumberTable(Context context) throws UninitializedTableException, CorruptTableException {
		
		super(context, sFileName, 0, makeIndexMap());
	}

	public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames)    {
		HashMap<String,Integer> map = new HashMap<String,Integer>(); 

		for(int i = 0; i < colNames.length; i++) {
			map.put(colNames[i].toString(), i); 
		}
		
		return map;
	} 


	/**
	 * Follows values() order, so reordering COLS changes the header order the file must have.
	 */
	public static <T> HashMap<String, Integer> makeIndexMap()    {
		HashMap<String,Integer> map = new HashMap<String,Integer>(); 

		COLS[] colNames = COLS.values();
		for(int i = 0; i < colNames.length; i++) {
			map.put(colNames[i].toString(), i); 
		}
		
		return map;
	} 


}
