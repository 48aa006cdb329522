/*
 * Shows one chapter of the benefits book in a WebView. onCreate reads the argument string stored
 * under Constants.FRAGMENT_DATA and turns it into an index. onCreateView then loads the HTML asset
 * at that index of VABookChapterListFragment.ChapterFileNames. The index must be set in onCreate
 * before onCreateView runs, and without arguments it stays 0, which shows the first chapter.
 */
package net.priterex.milisource.android.fragment.vabook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.global.Constants;
import net.priterex.milisource.android.model.BaseFragment;

public class VABookChapterDetailsFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mDataKey;
    private int mDataKeyInt;
    private StringBuilder builder;

    public VABookChapterDetailsFragment() {
        mName = "Benefit Book";
        mNavCategory = NavigationActivity.Category.BENEFIT_GUIDES;
        builder = new StringBuilder(131072);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataKey = getArguments().getString(Constants.FRAGMENT_DATA);
            // A null or empty key gives index 0. Any other text must be a plain integer, or
            // parseInt throws NumberFormatException.
            if ((mDataKey == null) || "".equalsIgnoreCase(mDataKey)) mDataKeyInt = 0;
            else mDataKeyInt = Integer.parseInt(mDataKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_vabook_details, container, false);
        WebView myWebView = (WebView) v.findViewById(R.id.webview);
        String ChapterDetails = "Chapter " + mDataKey;
        Log.d("Webview", "DataKey = " + mDataKey);
        Log.d("Webview", "DataKeyInt = " + mDataKeyInt);
        // The index selects a file name from the shared array, so key "3" loads
        // Chapter_4_VA_Pensions.html. A key outside 0 to 15 throws ArrayIndexOutOfBoundsException
        // here.
        myWebView.loadUrl("file:///android_asset/" + VABookChapterListFragment.ChapterFileNames[mDataKeyInt]);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
