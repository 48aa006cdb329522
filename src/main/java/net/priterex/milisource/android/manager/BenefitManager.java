/*
 * Chooses benefits that fit the user's profile and hands them out one at a time. updateBenefitList
 * reads the benefit table rows sorted by the listed columns and runs them through a fixed chain of
 * profile filters. Each filter receives the list left by the one before it, and the final list is
 * stored in the shared singleton. getNextBenefit then picks a random row from that stored list and
 * copies three of its columns into a BenefitInfo. It returns null until updateBenefitList has
 * produced a non-empty list. getProfileFilters exposes the same list object that the chain runs
 * over.
 */
package net.priterex.milisource.android.manager;

import java.util.ArrayList;
import java.util.HashMap;

import net.priterex.milisource.android.model.benefit.filter.ActivatedDuringWarFilter;
import net.priterex.milisource.android.model.benefit.filter.AgeFilter;
import net.priterex.milisource.android.model.benefit.filter.CatastrophicDisabilityFilter;
import net.priterex.milisource.android.model.benefit.filter.CombatVeteranFilter;
import net.priterex.milisource.android.model.benefit.filter.CurrentStatusFilter;
import net.priterex.milisource.android.model.benefit.filter.DisabilityRatingFilter;
import net.priterex.milisource.android.model.benefit.filter.EmploymentHandicapFilter;
import net.priterex.milisource.android.model.benefit.filter.ExposureToHazardsFilter;
import net.priterex.milisource.android.model.benefit.filter.GeographyFilter;
import net.priterex.milisource.android.model.benefit.filter.HaveDependentsFilter;
import net.priterex.milisource.android.model.benefit.filter.IBenefitFilter;
import net.priterex.milisource.android.model.benefit.filter.ImpairmentsFilter;
import net.priterex.milisource.android.model.benefit.filter.MajorConflictsFilter;
import net.priterex.milisource.android.model.benefit.filter.MedalOfHonourFilter;
import net.priterex.milisource.android.model.benefit.filter.MinorConflictsFilter;
import net.priterex.milisource.android.model.benefit.filter.MonthsActiveDutyFilter;
import net.priterex.milisource.android.model.benefit.filter.PrimaryServiceFilter;
import net.priterex.milisource.android.model.benefit.filter.PrisonerOfWarFilter;
import net.priterex.milisource.android.model.benefit.filter.PurpleHeartFilter;
import net.priterex.milisource.android.model.benefit.filter.RankFilter;
import net.priterex.milisource.android.model.benefit.filter.ServiceEndDateFilter;
import net.priterex.milisource.android.model.benefit.filter.ServiceStartDateFilter;
import net.priterex.milisource.android.model.benefit.filter.VeteranPensionStatusFilter;
import net.priterex.milisource.android.table.MilisourceBenefitTable;
import net.priterex.milisource.android.table.TableDataController;
import net.priterex.milisource.android.utils.RandomHelper;

public class BenefitManager {

    /**
     * Created on the first getInstance call and reused afterwards, so the filter chain and the
     * last result are shared by every caller.
     */
    private static BenefitManager instance;

    /**
     * The filters are static finals, so there is one instance of each. The constructor below
     * places all 22 of them in the chain.
     */
    private static final ActivatedDuringWarFilter mActivatedDuringWarFilter = new ActivatedDuringWarFilter();
    private static final AgeFilter mAgeFilter = new AgeFilter();
    private static final CatastrophicDisabilityFilter mCatastrophicDisabilityFilter = new CatastrophicDisabilityFilter();
    private static final CombatVeteranFilter mCombatVeteranFilter = new CombatVeteranFilter();
    private static final DisabilityRatingFilter mDisabilityRatingFilter = new DisabilityRatingFilter();
    private static final ExposureToHazardsFilter mExposureToHazardsFilter = new ExposureToHazardsFilter();
    private static final GeographyFilter mGeographyFilter = new GeographyFilter();
    private static final HaveDependentsFilter mHaveDependentsFilter = new HaveDependentsFilter();
    private static final ImpairmentsFilter mImpairmentsFilter = new ImpairmentsFilter();
    private static final MajorConflictsFilter mMajorConflictsFilter = new MajorConflictsFilter();
    private static final MedalOfHonourFilter mMedalOfHonourFilter = new MedalOfHonourFilter();
    private static final MinorConflictsFilter mMinorConflictsFilter = new MinorConflictsFilter();
    private static final MonthsActiveDutyFilter mMonthsActiveDutyFilter = new MonthsActiveDutyFilter();
    private static final PrimaryServiceFilter mPrimaryServiceFilter = new PrimaryServiceFilter();
    private static final PrisonerOfWarFilter mPrisonerOfWarFilter = new PrisonerOfWarFilter();
    private static final PurpleHeartFilter mPurpleHeartFilter = new PurpleHeartFilter();
    private static final RankFilter mRankFilter = new RankFilter();
    private static final ServiceEndDateFilter mServiceEndDateFilter = new ServiceEndDateFilter();
    private static final ServiceStartDateFilter mServiceStartDateFilter = new ServiceStartDateFilter();
    private static final VeteranPensionStatusFilter mVeteranPensionStatusFilter = new VeteranPensionStatusFilter();
    private static final EmploymentHandicapFilter mEmploymentHandicapFilter = new EmploymentHandicapFilter();
    private static final CurrentStatusFilter mCurrentStatusFilter = new CurrentStatusFilter();

