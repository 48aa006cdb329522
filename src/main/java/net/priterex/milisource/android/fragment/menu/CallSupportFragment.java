/*
 * Builds the support screen with three sections (VA, VFW and the user's state), each with a
 * tappable phone number and a web link. The VA values come from string resources. The VFW and
 * state values are looked up in tables from TableDataController, using the state key stored in the
 * user's profile. Tapping a number starts an ACTION_CALL intent with the displayed text. Tapping a
 * link replaces R.id.content with an InlineWebFragment on the back stack, so Back returns here. A
 * benefit banner is filled from BenefitManager.
 */
package net.priterex.milisource.android.fragment.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.fragment.main.InlineWebFragment;
import net.priterex.milisource.android.manager.BenefitManager;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.BaseFragment;
import net.priterex.milisource.android.table.StateCallSupportTable;
import net.priterex.milisource.android.table.StateNameTable;
import net.priterex.milisource.android.table.TableDataController;
import net.priterex.milisource.android.table.VFWNumberTable;
import net.priterex.milisource.android.utils.RandomHelper;

public class CallSupportFragment extends BaseFragment
{	
	// Analytics id placeholder
	private static final int ANALYTICS_ID = 0;
	
	protected TextView VaTitle;
	protected TextView VaNumber;
	protected TextView VaWeb;
	
	protected TextView VFWTitle;
	protected TextView VFWNumber;
	protected TextView VFWWeb;
	
	protected TextView StateTitle;
	protected TextView StateNumber;
	protected TextView StateWeb;
	
	protected String mLastFragmentName;
	
	// banner info
	protected TextView mBannerTitle;
	protected TextView mBannerDesc;
	protected View mBannerView;
	    
	public CallSupportFragment()
	{
		mName = "Support";
        mNavCategory = NavigationActivity.Category.MORE;
		mName = "Support";
	}
	
	// Called when this fragment is being created
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// Create the parent's view
    	super.onCreateView(inflater, container, savedInstanceState);
        	
    	// Load that user's state of residence from the profile
        String stateKey = ProfileManager.getInstance().getProfile().readFromPersonal("State");

    	// Inflate the view 
        View layoutView = inflater.inflate(R.layout.fragment_call_support, container, false);
        
        // Find banner views
		mBannerView = layoutView.findViewById(R.id.banner);
		mBannerTitle = (TextView) mBannerView.findViewById(R.id.banner_title);
		mBannerDesc = (TextView) mBannerView.findViewById(R.id.banner_desc);
        
        //VA Help
        VaTitle = (TextView) layoutView.findViewById(R.id.va_help_title).findViewById(R.id.list_header_text);
        VaTitle.setText(R.string.call_support_va_title);
        VaNumber = (TextView) layoutView.findViewById(R.id.va_number);
        VaNumber.setText(R.string.call_support_va_number);
        VaNumber.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Log analytics
				MiliSourceApplication.reportGoogleAnalytics("Support Screen Help Number Called", ANALYTICS_ID);
				
