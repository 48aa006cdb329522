/*
 * Runs the main screen behind a five-icon bottom bar and a flyout menu. onCreate either hands off
 * to SplashActivity when no profile exists, parking any notification extras in
 * MiliSourceApplication's static fields, or wires up the bar and opens the News tab. Icon taps go
 * through switchMenu into menuActionInner, which empties the back stack and replaces the content
 * fragment. onResume later turns a parked notification into a screen switch plus a dialog. Back
 * presses pass through the registered handlers, the current NavWebView and the page-name stack
 * before the fragment stack is popped.
 */
package net.priterex.milisource.android.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.liftoff.sdk.Liftoff;

import java.util.ArrayList;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.fragment.deals.DealsFragment;
import net.priterex.milisource.android.fragment.main.BenefitGuidesFragment;
import net.priterex.milisource.android.fragment.main.MyBenefitsFragment;
import net.priterex.milisource.android.fragment.main.NewsFragment;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.service.RegistrationIntentService;
import net.priterex.milisource.android.ui.webview.NavWebView;

public class NavigationActivity extends BaseFlyoutMenuActivity implements IFragmentSwitcher, INavigationActivity
{
    /**
     * Title of the tab most recently launched by menuActionInner. onBackPressed falls back to it
     * when the page-name stack is empty, and it stays null until the first tab opens.
     */
    protected String mMainPageName = null;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so other code
     * can reach it.
     */
    private static NavigationActivity instance;
    /**
     * Returns null until onCreate has run with an existing profile, because instance is assigned
     * only on that branch, and again once that activity is destroyed.
     */
    public static NavigationActivity getInstance() { return instance; }
    /**
     * Back-press listeners, newest first because setOnBackPressedHandler inserts at index 0.
     * onBackPressed calls preHandle on every entry before it navigates.
     */
    protected ArrayList<INavigationActivity.OnBackPressHandler> mBackHandlerList = new ArrayList<>();

