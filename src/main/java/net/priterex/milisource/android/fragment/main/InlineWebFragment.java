package net.priterex.milisource.android.fragment.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.ui.font.CustomFontTextView;
import net.priterex.milisource.android.ui.webview.NavWebView;

/**
 * The link and header are kept in the arguments too, so a fragment recreated by the system (with
 * the no-argument constructor) shows them again.
 */
@SuppressLint("ValidFragment")
public class InlineWebFragment extends Fragment  {
	private NavWebView myWebView;
	private String mWebLink = "";
	private String mHeaderText = "";
	
	@SuppressLint("ValidFragment")
	public InlineWebFragment(String webLink, String headerText)
	{
		mWebLink = webLink;
		mHeaderText = headerText;
		Bundle args = new Bundle();
		args.putString("webLink", webLink);
		args.putString("headerText", headerText);
		setArguments(args);
	}

	public InlineWebFragment()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mWebLink = getArguments().getString("webLink");
			mHeaderText = getArguments().getString("headerText");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_inline_web, container, false);
		myWebView = (NavWebView) v.findViewById(R.id.webview);
		
		// View Options/Settings
		myWebView.getSettings().setJavaScriptEnabled(true);
		
		// Header
		if(!mHeaderText.equals(""))
		{
			CustomFontTextView headerTxtView = (CustomFontTextView) v.findViewById(R.id.list_header_text);
			headerTxtView.setText(mHeaderText);		
		}
						
		// Let the Activity handle fragment switching
		myWebView.setmFragmentSwitcher((IFragmentSwitcher) getActivity());
		
		// Load the File
		Log.d("Webview", "DataKey = " + mWebLink);
		// The load starts before the WebViewClient below is set.
		myWebView.loadUrl(mWebLink);
		
		// Hide the progress bar on load
		myWebView.setWebViewClient(new WebViewClient(){
	           public void onPageFinished(WebView view, String url){
	           // Hide the progress bar on load
	  		  	v.findViewById(R.id.inline_loading_progress).setVisibility(View.GONE);
	           }
	    });
		
		
		return v;
	}




	

}
