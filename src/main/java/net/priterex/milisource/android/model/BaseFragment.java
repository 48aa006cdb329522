package net.priterex.milisource.android.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.priterex.milisource.android.activity.NavigationActivity;

/**
 * Base fragment that updates the navigation page name and menu category
 */
public class BaseFragment extends Fragment {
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


        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
