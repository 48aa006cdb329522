/*
 * A dialog fragment that shows the privacy policy HTML bundled in the app's assets in a WebView,
 * with one button that dismisses it. The title is set only when the fragment is actually shown as
 * a dialog.
 */
package net.priterex.milisource.android.fragment.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import net.priterex.milisource.android.R;

public class PrivacyPolicyFragment extends DialogFragment
{	
	protected static final String sFileName = "DMC_Privacy_Policy.htm";
	
	// Views
	protected WebView mWebView;
	protected Button mAcceptButton;
	
	// constructor
	public PrivacyPolicyFragment()
	{
	}
	
	public static PrivacyPolicyFragment newInstance()
	{
		return new PrivacyPolicyFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);					
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {    
		View layoutView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
		
		// Set the dialog title
	    Dialog dialog = getDialog();
	    // getDialog returns null when the fragment is embedded as a normal fragment rather than
	    // shown as a dialog, so the title is skipped in that case.
	    if (dialog != null) 
	    {
	        getDialog().setTitle(R.string.privacy_policy_title);
	    }
		
		// Set up view controls
		mAcceptButton = (Button) layoutView.findViewById(R.id.horizontal_button_1);
		// The accept button only dismisses the dialog; no acceptance is recorded here.
		mAcceptButton.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View view) 
			{
		        // Accept dialog
				dismiss();
			}
		});
		
		// Load the HTML view
	    mWebView = (WebView)layoutView.findViewById(R.id.webview);
	    mWebView.loadUrl("file:///android_asset/" + sFileName);
		
		return layoutView;
    }
	
}
