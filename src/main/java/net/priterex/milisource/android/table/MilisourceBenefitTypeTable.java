/*
 * Loads the benefit-type CSV with a header map built from the COLS enum, so the column names are
 * DESC at index 0 and CODE at index 1.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class MilisourceBenefitTypeTable extends SortByKeyTable {
    /**
     * Read at each construction, since it is neither final nor copied.
     */
    public static String sFileName = "Milisource_Benefits_Types.csv";
    public enum COLS { DESC, CODE };
    public MilisourceBenefitTypeTable(Context context) throws UninitializedTableException, CorruptTableException {
        super(context, sFileName, 0, makeIndexMap());
    }

    /**
     * The array form maps each name to its position; the constructor uses the enum-based form
     * below instead.
     */
    public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames) {
        HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
        for (int i = 0; i < colNames.length; i++) {
            indexMap.put(colNames[i].toString(), i);
        }
        return indexMap;
    }

    public static <T> HashMap<String, Integer> makeIndexMap() {
        HashMap<String, Integer> indexMap = new HashMap<String,Integer>();
        for ( COLS col : COLS.values() ) {
            indexMap.put(col.toString(), col.ordinal());
        }
        return indexMap;
    }
}