    /**
     * The order matters: each filter sees only the rows that passed every earlier filter.
     */
    private ArrayList<IBenefitFilter> mBenefitFilters = new ArrayList<IBenefitFilter>();
    /**
     * Null until the first updateBenefitList call finishes. After that, it holds the rows that
     * passed all filters.
     */
    ArrayList<HashMap<String, String>> mBenefitList;

    public static BenefitManager getInstance() {
        if (instance == null) {
            instance = new BenefitManager();
        }
        return instance;
    }

    private BenefitManager() {
        mBenefitFilters.clear();
        // Fixes the run order, from primary service first to current status last. Adding a filter
        // means both a field above and an add call here.
        mBenefitFilters.add(mPrimaryServiceFilter);
        mBenefitFilters.add(mGeographyFilter);
        mBenefitFilters.add(mCombatVeteranFilter);
        mBenefitFilters.add(mRankFilter);
        mBenefitFilters.add(mActivatedDuringWarFilter);
        mBenefitFilters.add(mServiceStartDateFilter);
        mBenefitFilters.add(mServiceEndDateFilter);
        mBenefitFilters.add(mMonthsActiveDutyFilter);
        mBenefitFilters.add(mDisabilityRatingFilter);
        mBenefitFilters.add(mVeteranPensionStatusFilter);
        mBenefitFilters.add(mMedalOfHonourFilter);
        mBenefitFilters.add(mPrisonerOfWarFilter);
        mBenefitFilters.add(mPurpleHeartFilter);
        mBenefitFilters.add(mMajorConflictsFilter);
        mBenefitFilters.add(mMinorConflictsFilter);
        mBenefitFilters.add(mCatastrophicDisabilityFilter);
        mBenefitFilters.add(mImpairmentsFilter);
        mBenefitFilters.add(mExposureToHazardsFilter);
        mBenefitFilters.add(mEmploymentHandicapFilter);
        mBenefitFilters.add(mHaveDependentsFilter);
        mBenefitFilters.add(mAgeFilter);
        mBenefitFilters.add(mCurrentStatusFilter);
    }

    /**
     * Returns the live chain, not a copy, so any change a caller makes to this list changes what
     * updateBenefitList runs.
     */
    public ArrayList<IBenefitFilter> getProfileFilters() {
        return mBenefitFilters;
    }

    public void updateBenefitList() {
        MilisourceBenefitTable benefitTable = TableDataController.getInstance().getMilisourceBenefitTable();
        TableDataController.getInstance().getMilisourceBenefitTypeTable();

        // Column names handed to getTableRowsSorted in this order, type first and title second.
        String[] sortByCols = {
                "Benefit Type",
                "Benefit Title"
        };
        ArrayList<HashMap<String, String>> list = benefitTable.getTableRowsSorted(sortByCols);

        // A missing table result aborts the update. mBenefitList is assigned only at the end, so
        // it keeps its previous value.
        if (list == null) {
            throw new NullPointerException();
        }

        for (IBenefitFilter benefitFilter : mBenefitFilters) {
            ArrayList<HashMap<String, String>> newList = benefitFilter.filter(list);
            // The exception message is the filter's class name, which shows which step of the
            // chain returned null.
            if (newList == null) {
                throw new NullPointerException(benefitFilter.getClass().getName());
            }
            list = newList;
        }

        // Reached only when every filter returned a list. Any failure above leaves the previous
        // result in place.
        mBenefitList = list;
    }

    public BenefitInfo getNextBenefit() {
        BenefitInfo bi = null;

        // A null list (no update yet) or an empty one (every row filtered out) both give a null
        // result, so callers must check.
        if ((mBenefitList != null) && (mBenefitList.size() != 0)) {
            // The index is requested between 0 and size minus 1, so with 5 rows the call asks for
            // a value from 0 to 4.
            int index = RandomHelper.randInt(0, mBenefitList.size() - 1);
            HashMap<String, String> singleRow = mBenefitList.get(index);
            // HashMap.get returns null for a column the row lacks, so any of these three values
            // can be null.
            String title = singleRow.get("Benefit Title");
            String desc = singleRow.get("Banner Text");
            String detailKey = singleRow.get("_ID");

            bi = new BenefitInfo();
            bi.mTitle = title;
            bi.mDescription = desc;
            bi.mDetailsKey = detailKey;
        }

        return bi;
    }


    /**
     * Plain holder for one chosen row: its title, its banner text, and its _ID value as the key
     * for the details screen.
     */
    public static class BenefitInfo {
        public String mTitle;
        public String mDescription;
        public String mDetailsKey;
    }
}
