/*
 * Narrows benefit rows by a state chosen through setState, comparing it with each row's Geo column
 * and removing non-matching rows in place. The state must be set before filter runs, because with
 * no selection the list is emptied.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class StateToolFilter extends BaseBenefitFilter {

	/**
	 * Selected state; null, or a value equal to mNoSelectionDefaultString, means no selection.
	 */
	protected String mState = "";
	
	protected String mNoSelectionDefaultString = "";	

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);				
		
		String userState = ProfileManager.getInstance().getProfile().readFromPersonal("State");
		String filterCol = "Geo.";
		
		
		if (mState != null && !mState.equalsIgnoreCase(mNoSelectionDefaultString)) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();

				String benefitState = getCellOrThrow(row, filterCol);							
								
				boolean selectionMatchesBenefit = benefitState.equalsIgnoreCase(mState);
				boolean selectionIsLocal = mState.equalsIgnoreCase("Local");
				boolean profileMatchesBenefit = mState.equalsIgnoreCase(userState);
				
				// A Local selection is decided by profileMatchesBenefit alone, and the continue
				// keeps the Geo comparison from applying to it.
				if (selectionIsLocal) {
					if (!profileMatchesBenefit) {
						it.remove();
					}
					continue;
				}
								
				if (!selectionMatchesBenefit) {
					it.remove();
				}
			}
		} else {
			data.clear();
		}

		exit(data);
		return data;
	}
	
	public void setState(String state)
	{
		mState = state;
	}
}
