/*
 * Binds the state call support CSV asset to SortByKeyTable, with no lines skipped. makeIndexMap()
 * maps each COLS display name to its ordinal, so the file's header must begin State, Number, State
 * URL Support in that order.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class StateCallSupportTable extends SortByKeyTable {
	
	public static String sFileName = "State_Call_Support.csv";
	//fields
	public static enum COLS {
		State ("State"),
		Number ("Number"),
		Url ("State URL Support");
		private final String name;
		
		private COLS(String s) {
			name = s;
		}
		public boolean equalsName(String otherName){
			return (otherName == null)? false:name.equals(otherName);
		}
		/**
		 * Returns the header text rather than the constant name, so Url matches the column "State
		 * URL Support".
		 */
		public String toString(){
		   return this.name;
		}
	} ;
		
	/**
	 * Build the table here
	 * @throws CorruptTableException 
	 * @throws UninitializedTableException 
	 */
	public StateCallSupportTable(Context context) throws UninitializedTableException, CorruptTableException {

		super(context, sFileName, 0, makeIndexMap());
	}

	/**
	 * Maps each name to its array position; a repeated name keeps its last position.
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
