/*
 * Turns one school record and the user's form choices into display strings for GI Bill benefits.
 * Each calculateResult overload loads an Institution, either from a ContentValues or by table
 * lookup on facility code, resets the result, then runs the helpers in a fixed order: location,
 * institution type, tier, tuition, housing and books. It finally copies the school name and turns
 * three fields into yes/no or default text. The helpers pass no values to each other; they read
 * and write the shared formData, institution and calculated fields, so tuition and housing depend
 * on the type and tier set by earlier steps.
 */
package net.priterex.milisource.android.fragment.tools;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.HashMap;

import net.priterex.milisource.android.table.GiBillTable;

public class GiBillCalculator {

    /**
     * Used only by the facility-code lookup path; the ContentValues path never reads it.
     */
    private GiBillTable mTable;
    /**
     * Working state for one calculation: each calculateResult call replaces formData and
     * calculated and refills institution field by field.
     */
    private FormData formData = new FormData();
    private GiCalculationResult calculated = new GiCalculationResult();
    private Institution institution = new Institution();

    /**
     * Each SERVICE_ text is both a display option and the key convertTierFromString matches
     * ignoring case, so editing a label changes which input maps to which tier.
     */
    public static final String SERVICE_36Month = "36+ months: 100% (includes BASIC)";
    public static final String SERVICE_30Month = "30 months: 90% (includes BASIC)";
    public static final String SERVICE_24Month = "24 months: 80% (includes BASIC)";
    public static final String SERVICE_18Month = "18 months: 70% (excludes BASIC)";
    public static final String SERVICE_12Month = "12 months: 60% (excludes BASIC)";
    public static final String SERVICE_6Month = "6 months: 50% (excludes BASIC)";
    public static final String SERVICE_90Days = "90 days: 40% (excludes BASIC)";
    public static final String SERVICE_Discharge = "Service-Connected Discharge: 100%";
    public static final String SERVICE_GYSGT = "GYSGT Fry Scholarship: 100%";
    public static final String SERVICE_Less90Days = "Less than 90 days 0% (excludes BASIC)";
    /**
     * getHousingAllowance compares against its own "Active Duty" and "Spouse" literals rather than
     * these constants, so those texts must stay in step.
     */
    public static final String STATUS_NationalGuardReserves = "National Guard / Reserves";
    public static final String STATUS_ActiveDuty = "Active Duty";
    public static final String STATUS_Veteran = "Veteran";
    public static final String STATUS_Spouse = "Spouse";
    public static final String STATUS_Child = "Child";

    /**
     * AVGBAH replaces the school's bah for online and non-USA housing, while BSCAP and TFCAP are
     * multiplied by tier for books and for non-public tuition.
     */
    private static final double AVGBAH = 1429.0;
    private static final double BSCAP = 1000.0;
    private static final double TFCAP = 19198.0;

    public GiBillCalculator(GiBillTable table) {
        mTable = table;
    }

    /**
     * Takes only the first row whose facility_code column matches, so the table must hold at least
     * one such row; every field is copied as text except bah.
     */
    void getInstitution(String facility_code) {
        HashMap<String, String> instData = mTable.getTableRows("facility_code", facility_code)
                .get(0);
        this.institution.facility_code = instData.get("facility_code");
        this.institution.institution = instData.get("institution");
        this.institution.city = instData.get("city");
        this.institution.state = instData.get("state");
        this.institution.country = instData.get("country");
        String tmp = instData.get("bah");
        // An empty bah becomes 0.0; any other value must be a whole number for Integer.parseInt,
        // so "1500" gives 1500.0, while null or "1500.5" throws.
        this.institution.bah = tmp.equalsIgnoreCase("") ? 0.0 : Integer.parseInt(tmp);
        this.institution.poe = instData.get("poe");
        this.institution.yr = instData.get("yr");
        this.institution.gibill = instData.get("gibill");
        this.institution.cross = instData.get("cross");
        this.institution.grad_rate = instData.get("grad_rate");
        this.institution.grad_rate_rank = instData.get("grad_rate_rank");
        this.institution.default_rate = instData.get("default_rate");
        this.institution.avg_stu_loan_debt = instData.get("avg_stu_loan_debt");
        this.institution.avg_stu_loan_debt_rank = instData.get("avg_stu_loan_debt_rank");
        this.institution.indicator_group = instData.get("indicator_group");
        this.institution.salary = instData.get("salary");
        this.institution.zip = instData.get("zip");
        this.institution.ope = instData.get("ope");
    }

