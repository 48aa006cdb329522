/*
 * Shows the top-level deals screen: a fixed list of 22 deal categories, each pointing at
 * DealsCategoryFragment, with search switched to deals mode and a screen-view report sent when the
 * fragment is created. The constructor fills the base class's name and navigation fields, onCreate
 * configures search and reporting, and fillItems supplies the rows to the base list fragment.
 */
package net.priterex.milisource.android.fragment.deals;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.priterex.milisource.android.activity.NavigationActivity;
import net.priterex.milisource.android.adapter.IListItem;
import net.priterex.milisource.android.adapter.ListItem;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.fragment.main.BaseHeadingListFragment;

public class DealsFragment extends BaseHeadingListFragment {

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them; the title
     * and navigation category are set here rather than from arguments, so every instance is
     * identical.
     */
    public DealsFragment() {
        mName = "Deals";
        mNavCategory = NavigationActivity.Category.DEALS;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEnable(true, SearchMode.Deals);
        MiliSourceApplication.reportGoogleAnalytics("Deals-Main Screen", 109422425);
    }

    /**
     * Rows are appended in alphabetical order; each passes the category title as both its first
     * and third argument, with the same DealsCategoryFragment class name between them.
     */
    @Override protected void fillItems(ArrayList<IListItem> items) {
        // Looked up once and reused for all 22 rows.
        String className = DealsCategoryFragment.class.getName();
        items.add(new ListItem("Automotive", className, "Automotive"));
        items.add(new ListItem("Beauty & Spas", className, "Beauty & Spas"));
        items.add(new ListItem("Books, Music & Videos", className,"Books, Music & Videos"));
        items.add(new ListItem("Business Services & Office Supplies", className,
                "Business Services & Office Supplies"));
        items.add(new ListItem("Clothing", className, "Clothing"));
        items.add(new ListItem("Education", className, "Education"));
        items.add(new ListItem("Electronics & Toys", className, "Electronics & Toys"));
        items.add(new ListItem("Entertainment", className, "Entertainment"));
        items.add(new ListItem("Flowers & Gifts", className, "Flowers & Gifts"));
        items.add(new ListItem("Furniture", className, "Furniture"));
        items.add(new ListItem("General & Department Stores", className,
                "General & Department Stores"));
        items.add(new ListItem("Groceries", className, "Groceries"));
        items.add(new ListItem("Health", className, "Health"));
        items.add(new ListItem("Hobbies, Music & Photography", className,
                "Hobbies, Music & Photography"));
        items.add(new ListItem("Home & Garden Stores", className, "Home & Garden Stores"));
        items.add(new ListItem("Home & Personal Services", className, "Home & Personal Services"));
        items.add(new ListItem("Jewelry", className, "Jewelry"));
        items.add(new ListItem("Pets", className, "Pets"));
        items.add(new ListItem("Restaurants", className, "Restaurants"));
        items.add(new ListItem("Shoes", className, "Shoes"));
        items.add(new ListItem("Sporting Goods", className, "Sporting Goods"));
        items.add(new ListItem("Travel", className, "Travel"));
    }

    public static Fragment newInstance() {
        return new DealsFragment();
    }

}
