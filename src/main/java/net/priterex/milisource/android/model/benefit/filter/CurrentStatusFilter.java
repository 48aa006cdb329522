/*
 * Filters benefits by the user's current service status, using the currently-active and retired-20
 * columns of each row. There are four recognized statuses, each with its own removal rule. A
 * missing, empty or unrecognized status throws NullPointerException after enter has run and before
 * any row is checked. The given list is changed in place and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class CurrentStatusFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        
        String userCurrentStatus = ProfileManager.getInstance().getProfile().read("CurrentStatus");
        String filterCol = null;
        
        // Fails before any row is looked at when no status is stored.
        if(userCurrentStatus == null || userCurrentStatus.equalsIgnoreCase("")){
            throw new NullPointerException();
        }else {
            if(userCurrentStatus.equalsIgnoreCase("On Active Duty")) {
                filterCol = "Does Vet have to be CURRENTLY ACTIVE for the benefit?";
            } else if(userCurrentStatus.equalsIgnoreCase("In Reserves/Guard")) {
                filterCol = "Is  RESERVE SERVICE eligible?";
            } else if(userCurrentStatus.equalsIgnoreCase("Retired (20+ years)")) {
                filterCol = "Does Vet have to be RETIRED (20) for the benefit?";
            }else if(userCurrentStatus.equalsIgnoreCase("Other Veteran")) {
                filterCol = "Does the benefit require the vet was a COMBAT VET?";
            }
        }
        
        // filterCol is only used to reject statuses that none of the four branches above match.
        if(filterCol == null)
        {
            throw new NullPointerException();
        }
                
        Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
        while(it.hasNext()) {
            HashMap<String,String> row     =  it.next();     
            // The result of this lookup is not used, so it has no effect on which rows are
            // removed.
            getCellOrThrow(row, filterCol);
            String isCurrentlyActiveStr  =  getCellOrThrow(row, "Does Vet have to be CURRENTLY ACTIVE for the benefit?");
            String isRetired20Str = getCellOrThrow(row, "Does Vet have to be RETIRED (20) for the benefit?");


            if(userCurrentStatus.equalsIgnoreCase("On Active Duty")) {
                 // For active-duty users, a missing retired-20 cell keeps the row.
                 if(isRetired20Str != null && isRetired20Str.equalsIgnoreCase("Yes")) {
                     it.remove();
                 }
                 
            } else if(userCurrentStatus.equalsIgnoreCase("In Reserves/Guard")) {
                // Both cells must be present here. For example, retired "No" and active "Yes"
                // removes the row.
                if(isRetired20Str.equalsIgnoreCase("Yes") || isCurrentlyActiveStr.equalsIgnoreCase("Yes")) {
                    it.remove();
                } 
            }else if(userCurrentStatus.equalsIgnoreCase("Retired (20+ years)")) {
                // Retired users lose only the benefits that require current active duty.
                if(isCurrentlyActiveStr.equalsIgnoreCase("Yes")) {
                    it.remove();
                } 
            }else if(userCurrentStatus.equalsIgnoreCase("Other Veteran")) {
                // If user selects Other Veteran, filter out all benefits that require
                // the vet to be retired or currently active
                if(isRetired20Str.equalsIgnoreCase("Yes") || isCurrentlyActiveStr.equalsIgnoreCase("Yes")) {
                    it.remove();
                }
            }

        }
        
        exit(initialBenefits);
        return initialBenefits;
    }
}
