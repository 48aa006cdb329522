package net.priterex.milisource.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import net.priterex.milisource.android.R;

/**
 * Shows a web page in mWebView with full-screen video support, and gets MediaPlayer events from a
 * VideoView inside the full-screen view.
 */
public class SignUpActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{

	/**
	 * Start page, loaded only when there is no saved WebView state.
	 */
	protected static final String sFileName = "http://www.learnmore.example/mslearn";
	protected WebView mWebView;
	private ImageView mBackNavImageView;
	private TextView mPageNameView;
	private TextView mBackTextView;
	private TextView mBrandTextView;
	protected FrameLayout videoView;
	protected RelativeLayout mTopbar;
	/**
	 * Set when the last intercepted URL contains player.vimeo.com/video/; cleared by other URLs
	 * and by back navigation.
	 */
	protected boolean onVideoPage = false;
	/**
	 * True from onShowCustomView until onHideCustomView; onConfigurationChanged uses it to decide
	 * top bar visibility.
	 */
	protected boolean videoOpen = false;
	/**
	 * Null until the first onShowCustomView; notifyVideoEnd uses it to tell the WebView the custom
	 * view is gone.
	 */
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Saves the WebView history into the bundle, so onCreate can restore it instead of
		// reloading sFileName.
		mWebView.saveState(outState);
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sign_up);
		
		mTopbar = (RelativeLayout) findViewById(R.id.learnMore_Topbar);
		mBackNavImageView = (ImageView) findViewById(R.id.back_caret_imgView);
		mBackTextView = (TextView) findViewById(R.id.back_textView);
		mBrandTextView = (TextView) findViewById(R.id.brand_textView);
		mPageNameView = (TextView) findViewById(R.id.page_name_textView);

		mPageNameView.setText("Learn More");

		// The layout's own top bar takes the place of the action bar.
		this.getActionBar().hide();
		// Without a custom action, both the back text and the back caret finish this activity.
		enableBackNavigation(true);

		mWebView = (WebView) findViewById(R.id.webview);

		//We want all urls from the website to load into the webview, while this will make external links load inside as well
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("player.vimeo.com/video/")){ //yes we are on a video page
					//we are in full screen mode and the topbar is open while we click a new link
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
						mTopbar.setVisibility(View.GONE); //set topbar gone
					}
					onVideoPage = true; //yes we are on a video page
				}else{
					onVideoPage = false; //since we are not on a video page
				}
				// Loading here and returning true keeps every link inside this WebView, external
				// ones included.
				view.loadUrl(url); //and load the webpage
				return true; // indicate we handled it
			}
		});

		//configure webChromeClient to handle video stuff
		final WebChromeClient chromeClient = new WebChromeClient() {
			@SuppressLint("NewApi") @Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				mCustomViewCallback = callback;
				if (view instanceof FrameLayout) {
					FrameLayout frameLayout = (FrameLayout) view;
					//contains the actual video information if a vimeo video
					View focusedChild = frameLayout.getFocusedChild();

					// The full-screen view is added as a child filling the WebView;
					// onHideCustomView removes it again through the videoView field.
					SignUpActivity.this.mWebView.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					videoView = frameLayout;
					if (focusedChild instanceof VideoView) {
						// This local variable shadows the videoView field, which keeps the
						// FrameLayout.
						VideoView videoView = (VideoView) focusedChild;
						// Prepared and completion hide the top bar; an error shows it.
						videoView.setOnPreparedListener(SignUpActivity.this);
						videoView.setOnCompletionListener(SignUpActivity.this);
						videoView.setOnErrorListener(SignUpActivity.this);
					}
					else {
						//here is where we add the handling for the youtube videos
						// Standard HTML5
						if(SignUpActivity.this.mWebView != null && SignUpActivity.this.mWebView.getSettings().getJavaScriptEnabled()) {
							// Extract Youtube video HTML5 <video>
							String js = "javascript:";
							// Only the first video element on the page is hooked; if there is
							// none, nothing is hooked. The _VideoEnabledWebView calls below must
							// match the name given to addJavascriptInterface.
							js += "_ytrp_html5_video = document.getElementsByTagName('video')[0];";
							js += "if (_ytrp_html5_video !== undefined) {";
							js += "function _ytrp_html5_video_ended() {";
							js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);";
							js += "_VideoEnabledWebView.notifyVideoEnd();";  // Must match the Javascript interface name and method
							js += "}";
							js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
							js += "function _ytrp_html5_video_play() {";
							js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_play);";
							js += "_VideoEnabledWebView.notifyVideoPlay();";  // Must match the Javascript interface name and method
							js += "}";
							js += "_ytrp_html5_video.addEventListener('play', _ytrp_html5_video_play);";
							js += "function _ytrp_html5_video_pause() {";
							js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_pause);";
							js += "_VideoEnabledWebView.notifyVideoPause();";  // Must match the Javascript interface name and method
							js += "}";
							js += "_ytrp_html5_video.addEventListener('pause', _ytrp_html5_video_pause);";
							js += "}";
							// A javascript: URL runs the script in the current page without
							// navigating.
							SignUpActivity.this.mWebView.loadUrl(js);
						}
					}
				}
				// Set even when the view is not a FrameLayout.
				videoOpen = true;
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){ //we are in full screen so we should close the topbar
					mTopbar.setVisibility(View.GONE); //hide topbar
				}
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				SignUpActivity.this.mWebView.removeView(videoView);
				videoOpen = false;
				mTopbar.setVisibility(View.VISIBLE);
			}
		};//close webChromeClient
		// chromeClient is final so the script interface below can call onHideCustomView on it.
		mWebView.setWebChromeClient(chromeClient);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The script injection in onShowCustomView runs only while this is enabled.
		webSettings.setJavaScriptEnabled(true);

		// The page reaches only the @JavascriptInterface methods of this object, under the name
		// _VideoEnabledWebView.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void notifyVideoEnd() { // Must match the Javascript method called from the injected script
				// This code is not executed in the UI thread, so we must force that to happen
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@SuppressLint("NewApi") @Override
					public void run() {
						chromeClient.onHideCustomView();
						// The page ended the video, so the WebView is told its custom view is gone.
						mCustomViewCallback.onCustomViewHidden();
					}
				});
			}
			@JavascriptInterface
			public void notifyVideoPlay() { // Must match the Javascript method called from the injected script
				// This code is not executed in the UI thread, so we must force that to happen
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							mTopbar.setVisibility(View.GONE);
						}
					}
				});
			}
			@JavascriptInterface
			public void notifyVideoPause() { // Must match the Javascript method called from the injected script
				// This code is not executed in the UI thread, so we must force that to happen
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mTopbar.setVisibility(View.VISIBLE);
					}
				});
			}
		}, "_VideoEnabledWebView");
		// A restored page gets the same clients, settings and script interface as a fresh start.
		if (savedInstanceState != null)
			mWebView.restoreState(savedInstanceState);
		else
			mWebView.loadUrl(sFileName);

	}

	@Override
	public void onBackPressed() {
		// Back walks the web history first, and shows the top bar again; only with no history left
		// does the activity close.
		if(mWebView.canGoBack()){ // if the user can go back in the browsing history
			onVideoPage = false;
			mWebView.goBack();
			mTopbar.setVisibility(View.VISIBLE);
		}else // else default action
			super.onBackPressed(); 
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		// With no video open, the bar is hidden only in landscape on a video page. With a video
		// open, landscape hides it and portrait shows it; any other orientation leaves it
		// unchanged.
		super.onConfigurationChanged(config);

		//This will take care of orientation changes for a user just reading the page
		if(!videoOpen){
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE && onVideoPage){
				//we are on a video page and open but do not see full screen rotate to landscape
				mTopbar.setVisibility(View.GONE);
			}else{
				mTopbar.setVisibility(View.VISIBLE);
			}
		}else{ 
			//if we are in full screen video mode with the topbar hidden
			if(videoOpen && config.orientation == Configuration.ORIENTATION_LANDSCAPE){
				//if we are in landscape don't change anything just make sure there is no top bar
				mTopbar.setVisibility(View.GONE);
			}else if(videoOpen && config.orientation == Configuration.ORIENTATION_PORTRAIT){
				//we just rotated to portrait while still in full screen
				mTopbar.setVisibility(View.VISIBLE);
			}else if(!videoOpen && !onVideoPage){
				mTopbar.setVisibility(View.VISIBLE);
			}
		} 
	}

	private void enableBackNavigation(boolean enable){
		enableBackNavigation(enable, null);
	}

	/**
	 * When enabled, the back text always finishes the activity, and the caret runs backAction or
	 * finishes. When disabled, the brand shows and the back controls are hidden.
	 */
	private void enableBackNavigation(boolean enable, android.view.View.OnClickListener backAction){
		if(enable){
			mBrandTextView.setVisibility(View.GONE);
			mBackTextView.setVisibility(View.VISIBLE);
			mBackTextView.setOnClickListener(new android.view.View.OnClickListener(){

				@Override
				public void onClick(android.view.View view) {
					finish();
				}
			});
			mBackNavImageView.setVisibility(View.VISIBLE);
			if(backAction != null)
				mBackNavImageView.setOnClickListener(backAction);
			else
				mBackNavImageView.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(android.view.View view) {
						finish();
					}
				});
		}else{
			mBrandTextView.setVisibility(View.VISIBLE);
			mBackNavImageView.setOnClickListener(null);
			mBackTextView.setVisibility(View.GONE);
			mBackNavImageView.setOnClickListener(null);
			mBackNavImageView.setVisibility(View.GONE);
		}
	}

	//help clean up on exit
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The WebView cannot be used after destroy.
		mWebView.destroy();
	}

	@Override
	protected void onPause(){
		super.onPause();
		mWebView.onPause();
		// pauseTimers pauses timers for every WebView in the process, so it must be paired with
		// resumeTimers in onResume.
		mWebView.pauseTimers();
	}

	@Override
	protected void onResume(){
		super.onResume();
		mWebView.onResume();
		mWebView.resumeTimers();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// full screen vimeo video is done playing so hide the top bar
		mTopbar.setVisibility(View.GONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mTopbar.setVisibility(View.VISIBLE);
		// Returning false makes MediaPlayer call onCompletion next, which hides the bar again.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mTopbar.setVisibility(View.GONE);
	}
}
