/*
 * Removes benefits tied to combat service when the user's CombatVeteran answer is "No". A missing
 * or empty answer, or any other answer, leaves the list as it is. The given list is changed in
 * place and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class CombatVeteranFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        String userCombatVeteran = ProfileManager.getInstance().getProfile().read("CombatVeteran");
        String filterCol = "Does the benefit require the vet was a COMBAT VET?";
        
        if(userCombatVeteran!=null && !userCombatVeteran.equalsIgnoreCase("")){

            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                String benefit          =  getCellOrThrow(row, filterCol);
                
                // For a "No" user, every cell except "No" is removed, including blank cells: a
                // cell of "" is dropped just like "Yes".
                if(userCombatVeteran.equalsIgnoreCase("No") && !benefit.equalsIgnoreCase("No")) {
                     it.remove();
                } 
            }
        }
        
        exit(initialBenefits);
        return initialBenefits;
    }
}
