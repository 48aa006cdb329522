/*
 * Shows a settings screen of four on/off switches, fills them from SettingsManager when the view
 * is created, and writes them back when the user presses Save. Each switch is tied to its setting
 * key only by its position in mItems, so the order in which fillLayout adds them must match the
 * index checks in loadSettings and saveSettings. Values are stored as the strings "1" for on and
 * "0" for off. The footer's Cancel button only goes back, while Save stores the switches, shows a
 * confirmation dialog and goes back once the user taps OK.
 */
package net.priterex.milisource.android.fragment.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.fragment.profile.BaseProfileFragment;
import net.priterex.milisource.android.manager.SettingsManager;
import net.priterex.milisource.android.ui.profile.ButtonConfig;
import net.priterex.milisource.android.ui.profile.IProfileViewItem;
import net.priterex.milisource.android.ui.profile.ProfileNavTwoButtonViewItem;
import net.priterex.milisource.android.ui.profile.ProfileSwitchDataViewItem;

public class SettingsFragment extends BaseProfileFragment {

	public SettingsFragment() {
		mName = NAME;
		mNavCategory = NavigationActivity.Category.MORE;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	View v = super.onCreateView(inflater, container, savedInstanceState);

    	String wifiSetting = this.getWifiSetting();
    	String notifcationSetting = this.getNotifcationSetting();
    	
    	// loadSettings only changes switches already present in mItems, so it must run after the
    	// list has been filled; run earlier, it would change nothing.
    	this.loadSettings();
    	
    	return v;
    }
    
    @Override
    public void fillLayout(LinearLayout linearLayout) {

		// Order matters: index 0 is the wifi video switch, 1 notifications, 2 eligible deals only
		// and 3 deals all year, and loadSettings and saveSettings map keys by these positions.
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.settings_video_on_wifi, ""));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.settings_receive_notifications, ""));
		
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.settings_eligible_deals_only, ""));
		mItems.add(new ProfileSwitchDataViewItem(mContext, R.string.settings_deals_all_year, ""));

    	super.fillLayout(linearLayout);
    }
	
	/**
	 * Builds the two-button footer: Cancel (left, blue) only navigates back, while Save (right,
	 * red) persists the switches first.
	 */
	protected void fillLayoutFooter(LinearLayout parent) {
		
		Runnable leftAction = new Runnable() {
			public void run() {
				getActivity().onBackPressed();
			}
		};
		ButtonConfig leftConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_cancel), leftAction, R.drawable.blue_button);
		
		
		Runnable rightAction = new Runnable() {
			public void run() {
				
				// Settings are written before the dialog appears, so they are kept even if the
				// dialog is dismissed without pressing OK.
				saveSettings();
				
				new AlertDialog.Builder(getActivity()).setTitle("Success")
				.setMessage("Your settings have been saved!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getActivity().onBackPressed();
					}
				}).show();
				
			}
		};
		ButtonConfig rightConfig = new ButtonConfig(mContext.getString(R.string.profile_nav_save), rightAction, R.drawable.red_button);			
		
		// Argument order: the Save config is passed first and the Cancel config second.
		IProfileViewItem singleItem = new ProfileNavTwoButtonViewItem(mContext, rightConfig, leftConfig);
		addSpacer();
		mLinearLayout.addView(singleItem.getView());
	}
	
    @Override
    protected int getCounterImageResId() {
    	return R.drawable.profile_counter_5;
	}
    
    @Override
    protected int getTitleResId() {
    	return R.string.settings_title;
    }
    
    private String getWifiSetting() {
    	
		return SettingsManager.getInstance().readSetting("settings_wifi");
    }
    
    private String getNotifcationSetting() {
		return SettingsManager.getInstance().readSetting("settings_notifications");
    }
    
    /**
     * Sets each switch from its stored key: "1" in any case turns it on and any other string turns
     * it off. A key that was never saved (null) leaves the wifi and notification switches
     * unchanged, while the two deal switches default to on. Example: with eligible_deals_only
     * unset and deals_all_year stored as "0", switch 2 ends checked and switch 3 unchecked.
     */
    private void loadSettings() {
    	
    	for (int i = 0; i < this.mItems.size(); i++) {
    		
	    	IProfileViewItem item = mItems.get(i);
	    	
	    	// Non-switch items are skipped but still use up an index, so this mapping needs the
	    	// four switches at indices 0 to 3.
	    	if(item instanceof ProfileSwitchDataViewItem) {
	    		String setting;
		    	if(i==0) {
		    		setting = this.getWifiSetting();
		    		if(setting!=null) {
		    			boolean wifiSwitch = setting.equalsIgnoreCase("1") ? true : false;
		    			((ProfileSwitchDataViewItem)item).setChecked(wifiSwitch);	    			
		    		}
		    	}
		    	
		    	if(i==1) {
		    		setting = this.getNotifcationSetting();
		    		if(setting!=null) {
		    			boolean notiSwitch = setting.equalsIgnoreCase("1") ? true : false;
		    			((ProfileSwitchDataViewItem)item).setChecked(notiSwitch);
		    		}
		    	}
		    	
		    	if(i==2) {
		    		setting = SettingsManager.getInstance().readSetting("eligible_deals_only");
		    		if(setting!=null) {
		    			((ProfileSwitchDataViewItem)item).setChecked(setting.equalsIgnoreCase("1") ? true : false);	
		    		}
		    		else {
		    			((ProfileSwitchDataViewItem)item).setChecked(true);
		    		}
		    	}
		    	
		    	if(i==3) {
		    		setting = SettingsManager.getInstance().readSetting("deals_all_year");
		    		if(setting!=null) {
		    			((ProfileSwitchDataViewItem)item).setChecked(setting.equalsIgnoreCase("1") ? true : false);	
		    		}
		    		else {
		    			((ProfileSwitchDataViewItem)item).setChecked(true);
		    		}		    	}
	    	}
    	}
    }
    
    /**
     * Writes every switch under the same key loadSettings reads, "1" when checked and "0"
     * otherwise, so after one save no key is left unset.
     */
    private void saveSettings() {
    	for (int i = 0; i < this.mItems.size(); i++) {
	    	IProfileViewItem item = mItems.get(i);
	    	boolean wifiSwitch;
	    	String s;
	    	
	    	if(item instanceof ProfileSwitchDataViewItem) {
		    	if(i==0) {
		    		wifiSwitch = ((ProfileSwitchDataViewItem)item).isChecked();
		    		s = wifiSwitch ? "1" : "0";
		    		SettingsManager.getInstance().writeSetting("settings_wifi", s);
		    	}    	
		    	
		    	if(i==1) {
		    		boolean notiSwitch = ((ProfileSwitchDataViewItem)item).isChecked();
		    		s = notiSwitch ? "1" : "0";
		    		SettingsManager.getInstance().writeSetting("settings_notifications", s);
		    	}
		    	
		    	if(i==2) {
		    		boolean value = ((ProfileSwitchDataViewItem)item).isChecked();
		    		s = value ? "1" : "0";
		    		SettingsManager.getInstance().writeSetting("eligible_deals_only", s);
		    	}
		    	
		    	if(i==3) {
		    		boolean value = ((ProfileSwitchDataViewItem)item).isChecked();
		    		s = value ? "1" : "0";
		    		SettingsManager.getInstance().writeSetting("deals_all_year", s);
		    	}
	    	}
    	}    	
    }
    
    static final private String NAME = "Settings";
}
