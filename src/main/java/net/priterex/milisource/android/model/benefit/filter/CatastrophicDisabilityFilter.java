/*
 * Removes benefits that require a catastrophic disability when the user's answer is "No". Any
 * other answer, or a missing or empty one, leaves the list unchanged. The given list is changed in
 * place and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class CatastrophicDisabilityFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        String userCatastrophicDisability = ProfileManager.getInstance().getProfile().read("CatastrophicDisability");
        String filterCol = "Does the Vet have to have a CATASTROPHIC DISABILITY for the benefit?";
        
        if(userCatastrophicDisability!=null && !userCatastrophicDisability.equalsIgnoreCase("")){
           
            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                
                // The cell must be present whenever filtering applies, since it is compared
                // without a null check.
                String benefit          =  getCellOrThrow(row, filterCol);

                if(userCatastrophicDisability.equalsIgnoreCase("No")) {
                    // Only cells equal to "Yes", ignoring case, are removed; a blank cell or a
                    // "No" cell is kept.
                    if(benefit.equalsIgnoreCase("Yes")) {
                        it.remove();      
                    }
                }
            }
        }
        exit(initialBenefits); 
        return initialBenefits;
    }
}
