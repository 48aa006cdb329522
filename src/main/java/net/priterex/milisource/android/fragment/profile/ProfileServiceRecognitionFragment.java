/*
 * Fourth step of the profile: a list of on/off switches for recognitions such as the Medal of
 * Honor and POW status. Rows are queued into mItems and attached by the base fillLayout in the
 * order added. While the profile is incomplete, Back and Next save the rows and move to the
 * service and life-situation screens. A complete profile gets the shared Cancel/Save pair, and two
 * spacer rows follow the buttons.
 */
package net.priterex.milisource.android.fragment.profile;

import android.widget.LinearLayout;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.ProfileActivity;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavTwoButtonViewItem;
import net.priterex.milisource.android.ui.profile.ProfileSwitchDataViewItem;

public class ProfileServiceRecognitionFragment extends BaseProfileFragment
{
	@Override
	protected int getCounterImageResId()
	{
		return R.drawable.profile_counter_4;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.profile_title_recognition;
	}

	@Override
	public void fillLayout(LinearLayout layout)
	{
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_medal_of_honor_recipient, "MedalOfHonorRecipient"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_purple_heart_recipient, "PurpleHeartRecipient"));
		// The label profile_pow is also BaseProfileFragment's default title, which this screen
		// overrides with its own.
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_pow, "Pow"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_combat_veteran, "CombatVeteran"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_activated_during_theatre_of_war, "ActivatedDuringTheatreOfWar"));

		super.fillLayout(layout);
	}

	@Override
	protected void fillLayoutFooter(LinearLayout layout)
	{
		IProfileViewItem singleItem = null;

		if (!ProfileManager.getInstance().getProfile().isComplete())
		{
			Runnable leftAction = getScreenSwitchAction(ProfileActivity.SERVICE_INFO);
			ButtonConfig leftConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_back), leftAction, R.drawable.blue_button);

			Runnable rightAction = getScreenSwitchAction(ProfileActivity.LIFE_SITUATION_INFO);
			ButtonConfig rightConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_next), rightAction, R.drawable.red_button);

			singleItem = new ProfileNavTwoButtonViewItem(mContext, leftConfig, rightConfig);
		}
		else
		{
			// Index 0 is Cancel and index 1 is Save.
			ButtonConfig[] configArray = getCancelSaveConfig();
			singleItem = new ProfileNavTwoButtonViewItem(mContext, configArray[0], configArray[1]);
		}

		mLinearLayout.addView(singleItem.getView());

		addSpacer();
		addSpacer();
	}

}
