/*
 * Lists the five profile screens under a heading, in the navigation's More category. fillItems
 * adds one ListItem per screen, pairing a display label with the fully qualified class name of
 * that screen's fragment.
 */
package net.priterex.milisource.android.fragment.profile;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;

public class ProfileSummaryFragment extends BaseHeadingListFragment
{
	public ProfileSummaryFragment()
	{
		mName = "Customer Profile";
		mNavCategory = NavigationActivity.Category.MORE;
	}

	public void onButtonPressed(Uri uri)
	{

	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	protected void fillItems(ArrayList<IListItem> items)
	{
		// Class names are plain strings, so moving or renaming a fragment leaves a stale entry
		// with no compile error; the entries follow the wizard's step order.
		items.add(new ListItem("Personal Info", "net.priterex.milisource.android.fragment.profile.ProfilePersonalFragment"));
		items.add(new ListItem("Disability Info", "net.priterex.milisource.android.fragment.profile.ProfileDisabilityFragment"));
		items.add(new ListItem("Service Info", "net.priterex.milisource.android.fragment.profile.ProfileServiceFragment"));
		items.add(new ListItem("Service Recognition Info", "net.priterex.milisource.android.fragment.profile.ProfileServiceRecognitionFragment"));
		items.add(new ListItem("Life Situation Info", "net.priterex.milisource.android.fragment.profile.ProfileLifeSituationsFragment"));
	}

	/**
	 * Static factory that returns a new instance with the name and category already set.
	 */
	public static Fragment newInstance()
	{
		return new ProfileSummaryFragment();
	}

}
