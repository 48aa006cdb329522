/*
 * Drops benefit rows whose impairment requirements the profile's answers rule out, reading three
 * profile answers and three matching row columns. Nothing is removed unless the blindness answer
 * is present and non-empty. The list is changed in place through its iterator and the same list is
 * returned, between the inherited enter and exit calls.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class ImpairmentsFilter extends BaseBenefitFilter {

	@Override
	public ArrayList<HashMap<String, String>> filter(
			ArrayList<HashMap<String, String>> data) {
		enter(data);
		
		String userBlind = ProfileManager.getInstance().getProfile().read("BlindVisImpaired");
		String userHandFoot = ProfileManager.getInstance().getProfile().read("LossOfHandOrFoot");
		String userSevereBurns = ProfileManager.getInstance().getProfile().read("SevereBurns");
		
		if (userBlind != null && !userBlind.equalsIgnoreCase("")) {
			Iterator<HashMap<String,String>> it = data.iterator();
			while(it.hasNext()) {
				HashMap<String,String> row = it.next();
				
				String benefitBlind = getCellOrThrow(row, "Does the Vet have to be BLIND/VIS. IMPAIRED for the benefit?" );
				String benefitHandFoot = getCellOrThrow(row, "Does the Vet have to have LOST A HAND/ FOOT for the benefit?" );
				String benefitSeverBurns = getCellOrThrow(row, "Does the Vet have to have SEVERE BURNS for the Benefit?" );

				// The branches are checked in order, so the first one whose profile answer is No
				// decides the row. For example, blind Yes, hand/foot No and burns Yes take the
				// hand/foot branch, which drops a row needing a lost hand or foot but not burns.
				if (userBlind.equalsIgnoreCase("No") && "No".equalsIgnoreCase(userHandFoot) && "No".equalsIgnoreCase(userSevereBurns)) {
					if (benefitBlind.equalsIgnoreCase("Yes") || benefitHandFoot.equalsIgnoreCase("Yes") || benefitSeverBurns.equalsIgnoreCase("Yes")) {
						it.remove();
					}
				} else if (userBlind.equalsIgnoreCase("No")) {
					if (benefitBlind.equalsIgnoreCase("Yes") && benefitHandFoot.equalsIgnoreCase("No") && benefitSeverBurns.equalsIgnoreCase("No")) {
						it.remove();
					}
				} else if ("No".equalsIgnoreCase(userHandFoot)) {
					if (benefitHandFoot.equalsIgnoreCase("Yes") && benefitSeverBurns.equalsIgnoreCase("No")) {
						it.remove();
					}
				} else if ("No".equalsIgnoreCase(userSevereBurns)) {
					if (benefitSeverBurns.equalsIgnoreCase("Yes") && benefitHandFoot.equalsIgnoreCase("No")) {
						it.remove();
					}
				}
			}
		}
		
		exit(data);
		return data;
		
	}

}
