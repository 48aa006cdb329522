package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.View;

import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;

/**
 *
 * Base implementation of a profile field view which provides load/save helper methods to the
 * profile and also allows for operations against the profile
 *
 */
public abstract class BaseProfileDataViewItem extends BaseProfileViewItem implements IProfileDataProviderItem {

    protected Profile mProfile;
    protected String mProfileFieldKey;
    protected String mProfileFieldValue = "";
    protected boolean mPersonalField = false;


    /**
     * The label TextView is looked up during the super constructor, so subclasses must not depend
     * on their own field initializers inside getItemResourceId.
     */
    public BaseProfileDataViewItem(Context context, int labelId, String profileFieldKey) {
        super(context, labelId);
        this.init(profileFieldKey);
    }

    public BaseProfileDataViewItem(Context context, int labelId, String profileFieldKey, boolean personalField) {
        super(context, labelId);
        mPersonalField = personalField;
        this.init(profileFieldKey);
    }

    public BaseProfileDataViewItem(Context context, String label, String profileFieldKey) {
        super(context, label);
        this.init(profileFieldKey);
    }

    public BaseProfileDataViewItem(Context context, String label, String profileFieldKey, boolean personalField) {
        super(context, label);
        mPersonalField = personalField;
        this.init(profileFieldKey);
    }

    private void init(String profileFieldKey) {

        mProfileFieldKey = profileFieldKey;
        // The profile is captured once at construction, so a profile later replaced in
        // ProfileManager is not seen by this item.
        mProfile = ProfileManager.getInstance().getProfile();

    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Writes go to the personal section only when the item was built with personalField true; the
     * same key in the other section is left untouched.
     */
    protected void saveToProfile(String val) {
        if (mProfile == null) {
            return;
        }
        if (mPersonalField) {
            mProfile.writeToPersonal(mProfileFieldKey, val);
        } else {
            mProfile.write(mProfileFieldKey, val);
        }
    }

    /**
     * List values always go through writeList, whatever mPersonalField is.
     */
    protected void saveListToProfile(String[] list){
        if (mProfile == null) {
            return;
        }
        mProfile.writeList(mProfileFieldKey,list);
    }

    /**
     * Returns null when no profile was available at construction, so callers must handle a null
     * result.
     */
    protected String loadFromProfile() {
        String ret = null;
        if(mProfile == null){
            return  ret;
        }
        if (mPersonalField) {
            ret = mProfile.readFromPersonal(mProfileFieldKey);
        } else {
            ret = mProfile.read(mProfileFieldKey);
        }

        return ret;
    }

    /**
     * Returns null when there is no profile, the same as the single-value load.
     */
    protected String[] loadListFromProfile(){
        String[] list = null;
        if(mProfile == null){
            return list;
        }
        else{
            list = mProfile.readList(mProfileFieldKey);
        }

        return list;
    }

    /**
     * Get the field key for this view here
     *
     * @return the key name
     */
    public String getProfileKey() {
        return mProfileFieldKey;
    }

    /**
     * Load latest profile data into the view as a data provider
     */
    public abstract void loadViewData();

    /**
     * Save latest view data to the profile as a data provider
     */
    public abstract void saveViewData();

    /**
     *
     * @return the default resource ID
     */
    public abstract int getItemResourceId();
}
