/*
 * Binds the veterans facility CSV asset to SortByKeyTable with ten expected columns. Because
 * sColNames puts _ID at index 0, a file whose header does not start with _ID gets a row-number
 * column in front. The file's own columns must then run StationID, Facility Type and the rest from
 * index 1.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VeteransFacilitiesTable extends SortByKeyTable {
	//fields
	public static final String StationID = "StationID";
	public static final String Facility_Type = "Facility Type";
	public static final String Facility = "Facility";
	public static final String Address_Line = "Address Line";
	public static final String City = "City";
	public static final String State = "State";
	public static final String ZIP_Code = "ZIP Code";
	public static final String Mailing_Address = "Mailing Address";
	public static final String Phone = "Phone";
	public static String sFileName = "Veterans_Facility_Database.csv";
	/**
	 * The order here sets each column's index and must match the file's header after any added
	 * _ID.
	 */
	public static String[] sColNames = {
		SortByKeyTable.ADDED_ID_KEY, 
		StationID, 
		Facility_Type, 
		Facility, 
		Address_Line, 
		City, 
		State, 
		ZIP_Code, 
		Mailing_Address, 
		Phone 
	};

	public VeteransFacilitiesTable(Context context) throws UninitializedTableException, CorruptTableException {
		super(context, sFileName, 0, makeIndexMap(sColNames));
	}


	public static <T> Map<String, Integer> makeIndexMap(String[] colNames)    {
		HashMap<String, Integer> map = new HashMap<String, Integer>(); 

		for(int i = 0; i < colNames.length; i++) {
			map.put(colNames[i].toString(), i); 
		}
		
		return map;
	} 

}
