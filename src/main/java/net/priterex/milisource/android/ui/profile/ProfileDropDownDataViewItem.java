/*
 * Shows a Spinner over a fixed array of values and keeps its selection in one profile field.
 * loadViewData turns the stored string into a position, and saveViewData writes the selected text
 * back.
 */
package net.priterex.milisource.android.ui.profile;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import net.priterex.milisource.android.R;

/**
 * View which asides from displaying data that can be tied to a profile field, also saves and loads
 * information from the profile
 */
public class ProfileDropDownDataViewItem extends BaseProfileDataViewItem{

    protected String[] mValues;
    protected Spinner mSpinnerView;
    protected ArrayAdapter<String> mAdapter;
    protected int defaultIndex;

    public ProfileDropDownDataViewItem(Context context, int labelId, String[] showValues, int defaultIndex, String profileFieldKey) {
        super(context, labelId, profileFieldKey);

        this.init(showValues, defaultIndex);
    }

    /**
     * mValues is set before getAdapter runs, since the adapter is built over that array.
     */
    private void init(String[] values, int defaultIndex) {
        mValues = values;

        this.defaultIndex = defaultIndex;

        mSpinnerView = (Spinner) mView.findViewById(R.id.spinner);
        mAdapter = this.getAdapter();
        mSpinnerView.setAdapter(mAdapter);

        /* View data is already initialized from the Profile */
        loadViewData();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getItemResourceId() {
        return R.layout.dropdown_item;
    }

    protected ArrayAdapter<String> getAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
            mContext, R.layout.spinner_text_view, android.R.id.text1, mValues
        );

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        return adapter;
    }

    @Override
    public void loadViewData() {
        String value = this.loadFromProfile();

        // Finds the first case-insensitive match, and a null stored value matches nothing. With
        // values {"Yes","No"}, "no" selects 1, while "Maybe" runs index to 2, the array length,
        // which falls back to defaultIndex.
        int index = 0;

        for (String val : mValues) {
            if (val.equalsIgnoreCase(value)) {
                break;
            } else {
                ++index;
            }
        }

        if (index == mValues.length) {
            index = this.defaultIndex;
        }

        mSpinnerView.setSelection(index);
    }

    @Override
    public void saveViewData() {
        // With an empty values array nothing is selected, and an empty string is written instead.
        String selectedVal = (String) mSpinnerView.getSelectedItem();

        if (selectedVal == null) {
            this.saveToProfile("");
        } else {
            this.saveToProfile(selectedVal);
        }
    }

    /**
     * Exposes the spinner so callers can work with it directly.
     */
    public Spinner getSpinner() {
        return  mSpinnerView;
    }
}
