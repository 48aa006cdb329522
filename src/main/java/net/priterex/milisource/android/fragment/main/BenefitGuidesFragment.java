/*
 * Shows a fixed menu of benefit tools with search turned off. Each entry opens the fragment class
 * named beside its label, and the benefit tip banner is shown or hidden according to a saved
 * notifications setting.
 */
package net.priterex.milisource.android.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.manager.SettingsManager;

public class BenefitGuidesFragment extends BaseHeadingListFragment {

	public BenefitGuidesFragment() {
		super();
		mName = "Benefit Guides";
		mNavCategory = NavigationActivity.Category.BENEFIT_GUIDES;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Search is turned off here, before onCreateView, which is where the base class reads this
		// flag to hide the search box.
		setSearchEnable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		String bannerSetting = SettingsManager.getInstance().readSetting("settings_notifications");
		// The banner stays hidden whenever settings_notifications exists and is anything other
		// than 0, ignoring case; a missing value or 0 shows it with the next benefit tip.
		if (bannerSetting != null && !bannerSetting.equalsIgnoreCase("0")) {
			mBannerView.setVisibility(View.GONE);
		} else {
			showBanner(true);
			updateBanner();
		}
		return v;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public static Fragment newInstance() {
		return new BenefitGuidesFragment();
	}

	/**
	 * Items are added synchronously and with no headings, so the list is complete when the base
	 * class builds its adapter.
	 */
	@Override
	protected void fillItems(ArrayList<IListItem> items) {

		// Tools

		items.add(new ListItem(
				"All miliSOURCE Benefit Summaries",
				"net.priterex.milisource.android.fragment.BenefitSummariesFragment"));

		items.add(new ListItem(
				"State Benefits Finder",
				"net.priterex.milisource.android.fragment.tools.StateBenefitsFragment"));

		items.add(new ListItem(
				"VA Benefits Book",
				"net.priterex.milisource.android.fragment.vabook.VABookChapterListFragment"));

		items.add(new ListItem(
				"GI Bill Calculator",
				"net.priterex.milisource.android.fragment.tools.GiBillComparatorFragment"));

		items.add(new ListItem(
				"Veteran Facilities Finder",
				"net.priterex.milisource.android.fragment.tools.VeteransFacilitiesSearchFragment"));

	}
}
