/*
 * Hosts the profile pages, one fragment at a time. Unless the activity is being recreated,
 * onCreate opens the summary page for a completed profile and the explanation page otherwise.
 * switchFragment maps a screen constant to a new fragment instance and swaps it into the content
 * area under the tag "profile_screen_<number>". Callers of IProfileFragmentSwitcher therefore move
 * between pages by number alone.
 */
package net.priterex.milisource.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.fragment.profile.ProfileDisabilityFragment;
import net.priterex.milisource.android.fragment.profile.ProfileExplanationFragment;
import net.priterex.milisource.android.fragment.profile.ProfileLifeSituationsFragment;
import net.priterex.milisource.android.fragment.profile.ProfilePersonalFragment;
import net.priterex.milisource.android.fragment.profile.ProfileServiceFragment;
import net.priterex.milisource.android.fragment.profile.ProfileServiceRecognitionFragment;
import net.priterex.milisource.android.fragment.profile.ProfileSummaryFragment;
import net.priterex.milisource.android.manager.ProfileManager;

public class ProfileActivity extends BaseFragmentSwitcherActivity implements IProfileFragmentSwitcher
{
    /**
     * Screen numbers accepted by switchFragment. -1 yields the tag "profile_screen_-1", and
     * numbers outside -1 to 5 switch nothing.
     */
    public static final int PROFILE_EXPLANATION = -1;
    public static final int PERSONAL_INFO = 0;
    public static final int DISABILITY_INFO = 1;
    public static final int SERVICE_INFO = 2;
    public static final int SERVICE_RECOGNITION_INFO = 3;
    public static final int LIFE_SITUATION_INFO = 4;
    public static final int PROFILE_SUMMARY = 5;


    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_profile );
        getActionBar().hide();

        TextView pageNameView = (TextView) findViewById( R.id.page_name_textView );
        pageNameView.setText( R.string.page_name_profile );

        // A recreated activity keeps the page that its fragment manager restored.
        if ( savedInstanceState != null )
        {
            return;
        }

        // getProfile() is dereferenced directly, so this screen needs a stored profile to start.
        if ( ProfileManager.getInstance().getProfile().isComplete() )
        {
            // A completed profile opens on the summary page.
            switchFragment( PROFILE_SUMMARY );
        }
        else
        {
            // Enroll flow always starts with explanation page.
            switchFragment( PROFILE_EXPLANATION );
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.profile, menu );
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

        return super.onOptionsItemSelected( item );
    }


    //region Interface implementation

    private boolean mFirstTimeUseFlag = true;

    @Override
    public void switchFragment( int screenNo )
    {
        // Tags are built from the number, so each page number owns a single tag; for example, 2
        // gives "profile_screen_2".
        String name = "profile_screen_" + screenNo;

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag( name );
        if ( prev != null )
        {
            // Removing an older fragment with this tag only takes effect if the transaction is
            // committed below. For an unknown number the removal is discarded along with the
            // transaction.
            ft.remove( prev );
        }

        Fragment newFragment = null;
        boolean launchFragment = true;

        switch ( screenNo )
        {
            case PROFILE_EXPLANATION:
                newFragment = new ProfileExplanationFragment();
                break;

            case PERSONAL_INFO:
                newFragment = new ProfilePersonalFragment();
                break;

            case DISABILITY_INFO:
                newFragment = new ProfileDisabilityFragment();
                break;

            case SERVICE_INFO:
                newFragment = new ProfileServiceFragment();
                break;

            case SERVICE_RECOGNITION_INFO:
                newFragment = new ProfileServiceRecognitionFragment();
                break;

            case LIFE_SITUATION_INFO:
                newFragment = new ProfileLifeSituationsFragment();
                break;

            case PROFILE_SUMMARY:
                newFragment = new ProfileSummaryFragment();
                break;

            default:
                launchFragment = false;
                break;
        }

        if ( launchFragment )
        {
            // The transaction is not added to the back stack, so each switch replaces the page
            // outright rather than stacking it.
            ft.replace( R.id.content, newFragment, name );
            ft.commit();
        }
    }

    //endregion
}
