/*
 * Binds the facility type codes CSV asset to SortByKeyTable with no lines skipped; the header must
 * start with Facility Type then Code, at indexes 0 and 1.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class VeteransTypeTable extends SortByKeyTable {
	//fields
	public static final String Type = "Facility Type";
	public static final String Code = "Code";
	public static String sFileName = "Veterans_Facility_Type_Codes_v2_20140918.csv";
	public static String[] sColNames = {
		Type, 
		Code
	};

	public VeteransTypeTable(Context context) throws UninitializedTableException, CorruptTableException {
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
