package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.priterex.milisource.android.R;

/**
 * View which asides from displaying data that can be tied to a profile field, also saves and loads
 * information from the profile
 */
public class ProfileDisplayDataViewItem extends BaseProfileDataViewItem{

    protected TextView mValueView;

    public ProfileDisplayDataViewItem(Context context, int labelId, String profileFieldKey) {
        super(context, labelId, profileFieldKey);

        this.init();
    }

    public ProfileDisplayDataViewItem(Context context, int labelId, String profileFieldKey, boolean
            personalField) {
        super(context, labelId, profileFieldKey, personalField);

        this.init();
    }

    public ProfileDisplayDataViewItem(Context context, String labelString, String profileFieldKey) {
        super(context, labelString, profileFieldKey);

        this.init();
    }

    private void init() {
        // The layout must contain R.id.display_item_value.
        mValueView = (TextView) mView.findViewById(R.id.display_item_value);

        /* View data is already initialized from the Profile */
        loadViewData();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getItemResourceId() {
        return R.layout.display_item;
    }

    @Override
    public void loadViewData() {
        // A null result, when there is no profile or no stored value, sets empty text.
        String savedValue = this.loadFromProfile();
        mValueView.setText(savedValue);
    }

    @Override
    public void saveViewData() {
        // Display only; nothing to save
    }
}
