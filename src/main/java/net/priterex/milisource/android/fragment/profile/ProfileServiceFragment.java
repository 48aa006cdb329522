/*
 * Third step of the profile: it gathers service status, component, rank, start and end dates,
 * active-duty time and wartime periods. Rows are queued into mItems before the base fillLayout
 * attaches them. While the profile is incomplete, the footer's Back and Next save the rows and go
 * to the disability and service-recognition screens. A complete profile gets the shared
 * Cancel/Save pair. The date and number-picker rows also receive this fragment, which implements
 * IProfileScreen and its showDialogFragment.
 */
package net.priterex.milisource.android.fragment.profile;

import android.widget.LinearLayout;

import java.util.Calendar;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.ProfileActivity;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileDateDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileDropDownDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileMultiSelectDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavTwoButtonViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNumberPickerDataViewItem;

public class ProfileServiceFragment extends BaseProfileFragment
{
	@Override
	protected int getCounterImageResId()
	{
		return R.drawable.profile_counter_3;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.profile_title_service;
	}

	@Override
	public void fillLayout(LinearLayout layout)
	{
		mItems.add(new ProfileDropDownDataViewItem(mContext, R.string.profile_current_status, Profile.ArrayCurrentStatus, 3, "CurrentStatus"));
		mItems.add(new ProfileDropDownDataViewItem(mContext, R.string.profile_primary_service_component, Profile.ArrayServiceComponents, 0, "PrimaryServiceComponent"));
		mItems.add(new ProfileDropDownDataViewItem(mContext, R.string.profile_rank, Profile.ArrayRank, 2, "Rank"));

		// Date arguments run day, month, year, as the end-date row below shows with Calendar
		// fields; with Calendar's zero-based months, 1, 0, 1980 reads as 1 January 1980.
		mItems.add(new ProfileDateDataViewItem(mContext, this, R.string.profile_service_start_date, "ServiceStartDate", 1, 0, 1980));

		// Calendar.getInstance gives the current date in the device's time zone, read when
		// fillLayout runs, so the end-date row is built with that day's date.
		Calendar calendar = Calendar.getInstance();
		mItems.add(new ProfileDateDataViewItem(mContext, this, R.string.profile_service_end_date, "ServiceEndDate", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)));

		mItems.add(new ProfileNumberPickerDataViewItem(mContext, this, R.string.profile_time_on_active_duty, "TimeOnActiveDuty"));
		// This multi-select gets two arrays, ArrayMajorConflicts and ArrayMajorConflictsUI, where
		// the disability screen's multi-select gets one.
		mItems.add(new ProfileMultiSelectDataViewItem(mContext, R.string.profile_served_in_wartime_periods, Profile.ArrayMajorConflicts, Profile.ArrayMajorConflictsUI, "ServedInMajorConflicts"));

		super.fillLayout(layout);
	}

	@Override
	protected void fillLayoutFooter(LinearLayout layout)
	{
		IProfileViewItem singleItem = null;

		if (!ProfileManager.getInstance().getProfile().isComplete())
		{
			Runnable leftAction = getScreenSwitchAction(ProfileActivity.DISABILITY_INFO);
			ButtonConfig leftConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_back), leftAction, R.drawable.blue_button);
			Runnable rightAction = getScreenSwitchAction(ProfileActivity.SERVICE_RECOGNITION_INFO);
			ButtonConfig rightConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_next), rightAction, R.drawable.red_button);
			singleItem = new ProfileNavTwoButtonViewItem(mContext, leftConfig, rightConfig);
		}
		else
		{
			ButtonConfig[] configArray = getCancelSaveConfig();
			singleItem = new ProfileNavTwoButtonViewItem(mContext, configArray[0], configArray[1]);
		}

		mLinearLayout.addView(singleItem.getView());

		addSpacer();
		addSpacer();
	}
}
