/*
 * First step of the profile: it shows name, last name, city, state and birthday as display rows.
 * Rows are queued into mItems and then attached by the base fillLayout. An incomplete profile gets
 * a single Next button that saves the rows and moves to the disability screen. A complete profile
 * gets only a Back button, which returns without saving or committing.
 */
package net.priterex.milisource.android.fragment.profile;

import android.widget.LinearLayout;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.ProfileActivity;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileDisplayDataViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavOneButtonViewItem;

public class ProfilePersonalFragment extends BaseProfileFragment
{
	@Override
	protected int getTitleResId()
	{
		return R.string.profile_title_personal;
	}

	@Override
	protected int getCounterImageResId()
	{
		return R.drawable.profile_counter_1;
	}

	@Override
	public void fillLayout(LinearLayout layout)
	{
		// Each row gets a label resource, a string key and a true flag, and rows show in the order
		// added.
		ProfileDisplayDataViewItem firstNameItem = new ProfileDisplayDataViewItem(mContext, R.string.profile_name, "Name", true);
		mItems.add(firstNameItem);

		ProfileDisplayDataViewItem lastNameItem = new ProfileDisplayDataViewItem(mContext, R.string.profile_last_name, "LastName", true);
		mItems.add(lastNameItem);

		ProfileDisplayDataViewItem cityItem = new ProfileDisplayDataViewItem(mContext, R.string.profile_city, "City", true);
		mItems.add(cityItem);

		ProfileDisplayDataViewItem stateItem = new ProfileDisplayDataViewItem(mContext, R.string.profile_state, "State", true);
		mItems.add(stateItem);

		ProfileDisplayDataViewItem birthdayItem = new ProfileDisplayDataViewItem(mContext, R.string.profile_birthday, "Birthday", true);
		mItems.add(birthdayItem);

		super.fillLayout(layout);
	}

	@Override
	protected void fillLayoutHeader(LinearLayout layout)
	{
		// Only delegates, so this screen shows the same title header and, while the profile is
		// incomplete, the step-one counter.
		super.fillLayoutHeader(layout);
	}

	@Override
	protected void fillLayoutFooter(LinearLayout layout)
	{
		IProfileViewItem singleItem = null;

		if (!ProfileManager.getInstance().getProfile().isComplete())
		{
			Runnable action = getScreenSwitchAction(ProfileActivity.DISABILITY_INFO);
			ButtonConfig config = new ButtonConfig(mContext.getString(R.string.profile_nav_next), action, R.drawable.red_button);

			singleItem = new ProfileNavOneButtonViewItem(mContext, config);
		}
		else
		{
			// Unlike the other screens, a complete profile gets no Save button here, only Back.
			ButtonConfig backConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_back), new Runnable()
			{
				@Override
				public void run()
				{
					getActivity().onBackPressed();
				}
			}, R.drawable.blue_button);

			singleItem = new ProfileNavOneButtonViewItem(mContext, backConfig);
		}

		mLinearLayout.addView(singleItem.getView());

		addSpacer();
		addSpacer();
	}
}
