/*
 * Base class for the benefit filters. Each subclass calls enter before changing the list and exit
 * afterwards, and the base class records the start and end time and the list size at each point,
 * then logs them under the "Filter" tag. It also provides the row lookup helper and a date
 * difference helper. The recorded values belong to the instance and are overwritten on every call.
 */
package net.priterex.milisource.android.model.benefit.filter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class BaseBenefitFilter implements IBenefitFilter {

    protected String mFilterName = "";
    protected long mLastEntryTime = 0;
    protected long mLastExitTime = 0;
    protected int mLastInitialListSize = 0;
    protected int mLastFilteredListSize = 0;


    @Override
    public abstract ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> initialBenefits);

    public BaseBenefitFilter()
    {
        // Removes the package prefix from Class.toString, so "class
        // net.priterex.milisource.android.model.benefit.filter.AgeFilter" becomes "AgeFilter".
        mFilterName = getClass().toString().replace("class net.priterex.milisource.android.model.benefit.filter.", "");
    }

    protected String getCellOrThrow(HashMap<String, String> row, String colName)
    {
        // A plain map lookup that returns null when the row has no such column; nothing here
        // throws.
        return row.get(colName);
    }
    
    /**
     * Get a diff between two dates
    * @param date1 the oldest date
    * @param date2 the newest date
    * @param timeUnit the unit in which you want the diff
    * @return the diff value, in the provided unit
    */
   protected static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
       // TimeUnit.convert truncates toward zero, so 36 hours gives 1 day. The result is negative
       // when date1 is after date2.
       long diffInMillies = date2.getTime() - date1.getTime();
       return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
   }


    protected void enter(ArrayList<HashMap<String, String>> initialBenefits)
    {
        mLastEntryTime = System.currentTimeMillis();

        // When the list is null, logging is skipped and mLastInitialListSize keeps the value from
        // the previous call.
        if(initialBenefits != null)
        {
            mLastInitialListSize = initialBenefits.size();

            Log.d("Filter", "==================================" +mFilterName + "==================================");
            Log.d("Filter", mFilterName + " IN.size = " + mLastInitialListSize);
        }
    }

    protected  void exit(ArrayList<HashMap<String, String>> initialBenefits)
    {
        mLastExitTime = System.currentTimeMillis();
        // The list must be non-null. The REMOVED count uses the size saved by enter: 120 in and 95
        // out logs 25.
        mLastFilteredListSize = initialBenefits.size();


        Log.d("Filter", mFilterName + " OUT.size = " + mLastFilteredListSize);
        Log.d("Filter", mFilterName + " REMOVED.size = " + (mLastInitialListSize - mLastFilteredListSize));
        Log.d("Filter", mFilterName + " TIME = " + (mLastExitTime - mLastEntryTime));
    }

}
