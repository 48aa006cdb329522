/*
 * Removes benefit rows that could need a VA pension when the profile says it has none, editing the
 * list in place. Without a non-empty answer, or with any answer other than No, every row stays.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class VeteranPensionStatusFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userVeteranPensionStatus = ProfileManager.getInstance().getProfile().read("VaPensionRecipient");
		String filterCol = "Is a VA PENSION required for the benefit?";
		if (userVeteranPensionStatus != null && !userVeteranPensionStatus.equalsIgnoreCase("")) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();
				
				String benefit = getCellOrThrow(row, filterCol);
				
				// A No profile keeps only rows marked No, so blank or N/A cells are dropped too.
				if (userVeteranPensionStatus.equalsIgnoreCase("No") && !benefit.equalsIgnoreCase("No")) {
					it.remove();
				}
			}
		}
		
		exit(data);
		return data;
	}

}
