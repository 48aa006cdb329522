/*
 * Removes benefits whose minimum age is above the user's age. The age comes from the personal
 * Birthday field in MM-dd-yyyy format. If the birthday is missing or cannot be parsed, the age is
 * 0, so only rows with a blank or zero minimum remain.
 */
package net.priterex.milisource.android.model.benefit.filter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import net.priterex.milisource.android.manager.ProfileManager;

public class AgeFilter extends BaseBenefitFilter{

    @Override
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits)
    {
        enter(initialBenefits);

        String userStr = ProfileManager.getInstance().getProfile().readFromPersonal("Birthday");
        int userAge;
        String filterCol= "What MINIMUM AGE is required for the benefit?";
        
        // Parse user birthdate date and calculating user age
        Date userBirthdate = null;
        SimpleDateFormat dm=new SimpleDateFormat("MM-dd-yyyy");
        try {
            // Any parse failure, including a null string, is caught and leaves userBirthdate null.
            userBirthdate = dm.parse(userStr);
        }catch(Exception e){}
        Date nowDate = new Date();
        
        
        if(userBirthdate != null)
        {
            //divid with 365.25 days in year because to compensate leap years.
            userAge= (int)(getDateDiff(userBirthdate,nowDate, TimeUnit.DAYS)/365.25F);
        }
        else
        {
            userAge= 0;
        }

        Iterator<HashMap<String,String>> it  =  initialBenefits.iterator(); 
        while(it.hasNext()) {
            HashMap<String,String> row     =  it.next();      
            String cellStr          =  getCellOrThrow(row, filterCol);
            // A blank cell means no minimum age. A non-numeric cell throws NumberFormatException
            // out of filter.
            int benefitMinAge       =  cellStr.equalsIgnoreCase("") ? 0 : Integer.parseInt(cellStr);

            //Filter benefit by Age 
            if(userAge < benefitMinAge)
            {
                it.remove();
            }
        }
        
        exit(initialBenefits);
        return initialBenefits;
    }
}
