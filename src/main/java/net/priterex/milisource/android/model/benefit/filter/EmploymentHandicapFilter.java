/*
 * Compares the user's employment handicap answer with the handicap each benefit requires. A "None"
 * user keeps only rows marked "None". A "Handicapped" user loses only rows marked "Seriously
 * Handicapped". Any other answer, or a missing or empty one, leaves every row. The given list is
 * changed in place and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class EmploymentHandicapFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        String userEmplyomentDisability = ProfileManager.getInstance().getProfile().read("EmploymentDisability");
        String filterCol = "What EMPLOYMENT HANDICAP is required for the Benefit?";
        
        if(userEmplyomentDisability!=null && !userEmplyomentDisability.equalsIgnoreCase("")){

            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                String benefit          =  getCellOrThrow(row, filterCol);

                if(userEmplyomentDisability.equalsIgnoreCase("None")) {
                    // A blank cell is not "None", so a "None" user loses that row too.
                    if(!benefit.equalsIgnoreCase("None")) {
                        it.remove();    
                    }
                } else if(userEmplyomentDisability.equalsIgnoreCase("Handicapped")) {

                    //User is handicapped, so filter out all benefits that require user are seriously handicapped for the benefit
                    if(benefit.equalsIgnoreCase("Seriously Handicapped"))
                    {
                        it.remove();
                    }
                }
            }
        }
        
        exit(initialBenefits);
        
        return initialBenefits;
    }
}
