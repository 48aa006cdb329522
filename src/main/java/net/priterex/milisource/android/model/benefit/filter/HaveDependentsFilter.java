/*
 * Removes benefits that require dependents when the user's HaveDependants answer is "No". Any
 * other answer, or a missing or empty one, leaves every row. The given list is changed in place
 * and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class HaveDependentsFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        String userHaveDependents = ProfileManager.getInstance().getProfile().read("HaveDependants");
        String filterCol = "Does the Benefit Require the Vet has DEPENDENTS?";
        
        if(userHaveDependents!=null && !userHaveDependents.equalsIgnoreCase("")){
            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                // The cell must be present whenever the answer is set, since it is compared
                // without a null check.
                String benefit          =  getCellOrThrow(row, filterCol);

                if(userHaveDependents.equalsIgnoreCase("No")) {
                    // Only a "Yes" cell, ignoring case, is removed; a blank cell stays even for a
                    // user without dependents.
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