    /**
     * Same mapping as getInstitution but read from a ContentValues; every key read must hold a
     * String or be absent, because each value is cast.
     */
    void getInstitutionData(ContentValues content) {
        this.institution.facility_code = (String) content.get("facility_code");
        this.institution.institution = (String) content.get("institution");
        this.institution.city = (String) content.get("city");
        this.institution.state = (String) content.get("state");
        this.institution.country = (String) content.get("country");

        String tmp = (String) content.get("bah");
        // Same bah rule as the table path: empty gives 0.0, otherwise the text is parsed as a
        // whole number, and a missing bah key leaves tmp null and throws.
        this.institution.bah = tmp.equalsIgnoreCase("") ? 0.0 : Integer.parseInt((String) content.get("bah"));
        this.institution.poe = (String) content.get("poe");
        this.institution.yr = (String) content.get("yr");
        this.institution.gibill = (String) content.get("gibill");
        this.institution.cross = (String) content.get("cross");
        this.institution.grad_rate = (String) content.get("grad_rate");
        this.institution.grad_rate_rank = (String) content.get("grad_rate_rank");
        this.institution.default_rate = (String) content.get("default_rate");
        this.institution.avg_stu_loan_debt = (String) content.get("avg_stu_loan_debt");
        this.institution.avg_stu_loan_debt_rank = (String) content.get("avg_stu_loan_debt_rank");
        this.institution.indicator_group = (String) content.get("indicator_group");
        this.institution.salary = (String) content.get("salary");
        this.institution.zip = (String) content.get("zip");
        this.institution.ope = (String) content.get("ope");
    }

    void formatLocation() {
        // Country is matched to "USA" ignoring case: a school in Paris, France gives "Paris,
        // France", while one with country "usa" and state TX gives "<city>, TX".
        if (!this.institution.country.equalsIgnoreCase("USA")) {
            this.calculated.location = this.institution.city + ", " + this.institution.country;
        } else {
            this.calculated.location = this.institution.city + ", " + this.institution.state;
        }
    }

    void getInstitutionType() {
        // The second character is tested first, so facility_code needs at least two characters and
        // a '0' there wins over country: "10" is OJT even abroad, while "21" in the USA is For
        // Profit School.
        if (this.institution.facility_code.charAt(1) == '0') {
            this.calculated.institution_type = "OJT / Apprenticeship";
        } else if (!this.institution.country.equalsIgnoreCase("USA")) {
            this.calculated.institution_type = "Foreign";
        } else {
            // A first digit other than 1, 2 or 3 leaves institution_type as it was, which is empty
            // on a fresh result, so getTuitionFees then takes its TFCAP branch.
            switch (this.institution.facility_code.charAt(0)) {
                case '1':
                    this.calculated.institution_type = "Public School";
                    break;
                case '2':
                    this.calculated.institution_type = "For Profit School";
                    break;
                case '3':
                    this.calculated.institution_type = "Private School";
                    break;
            }
        }
    }

    /**
     * The service-connected discharge option is matched before the tier table and is the only path
     * that sets service_discharge.
     */
    void getTier() {
        // Compared ignoring case; the flag is only ever set true here, so clearing it between runs
        // relies on calculateResult creating a fresh result.
        if (this.formData.cumulative_service.equalsIgnoreCase(SERVICE_Discharge)) {
            this.calculated.tier = 1.0;
            this.calculated.service_discharge = true;  // Set Service Discharge to true
        } else {
            this.calculated.tier = convertTierFromString(this.formData.cumulative_service);
        }
    }

