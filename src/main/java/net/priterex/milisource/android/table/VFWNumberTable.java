/*
 * Binds the VFW number CSV asset to SortByKeyTable with no lines skipped. COLS gives eight
 * columns, State then Number1 through Number7. makeIndexMap() maps each constant name to its
 * ordinal, 0 to 7, so the file's header must start with those names in that order.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class VFWNumberTable extends SortByKeyTable {
	
	public static String sFileName = "VFW_Number_Table.csv";
	//fields
	public static enum COLS {
		State,
		Number1,
		Number2,
		Number3,
		Number4,
		Number5,
		Number6,
		Number7
	} ;
	
	/**
	 * Build the table here
	 * @throws CorruptTableException 
	 * @throws UninitializedTableException 
	 */
	public VFWNumberTable(Context context) throws UninitializedTableException, CorruptTableException {
		
		super(context, sFileName, 0, makeIndexMap());
	}

	/**
	 * The constructor does not use this overload; it builds its map from COLS.
	 */
	public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames)    {
		HashMap<String,Integer> map = new HashMap<String,Integer>(); 

		for(int i = 0; i < colNames.length; i++) {
			map.put(colNames[i].toString(), i); 
		}
		
		return map;
	} 


	public static <T> HashMap<String, Integer> makeIndexMap()    {
		HashMap<String,Integer> map = new HashMap<String,Integer>(); 

		COLS[] colNames = COLS.values();
		for(int i = 0; i < colNames.length; i++) {
			map.put(colNames[i].toString(), i); 
		}
		
		return map;
	} 


}
