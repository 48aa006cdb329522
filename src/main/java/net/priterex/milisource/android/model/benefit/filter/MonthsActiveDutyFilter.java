/*
 * Removes benefit rows whose minimum months of active duty exceed the profile's months, editing
 * the given list in place. A missing profile value returns the list untouched. A non-numeric
 * profile value or cell throws NumberFormatException out of filter.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class MonthsActiveDutyFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userStr = ProfileManager.getInstance().getProfile().read("TimeOnActiveDuty" );
		// A missing profile value leaves the list as it is.
		if (userStr == null) {
			exit(data);
			return data;
		}
		// An empty profile value counts as 0 months, so every row with a positive minimum is
		// dropped.
		int userMonthsActiveDuty = 0;
		try {
			if (userStr != null && !userStr.equalsIgnoreCase("")) {
				userMonthsActiveDuty = Integer.parseInt(userStr);
			}
		} catch (NumberFormatException e) {
			throw e;
		}
		
		String filterCol = "Minimum MONTHS OF ACTIVE DUTY SERVICE Required?";
		Iterator<HashMap<String,String>> it = data.iterator();
		while(it.hasNext()) {
			HashMap<String,String> row = it.next();

			String cellStr = getCellOrThrow(row, filterCol);

			// N/A or blank cells mean no minimum. For example, a profile of 24 keeps a 24 row and
			// drops a 36 row.
			int cellInt = 0;
			try {
				if (!cellStr.equalsIgnoreCase("N/A") && !cellStr.equalsIgnoreCase("")) {
					cellInt = Integer.parseInt(cellStr);
				}
			} catch (NumberFormatException e) {
				throw e;
			}

			if (userMonthsActiveDuty < cellInt) {
				it.remove();
			}
		}
		exit(data);
		return data;
	}

}
