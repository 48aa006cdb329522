/*
 * Keeps only the benefit rows whose required major conflict is covered by the profile's served-in
 * list, removing the others from the given list in place and returning it. If the list is missing
 * or names None, only rows that need no conflict are kept.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class MajorConflictsFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> data) {
		enter(data);

		boolean isUserMajorConflictsContainsNone = false;

		String[] userMajorConflicts = ProfileManager.getInstance().getProfile().readList("ServedInMajorConflicts");

		if (userMajorConflicts != null) {
			for(String conflict : userMajorConflicts) {
				// A null entry is treated like None, so the loop in the else branch never sees a
				// null.
				if (conflict == null || conflict != null && conflict.equalsIgnoreCase("None")) {
					isUserMajorConflictsContainsNone = true;
					break;
				}
			}
		} else {
			isUserMajorConflictsContainsNone = true;
		}

		Iterator<HashMap<String, String>> it = data.iterator();

		if (isUserMajorConflictsContainsNone) {
			while (it.hasNext()) {
				HashMap<String, String> row = it.next();

				String benefitMajorConlict = getCellOrThrow(row, "What MAJOR CONFLICTS are required for the Benefit?");

				if (!benefitMajorConlict.equalsIgnoreCase("None")) {
					it.remove();	
				}
			}
		} else {
			while (it.hasNext()) {
				HashMap<String, String> row = it.next();

				String benefitMajorConlict = getCellOrThrow(row, "What MAJOR CONFLICTS are required for the Benefit?");

				boolean conflictMatch = false;
				// An empty list also lands here and, matching nothing, keeps only None rows. For
				// example, with Korea listed a Korea row stays and a Gulf row goes.
				for(String conflict : userMajorConflicts) {
					if (conflict.equalsIgnoreCase(benefitMajorConlict)) {
						conflictMatch = true;
					}
				}
				
				if (!conflictMatch && !benefitMajorConlict.equalsIgnoreCase("None")) {
					it.remove();
				}
			}
		}
		exit(data);

		return data;
	}

}
