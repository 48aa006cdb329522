/*
 * Removes benefit rows whose eligibility period starts on or after the profile's service end date,
 * editing the list in place. Dates are read as MM/dd/yyyy, benefit cells are parsed as they are,
 * and any date that fails to parse makes the row stay.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class ServiceEndDateFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		
		enter(data);
		String userFieldString = ProfileManager.getInstance().getProfile().read("ServiceEndDate" );
		DateFormat dm = new SimpleDateFormat("MM/dd/yyyy");
		Date userServiceEndDate = null;
		try {
			// The profile may hold the date with dashes, as its defaults and the date field allow
			userServiceEndDate = dm.parse(userFieldString.replace('-', '/'));
		} catch (Exception e) {
		};

		String filterCol = "START DATE for the Benefits Period of Eligibility (vet must have served after this date)";

		Iterator<HashMap<String,String>> it = data.iterator();
		while(it.hasNext()) {
			HashMap<String,String> row = it.next();

			String benefit = getCellOrThrow(row, filterCol );

			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			Date benefitDate = null;
			try {
				benefitDate = dm.parse(benefit);
			} catch (Exception e) {};

			// A missing profile date leaves userServiceEndDate null through the caught exception,
			// so no row is removed. For example, an end of 05/01/2010 against a start of
			// 05/01/2010 is not after it, and the row goes.
			if (userServiceEndDate != null && benefitDate != null) {
				if (!userServiceEndDate.after(benefitDate)) {
					it.remove();
				}
			}
		}


		exit(data);
		return data;
	}

}
