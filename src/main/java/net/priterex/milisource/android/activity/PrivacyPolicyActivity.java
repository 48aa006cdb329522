/*
 * Shows the privacy policy page from a fixed web address in a WebView, with one button that closes
 * the screen.
 */
package net.priterex.milisource.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import net.priterex.milisource.android.R;

/**
 * This activity displays the MiliSOURCE Privacy Policy.
 */
public class PrivacyPolicyActivity extends Activity
{
    protected WebView    mWebView;
    protected Button    mAcceptButton;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.fragment_privacy_policy );

        mAcceptButton = (Button) findViewById( R.id.horizontal_button_1 );
        mAcceptButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // Accepting only closes the activity; this listener records nothing.
                finish();
            }
        } );

        mWebView = (WebView) findViewById( R.id.webview );
        // SINGLE_COLUMN fits the page's content into one column as wide as the view.
        mWebView.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        mWebView.loadUrl( "http://app.example/privacy-policy/" );
    }
}
