/*
 * Matches the user's hazard exposures against the exposure each benefit requires. The single-value
 * read is only used to check whether an answer exists; readList gives the selections compared with
 * each row. If the selections contain "None", only rows marked "None" remain; otherwise a row
 * stays if its cell matches one of the selections or is "None". The given list is changed in place
 * and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class ExposureToHazardsFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        String userExposureToHazard = ProfileManager.getInstance().getProfile().read("ExposureToHazards");
        String[] userExposures = ProfileManager.getInstance().getProfile().readList("ExposureToHazards");
        String filterCol = "What HAZARD EXPOSURE is required for the Benefit?";
        
        if(userExposureToHazard!=null && !userExposureToHazard.equalsIgnoreCase("")){
            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                String benefit          =  getCellOrThrow(row, filterCol);

                // contains checks for "None" with exact case, while the cell check below ignores
                // case.
                if(Arrays.asList(userExposures).contains("None")) {
                    if(!benefit.equalsIgnoreCase("None")) {
                        it.remove();      
                    }
                    
                } else {
                    // A row is removed unless it matches. For example, with selections {"A","B"},
                    // a cell of "b" stays, a cell of "C" is removed, and a cell of "None" stays.
                    boolean remmoveBenefit = true;
                    for(String eh: userExposures) {
                        
                        if(eh.equalsIgnoreCase(benefit)) {
                            remmoveBenefit  = false;
                            break;
                        }
                    }
                    
                    //if benefit = none, doesn't need to filter by this filter
                    if(benefit.equalsIgnoreCase("None")) {
                        remmoveBenefit  = false;
                    }
                    
                    if(remmoveBenefit) {
                        it.remove();
                    }
                }
            }
        }
        
        exit(initialBenefits);
        return initialBenefits;
    }
}
