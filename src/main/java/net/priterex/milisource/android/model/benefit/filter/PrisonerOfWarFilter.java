/*
 * Removes benefit rows that require prisoner-of-war status when the profile answers No, editing
 * the given list in place and returning it. A missing or empty answer, or any other answer, leaves
 * every row.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class PrisonerOfWarFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userPrisonOfWar = ProfileManager.getInstance().getProfile().read("Pow");
		String filterCol = "Does the Vet have to have been a PRISONER OF WAR for the benefit?";
		if (userPrisonOfWar != null && !userPrisonOfWar.equalsIgnoreCase("")) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();
				
				String benefit = getCellOrThrow(row, filterCol);
				
				// Only an explicit Yes in the row excludes it; blank or other values stay.
				if (userPrisonOfWar.equalsIgnoreCase("No") && benefit.equalsIgnoreCase("Yes")) {
					it.remove();
				}
			}
		}
		
		exit(data);
		return data;
	}

}
