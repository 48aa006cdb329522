/*
 * Last step of the profile: it asks about dependants, education, housing and plans to buy a house.
 * Rows are queued into mItems before the base fillLayout attaches them. While the profile is
 * incomplete, the footer offers Back to the service-recognition screen and a Save that ends
 * first-time setup. That Save stores the rows, commits the profile, clears a first-login flag and
 * replaces this activity with NavigationActivity. A complete profile gets the shared Cancel/Save
 * pair instead.
 */
package net.priterex.milisource.android.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.activity.ProfileActivity;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileDropDownDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavTwoButtonViewItem;
import net.priterex.milisource.android.ui.profile.ProfileSwitchDataViewItem;

public class ProfileLifeSituationsFragment extends BaseProfileFragment
{

	@Override
	protected int getCounterImageResId()
	{
		return R.drawable.profile_counter_5;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.profile_title_life_situations;
	}

	@Override
	public void fillLayout(LinearLayout layout)
	{
		// Each row gets a label resource and a string key, and the order of these adds is the
		// display order.
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_have_dependants, "HaveDependants"));
		mItems.add(new ProfileDropDownDataViewItem(mContext, R.string.profile_education_level, Profile.ArrayEducation, 1, "EducationLevel"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_interested_in_getting_more_education, "InterestedInGettingMoreEducation"));
		mItems.add(new ProfileDropDownDataViewItem(mContext, R.string.profile_current_housing_status, Profile.ArrayHousingStatus, 1, "CurrentHousingStatus"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_do_you_plan_to_buy_a_house_in_1_year, "DoYouPlanToBuyAHouseIn1Year"));

		super.fillLayout(layout);
	}

	@Override
	protected void fillLayoutFooter(LinearLayout layout)
	{
		IProfileViewItem singleItem = null;

		if (!ProfileManager.getInstance().getProfile().isComplete())
		{
			Runnable leftAction = getScreenSwitchAction(ProfileActivity.SERVICE_RECOGNITION_INFO);

			ButtonConfig leftConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_back), leftAction, R.drawable.blue_button);

			Runnable rightAction = new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = new Intent(getActivity(), NavigationActivity.class);
					// Rows are saved before commitProfile so the committed profile holds the
					// edits.
					saveAllViewData();
					ProfileManager.getInstance().commitProfile(getActivity());
					// commit writes synchronously, so firstLoginValue is false on disk before the
					// next activity starts.
					SharedPreferences settings = getActivity().getSharedPreferences("firstLoginKey", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstLoginValue", false);
					editor.commit();
					startActivity(intent);
					// finish removes the profile activity, so Back from NavigationActivity does
					// not return to this screen.
					getActivity().finish();
				}
			};

			ButtonConfig rightConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_save), rightAction, R.drawable.red_button);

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
