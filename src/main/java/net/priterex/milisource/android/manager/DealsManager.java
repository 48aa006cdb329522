/*
 * Decides whether a deal, given as a JSONObject, should be listed for the current profile. It
 * first applies an eligibility check based on the profile's CurrentStatus, unless the user has
 * turned that off in settings. It then applies an availability check for offers marked Veterans
 * Day only. A field missing from the deal makes getString throw JSONException, which passes to the
 * caller.
 */
package net.priterex.milisource.android.manager;

import java.util.Calendar;

import net.priterex.milisource.android.model.profile.Profile;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsManager {
    private DealsManager() { }

    public static boolean isDealToShow(JSONObject deal) throws JSONException {
        Profile profile = ProfileManager.getInstance().getProfile();

        String val = SettingsManager.getInstance().readSetting("eligible_deals_only");
        // The eligibility check is skipped only when the setting equals "0", ignoring case. A
        // missing setting means the check runs.
        if (val == null || !val.equalsIgnoreCase("0")) {
            // check if eligible
            String currentStatus = profile.read("CurrentStatus");
            // Active duty and reserve/guard members need Military_With_ID, retirees need
            // Military_Retirees, and any other status needs Veterans. In each case the field must
            // equal "Yes", ignoring case.
            if (currentStatus.equalsIgnoreCase("On Active Duty") || currentStatus.equalsIgnoreCase("In Reserves/Guard")) {
                if (!deal.getString("Military_With_ID").equalsIgnoreCase("Yes")) {
                    return false;
                }
            } else if (currentStatus.equalsIgnoreCase("Retired (20+ years)")) {
                if (!deal.getString("Military_Retirees").equalsIgnoreCase("Yes")) {
                    return false;
                }
            } else {
                if (!deal.getString("Veterans").equalsIgnoreCase("Yes")) {
                    return false;
                }
            }
        }

        // check if currently available
        val = SettingsManager.getInstance().readSetting("deals_all_year");
        // A missing setting or "1" shows the deal whatever the date.
        if (val == null || val.equalsIgnoreCase("1")) {
            return true;
        }

        // Deals not flagged "Y" are always available, so only flagged ones reach the date test.
        if (!deal.getString("Veterans_Day_Only_Offer").equalsIgnoreCase("Y")) {
            return true;
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 10 is November. Flagged deals show only from November 1
        // to 21: November 11 passes, while November 22 and any day in October fail.
        if ((calendar.get(Calendar.MONTH) < 10) || (calendar.get(Calendar.MONTH) > 10) || (calendar.get(Calendar.DAY_OF_MONTH) > 21)) {
            return false;
        }

        return true;
    }
}
