/*
 * Shared string constants used across the app. It holds Bundle keys for passing data to fragments,
 * the server base address, keys for video data, and class names grouped by app section. Because
 * screens are named by strings rather than class references, the compiler does not notice when a
 * class is renamed or moved. Each affected string here has to be changed by hand to match, or
 * lookups by that name stop finding the class.
 */
package net.priterex.milisource.android.global;

public class Constants {
    /**
     * The Bundle key under which a fragment's single argument string travels.
     * VABookChapterDetailsFragment reads it in onCreate, and its value there is a chapter index
     * written as text.
     */
    public final static String FRAGMENT_DATA            = "FRAGMENT_DATA";
    /**
     * A separate key, so that array-shaped data can sit in the same Bundle next to FRAGMENT_DATA
     * without overwriting it.
     */
    public final static String FRAGMENT_DATA_ARRAY     = "FRAGMENT_DATA_ARRAY";

    // url links
    public final static String SERVER_URL = "https://api.appservice.example:19443";

    /**
     * VIDEO_LINK and VIDEO_SEEKTO are two distinct keys, so a link and a position can be stored
     * together in one Bundle or Intent.
     */
    public final static String VIDEO_LINK           = "VIDEO_LINK";
    public final static String VIDEO_SEEKTO         = "VIDEO_SEEKTO";

    /**
     * Package-qualified class names of the news screens, grouped by section so callers can write
     * Constants.News.NewsArticle.
     */
    public static class News {
        public final static String News = "net.priterex.milisource.android.fragment.main.NewsFragment";
        public final static String NewsArticle = "net.priterex.milisource.android.fragment.news.NewsArticleFragment";
    }

    /**
     * Class names for the benefit guide screens. Landing is a simple name without a package, while
     * every other entry in this group is fully package-qualified, so the two kinds cannot be used
     * interchangeably where a full name is expected.
     */
    public static class BenefitGuides {
        public final static String Landing = "BenefitGuidesFragment";
        public final static String BenefitSummaries = "net.priterex.milisource.android.fragment.BenefitSummariesFragment";
        public final static String MilisourceContent = "net.priterex.milisource.android.fragment.milisource.MilisourceContentFragment";
        public final static String MilisourceDetails = "net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment";
        public final static String MilisourceMoreDetails = "net.priterex.milisource.android.fragment.milisource.MilisourceMoreDetailsFragment";
        public final static String MilisourceViewForm = "net.priterex.milisource.android.fragment.milisource.MilisourceViewFormFragment";
        /**
         * VABook and VABookDetails name VABookChapterListFragment and
         * VABookChapterDetailsFragment. The list fragment repeats the details name as its own
         * literal, so both places must change together.
         */
        public final static String VABook = "net.priterex.milisource.android.fragment.vabook.VABookChapterListFragment";
        public final static String VABookDetails = "net.priterex.milisource.android.fragment.vabook.VABookChapterDetailsFragment";
        public final static String MilitaryDotComLinks = "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComLinksFragment";
        public final static String MilitaryDotComDetails = "net.priterex.milisource.android.fragment.militarycom.MilitaryDotComDetailsFragment";
    }

    /**
     * Package-qualified class names of the tool screens. Each string must match the real package
     * and class name exactly.
     */
    public static class Tools {
        public final static String VeteransDetails = "net.priterex.milisource.android.fragment.tools.VeteransFacilitiesDetailsFragment";
        public final static String VeteransSearch = "net.priterex.milisource.android.fragment.tools.VeteransFacilitiesSearchFragment";
        public final static String VeteransFacilitiesList = "net.priterex.milisource.android.fragment.tools.VeteransFacilitiesListFragment";
        public final static String EBenefits = "net.priterex.milisource.android.fragment.tools.EBenefitsFragment";
        public final static String BlueButton = "net.priterex.milisource.android.fragment.tools.BlueButtonFragment";
        public final static String GiBillComparator = "net.priterex.milisource.android.fragment.tools.GiBillComparatorFragment";
        public final static String GiBillComparatorDetails = "net.priterex.milisource.android.fragment.tools.GiBillComparatorDetailsFragment";
        public final static String StateBenefits = "net.priterex.milisource.android.fragment.tools.StateBenefitsFragment";
    }

    /**
     * Package-qualified class names of the menu screens: settings, help, sharing, calling support
     * and about.
     */
    public static class Menu {
        public final static String Settings = "net.priterex.milisource.android.fragment.menu.SettingsFragment";
        public final static String Help = "net.priterex.milisource.android.fragment.menu.HelpFragment";
        public final static String HelpDetails = "net.priterex.milisource.android.fragment.menu.HelpDetailsFragment";
        public final static String Share = "net.priterex.milisource.android.fragment.menu.ShareFragment";
        public final static String CallSupport = "net.priterex.milisource.android.fragment.menu.CallSupportFragment";
        public final static String About = "net.priterex.milisource.android.fragment.menu.AboutFragment";
    }

    /**
     * Package-qualified class names of the deals screens, from the deal list down to the coupon
     * and eligibility views.
     */
    public static class Deals {
        public final static String Deals = "net.priterex.milisource.android.fragment.deals.DealsFragment";
        public final static String DealsCategory = "net.priterex.milisource.android.fragment.deals.DealsCategoryFragment";
        public final static String DealDetails = "net.priterex.milisource.android.fragment.deals.DealDetailsFragment";
        public final static String Location = "net.priterex.milisource.android.fragment.deals.LocationFragment";
        public final static String ContactInfo = "net.priterex.milisource.android.fragment.deals.ContactInfoFragment";
        public final static String DiscountCodes = "net.priterex.milisource.android.fragment.deals.DiscountCodesFragment";
        public final static String Coupon = "net.priterex.milisource.android.fragment.deals.CouponFragment";
        public final static String Eligibility = "net.priterex.milisource.android.fragment.deals.EligibilityFragment";
    }

    /**
     * Despite its name, this nested class only holds strings. They are the package-qualified class
     * names of the profile editing screens.
     */
    public static class ProfileFragment {
        public final static String Summary = "net.priterex.milisource.android.fragment.profile.ProfileSummaryFragment";
        public final static String Personal = "net.priterex.milisource.android.fragment.profile.ProfilePersonalFragment";
        public final static String Service = "net.priterex.milisource.android.fragment.profile.ProfileServiceFragment";
        public final static String LifeSituations = "net.priterex.milisource.android.fragment.profile.ProfileLifeSituationsFragment";
        public final static String ServiceRecognition = "net.priterex.milisource.android.fragment.profile.ProfileServiceRecognitionFragment";
        public final static String Disability = "net.priterex.milisource.android.fragment.profile.ProfileDisabilityFragment";
    }

    // put the activities here
    public static class Activities {
        /**
         * Unlike the fragment groups, these activity entries are short names with no package.
         */
        public final static String Main = "NavigationActivity";
        public final static String Profile = "ProfileActivity";
        public final static String Login = "LoginActivity";
        public final static String Video = "PlayVideo";
    }

}
