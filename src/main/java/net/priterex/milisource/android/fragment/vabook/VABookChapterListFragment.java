/*
 * Builds the chapter list for the benefits book. There is one list item per entry of
 * ChapterFileNames, and each item carries the matching title, the details fragment's class name
 * and its index as a string. VABookChapterDetailsFragment parses that string back and uses it to
 * index the same ChapterFileNames array. The two static arrays act as one table, so the list and
 * the details screen agree only while they stay aligned.
 */
package net.priterex.milisource.android.fragment.vabook;

import java.util.ArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;

public class VABookChapterListFragment extends BaseHeadingListFragment {

    /**
     * Asset file names in chapter order. Position i is the key that the details fragment receives,
     * so reordering entries changes which file each list row opens.
     */
    public static final String[] ChapterFileNames = {
            "Chapter_1_Health_Care_Benefits.html",
            "Chapter_2_Service-connected_Disabilities.html",
            "Chapter_3_Vocational_Rehabilitation_and_Employment.html",
            "Chapter_4_VA_Pensions.html",
            "Chapter_5_Education_and_Training.html",
            "Chapter_6_Home_Loan_Guaranty.html",
            "Chapter_7_VA_Life_Insurance.html",
            "Chapter_8_Burial_and_Memorial_Benefits.html",
            "Chapter_9_Reserve_and_National_Guard.html",
            "Chapter_10_Special_Groups_of_Veterans.html",
            "Chapter_11_Transition_Assistance.html",
            "Chapter_12_Dependents_and_Survivors.html",
            "Chapter_13_Dependents_and_Survivors_Benefits.html",
            "Chapter_14_Appeals_of_VA_Claims.html",
            "Chapter_15_Military_Medals_and_Records.html",
            "Chapter_16_Benefits_Provided_by_Other_Federal_Agencies.html"
    };
    /**
     * Entry i must describe the same chapter as ChapterFileNames[i]. Single-digit numbers carry
     * two spaces after "Chapter" so they are as wide as "Chapter 10".
     */
    public static final String[] ChapterTitles = {
            "Chapter  1 - Health Care Benefits",
            "Chapter  2 - Service-connected Disabilities",
            "Chapter  3 - Vocational Rehabilitation and Employment",
            "Chapter  4 - VA Pensions",
            "Chapter  5 - Education and Training",
            "Chapter  6 - Home Loan Guaranty",
            "Chapter  7 - VA Life Insurance",
            "Chapter  8 - Burial and Memorial Benefits",
            "Chapter  9 - Reserve and National Guard",
            "Chapter 10 - Special Groups of Veterans",
            "Chapter 11 - Transition Assistance",
            "Chapter 12 - Dependents and Survivors",
            "Chapter 13 - Dependents and Survivors Benefits",
            "Chapter 14 - Appeals of VA Claims",
            "Chapter 15 - Military Medals and Records",
            "Chapter 16 - Benefits Provided by Other Federal Agencies"
    };


    public VABookChapterListFragment() {
        mName = "Benefits Book";
        mNavCategory = NavigationActivity.Category.BENEFIT_GUIDES;
    }

    @Override
    protected void fillItems(ArrayList<IListItem> items) {
        // The loop bound comes from ChapterFileNames while the title comes from ChapterTitles, so
        // ChapterTitles needs at least as many entries to avoid an out-of-bounds error.
        for (int i = 0; i < ChapterFileNames.length; i++) {
            // i + "" turns the index into its decimal string: index 4 becomes "4", which the
            // details fragment parses back to open Chapter_5_Education_and_Training.html. The
            // class name literal is the same string as Constants.BenefitGuides.VABookDetails.
            items.add(new ListItem(ChapterTitles[i], "net.priterex.milisource.android.fragment.vabook.VABookChapterDetailsFragment", i + ""));
        }
    }
}
