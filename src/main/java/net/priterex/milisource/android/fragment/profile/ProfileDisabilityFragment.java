/*
 * Second step of the profile: it collects disability details through a slider, several on/off
 * switches, a multi-select and a drop-down. fillLayout queues the rows into mItems before the base
 * class attaches them. fillLayoutFooter picks buttons by profile state. While the profile is
 * incomplete, Back and Next save the current rows and move to the personal and service screens;
 * once it is complete, the shared Cancel/Save pair is used. Two spacer rows follow the buttons.
 */
package net.priterex.milisource.android.fragment.profile;

import android.widget.LinearLayout;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.ProfileActivity;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileDropDownDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileMultiSelectDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavTwoButtonViewItem;
import net.priterex.milisource.android.ui.profile.ProfileSliderDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileSwitchDataViewItem;

public class ProfileDisabilityFragment extends BaseProfileFragment
{

	@Override
	protected int getCounterImageResId()
	{
		return R.drawable.profile_counter_2;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.profile_title_disability;
	}

	@Override
	public void fillLayout(LinearLayout layout)
	{
		// Rows appear in the order added, since the base fillLayout walks mItems in sequence; each
		// gets a label resource and a string key such as DisabilitySlider.
		mItems.add(new ProfileSliderDataViewItem(mContext, R.string.profile_disability_slider, "DisabilitySlider"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_catastrophic_disability, "CatastrophicDisability"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_blind_vis_impaired, "BlindVisImpaired"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_loss_of_hand_or_foot, "LossOfHandOrFoot"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_severe_burns, "SevereBurns"));
		mItems.add(new ProfileMultiSelectDataViewItem(mContext, R.string.profile_exposure_to_hazards, Profile.ArrayExposureHazards, "ExposureToHazards"));
		mItems.add(new ProfileDropDownDataViewItem(mContext, R.string.profile_employment_disability, Profile.ArrayEmploymentHandicaps, 0, "EmploymentDisability"));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.profile_va_pension_recipient, "VaPensionRecipient"));

		super.fillLayout(layout);
	}

	@Override
	protected void fillLayoutFooter(LinearLayout layout)
	{
		IProfileViewItem singleItem = null;

		if (!ProfileManager.getInstance().getProfile().isComplete())
		{
			Runnable leftAction = getScreenSwitchAction(ProfileActivity.PERSONAL_INFO);
			ButtonConfig leftConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_back), leftAction, R.drawable.blue_button);
			Runnable rightAction = getScreenSwitchAction(ProfileActivity.SERVICE_INFO);
			ButtonConfig rightConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_next), rightAction, R.drawable.red_button);
			singleItem = new ProfileNavTwoButtonViewItem(mContext, leftConfig, rightConfig);
		}
		else
		{
			ButtonConfig[] configArray = getCancelSaveConfig();
			// Index 0 is Cancel and index 1 is Save, the order getCancelSaveConfig builds.
			singleItem = new ProfileNavTwoButtonViewItem(mContext, configArray[0], configArray[1]);
		}

		// mLinearLayout is the same profile_root container that onCreateView passes in as layout.
		mLinearLayout.addView(singleItem.getView());

		addSpacer();
		addSpacer();
	}
}
