/*
 * Removes benefit rows that require a Purple Heart when the profile answers No, editing the given
 * list in place and returning it. A missing or empty answer, or any other answer, leaves every
 * row.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class PurpleHeartFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userPurpleHeart = ProfileManager.getInstance().getProfile().read("PurpleHeartRecipient");
		String filterCol = "Does the Vet have to have a PURPLE HEART for the benefit?";
		if (userPurpleHeart != null && !userPurpleHeart.equalsIgnoreCase("")) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();
				
				String benefit = getCellOrThrow(row, filterCol);
				
				// Only an explicit Yes in the row excludes it; blank or other values stay.
				if (userPurpleHeart.equalsIgnoreCase("No") && benefit.equalsIgnoreCase("Yes")) {
					it.remove();
				}
			}
		}
		
		exit(data);
		return data;
	}

}
