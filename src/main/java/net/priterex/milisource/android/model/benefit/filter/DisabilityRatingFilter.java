/*
 * Removes benefits whose minimum disability percentage is above the user's DisabilitySlider value.
 * A missing or empty slider value counts as 0, so only rows with a blank or zero minimum remain.
 * The given list is changed in place and returned.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.priterex.milisource.android.manager.ProfileManager;

public class DisabilityRatingFilter extends BaseBenefitFilter {
    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits)
    {
        // The null check comes first because enter accepts null but the loop below does not.
        if(initialBenefits == null)
        {
            throw new NullPointerException();
        }

        enter(initialBenefits);
        String userStr = ProfileManager.getInstance().getProfile().read("DisabilitySlider");
        int userDsiabilityRating;
        if(userStr == null || userStr.equalsIgnoreCase(""))
        {
            userDsiabilityRating = 0;
        }
        else
        {
            // A non-numeric slider value throws NumberFormatException.
            userDsiabilityRating = Integer.parseInt(userStr);
        }
        String filterCol= "Minimum % OF DISABILITY Required?";
        
       

        Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
        while(it.hasNext()) {
            HashMap<String,String> row     =  it.next();      
            String cellStr          =  getCellOrThrow(row, filterCol);
            // A blank cell means no minimum; any other cell must be a whole number.
            int benefitDisabilityRating   =  cellStr.equalsIgnoreCase("") ? 0 : Integer.parseInt(cellStr) ;

            //Filter benefit by Disability Rating
            if(userDsiabilityRating < benefitDisabilityRating)
            {
               it.remove();
            }

        }
        
        exit(initialBenefits);
        return initialBenefits;
    }
}
