/*
 * Supplies a heading list screen whose fillItems adds one ListItem labelled "Blue Button" to the
 * list it is given, with newInstance returning a fresh fragment with no arguments.
 */
package net.priterex.milisource.android.fragment.tools;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;

public class BlueButtonFragment extends BaseHeadingListFragment {

    @Override
    protected void fillItems(ArrayList<IListItem> items) {
        items.add(new ListItem("Blue Button"));
    }

    public static Fragment newInstance() {
        return new BlueButtonFragment();
    }

}
