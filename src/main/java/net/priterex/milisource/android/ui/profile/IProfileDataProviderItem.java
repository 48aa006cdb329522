package net.priterex.milisource.android.ui.profile;

/**
 * A view item bound to one profile key that can copy data between the view and the profile.
 */
public interface IProfileDataProviderItem extends IProfileViewItem {

    /**
     * Get the field key for this view here
     *
     * @return the key name
     */
    String getProfileKey();

    /**
     * Load latest profile data into the view as a data provider
     */
    void loadViewData();

    /**
     * Save latest view data to the profile as a data provider
     */
    void saveViewData();
}
