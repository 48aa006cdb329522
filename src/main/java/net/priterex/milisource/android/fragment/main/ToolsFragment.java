/*
 * The tools menu screen, built on BaseHeadingListFragment. It supplies three entries through
 * fillItems, each a title paired with the fully qualified class name of the fragment it leads to.
 * After the parent builds the view, it shows or hides the banner.
 */
package net.priterex.milisource.android.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.manager.SettingsManager;

public class ToolsFragment extends BaseHeadingListFragment
{		
	//Constructor
	public ToolsFragment() 
	{
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{
		// Make the parent class do the work first
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// Hide banner?
		String notificationFlag = SettingsManager.getInstance().readSetting("settings_notifications");
		// Any stored value other than "0" hides the banner. No value, or "0", makes it visible and
		// fills it.
		if (notificationFlag != null && notificationFlag.equalsIgnoreCase("0") == false)
		{
			mBannerView.setVisibility(View.GONE);
		}
		else
		{
			showBanner(true);
			updateBanner();
		}
		
		// Return the inflated view
		return view;
	}
	
	@Override
	protected void fillItems(ArrayList<IListItem> items)
	{		
		// Add the items to the list
		items.add(new ListItem("Veterans Facilities", "net.priterex.milisource.android.fragment.tools.VeteransFacilitiesSearchFragment"));
		items.add(new ListItem("GI Bill Comparator", "net.priterex.milisource.android.fragment.tools.GiBillComparatorFragment"));
		items.add(new ListItem("State Benefits Lookup", "net.priterex.milisource.android.fragment.tools.StateBenefitsFragment"));
	}
	
	public static Fragment newInstance() 
	{
		return new ToolsFragment();
	}
}
