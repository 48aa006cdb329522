/*
 * Removes benefit rows that require a Medal of Honor when the profile answers No, editing the
 * given list in place and returning it. A missing or empty answer, or any answer other than No,
 * leaves every row.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class MedalOfHonourFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userMedalOfHonourRecipient = ProfileManager.getInstance().getProfile().read("MedalOfHonorRecipient");
		String filterCol = "Is a MEDAL OF HONOR required for the benefit?";
		if (userMedalOfHonourRecipient != null && !userMedalOfHonourRecipient.equalsIgnoreCase("")) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();
				
				String benefit = getCellOrThrow(row, filterCol);
				
				// Only an explicit Yes in the row excludes it; blank or other values stay.
				if (userMedalOfHonourRecipient.equalsIgnoreCase("No") && benefit.equalsIgnoreCase("Yes")) {
					it.remove();
				}
			}
		}
		
		exit(data);
		return data;
	}

}