    /**
     * Any text not matching a listed option, ignoring case, yields 0.0.
     */
    private double convertTierFromString(String tierStr) {
        double result = 0.0;
        // Less than 90 days maps to 0.0 explicitly, matching the fallback, while GYSGT, discharge
        // and 36+ months all give 1.0.
        if (SERVICE_36Month.equalsIgnoreCase(tierStr)) {
            result = 1.0;
        } else if (SERVICE_30Month.equalsIgnoreCase(tierStr)) {
            result = 0.90;
        } else if (SERVICE_24Month.equalsIgnoreCase(tierStr)) {
            result = 0.80;
        } else if (SERVICE_18Month.equalsIgnoreCase(tierStr)) {
            result = 0.70;
        } else if (SERVICE_12Month.equalsIgnoreCase(tierStr)) {
            result = 0.60;
        } else if (SERVICE_6Month.equalsIgnoreCase(tierStr)) {
            result = 0.50;
        } else if (SERVICE_90Days.equalsIgnoreCase(tierStr)) {
            result = 0.40;
        } else if (SERVICE_Less90Days.equalsIgnoreCase(tierStr)) {
            result = 0.00;
        } else if (SERVICE_GYSGT.equalsIgnoreCase(tierStr)) {
            result = 1.0;
        }
        else if (SERVICE_Discharge.equalsIgnoreCase(tierStr)) {
            result = 1.0;
        }

        return result;
    }

    /**
     * Reads institution_type and tier, so it must run after getInstitutionType and getTier. A US
     * public school gets a percentage, e.g. tier 0.9 gives Math.round(90.0) and "90% of instate
     * tuition". Foreign, private, for-profit and untyped schools get TFCAP scaled, e.g. 19198 ×
     * 0.9 = 17278.2, rounded to "$17278.0 / year (up to)".
     */
    void getTuitionFees() {
        if (this.calculated.institution_type.equalsIgnoreCase("OJT / Apprenticeship")) {
            // OJT programs show no tuition text at all.
            this.calculated.tuition_fees = "";
        } else if (this.calculated.institution_type.equalsIgnoreCase("Public School") && this.institution.country.equalsIgnoreCase("USA")) {
            this.calculated.tuition_fees = (Math.round(this.calculated.tier * 100.0) + "% of instate tuition");
        } else {
            this.calculated.tuition_fees = (formatCurrency(Math.round(TFCAP * this.calculated.tier)) + " / year (up to)");
        }
    }

    /**
     * Uses Java's default double text, so a rounded long passed in gains a trailing ".0", e.g.
     * 1200 becomes "$1200.0", with no digit grouping or fixed decimals.
     */
    String formatCurrency(double currency) {
        return "$" + currency;
    }

    String formatNumber(double number) {
        return number + "";
    }

    /**
     * Branch order decides the result. Active duty, or spouse with spouse_active_duty, gives $0
     * before school type is looked at. OJT uses the school's bah with no per-month suffix. Online
     * study beats location and uses half of AVGBAH, e.g. tier 1.0 gives 714.5, rounded to "$715.0
     * / month (full time)". Non-USA schools use the full AVGBAH, and US schools use their own bah,
     * e.g. 1500 × 0.8 gives "$1200.0 / month (full time)".
     */
    void getHousingAllowance() {
        if (this.formData.military_status.equalsIgnoreCase("Active Duty")) {
            this.calculated.housing_allowance = ("$0 / month");
        } else if (this.formData.military_status.equalsIgnoreCase("Spouse") && this.formData.spouse_active_duty) {
            this.calculated.housing_allowance = ("$0 / month");
        } else if (this.calculated.institution_type.equalsIgnoreCase("OJT / Apprenticeship")) {
            this.calculated.housing_allowance = (formatCurrency(Math.round(this.calculated.tier * this.institution.bah)));
        } else if (this.formData.online) {
            this.calculated.housing_allowance = formatCurrency(Math.round(this.calculated.tier * AVGBAH / 2.0)) + " / month (full time)";
        } else if (!this.institution.country.equalsIgnoreCase("USA")) {
            this.calculated.housing_allowance = (formatCurrency(Math.round(AVGBAH * this.calculated.tier)) + " / month (full time)");
        } else {
            this.calculated.housing_allowance = (formatCurrency(Math.round(this.institution.bah * this.calculated.tier)) + " / month (full time)");
        }
    }

    void getBookStipend() {
        // Tier scales BSCAP, so tier 0.6 gives "$600.0 / year" and a zero tier gives "$0.0 /
        // year".
        this.calculated.book_stipend = (formatCurrency(Math.round(BSCAP * this.calculated.tier)) + " / year");
    }