    @Override
    protected void onNewIntent( Intent intent )
    {
        // Replacing the stored intent lets the onResume that follows read the new notification
        // extras through getIntent. A null intent leaves the old one in place.
        if ( intent != null )
        {
            setIntent( intent );
        }
    }


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // First-run initialization.
        if ( ProfileManager.getInstance().getProfile() == null )
        {
            // Without a profile, the notification's extras are copied to static fields and the
            // activity closes. Because onResume reads those fields, a later NavigationActivity can
            // still route the message once a profile exists. Cancelling all notifications clears
            // the tray entry the user tapped.
            if (getIntent().getStringExtra("message") != null) {
                MiliSourceApplication.message = getIntent().getStringExtra("message");
                MiliSourceApplication.appScreen = getIntent().getStringExtra("appScreen");
                MiliSourceApplication.dealId = getIntent().getStringExtra("dealId");
                MiliSourceApplication.benefitNumber = getIntent().getStringExtra("benefitNumber");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }

            // finish() right after startActivity keeps this screen off the task, since none of its
            // views are looked up on this branch.
            startActivity( new Intent( this, SplashActivity.class ) );
            finish();
        }
        else
        {
            // This branch runs on every creation that has a profile, so the analytics hit and the
            // login event repeat whenever this activity is rebuilt.
            MiliSourceApplication.reportGoogleAnalytics( "First-run Initialization Complete", 104264461 );
            Liftoff.getInstance().recordEvent( "login" );
            instance = this;

            mBackNavImageView = (ImageView) findViewById( R.id.back_caret_imgView );
            mBackTextView = (TextView) findViewById( R.id.back_textView );
            mBrandTextView = (TextView) findViewById( R.id.brand_textView );
            mPageNameView = (TextView) findViewById( R.id.page_name_textView );

            mBrandTextView.setText(Html.fromHtml("MILI<b>SOURCE</b>"));

            // Bottom navigation bar menu icons
            ImageView newsItem = (ImageView) findViewById( R.id.navmenu_news );
            // Each icon's tag carries the category it opens plus the unselected and selected
            // drawables that switchMenu swaps between.
            newsItem.setTag( new TabTag( Category.NEWS, R.drawable.nav_icon_news, R.drawable.news_icon_selected ) );
            newsItem.setOnClickListener(mMenuSelectListener);

            ImageView myBenefitsItem = (ImageView) findViewById(R.id.navmenu_my_benefits);
            myBenefitsItem.setTag( new TabTag( Category.MY_BENEFITS, R.drawable.nav_icon_mybenefits, R.drawable.benefits_icon_selected ) );
            myBenefitsItem.setOnClickListener(mMenuSelectListener);

            ImageView benefitGuidesItem = (ImageView) findViewById( R.id.navmenu_benfit_guides );
            benefitGuidesItem.setTag( new TabTag( Category.BENEFIT_GUIDES, R.drawable.nav_icon_benefit_guides, R.drawable.guides_icon_selected ) );
            benefitGuidesItem.setOnClickListener(mMenuSelectListener);

            ImageView dealsItem = (ImageView) findViewById( R.id.navmenu_deals );
            dealsItem.setTag( new TabTag( Category.DEALS, R.drawable.nav_icon_deals, R.drawable.deals_icon_selected ) );
            dealsItem.setOnClickListener(mMenuSelectListener);

            ImageView moreItem = (ImageView) findViewById( R.id.navmenu_more );
            moreItem.setTag( new TabTag( Category.MORE, R.drawable.nav_icon_more, R.drawable.more_icon_selected ) );
            moreItem.setOnClickListener( mMenuSelectListener );

            // menuActionInner reads only tabName, so the drawable ids can be zero here. The News
            // fragment opens directly, then callOnClick sends the same tab through
            // mMenuSelectListener and switchMenu, which runs menuActionInner a second time. That
            // listener passes switchNavBar false, so no icon is highlighted and
            // mPreviousNavSelection stays null.
            TabTag tag = new TabTag( Category.NEWS, 0, 0 );
            menuActionInner( tag );

            newsItem.callOnClick();

            // The registration service is started on every creation that has a profile.
            Intent intent = new Intent( this, RegistrationIntentService.class );
            startService( intent );
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // messages is emptied on every resume, whether or not a notification is pending.
        MiliSourceApplication.messages.clear();

        // Extras delivered through onNewIntent are picked up here; the message extra is removed
        // once read, so a later resume does not route and show the same notification again.
        if (getIntent().getStringExtra("message") != null) {
            MiliSourceApplication.message = getIntent().getStringExtra("message");
            getIntent().removeExtra("message");
            MiliSourceApplication.appScreen = getIntent().getStringExtra("appScreen");
            MiliSourceApplication.dealId = getIntent().getStringExtra("dealId");
            MiliSourceApplication.benefitNumber = getIntent().getStringExtra("benefitNumber");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        if (MiliSourceApplication.message != null) {
            // A message without an appScreen extra changes no screen, as an unknown value does.
            switch (MiliSourceApplication.appScreen == null ? "" : MiliSourceApplication.appScreen) {
                case "news":
                    switchFragment(NewsFragment.class.getName());
                    break;
                case "my benefits":
                    switchFragment(MyBenefitsFragment.class.getName());
                    break;
                case "deals":
                    // With a dealId, the deal's detail page opens and receives the id; without
                    // one, the Deals list opens and the null id is passed along. The benefit
                    // summaries case below follows the same pattern with benefitNumber.
                    switchFragment(MiliSourceApplication.dealId == null
                            ? DealsFragment.class.getName()
                            : "net.priterex.milisource.android.fragment.deals.DealDetailsFragment",
                            MiliSourceApplication.dealId, true);
                    break;
                case "benefit summaries":
                    switchFragment(MiliSourceApplication.benefitNumber == null
                            ? "net.priterex.milisource.android.fragment.BenefitSummariesFragment"
                            : "net.priterex.milisource.android.fragment.milisource.MilisourceDetailsFragment",
                            MiliSourceApplication.benefitNumber, true);
                    break;
                // Both spellings of the book screen lead to the same fragment.
                case "benefit book":
                    switchFragment("net.priterex.milisource.android.fragment.vabook.VABookChapterListFragment");
                    break;
                case "benefits book":
                    switchFragment("net.priterex.milisource.android.fragment.vabook.VABookChapterListFragment");
                    break;
                case "gi bill":
                    switchFragment("net.priterex.milisource.android.fragment.tools.GiBillComparatorFragment");
                    break;
                case "facilities":
                    switchFragment("net.priterex.milisource.android.fragment.tools.VeteransFacilitiesSearchFragment");
                    break;
                default:
                    break;
            }

            // The dialog only displays the text, and its OK button does nothing beyond closing it.
            // Clearing message afterwards stops the next resume from routing and showing it again.
            // appScreen, dealId and benefitNumber keep their values until another notification
            // overwrites them.
            new AlertDialog.Builder(this)
                    .setTitle("MiliSOURCE Notification")
                    .setMessage(MiliSourceApplication.message)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
            MiliSourceApplication.message = null;
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A newer NavigationActivity may already have taken the field; only this one is released.
        if ( instance == this )
        {
            instance = null;
        }
    }


    //region Interface implementation
    @Override
    public void switchMenu( Category category, boolean switchFragment, boolean switchNavBar )
    {
        Log.d( "YARRR", "category: " + category + ", switchFragment: " + switchFragment + ", switchNavBar: " + switchNavBar );

        // With switchNavBar true, the previously highlighted icon goes back to its off drawable.
        // Taps from the bar pass false, so they change no drawables.
        if ( mPreviousNavSelection != null )
        {
            TabTag prevTag = (TabTag) mPreviousNavSelection.getTag();

            if ( switchNavBar )
            {
                mPreviousNavSelection.setImageResource( prevTag.offStateSelectorResId );
            }
        }

        ImageView selectItem = null;
        // The category is recorded even when null. A null category then leaves the bar and the
        // content as they are.
        this.category = category;
        if (category != null) {
            int topTab;
            // Maps each category to its bar icon. Every current value is listed, so the
            // IllegalArgumentException only fires for a value added to the enum without a case
            // here.
            switch ( category )
            {
                case NEWS:
                    topTab = R.id.navmenu_news;
                    break;

                case MY_BENEFITS:
                    topTab = R.id.navmenu_my_benefits;
                    break;

                case DEALS:
                    topTab = R.id.navmenu_deals;
                    break;

                case BENEFIT_GUIDES:
                    topTab = R.id.navmenu_benfit_guides;
                    break;

                case MORE:
                    topTab = R.id.navmenu_more;
                    break;

                default:
                    throw new IllegalArgumentException();
            }

            selectItem = (ImageView) findViewById( topTab );

            TabTag tabTag = (TabTag) selectItem.getTag();
            if ( tabTag != null )
            {
                if ( selectItem != null && switchNavBar )
                {
                    selectItem.setImageResource( tabTag.onStateResId );
                }

                // A true switchFragment rebuilds the tab's content through menuActionInner; for
                // MORE, that opens the flyout instead.
                if ( switchFragment )
                {
                    menuActionInner( tabTag );
                }
            }
            // Only calls that highlight an icon remember it, so the next highlighting call knows
            // which icon to turn off.
            if ( switchNavBar )
            {
                mPreviousNavSelection = selectItem;
            }
        }
    }
    //endregion


    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.navigation, menu );
        return true;
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if ( id == R.id.action_settings )
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void getDrawersToManage( ArrayList<DrawerDetails> drawerList )
    {
        // By default, always create News drawer.
        drawerList.add( new DrawerDetails( "News", NewsFragment.class.getSimpleName() ) );
    }


    @Override
    protected String getActionBarTitle()
    {
        return getString( R.string.navigation_flyout_menu_title );
    }


    /**
     * Per-icon data stored as the ImageView tag: the category the icon opens and its two drawable
     * resource ids.
     */
    private class TabTag
    {
        Category tabName;
        int offStateSelectorResId;
        int onStateResId;

        public TabTag( Category tabName, int offResId, int onResId )
        {
            this.tabName                = tabName;
            this.offStateSelectorResId  = offResId;
            this.onStateResId           = onResId;
        }
    }


    /**
     * Icon last highlighted by switchMenu with switchNavBar true; null until that happens.
     */
    private ImageView mPreviousNavSelection;
    private Category category;
    public enum Category
    {
        NEWS,
        MY_BENEFITS,
        DEALS,
        BENEFIT_GUIDES,
        MORE,
    }
    /**
     * Shared by all five bar icons. It reads the category from the tapped view's TabTag and
     * switches the content without touching the icons.
     */
    private View.OnClickListener mMenuSelectListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            Category tabName = ((TabTag) view.getTag()).tabName;
            switchMenu(tabName, true, false);
        }
    };


    /**
     * Opens the top-level screen for a tab. Any fragment already tagged with the category name,
     * for example "NEWS", is removed, and a fresh instance replaces the content under that tag.
     * The back stack is emptied and the back caret hidden first, so a tab always starts at its
     * root, with its title in mMainPageName and the page-name view. MORE launches nothing: it
     * opens the flyout and keeps the current page and title.
     */
    private void menuActionInner( TabTag tabTag )
    {
        final Category tab = tabTag.tabName;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        final String tabName = tab.toString();
        Fragment prev = getSupportFragmentManager().findFragmentByTag( tabName );
        if ( prev != null )
        {
            ft.remove( prev );
        }

        Fragment newFragment = null;
        boolean launchFragment = true;
        String pageName = null;

        switch ( tab )
        {
            case NEWS:
                newFragment = NewsFragment.newInstance();
                pageName = getString( R.string.profile_nav_news );
                break;

            case MY_BENEFITS:
                newFragment = MyBenefitsFragment.newInstance();
                pageName = getString( R.string.profile_nav_my_benefits );
                break;

            case DEALS:
                newFragment = DealsFragment.newInstance();
                pageName = getString( R.string.profile_nav_deals );
                break;

            case BENEFIT_GUIDES:
                newFragment = BenefitGuidesFragment.newInstance();
                pageName = getString( R.string.profile_nav_benefit_guides );
                break;

            case MORE:
                launchFragment = false;
                openFlyout( true );
                break;
        }

        if ( launchFragment )
        {
            mMainPageName = pageName;
            enableBackNavigation( false );

            FragmentManager fm = getSupportFragmentManager();
            // getBackStackEntryCount does not drop until the queued pops run, so with three
            // entries this loop queues exactly three pops ahead of the replace.
            for ( int i = 0; i < fm.getBackStackEntryCount(); ++i )
            {
                fm.popBackStack();
            }

            ft.replace( R.id.content, newFragment, tabName );
            ft.commit();

            updatePageName( pageName );
        }
    }


    @Override
    public void onBackPressed()
    {
        // An open flyout is only closed; the handlers and the page stack are left untouched.
        if ( isDrawerOpen() )
        {
            closeFlyout();
        }
        else
        {
            // Call back pre-handle listeners
            if ( mBackHandlerList.size() > 0 )
            {
                // Every handler's preHandle runs before any navigation, newest handler first, and
                // none of them can cancel the back step.
                for ( OnBackPressHandler h : mBackHandlerList )
                {
                    h.preHandle();
                }
            }

            // Check active WebView first.
            if (NavWebView.currentWebView != null && NavWebView.currentWebView.canGoBack()) {
                // While the shared WebView has history, back moves within the page and leaves
                // titles and fragments alone.
                NavWebView.currentWebView.goBack();
            } else {
                // Fewer than two entries means this pop leaves the root fragment showing, or
                // leaves the activity, so the back caret is hidden. With two or more entries it
                // stays.
                if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
                    enableBackNavigation(false);
                }

                // Titles pushed onto mPageNameStack are restored in reverse order. A null entry is
                // popped without changing the title, and an empty stack restores the current tab's
                // title.
                if (!mPageNameStack.isEmpty()) {
                    final String pageName = mPageNameStack.pop();
                    if (pageName != null) {
                        updatePageName(pageName);
                    }
                } else {
                    updatePageName(mMainPageName);
                }

                // The fragment pop or activity exit happens last, after the title and caret have
                // been updated.
                super.onBackPressed();
            }
        }
    }

    //region INavigationActivity implementation.
    @Override
    public String getPageName()
    {
        return mPageNameView.getText().toString();
    }

    @Override
    public void updatePageName( String pageName )
    {
        // A null name keeps the current title, so callers can pass an unset name without blanking
        // it.
        if ( pageName != null )
        {
            mPageNameView.setText( pageName );
        }
    }

    @Override
    public void enableBackNavigation( boolean enable )
    {
        enableBackNavigation( enable, null );
    }

    @Override
    public void enableBackNavigation( boolean enable, View.OnClickListener backAction )
    {
        // When enabled, the brand gives way to the back text and caret. The text always calls
        // onBackPressed, while the caret runs backAction when one is given.
        if ( enable )
        {
            mBrandTextView.setVisibility( View.GONE );
            mBackTextView.setVisibility( View.VISIBLE );
            mBackTextView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    onBackPressed();
                }
            } );
            mBackNavImageView.setVisibility( View.VISIBLE );

            if ( backAction != null )
            {
                mBackNavImageView.setOnClickListener( backAction );
            }
            else
            {
                mBackNavImageView.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        onBackPressed();
                    }
                } );
            }
        }
        else
        {
            // When disabled, the brand returns and both back views are hidden. The caret's
            // listener is dropped; the back text keeps its listener but is gone from view.
            mBrandTextView.setVisibility( View.VISIBLE );
            mBackNavImageView.setOnClickListener( null );
            mBackTextView.setVisibility( View.GONE );
            mBackNavImageView.setOnClickListener( null );
            mBackNavImageView.setVisibility( View.GONE );
        }
    }

    @Override
    public void setOnBackPressedHandler( OnBackPressHandler handler )
    {
        if ( handler != null )
        {
            // Inserting at the front makes the latest handler run first. Null is ignored, and the
            // same handler can be added more than once.
            mBackHandlerList.add( 0, handler );
        }
    }

    @Override
    public void removeOnBackPressedHandler( OnBackPressHandler handler )
    {
        if ( handler != null )
        {
            // ArrayList.remove drops the first equal entry, which is the most recently added copy
            // because new handlers go to the front.
            mBackHandlerList.remove( handler );
        }
    }

    //endregion

    private TextView        mPageNameView;
    private TextView        mBackTextView;
    private TextView        mBrandTextView;
    private ImageView       mBackNavImageView;
}
