/*
 * Shows one news article in a navigable web view. onCreate takes the article's address from the
 * "FRAGMENT_DATA" argument. onCreateView then wires the web view to the hosting activity, records
 * a read event and loads that address.
 */
package net.priterex.milisource.android.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.IFragmentSwitcher;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.ui.webview.NavWebView;

public class NewsArticleFragment extends Fragment {


    private NavWebView myWebView;
    private String mDataKey;

    public NewsArticleFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataKey = getArguments().getString("FRAGMENT_DATA");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_militarydotcom_details, container, false);
        myWebView = (NavWebView) v.findViewById(R.id.webview);
        // The hosting activity must implement IFragmentSwitcher, or this cast throws
        // ClassCastException.
        myWebView.setmFragmentSwitcher((IFragmentSwitcher)getActivity());
        MiliSourceApplication.reportGoogleAnalytics("News Article Read", 104263866);
        // mDataKey is null here if the fragment was created without arguments.
        myWebView.loadUrl(mDataKey);

        return v;
    }
}
