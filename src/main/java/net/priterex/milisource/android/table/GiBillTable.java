/*
 * Describes the GI Bill CSV to SortByKeyTable. The string constants name its headers, and
 * sColNames gives their positions, which makeIndexMap turns into a header-to-index map for the
 * superclass constructor.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class GiBillTable extends SortByKeyTable {
    private static final int SKIP_NUM_ROWS = 0;
    public static final String facility_code = "facility_code";
    public static final String institution = "institution";
    public static final String city = "city";
    public static final String state = "state";
    public static final String country = "country";
    public static final String bah = "bah";
    public static final String poe = "poe";
    public static final String yr = "yr";
    public static final String gibill = "gibill";
    public static final String cross = "cross";
    public static final String grad_rate = "grad_rate";
    public static final String grad_rate_rank = "grad_rate_rank";
    public static final String default_rate = "default_rate";
    public static final String avg_stu_loan_debt = "avg_stu_loan_debt";
    public static final String avg_stu_loan_debt_rank = "avg_stu_loan_debt_rank";
    public static final String indicator_group = "indicator_group";
    public static final String salary = "salary";
    public static final String zip = "zip";
    public static final String ope = "ope";

    /**
     * Public and not final, so the constructor reads whatever value is present when each table is
     * built.
     */
    public static String sFileName = "gi_bill_data.csv";

    /**
     * Position is the column index: _ID is 0, so facility_code is 1 and ope is 19, twenty entries
     * in all; the trailing comma adds none. The constants above must match these strings exactly
     * to find a column.
     */
    public static String[] sColNames = {
            "_ID",  "facility_code", "institution", "city", "state", "country", "bah", "poe", "yr", "gibill",
            "cross", "grad_rate", "grad_rate_rank", "default_rate", "avg_stu_loan_debt",
            "avg_stu_loan_debt_rank", "indicator_group", "salary", "zip", "ope",
    };


    public GiBillTable(Context context) throws UninitializedTableException, CorruptTableException {
        super(context, sFileName, SKIP_NUM_ROWS, GiBillTable.makeIndexMap(sColNames));
    }

    /**
     * Each name maps to its array index; a repeated name keeps only its last index, and an empty
     * array yields an empty map.
     */
    public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames) {
        HashMap<String, Integer> indexMap = new HashMap<String,Integer>();
        for ( int i=0; i<colNames.length; i++ ) {
            indexMap.put(colNames[i].toString(), i);
        }
        return indexMap;
    }
}
