/*
 * Keeps only the benefit rows that mark the profile's primary service component as eligible. The
 * component picks which eligibility column to read, and rows whose cell is anything but Yes are
 * removed in place.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class PrimaryServiceFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> data) {
		enter(data);

		String userPrimaryService = ProfileManager.getInstance().getProfile().read("PrimaryServiceComponent" );

		String filterCol = null;

		// A missing or empty component throws NullPointerException before any row is touched.
		if (userPrimaryService == null || userPrimaryService.isEmpty()) {
			throw new NullPointerException();
		}

		if (userPrimaryService.equalsIgnoreCase("Active Duty")) {
			filterCol = "Is ACTIVE SERVICE eligible?";
		} else if (userPrimaryService.equalsIgnoreCase("Reserves")) {
			filterCol = "Is  RESERVE SERVICE eligible?";
		} else if (userPrimaryService.equalsIgnoreCase("National Guard")) {
			filterCol = "Is NATIONAL GUARD SERVICE eligible?";
		}

		// A component other than the three handled values also throws, leaving the list unchanged.
		if (filterCol == null) {
			throw new NullPointerException();
		}

		Iterator<HashMap<String,String>> it = data.iterator();
		while(it.hasNext()) {
			HashMap<String,String> row = it.next();

			String benefit = getCellOrThrow(row, filterCol);


			if (!benefit.equalsIgnoreCase("Yes")) {
				it.remove();
			}
		}

		exit(data);
		return data;

	}

}
