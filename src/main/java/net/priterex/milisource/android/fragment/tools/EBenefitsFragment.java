/*
 * Supplies a heading list screen whose fillItems adds one ListItem labelled "VA Facilities Tool"
 * to the list it is given, while newInstance returns a fresh fragment without arguments.
 */
package net.priterex.milisource.android.fragment.tools;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;

public class EBenefitsFragment extends BaseHeadingListFragment {

    @Override
    protected void fillItems(ArrayList<IListItem> items) {
        items.add(new ListItem("VA Facilities Tool"));
    }

    public static Fragment newInstance() {
        return new EBenefitsFragment();
    }
}
