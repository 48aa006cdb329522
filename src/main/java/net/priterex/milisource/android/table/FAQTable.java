/*
 * Loads the FAQ CSV file through SortByKeyTable with a fixed two-column header map.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class FAQTable extends SortByKeyTable {
    public static String sFileName = "FAQ.csv";
    public enum COLS { Category, Text };
    public FAQTable(Context context) throws UninitializedTableException, CorruptTableException {
        super(context, sFileName, 0, FAQTable.makeIndexMap());
    }

    public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames) {
        HashMap<String, Integer> indexMap = new HashMap<String,Integer>();
        for ( int i=0; i<colNames.length; i++ ) {
            indexMap.put(colNames[i].toString(), i);
        }
        return indexMap;
    }

    /**
     * Builds the map the constructor uses: the header miliSOURCE FAQs goes to column 0 and the
     * second header to column 1; the COLS enum plays no part in it.
     */
    public static <T> HashMap<String, Integer> makeIndexMap() {
        HashMap<String, Integer> indexMap = new HashMap<String,Integer>();
        indexMap.put("miliSOURCE FAQs", 0);
        indexMap.put("", 1);
        return indexMap;
    }
}
