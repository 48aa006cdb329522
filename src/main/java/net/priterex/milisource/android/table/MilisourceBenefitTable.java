/*
 * Describes the benefits CSV to SortByKeyTable. Each string constant holds one header exactly as
 * sColNames spells it, and makeIndexMap(sColNames) turns header order into a header-to-index map.
 * The constructor passes that map up along with the file name and a skip count of zero. Callers
 * look columns up through the constants, so a constant and its array entry must stay identical
 * character for character.
 */
package net.priterex.milisource.android.table;

import android.content.Context;

import java.util.HashMap;

public class MilisourceBenefitTable extends SortByKeyTable {
    private static final int SKIP_NUM_ROWS = 0;
    /**
     * Public and not final; the constructor reads its current value each time a table is built.
     */
    public static String sFileName = "Milisource_Benefits_Database.csv";
    /**
     * Constant names do not always echo their header: Video_URL holds Video Embed Code and MOH
     * holds the medal question, so check the value, not the name, when choosing a column.
     */
    public static final String Benefit_Tag = "Benefit Tag";
    /**
     * The trailing full stop is part of the key; Geo without it finds nothing.
     */
    public static final String Geo = "Geo.";
    public static final String Benefit_Type = "Benefit Type";
    /**
     * Benefit_Num and Sub_Benefit_Num resolve to columns 4 and 5.
     */
    public static final String Benefit_Num = "Benefit #";
    public static final String Sub_Benefit_Num = "Sub Benefit #";
    public static final String Benefit_Title = "Benefit Title";
    public static final String Description = "Description";
    public static final String Banner_Text = "Banner Text";
    /**
     * Long question headers are used verbatim as keys, so punctuation such as the question mark is
     * part of the key.
     */
    public static final String Currently_Active = "Does Vet have to be CURRENTLY ACTIVE for the benefit?";
    public static final String Retired_20_ = "Does Vet have to be RETIRED (20) for the benefit?";
    public static final String Active_Service = "Is ACTIVE SERVICE eligible?";
    /**
     * The double space after Is is part of the header; changing it here or in sColNames alone
     * breaks the lookup, since HashMap keys match exactly.
     */
    public static final String Reserve = "Is  RESERVE SERVICE eligible?";
    public static final String Guard = "Is NATIONAL GUARD SERVICE eligible?";
    public static final String Combat_Vet = "Does the benefit require the vet was a COMBAT VET?";
    public static final String Rank = "Does the benefit require a certain RANK level?";
    /**
     * Includes the parenthetical note; a lookup with only the question part misses.
     */
    public static final String Activated_During_Theatre_of_War = "Does the benefit require the vet was ACTIVATED DURING A THEATER OF WAR? (Applies to only Reserve and National Guard)";
    public static final String Start_Date_Eligibility = "START DATE for the Benefits Period of Eligibility (vet must have served after this date)";
    /**
     * Also carries a double space after END DATE, matching the array entry.
     */
    public static final String End_Date_Eligibility = "END DATE  for the Benefits Period of Eligibility (vet must have served before this date)";
    public static final String Months_of_Active_Duty = "Minimum MONTHS OF ACTIVE DUTY SERVICE Required?";
    /**
     * The percent sign is a literal part of this key.
     */
    public static final String Disability = "Minimum % OF DISABILITY Required?";
    public static final String VA_Pension = "Is a VA PENSION required for the benefit?";
    public static final String MOH = "Is a MEDAL OF HONOR required for the benefit?";
    public static final String POW = "Does the Vet have to have been a PRISONER OF WAR for the benefit?";
    public static final String Purple_Heart = "Does the Vet have to have a PURPLE HEART for the benefit?";
    public static final String Major_Conflicts = "What MAJOR CONFLICTS are required for the Benefit?";
    public static final String Minor_Conflicts = "What MINOR CONFLICTS are required for the Benefit?";
    public static final String Catastrophic_Disability = "Does the Vet have to have a CATASTROPHIC DISABILITY for the benefit?";
    public static final String Blind_Vis_Impaired = "Does the Vet have to be BLIND/VIS. IMPAIRED for the benefit?";
    public static final String Hand_Foot = "Does the Vet have to have LOST A HAND/ FOOT for the benefit?";
    public static final String Severe_Burns = "Does the Vet have to have SEVERE BURNS for the Benefit?";
    public static final String Exposure_to_Hazards = "What HAZARD EXPOSURE is required for the Benefit?";
    public static final String Employment_Handicap = "What EMPLOYMENT HANDICAP is required for the Benefit?";
    public static final String Requires_dependents = "Does the Benefit Require the Vet has DEPENDENTS?";
    public static final String Minimum_Age = "What MINIMUM AGE is required for the benefit?";
    public static final String DETAIL_S_ = "DETAIL(S)";
    public static final String TableType = "Table Type";
    public static final String TABLE_S_ = "TABLE(S)";
    public static final String FormType = "Form Type";
    public static final String Forms = "Forms";
    /**
     * Ends with a trailing space, which the array entry repeats; trimming only one of them makes
     * the key miss.
     */
    public static final String Link_or_Benefit_Guide_PNum = "Link or Benefit Guide P.# ";
    public static final String Video_URL = "Video Embed Code";
    public static final String Support_Link = "Support Link";
    public static final String Support_Phone_GENERAL = "Support Phone GENERAL";
    public static final String Army_Support = "Army Support";
    public static final String Navy_Support = "Navy Support";
    public static final String Air_Force_Support = "Air Force Support";
    public static final String Marines_Support = "Marines Support";
    public static final String Coast_Guard_Support = "Coast Guard Support";
    public static final String Gender = "Does the Benefit require the Vet is a specific Gender?";
    public static final String PosthumousBenefit = "Posthumous Benefit";
    public static final String Tier = "Tier";
    public static final String MonetaryBenefit = "Monetary Benefit";

