/*
 * Shows the sign-in form, filling it from ProfileManager when credentials are kept, and on a tap
 * runs LoginTask, which calls MilisourceService.login off the main thread. A null result shows the
 * captured error. A profile is stored in ProfileManager together with the remember-me choice, and
 * then the activity opens ProfileActivity or NavigationActivity and finishes. deviceID is shared
 * through a static so the task can read it.
 */
package net.priterex.milisource.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.priterex.milisource.android.R;
import net.priterex.milisource.android.manager.ProfileManager;
import net.priterex.milisource.android.model.profile.Profile;
import net.priterex.milisource.android.service.MilisourceService;

/**
 * Signs the customer in; the server's answer becomes the profile.
 */
public class LoginActivity extends Activity
{
    public static String accessToken;
    public static String customerNumber;
    /**
     * Set in onCreate before the button can be tapped, so LoginTask reads it on its worker thread
     * once it is already filled.
     */
    public static String deviceID;

    protected EditText mUserIdView;
    protected EditText mPasswordView;
    protected CheckBox mRememberView;
    protected TextView mErrorView;
    protected Button mLoginButton;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );
        getActionBar().hide();
        deviceID = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );

        mUserIdView = (EditText) findViewById( R.id.login_user_id );
        mPasswordView = (EditText) findViewById( R.id.login_password );
        mRememberView = (CheckBox) findViewById( R.id.login_remember );
        mErrorView = (TextView) findViewById( R.id.login_error );
        mLoginButton = (Button) findViewById( R.id.login_button );

        ProfileManager profileManager = ProfileManager.getInstance();
        // The fields are filled and the box ticked only when credentials are persisted, so logging
        // in again with the box still ticked keeps them.
        if ( profileManager.checkPersistCredentials() )
        {
            mUserIdView.setText( profileManager.getUserId() );
            mPasswordView.setText( profileManager.getPassword() );
            mRememberView.setChecked( true );
        }

        mLoginButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // The old error is cleared, and the button is disabled so a second tap cannot
                // start a parallel login; onPostExecute enables it again whatever the outcome.
                mErrorView.setText( "" );
                mLoginButton.setEnabled( false );
                // The texts are read here on the main thread and handed to the task, because
                // doInBackground must not touch views.
                new LoginTask( mUserIdView.getText().toString(), mPasswordView.getText().toString() ).execute();
            }
        } );

        findViewById( R.id.login_learn_more ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                startActivity( new Intent( LoginActivity.this, SignUpActivity.class ) );
            }
        } );

        findViewById( R.id.login_privacy_policy ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                startActivity( new Intent( LoginActivity.this, PrivacyPolicyActivity.class ) );
            }
        } );
    }

    protected class LoginTask extends AsyncTask<Void, Void, Profile>
    {
        private final String mUserId;
        private final String mPassword;
        private String mError;

        LoginTask( String userId, String password )
        {
            mUserId = userId;
            mPassword = password;
        }

        @Override
        protected Profile doInBackground( Void... params )
        {
            try
            {
                // Runs on the AsyncTask worker thread; its result goes to onPostExecute on the
                // main thread.
                return MilisourceService.login( mUserId, mPassword, deviceID );
            }
            catch ( Exception e )
            {
                // Any exception, network failures included, becomes a null result, and its message
                // is kept for onPostExecute to show.
                mError = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute( Profile profile )
        {
            mLoginButton.setEnabled( true );
            if ( profile == null )
            {
                mErrorView.setText( mError );
                return;
            }

            ProfileManager profileManager = ProfileManager.getInstance();
            // The remember choice is saved on every successful login, and unticking the box erases
            // any credentials kept before.
            profileManager.setPersistCredentials( mRememberView.isChecked() );
            if ( mRememberView.isChecked() )
            {
                profileManager.setCredentials( mUserId, mPassword );
            }
            else
            {
                profileManager.forgetCredentials();
            }
            profileManager.setProfile( profile );

            // The flag reads false when it was never written, so only a stored true forces the
            // profile flow.
            boolean firstLogin = getSharedPreferences( "firstLoginKey", Context.MODE_PRIVATE ).getBoolean( "firstLoginValue", false );
            // Example: a complete profile with the flag unset goes to NavigationActivity, while an
            // incomplete profile, or any profile with the flag true, goes to ProfileActivity.
            Class<?> next = ( !profile.isComplete() || firstLogin ) ? ProfileActivity.class : NavigationActivity.class;
            startActivity( new Intent( LoginActivity.this, next ) );
            // Finishing takes the login screen off the stack, so Back from the next screen does
            // not return to it.
            finish();
        }
    }
}
