/*
 * Removes benefits that require activation during a theater of war, but only for a user whose
 * primary service is Reserves or National Guard and whose activation answer is No. When the
 * activation answer is missing or empty, the list passes through unchanged. Like the other
 * filters, it changes the list it was given and returns that same list.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class ActivatedDuringWarFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        // Must be non-null whenever the activation answer is set and the list has rows, because it
        // is compared inside the loop without a null check.
        String userPrimaryService = ProfileManager.getInstance().getProfile().read("PrimaryServiceComponent");
        String userActivatedDuringWar = ProfileManager.getInstance().getProfile().read("ActivatedDuringTheatreOfWar");
        String filterCol = "Does the benefit require the vet was ACTIVATED DURING A THEATER OF WAR? (Applies to only Reserve and National Guard)";
        
        if(userActivatedDuringWar!=null && !userActivatedDuringWar.equalsIgnoreCase("")){
            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                // Every row needs this column whenever filtering applies, since the cell is
                // compared without a null check.
                String benefit          =  getCellOrThrow(row, filterCol);
                
                // For example, a "Reserves" user who answered "No" loses a row whose cell is
                // "yes"; a user with any other service keeps every row.
                if(userPrimaryService.equalsIgnoreCase("Reserves") || userPrimaryService.equalsIgnoreCase("National Guard")) {
                    if(userActivatedDuringWar.equalsIgnoreCase("No") && benefit.equalsIgnoreCase("Yes")) {
                       it.remove();
                    }
                }
            }
        }
        
        exit(initialBenefits);
        return initialBenefits;
    }

}
