/*
 * Keeps only benefits that apply nationwide ("US") or to the user's State from the personal
 * section. When no state is stored, every row is kept. The given list is changed in place and
 * returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class GeographyFilter extends BaseBenefitFilter {

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits) 
    {
        enter(initialBenefits);
        String userState = ProfileManager.getInstance().getProfile().readFromPersonal("State");

        if(userState!=null && !userState.equalsIgnoreCase("")){
            Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
            while(it.hasNext()) {
                HashMap<String,String> row     =  it.next();      
                // Every row needs a "Geo." cell whenever a state is set, since the cell is
                // compared without a null check.
                String benefitGeo          =  getCellOrThrow(row, "Geo.");

                // The comparison ignores case, so with a user state of "X", a row of "x" or "us"
                // stays and any other value is removed.
                if(!benefitGeo.equalsIgnoreCase("US") && !benefitGeo.equalsIgnoreCase(userState)) {
                    it.remove();
                }
            }
        }
       
        exit(initialBenefits);
        return initialBenefits;

    }
}
