package net.priterex.milisource.android.activity;

import android.view.View;

/**
 * The tab bar, page title and back handling of the main navigation screen.
 */
public interface INavigationActivity {
	/**
	 * The two flags say whether the content fragment and the tab bar follow the new category.
	 */
	void switchMenu(NavigationActivity.Category category, boolean switchFragment, boolean switchNavBar);

	String getPageName();

	void updatePageName(String pageName);

	void enableBackNavigation(boolean enable);

	void enableBackNavigation(boolean enable, View.OnClickListener backAction);

	/**
	 * A handler set here hears of Back before the screen goes back. Remove it when its owner
	 * leaves.
	 */
	void setOnBackPressedHandler(OnBackPressHandler handler);

	void removeOnBackPressedHandler(OnBackPressHandler handler);

	/**
	 * Told of a Back press before the screen goes back.
	 */
	interface OnBackPressHandler {
		void preHandle();
	}
}
