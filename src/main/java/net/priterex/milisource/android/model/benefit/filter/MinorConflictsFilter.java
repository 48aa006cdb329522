/*
 * Keeps only the benefit rows whose required minor conflict is covered by the profile's served-in
 * list, removing the others from the given list in place and returning it. If the list is missing
 * or names None, only rows that need no conflict are kept.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class MinorConflictsFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> data) {
		enter(data);

		boolean isUserMinorConflictsContainsNone = false;

		String[] userMinorConflicts = ProfileManager.getInstance().getProfile().readList("ServedInMinorConflicts");

		if (userMinorConflicts != null) {
			for(String conflict : userMinorConflicts) {
				// A null entry is treated like None, so the loop in the else branch never sees a
				// null.
				if (conflict == null || conflict != null && conflict.equalsIgnoreCase("None")) {
					isUserMinorConflictsContainsNone = true;
					break;
				}
			}
		} else {
			isUserMinorConflictsContainsNone = true;
		}

		Iterator<HashMap<String, String>> it = data.iterator();

		if (isUserMinorConflictsContainsNone) {
			while (it.hasNext()) {
				HashMap<String, String> row = it.next();

				String benefitMinorConlict = getCellOrThrow(row, "What MINOR CONFLICTS are required for the Benefit?");

				if (!benefitMinorConlict.equalsIgnoreCase("None")) {
					it.remove();	
				}
			}
		} else {
			while (it.hasNext()) {
				HashMap<String, String> row = it.next();

				String benefitMinorConlict = getCellOrThrow(row, "What MINOR CONFLICTS are required for the Benefit?");

				boolean conflictMatch = false;
				// An empty list also lands here and, matching nothing, keeps only None rows. For
				// example, with Panama listed a Panama row stays and a Grenada row goes.
				for(String conflict : userMinorConflicts) {
					if (conflict.equalsIgnoreCase(benefitMinorConlict)) {
						conflictMatch = true;
					}
				}
				
				if (!conflictMatch && !benefitMinorConlict.equalsIgnoreCase("None")) {
					it.remove();
				}
			}
		}
		exit(data);

		return data;
	}

}
