package net.priterex.milisource.android.activity;

import android.view.View;

import net.priterex.milisource.android.fragment.map.MyGoogleSupportMapFragment;

/**
 * Lets fragments switch the content fragment by class name, pass data along and place a map.
 */
public interface IFragmentSwitcher {
	/**
	 * fragmentName is a class name. The other overloads add back-stack control and data for the
	 * new fragment.
	 */
	void switchFragment(String fragmentName);

	void switchFragment(String fragmentName, boolean addToBackStack);

	void switchFragment(String fragmentName, Object data, boolean addToBackStack);

	/**
	 * The enableBackNavigation methods decide whether the screen offers a way back.
	 */
	void enableBackNavigation(boolean state);

	void enableBackNavigation(boolean state, View.OnClickListener listener);

	void setData(Object data);

	Object getData();

	MyGoogleSupportMapFragment loadMapFragment(View view);
}
