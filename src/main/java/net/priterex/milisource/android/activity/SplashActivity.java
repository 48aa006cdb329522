/*
 * Hands BackgroundRunner two steps. The first asks whether an update is required and opens the
 * benefit database, storing the helper and its rows in MiliSourceApplication's statics. The second
 * either shows an update notice or goes straight to login. mUpdateRequired carries the answer from
 * the first step to the second. A database failure is only logged, so the app still reaches the
 * login screen.
 */
package net.priterex.milisource.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.priterex.milisource.android.application.MiliSourceApplication;
import net.priterex.milisource.android.async.BackgroundRunner;
import net.priterex.milisource.android.database.BenefitDatabaseHelper;

/**
 * Checks for a newer version and opens the schools database, then hands on to the login screen.
 */
public class SplashActivity extends Activity
{
    private static final int SCHOOL_ROWS = 100;

    private boolean mUpdateRequired;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getActionBar().hide();

        new BackgroundRunner( new Runnable()
        {
            @Override
            public void run()
            {
                mUpdateRequired = MiliSourceApplication.isUpdateRequired();
                try
                {
                    // The helper goes into an application static so later screens reach the same
                    // instance; AppStartTest checks that it is set after launch.
                    MiliSourceApplication.benefitDatabaseHelper = new BenefitDatabaseHelper( getApplicationContext() );
                    MiliSourceApplication.matches = MiliSourceApplication.benefitDatabaseHelper.getAllContent( SCHOOL_ROWS );
                }
                catch ( Exception e )
                {
                    // On failure, matches keeps whatever it held before and the second step still
                    // runs.
                    Log.e( "Splash", "Database: " + e.getMessage() );
                }
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                if ( mUpdateRequired )
                {
                    // setCancelable(false) stops Back from dismissing the notice, so OK is the
                    // only way on to login; the app itself is not blocked.
                    new AlertDialog.Builder( SplashActivity.this )
                            .setTitle( "Update Available" )
                            .setMessage( "A newer version of MiliSOURCE is available." )
                            .setCancelable( false )
                            .setPositiveButton( "OK", new DialogInterface.OnClickListener()
                            {
                                public void onClick( DialogInterface dialog, int which )
                                {
                                    openLogin();
                                }
                            } ).show();
                }
                else
                {
                    openLogin();
                }
            }
        } ).execute();
    }

    private void openLogin()
    {
        startActivity( new Intent( this, LoginActivity.class ) );
        // Finishing takes the splash screen off the stack, so Back from login leaves the app
        // instead of returning here.
        finish();
    }
}
