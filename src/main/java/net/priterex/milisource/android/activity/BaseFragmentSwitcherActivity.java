/*
 * Swaps fragments into the content container by class name and records page names for back
 * navigation. Every switchFragment overload ends in the three-argument version, which instantiates
 * a fresh fragment, packs optional string data into its arguments and commits a replace
 * transaction. setData and getData share one object between fragments. loadMapFragment swaps a new
 * map fragment into the map container.
 */
package net.priterex.milisource.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.HashMap;
import java.util.Stack;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.fragment.map.MyGoogleSupportMapFragment;

public class BaseFragmentSwitcherActivity extends FragmentActivity implements IFragmentSwitcher {
	/**
	 * Keyed by class name, and each switch overwrites the previous entry with the newly created
	 * fragment.
	 */
	protected HashMap<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();
	protected String mCurrentFragmentName;
	protected Object mFragmentDataObject;
	/**
	 * Gains one entry per switch that uses the back stack, and is cleared when a switch skips the
	 * back stack.
	 */
	protected Stack<String> mPageNameStack = new Stack<String>();
	
	
	
	@Override
	public void switchFragment(String fragmentName) {
		switchFragment(fragmentName, null, true);		
	}
	
	
	/**
	 * Returns an empty string here, and a subclass that overrides it supplies the name pushed onto
	 * mPageNameStack.
	 */
	public String getPageName() {
		return "";
	};
	
	public void updatePageName(String name){
		
	}
	
	@Override
	public void switchFragment(String fragmentName, boolean addToBackStack) {
		switchFragment(fragmentName, null, addToBackStack);		
	}

	public String getPageNameFromStack(int position){
		// Out-of-range positions give null. With two names stored, position 1 returns the second
		// name and position 2 returns null.
		if(position>=0 && position <=mPageNameStack.size()-1){
			return mPageNameStack.get(position);
		}else{
			return null;
		}
	}

	@Override
	public void switchFragment(String fragmentName, Object data, boolean addToBackStack) {
				
		mCurrentFragmentName = fragmentName;
		Fragment newFragment = Fragment.instantiate(this, fragmentName);
		mFragmentMap.put(fragmentName, newFragment);
		
		if(data != null){
			Bundle args = new Bundle();
			// Only String and String[] are packed, so any other non-null type still gets an empty
			// Bundle as its arguments.
			if (data instanceof String) {
				args.putString("FRAGMENT_DATA", (String) data);
			} else if (data instanceof String[]) {
				args.putStringArray("FRAGMENT_DATA_ARRAY", (String[])data);
			}
			newFragment.setArguments(args);
		}
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(addToBackStack){
			// Pushes the current value of getPageName before the new fragment is committed.
			mPageNameStack.add(getPageName());
			enableBackNavigation(true);
			ft.addToBackStack(fragmentName);
		}else{
			mPageNameStack.clear();
			enableBackNavigation(false);
		}		
		
		ft.replace(R.id.content, newFragment);
		// commit only schedules the transaction, so the swap takes effect later on the main
		// thread.
		ft.commit();
	}

	@Override
	public void enableBackNavigation(boolean state, View.OnClickListener listener) {
		
	}
	
	@Override
	public void enableBackNavigation(boolean state) {
		
	}

	@Override
	public void setData(Object data) {
		mFragmentDataObject = data;		
	}

	@Override
	public Object getData() {
		return mFragmentDataObject;
	}
	
	@Override
	public MyGoogleSupportMapFragment loadMapFragment(View view) {

		final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();


		MyGoogleSupportMapFragment f = (MyGoogleSupportMapFragment)
				getSupportFragmentManager().findFragmentByTag(
				"mapfragment");

		// An existing map fragment under the same tag is removed in the same transaction that adds
		// the new one.
		if (f != null) {
			ft.remove(f);
		}

		MyGoogleSupportMapFragment newMapFragmentGoogle = MyGoogleSupportMapFragment.newInstance();

		boolean useNewFragment = true;
		if(useNewFragment) {
			ft.replace(R.id.mapFragment, newMapFragmentGoogle, "mapfragment");
			ft.commit();
		} else {
			ft.replace(R.id.mapFragment, f, "mapfragment");
			ft.commit();
			newMapFragmentGoogle = f;
		}
		return newMapFragmentGoogle;
	}


	

}