				// Open dialer
				final String phoneNumber = VaNumber.getText().toString();
				// ACTION_CALL places the call straight away, using the number text as the tel:
				// URI. It needs the call permission granted to the app.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
        });
        
        VaWeb = (TextView) layoutView.findViewById(R.id.va_web);
        VaWeb.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				final String webLink = getString(R.string.call_support_va_web);
				// InlineWebFragment gets the link and a title. Using replace together with
				// addToBackStack(null) means Back pops it and restores this screen.
				Fragment newFragment = new InlineWebFragment(webLink, "VA Benefits Help");
		    	FragmentTransaction ft = getFragmentManager().beginTransaction();
		        ft.replace(R.id.content, newFragment);
		        ft.addToBackStack(null);
		        ft.commit();
			}
        });
        
        // VFW Help 
        VFWNumberTable vfwNumberTable = TableDataController.getInstance().getVFWNumberTable();
        final String randomNumberKey = "Number" + RandomHelper.randInt(1, 7);
        // Rows whose State column matches the profile's state key; only the first row is used.
        ArrayList<HashMap<String, String>> rows = vfwNumberTable.getTableRows(VFWNumberTable.COLS.State.toString(), stateKey);
        HashMap<String, String> data = null;
        // Upper bound of the random pick. It stays 7 when none of the seven Number columns reads
        // "N/A".
        int topIndex = 7;
    	if ((rows != null) && (rows.size() > 0))
    	{
    		// Use first row
    		data = rows.get(0);
    		
    		// Find the last available number
    		for (int i = 1; i <= 7; i++)
    		{
    			String number = data.get("Number" + i);
    			if (number.equalsIgnoreCase("N/A"))
    			{
    				if (i == 1)
    				{
    					// No numbers available; fall back to the first
    					topIndex = 1;
    				}
    				else
    				{
    					topIndex = i - 1;
    				}
    				break;
    			}
    		}
    	}
    	// With no matching row the number is "N/A". Otherwise RandomHelper picks an index between
    	// 1 and topIndex, so different visits may show different VFW numbers.
    	final String vfwNumber = data != null ? data.get("Number" + RandomHelper.randInt(1, topIndex)) : "N/A";
    	
        VFWTitle = (TextView) layoutView.findViewById(R.id.vfw_help_title).findViewById(R.id.list_header_text);
        VFWTitle.setText(R.string.call_support_vfw_title);
        VFWNumber = (TextView) layoutView.findViewById(R.id.vfw_number);
        // The leading spaces become part of the text, which is why the click handler trims it
        // before comparing with "N/A".
        VFWNumber.setText("  " + vfwNumber);
        VFWNumber.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Call the number that is displayed; "N/A" is no number to call
				final String phoneNumber = VFWNumber.getText().toString();
				if (phoneNumber.trim().equalsIgnoreCase("N/A"))
				{
					return;
				}
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
        });
        
        VFWWeb = (TextView) layoutView.findViewById(R.id.vfw_web);
        VFWWeb.setOnClickListener(new View.OnClickListener() 
        {    
			@Override
			public void onClick(View v) 
			{
				final String webLink = getString(R.string.call_support_vfw_web);
				Fragment newFragment = new InlineWebFragment(webLink, "VA Benefits Help");
		    	FragmentTransaction ft = getFragmentManager().beginTransaction();
		        ft.replace(R.id.content, newFragment);
		        ft.addToBackStack(null);
		        ft.commit();
			}
        });
        
        //State Help 
        StateNameTable stateNameTable = TableDataController.getInstance().getStateNameTable();    
        // The first value the state name table returns for the profile's state key. When there is
        // none it is an empty string, which leaves the title starting with a space.
        String[] stateNames = stateNameTable.getColumn(stateKey, "Code", "Name");
        String stateName = "";
        if ((stateNames != null) && (stateNames.length > 0))
        {
        	stateName = stateNames[0];
        }
 	
        StateTitle = (TextView) layoutView.findViewById(R.id.state_help_title).findViewById(R.id.list_header_text);
        StateTitle.setText(stateName + " " + getString(R.string.call_support_state_title));
        
        StateCallSupportTable stateCallSupportTale = TableDataController.getInstance().getStateCallSupportTable();
        // Number and Url both come from the row whose State column matches the key. With no such
        // row, each stays "N/A".
        String[] numbers = stateCallSupportTale.getColumn(stateKey,StateCallSupportTable.COLS.State.toString(), StateCallSupportTable.COLS.Number.toString());
        String number = "N/A";
        if ((numbers != null) && (numbers.length > 0))
        {
        	number = numbers[0];
        }
        
        StateNumber = (TextView) layoutView.findViewById(R.id.state_number);
        // The three leading spaces are trimmed only for the "N/A" check. The call uses the text as
        // shown.
        StateNumber.setText("   " + number);
        StateNumber.setOnClickListener(new View.OnClickListener() 
        { 
			@Override
			public void onClick(View v) 
			{
				// Open dialer; a state without a row shows "N/A", which is no number to call
				final String phoneNumber = StateNumber.getText().toString();
				if (phoneNumber.trim().equalsIgnoreCase("N/A"))
				{
					return;
				}
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
        });
        
        String[] urls = stateCallSupportTale.getColumn(stateKey,StateCallSupportTable.COLS.State.toString(), StateCallSupportTable.COLS.Url.toString());
        String url = "N/A";
        if ((urls != null) && (urls.length > 0))
        {
        	url = urls[0];
        }
        
        StateWeb = (TextView) layoutView.findViewById(R.id.state_web);
        // url is reassigned above, so the listener can't capture it; this final copy can. It is
        // never padded, so its "N/A" check needs no trim.
        final String stateWeb = url;
        StateWeb.setOnClickListener(new View.OnClickListener() 
        {         
			@Override
			public void onClick(View v) 
			{
				// A state without a row has "N/A" in place of a web address
				if (stateWeb.equalsIgnoreCase("N/A"))
				{
					return;
				}
				Fragment newFragment = new InlineWebFragment(stateWeb, "VA Benefits Help");
		    	FragmentTransaction ft = getFragmentManager().beginTransaction();
		        ft.replace(R.id.content, newFragment);
		        ft.addToBackStack(null);
		        ft.commit();
			}
        });
        
        // Update the banner
    	updateBanner();
        
        return layoutView;
    }
    
    //just update the text in the banner
  	public void updateBanner()
  	{
  		// Get the current benefit object
  		final BenefitManager.BenefitInfo bi  = BenefitManager.getInstance().getNextBenefit();
  		// Takes the next benefit without refreshing the list first. A null benefit leaves the
  		// banner's text and click behaviour as they were.
  		if (bi != null)
  		{
  			mBannerTitle.setText(bi.mTitle);
  			mBannerDesc.setText(bi.mDescription);
  			mBannerView.setOnClickListener(new View.OnClickListener() 
  			{
  				@Override
  				public void onClick(View v) 
  				{
  					IFragmentSwitcher switcher = (IFragmentSwitcher) getActivity();
  					if (switcher != null)
  					{
  						final String className = "net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment";
  						// Opens the benefit's details screen by class name with its details key.
  						// This is skipped once the fragment is detached.
  						switcher.switchFragment(className, bi.mDetailsKey, true);
  					}
  				}
  			});
  		}
  	}
}
