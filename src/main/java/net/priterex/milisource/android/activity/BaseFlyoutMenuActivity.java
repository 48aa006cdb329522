/*
 * Builds a shared activity shell with a start-edge navigation drawer and routes each drawer tap
 * either to a fragment swap or to an action. onCreate asks the subclass for its drawer list,
 * inflates the layout, fills the drawer ListView with a fixed eight-row menu and wires a click
 * listener that switches on the row position to pick the target. Fragment swaps and page names go
 * through the inherited BaseFragmentSwitcherActivity methods. An ActionBarDrawerToggle ties the
 * drawer to the action bar. It is created in onCreate and must exist before onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected run, since each of them calls it.
 */
package net.priterex.milisource.android.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.adapter.FlyoutMenuAdapter;
import net.priterex.milisource.android.adapter.FlyoutMenuItem;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.manager.ProfileManager;

public abstract  class BaseFlyoutMenuActivity extends BaseFragmentSwitcherActivity{
    
    /**
     * Set at the end of onCreate and used by onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected, which all run after it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Starts empty and is filled by the subclass through getDrawersToManage during onCreate.
     */
    private ArrayList<DrawerDetails> mDrawers = new ArrayList<DrawerDetails>();
    protected DrawerLayout mDrawerLayout;
    protected ListView drawerList;

    protected BaseFlyoutMenuActivity() {}

    /**
     * Subclasses add their DrawerDetails entries to the given list, which arrives empty because
     * onCreate runs once per instance.
     */
    protected abstract void getDrawersToManage(ArrayList<DrawerDetails> drawerArray);
    /**
     * Supplies the action bar title that is set again whenever a drawer opens or closes.
     */
    protected abstract String getActionBarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_flyout_menu);
        // The subclass must fill mDrawers before getMenuItems reads it.
        getDrawersToManage(mDrawers);
        getMenuItems(mDrawers);
        
        getActionBar().hide();
          // Row order here fixes the positions that the click switch below tests: 0 support, 1
          // profile, 2 feedback, 3 settings, 4 share, 5 help, 6 about and 7 logout. Inserting or
          // moving a row shifts every later case.
          ArrayList<FlyoutMenuItem> items = new ArrayList<FlyoutMenuItem>();
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_call_support), R.drawable.call_icon, true, false));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_customer_profile), R.drawable.profile_icon ,true, false));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_feedback), R.drawable.feedback_icon, true, false));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_settings), R.drawable.settings_icon, true, false));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_share), R.drawable.share_icon, true, false));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_help), R.drawable.help_icon, true, false));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_about), R.drawable.about_icon ,true, true));
          items.add(new FlyoutMenuItem(getBaseContext().getString(R.string.menu_logout), R.drawable.single_transparent_pixel));
          
          

          FlyoutMenuAdapter customMenuAdapter = new FlyoutMenuAdapter(this, R.layout.flyout_item, items);
          final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.full_drawer_layout);
          this.drawerList = (ListView) findViewById(R.id.drawer);

          mDrawerLayout = drawerLayout;
          // Locked closed, so the user cannot swipe the drawer open.
          mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
          drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                  Gravity.START);

   

          drawerList.setAdapter(customMenuAdapter);
          
          drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                
                // Marks the tapped row as the checked one before acting on it.
                drawerList.setItemChecked(pos, true);
                // menu closed
                drawerLayout.closeDrawer(drawerList);
                // Each case matches a row index from the list above. For example, a tap on the
                // fifth row arrives as pos 4 and opens the share page. A position with no case
                // only reaches closeFlyout.
                switch(pos) {
                case 1:
                    switchFragment("net.priterex.milisource.android.fragment.profile.ProfileSummaryFragment");
                    updatePageName("Profile");
                    break;
                case 4:
                    switchFragment("net.priterex.milisource.android.fragment.menu.ShareFragment");
                    updatePageName("Share with Friends");
                    break;
                case 6:
                    switchFragment("net.priterex.milisource.android.fragment.menu.AboutFragment");
                    updatePageName("About");
                    break;
                case 5:
                    switchFragment("net.priterex.milisource.android.fragment.menu.HelpFragment");
                    updatePageName("Help");
                    break;
                case 3:
                    switchFragment("net.priterex.milisource.android.fragment.menu.SettingsFragment");
                    updatePageName("Settings");
                    break;
                // Logout reports the event, wipes the stored profile, then finishes this activity
                // before starting the login screen, so this activity is not kept beneath it.
                case 7:
                    MiliSourceApplication.reportGoogleAnalytics("Logout",104292608);
                    ProfileManager.getInstance().clearProfile();
                    finish();
                    startActivity(new Intent(BaseFlyoutMenuActivity.this, LoginActivity.class));
                    break;
                case 2:
                    // Feedback leaves the app for a browser and swaps no fragment.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/feedback"));
                    startActivity(browserIntent);
                    break;
                case 0:
                    switchFragment("net.priterex.milisource.android.fragment.menu.CallSupportFragment");
                    updatePageName("Support");
                    break;
                }
                // Closes every drawer, including any end-edge drawer that the closeDrawer call
                // above did not target.
                closeFlyout();                
            }
          });
        
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        
        // Both callbacks reset the title and call invalidateOptionsMenu, so the options menu is
        // rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_launcher, R.string.drawer_open, R.string.drawer_close){
            
            public void onDrawerClosed(View view) {
                setTitle(getActionBarTitle());
                invalidateOptionsMenu();                
            }

            public void onDrawerOpened(View drawerView) {
                setTitle(getActionBarTitle());
                invalidateOptionsMenu();                
            }
        };
        // Registering the toggle as the listener is what lets it receive the open and close events
        // above.
        drawerLayout.setDrawerListener(mDrawerToggle);
    }
    
    /**
     * Writes straight to the action bar, so the toggle callbacks change the visible title.
     */
    public void setTitle(CharSequence title) {
        getActionBar().setTitle(title);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle's indicator to the drawer's actual open or closed state once creation
        // and any state restore have finished.
        mDrawerToggle.syncState();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
 
        // The toggle consumes taps on the home button to open or close the drawer, and other items
        // fall through to the superclass.
        if(mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
 
    /**
     * Collects each drawer's MenuName, in list order, into a String array. An empty list gives a
     * zero-length array.
     */
    private static String[] getMenuItems(ArrayList<DrawerDetails> drawerArray) {
        ArrayList<String> menuItems = new ArrayList<String>();
        for (DrawerDetails drawer : drawerArray) {
            menuItems.add(drawer.MenuName);
        }
        String[] drawerStringArray = new String[menuItems.size()];
        menuItems.toArray(drawerStringArray);
        return drawerStringArray;
    }
    
    /**
     * Passing true opens the drawer on the end edge, and false opens the one on the start edge.
     */
    protected void openFlyout(boolean secondaryFlyout) {
        if(secondaryFlyout) {
            mDrawerLayout.openDrawer(Gravity.END);
        }else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    protected void closeFlyout() {
        mDrawerLayout.closeDrawers();
    }
    
    /**
     * Checks only the end-edge drawer, and isDrawerVisible is already true while that drawer is
     * only partly slid in.
     */
    protected boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerVisible(Gravity.END);
    }

    /**
     * Non-static inner class, so each instance needs an enclosing activity, for example one
     * created inside getDrawersToManage. getMenuItems reads its private MenuName directly.
     */
    public class DrawerDetails {
        private String FragmentClassName, MenuName;
        public DrawerDetails(String menuName, String fragmentClassName) {
            FragmentClassName = fragmentClassName;
            MenuName = menuName;
        }
    }
}
