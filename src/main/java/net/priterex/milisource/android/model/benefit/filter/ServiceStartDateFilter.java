/*
 * Removes benefit rows whose eligibility period ends on or before the profile's service start
 * date, editing the list in place and returning it. Dates are read as MM/dd/yyyy, and without a
 * parsable profile date the list is returned unchanged.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class ServiceStartDateFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		
		String userFieldString = ProfileManager.getInstance().getProfile().read("ServiceStartDate");
		DateFormat dm = new SimpleDateFormat("MM/dd/yyyy");
		Date userServiceStartDate = null;
		try {
			// The profile may hold the date with dashes, as its defaults and the date field allow
			userServiceStartDate = dm.parse(userFieldString.replace('-', '/'));
		} catch (Exception e) {
		};

		String filterCol = "END DATE  for the Benefits Period of Eligibility (vet must have served before this date)";


		if (userServiceStartDate != null) {


			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();

				String benefit = getCellOrThrow(row, filterCol );

				// N/A or null cells mean no end date, and a cell that fails to parse leaves
				// benefitDate null, so such rows stay.
				if (benefit != null && !benefit.equalsIgnoreCase("N/A")) {
					DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
					Date benefitDate = null;
					try {
						benefitDate = dm.parse(benefit);
					} catch (Exception e) {};

					if (benefitDate != null) {
						// A start equal to the end date counts as too late: a start of 01/01/1990
						// against an end of 01/01/1990 removes the row.
						if (!userServiceStartDate.before(benefitDate)) {
							it.remove();
						}
					}

				}
			}
		}

		return data;
	}

}