    /**
     * Overload for a record already read into ContentValues, so the table is not consulted; null
     * or empty poe, yr and gibill are accepted through TextUtils.isEmpty.
     */
    GiCalculationResult calculateResult(FormData input, ContentValues content) {
        this.formData = input;

        getInstitutionData(content);

        // A fresh result is made before the steps so values such as service_discharge and
        // institution_type from an earlier call do not carry over; the order of the calls below
        // matters because later steps read the type and tier.
        this.calculated = new GiCalculationResult();
        formatLocation();
        getInstitutionType();
        getTier();
        getTuitionFees();
        getHousingAllowance();
        getBookStipend();

        this.calculated.school = this.institution.institution;
        // poe and yr become "Yes" when they hold any text, and gibill passes through unchanged,
        // defaulting to "0" when empty.
        this.calculated.poe = (!TextUtils.isEmpty(this.institution.poe)) ? "Yes" : "No";
        this.calculated.yr = (!TextUtils.isEmpty(this.institution.yr)) ? "Yes" : "No";
        this.calculated.gibill = (!TextUtils.isEmpty(this.institution.gibill)) ? this.institution.gibill : "0";
        return this.calculated;
    }

    /**
     * Overload that looks the school up by facility code; unlike the ContentValues version, poe,
     * yr and gibill must be non-null here because equalsIgnoreCase is called on them.
     */
    GiCalculationResult calculateResult(FormData input, String facility_code) {
        this.formData = input;
        getInstitution(facility_code);

        this.calculated = new GiCalculationResult();
        formatLocation();
        getInstitutionType();
        getTier();
        getTuitionFees();
        getHousingAllowance();
        getBookStipend();

        this.calculated.school = this.institution.institution;
        this.calculated.poe = (!this.institution.poe.equalsIgnoreCase("")) ? "Yes" : "No";
        this.calculated.yr = (!this.institution.yr.equalsIgnoreCase("")) ? "Yes" : "No";
        this.calculated.gibill = (!this.institution.gibill.equalsIgnoreCase("")) ? this.institution.gibill : "0";
        return this.calculated;
    }

    /**
     * Empty defaults give tier 0.0 and a status that matches none of the zero-housing branches,
     * and both booleans start false.
     */
    public static class FormData {
        String cumulative_service = "";
        String military_status = "";
        boolean spouse_active_duty = false;
        boolean online = false;
    }

    /**
     * School stays null until calculateResult copies it, and tier holds the fraction used in the
     * sums, e.g. 0.8, not a percentage.
     */
    public static class GiCalculationResult {
        String school;
        double tier = 0.0;
        String location = "";
        String institution_type = "";
        String tuition_fees = "";
        String housing_allowance = "";
        String book_stipend = "";
        String poe = "";
        String yr = "";
        String gibill = "";
        boolean service_discharge = false;

        @Override
        public String toString() {
            return "GiCalculationResult{" +
                    "school='" + school + '\'' +
                    ", tier=" + tier +
                    ", location='" + location + '\'' +
                    ", institution_type='" + institution_type + '\'' +
                    ", tuition_fees='" + tuition_fees + '\'' +
                    ", housing_allowance='" + housing_allowance + '\'' +
                    ", book_stipend='" + book_stipend + '\'' +
                    ", poe='" + poe + '\'' +
                    ", yr='" + yr + '\'' +
                    ", gibill='" + gibill + '\'' +
                    ", service_discharge=" + service_discharge +
                    '}';
        }
    }

    /**
     * Flat copy of one institution row; every field is text except bah, which is parsed to a
     * number for the housing sums.
     */
    public static class Institution {
        public String avg_stu_loan_debt;
        public String avg_stu_loan_debt_rank;
        public double bah;
        public String city;
        public String country;
        public String cross;
        public String default_rate;
        public String facility;
        public String facility_code;
        public String gibill;
        public String grad_rate;
        public String grad_rate_rank;
        public String indicator_group;
        public String institution;
        public String ope;
        public String poe;
        public String salary;
        public String state;
        public String yr;
        public String zip;
    }
}