    /**
     * Only the no-argument makeIndexMap reads this enum; the constructor does not.
     */
    public enum COLS { COL_1, COL_2, COL_3, COL_4, COL_5 };
    /**
     * Array position is the column index: _ID is 0, Benefit Tag 1, Benefit Title 6, Description 7,
     * Video Embed Code 41 and Monetary Benefit 52, fifty-three entries in all. Inserting a header
     * shifts every later index, so this order decides which index each header gets.
     */
    public static String[] sColNames = {
            "_ID",  "Benefit Tag", "Geo.", "Benefit Type", "Benefit #", "Sub Benefit #", "Benefit Title",
            "Description", "Banner Text","Does Vet have to be CURRENTLY ACTIVE for the benefit?",
            "Does Vet have to be RETIRED (20) for the benefit?","Is ACTIVE SERVICE eligible?",
            "Is  RESERVE SERVICE eligible?", "Is NATIONAL GUARD SERVICE eligible?",
            "Does the benefit require the vet was a COMBAT VET?",
            "Does the benefit require a certain RANK level?",
            "Does the benefit require the vet was ACTIVATED DURING A THEATER OF WAR? (Applies to only Reserve and National Guard)",
            "START DATE for the Benefits Period of Eligibility (vet must have served after this date)",
            "END DATE  for the Benefits Period of Eligibility (vet must have served before this date)",
            "Minimum MONTHS OF ACTIVE DUTY SERVICE Required?",
            "Minimum % OF DISABILITY Required?",
            "Is a VA PENSION required for the benefit?",
            "Is a MEDAL OF HONOR required for the benefit?",
            "Does the Vet have to have been a PRISONER OF WAR for the benefit?",
            "Does the Vet have to have a PURPLE HEART for the benefit?",
            "What MAJOR CONFLICTS are required for the Benefit?",
            "What MINOR CONFLICTS are required for the Benefit?",
            "Does the Vet have to have a CATASTROPHIC DISABILITY for the benefit?",
            "Does the Vet have to be BLIND/VIS. IMPAIRED for the benefit?",
            "Does the Vet have to have LOST A HAND/ FOOT for the benefit?",
            "Does the Vet have to have SEVERE BURNS for the Benefit?",
            "What HAZARD EXPOSURE is required for the Benefit?",
            "What EMPLOYMENT HANDICAP is required for the Benefit?",
            "Does the Benefit Require the Vet has DEPENDENTS?",
            "What MINIMUM AGE is required for the benefit?",
            "DETAIL(S)", "Table Type", "TABLE(S)",
            "Form Type", "Forms", "Link or Benefit Guide P.# ",
            "Video Embed Code", "Support Link", "Support Phone GENERAL",
            "Army Support", "Navy Support", "Air Force Support", "Marines Support", "Coast Guard Support",
            "Does the Benefit require the Vet is a specific Gender?","Posthumous Benefit",
            "Tier", "Monetary Benefit"
    };


    /**
     * Builds the map from sColNames, not from COLS, so the header strings decide column positions.
     */
    public MilisourceBenefitTable(Context context) throws UninitializedTableException, CorruptTableException {
        super(context, sFileName, SKIP_NUM_ROWS, makeIndexMap(sColNames));
    }
    /**
     * Maps each name to its index; with a duplicate name the later index wins because put
     * overwrites, and a null entry throws NullPointerException at toString.
     */
    public static <T> HashMap<String, Integer> makeIndexMap(String[] colNames) {
        HashMap<String, Integer> indexMap = new HashMap<String,Integer>();
        for ( int i=0; i<colNames.length; i++ ) {
            indexMap.put(colNames[i].toString(), i);
        }
        return indexMap;
    }

    /**
     * Maps enum names to ordinals, giving COL_1 to 0 through COL_5 to 4, five entries unrelated to
     * the header texts.
     */
    public static <T> HashMap<String, Integer> makeIndexMap() {
        HashMap<String, Integer> indexMap = new HashMap<String,Integer>();
        for ( COLS col : COLS.values() ) {
            indexMap.put(col.toString(), col.ordinal());
        }
        return indexMap;
    }

}
