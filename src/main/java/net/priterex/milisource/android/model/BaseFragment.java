package net.priterex.milisource.android.model;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.priterex.milisource.android.R;

import net.priterex.milisource.android.activity.NavigationActivity;

/**
 * Base fragment that updates the navigation page name and menu category
 */
public class BaseFragment extends Fragment {
    /**
     * Subclasses set these before onCreateView runs. An empty name leaves the page title
     * untouched, and a null category leaves the menu as it is.
     */
    protected String mName;
    protected NavigationActivity.Category mNavCategory;

    public String getName() {
        return mName;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(NavigationActivity.getInstance() != null && !TextUtils.isEmpty(mName))
        {
            NavigationActivity.getInstance().updatePageName(mName);
        }

        if(mNavCategory != null)
        {
            NavigationActivity.getInstance().switchMenu(mNavCategory, false, true);
        }


        // Returns the default Fragment view; subclasses supply their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sets a logo that a worker thread loaded on the view's R.id.logo, from the UI thread. The view
     * may be built already, or gone.
     */
    protected void showLoadedLogo(final Bitmap logo) {
        // Posting to the main looper lets worker threads call this. getView is checked when the
        // runnable runs, so a view destroyed in the meantime is skipped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null)
                    ((ImageView) getView().findViewById(R.id.logo)).setImageBitmap(logo);
            }
        });
    }
}
