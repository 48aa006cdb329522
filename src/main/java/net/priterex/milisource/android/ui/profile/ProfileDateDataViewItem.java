/*
 * Shows a month, day and year for one profile field and saves them back as a month/day/year
 * string. The constructor inflates the layout through the base classes, keeps the starting date,
 * then wires the calendar icon to show a DatePickerFragment through the profile screen. The picker
 * reports through onDateSet, which only updates the fields and text; the profile is written only
 * by saveViewData. Month is held zero-based, as the picker uses it, and is shown and stored
 * one-based.
 */
package net.priterex.milisource.android.ui.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.fragment.picker.DatePickerFragment;
import net.priterex.milisource.android.model.profile.IProfileScreen;

/**
 * View which asides from displaying data that can be tied to a profile field, also saves and loads
 * information from the profile
 */
public class ProfileDateDataViewItem extends BaseProfileDataViewItem implements DatePickerDialog.OnDateSetListener {

        /**
         * Joins the saved string and splits it on load; a slash has no special meaning in split's
         * pattern.
         */
        private static final String DATE_DELIMITER = "/";

        protected TextView mDayTextView;
        protected TextView mMonthTextView;
        protected TextView mYearTextView;
        protected ImageView mCalendarSelectorView;

        /**
         * month is zero-based, so 0 is January and the text views show month + 1; day and year are
         * held as shown.
         */
        protected int day;
        protected int month;
        protected int year;

        /**
         * Built after the superclass constructors have run; init swaps in a fragment the activity
         * already holds for this key.
         */
        protected DatePickerFragment mDatePickerFragment = new DatePickerFragment();

        /**
         * When null, tapping the calendar icon does nothing.
         */
        protected IProfileScreen mProfileScreen;

        public ProfileDateDataViewItem(
            Context context, IProfileScreen profileScreen, int labelId, String profileFieldKey, int day, int month, int year) {

            super(context, labelId, profileFieldKey);

            this.day = day;
            this.month = month;
            this.year = year;

            this.init(profileScreen);
        }

        private void init(IProfileScreen profileScreen) {
            mProfileScreen = profileScreen;

            mDayTextView = (TextView) mView.findViewById(R.id.date_day_text);
            mMonthTextView = (TextView) mView.findViewById(R.id.date_month_text);
            mYearTextView = (TextView) mView.findViewById(R.id.profile_date_year_text);

            mMonthTextView.setText("" + (month + 1));
            mDayTextView.setText("" + day);
            mYearTextView.setText("" + year);

            mCalendarSelectorView = (ImageView) mView.findViewById(R.id.date_calendar_icon);
            mCalendarSelectorView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProfileScreen != null) {
                            // The picker opens on the current fields, that is the last loaded or
                            // picked date.
                            mDatePickerFragment.setDate(month, day, year);
                            mProfileScreen.showDialogFragment(mDatePickerFragment);
                        }
                    }
                }
            );
            // A picker that the recreated activity restored for this field reports to this item,
            // which the page built anew
            Bundle field = new Bundle();
            field.putString("field", mProfileFieldKey);
            mDatePickerFragment.setArguments(field);
            // The context has to be a FragmentActivity; if several fragments match, the last one
            // is kept.
            for (Fragment fragment : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DatePickerFragment && mProfileFieldKey.equals(fragment.getArguments().getString("field"))) {
                    mDatePickerFragment = (DatePickerFragment) fragment;
                }
            }
            mDatePickerFragment.setOnDateSetListener(this);

            /* View data is already initialized from the Profile */
            loadViewData();
        }

    @Override
    public int getItemResourceId() {
        return R.layout.date_item;
    }

    @Override
    public void loadViewData() {
            String dateString = this.loadFromProfile();

            // Any failure is swallowed, leaving the fields not yet parsed as they were: a null
            // value, neither dash nor slash, or too few parts. For example "3/14/" sets month and
            // day but keeps year.
            try {
                String[] dateFields = null;
                if (dateString.contains("-")) {
                    dateFields = dateString.split("-");
                } else if (dateString.contains(DATE_DELIMITER)) {
                    dateFields = dateString.split(DATE_DELIMITER);
                }

                // Parts are month, day, year, and an empty part gives 0; "3/14/2020" gives month
                // 2, day 14, year 2020.
                this.month = dateFields[0].equalsIgnoreCase("") ? 0 : Integer.parseInt(dateFields[0])-1;
                this.day = dateFields[1].equalsIgnoreCase("") ? 0 : Integer.parseInt(dateFields[1]);
                this.year = dateFields[2].equalsIgnoreCase("") ? 0 : Integer.parseInt(dateFields[2]);
            } catch (Exception err) {

            }

            mMonthTextView.setText("" + (month+1));
            mDayTextView.setText("" + day);
            mYearTextView.setText("" + year);

            mDatePickerFragment.setDate(this.month,this.day,this.year);
        }

    @Override
    public void saveViewData() {
            // Month 2, day 14, year 2020 is written as "3/14/2020", the form loadViewData parses.
            this.saveToProfile("" + (month+1) + DATE_DELIMITER + day + DATE_DELIMITER + year);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is already zero-based, so it is kept as is.
            this.day = dayOfMonth;
            this.month = monthOfYear;
            this.year = year;

            mMonthTextView.setText("" + (month+1));
            mDayTextView.setText("" + day);
            mYearTextView.setText("" + year);

        }
}
