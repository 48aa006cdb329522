/*
 * Shows one GI Bill calculation result on a details screen. onCreateView inflates the layout and
 * sets the label text of each row. It then asks the hosting activity, through
 * IFragmentSwitcher.getData, for a GiBillCalculator.GiCalculationResult and copies its strings
 * into the value views. The recalculate button asks the same activity to switch to the comparator
 * fragment by class name. The host activity must implement IFragmentSwitcher, because getActivity
 * is cast to it both times.
 */
package net.priterex.milisource.android.fragment.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.model.BaseFragment;

public class GiBillComparatorDetailsFragment extends BaseFragment {

    protected TextView mSchoolLabel;
    protected TextView mLocationLabel;
    protected TextView mFeeLabel;
    protected TextView mFeeValue;
    protected TextView mHousingLabel;
    protected TextView mHousingValue;
    protected TextView mBooksLabel;
    protected TextView mBooksValue;
    protected TextView mPOELabel;
    protected TextView mPOEValue;
    protected TextView mYellowRibbonLabel;
    protected TextView mYellowRibbonValue;
    protected TextView mGiBillLabel;
    protected TextView mGiBillValue;
    protected Button mRecalculateButton;

    protected View mView;

    /**
     * Assigns the inherited mName and mNavCategory at construction, before any view exists.
     */
    public GiBillComparatorDetailsFragment() {
        mName = "GI Bill Calculator";
        mNavCategory = NavigationActivity.Category.BENEFIT_GUIDES;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_gi_tool_details, container, false);
        mSchoolLabel = (TextView) mView.findViewById(R.id.school);
        mLocationLabel = (TextView) mView.findViewById(R.id.location);

        // Each row is an included layout whose children share the ids label and value, so the
        // lookup starts from the row's own id; searching mView for R.id.label directly would
        // return only the first row's label.
        mFeeLabel = (TextView) mView.findViewById(R.id.fees).findViewById(R.id.label);
        mFeeLabel.setText(R.string.gi_bill_label_fee);

        mHousingLabel = (TextView) mView.findViewById(R.id.housing).findViewById(R.id.label);
        mHousingLabel.setText(R.string.gi_bill_label_housing);

        mBooksLabel = (TextView) mView.findViewById(R.id.books).findViewById(R.id.label);
        mBooksLabel.setText(R.string.gi_bill_label_books);

        mPOELabel = (TextView) mView.findViewById(R.id.principle_of_excellence).findViewById(R.id.label);
        mPOELabel.setText(R.string.gi_bill_label_poe);

        mYellowRibbonLabel = (TextView) mView.findViewById(R.id.yellow_ribbon).findViewById(R.id.label);
        mYellowRibbonLabel.setText(R.string.gi_bill_label_yellow_ribbon);

        mGiBillLabel = (TextView) mView.findViewById(R.id.gi_bill).findViewById(R.id.label);
        mGiBillLabel.setText(R.string.gi_bill_label_gi_bill);

        mRecalculateButton = (Button) mView.findViewById(R.id.back_recalculate_button);
        mRecalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time and null-checked because getActivity
                // returns null once the fragment is detached; the class name string must match the
                // comparator class if it is ever renamed.
                IFragmentSwitcher fragmentSwitcher = (IFragmentSwitcher) getActivity();
                if (fragmentSwitcher != null) {
                    fragmentSwitcher.switchFragment("net.priterex.milisource.android.fragment.tools.GiBillComparatorFragment");
                }
            }
        });

        IFragmentSwitcher fragmentSwitcher = (IFragmentSwitcher) getActivity();
        if (fragmentSwitcher != null) {
            // getData must hold a GiCalculationResult or null, since any other type makes this
            // cast throw ClassCastException; with null, the school and location stay blank and the
            // value views are never looked up.
            GiBillCalculator.GiCalculationResult result = (GiBillCalculator.GiCalculationResult) fragmentSwitcher.getData();
            if (result != null) {
                mSchoolLabel.setText(result.school);
                mLocationLabel.setText(result.location);

                // Values are shown exactly as the calculator formatted them, e.g. "$1200.0 / month
                // (full time)" or "Yes".
                mFeeValue = (TextView) mView.findViewById(R.id.fees).findViewById(R.id.value);
                mFeeValue.setText(result.tuition_fees);

                mHousingValue = (TextView) mView.findViewById(R.id.housing).findViewById(R.id.value);
                mHousingValue.setText(result.housing_allowance);

                mBooksValue = (TextView) mView.findViewById(R.id.books).findViewById(R.id.value);
                mBooksValue.setText(result.book_stipend);

                mPOEValue = (TextView) mView.findViewById(R.id.principle_of_excellence).findViewById(R.id.value);
                mPOEValue.setText(result.poe);

                mYellowRibbonValue = (TextView) mView.findViewById(R.id.yellow_ribbon).findViewById(R.id.value);
                mYellowRibbonValue.setText(result.yr);

                mGiBillValue = (TextView) mView.findViewById(R.id.gi_bill).findViewById(R.id.value);
                mGiBillValue.setText(result.gibill);
            }
        }

        return mView;
    }
}
