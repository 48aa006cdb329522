/*
 * A WebView that follows links inside itself and tells the fragment switcher when in-page back
 * navigation becomes available or runs out. Each link followed enables the back bar with
 * mBackAction; that action steps back one page and disables the bar once no history is left. The
 * hardware back key also steps through history while there is any. The static currentWebView
 * points to the most recently attached instance and is cleared on detach.
 */
package net.priterex.milisource.android.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.priterex.milisource.android.activity.IFragmentSwitcher;

/**
 * WebView wrapper that signals when the back bar needs to be presented.
 * 
 */
public class NavWebView extends WebView {

  /**
   * Cleared when any instance detaches, so with two instances it can be null while one is still
   * attached.
   */
  public static NavWebView currentWebView = null;
  
  protected IFragmentSwitcher mFragmentSwitcher;
  protected WebViewClient     mWebViewClientImplementation;
  /**
   * Only handed to the switcher when one is set, so mFragmentSwitcher is set when this runs unless
   * it was replaced with null later.
   */
  protected OnClickListener   mBackAction = new OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                              if (canGoBack()) {
                                                goBack();
                                                // Checked after going back, so the bar is disabled
                                                // on reaching the first page.
                                                if (!canGoBack()) {
                                                  mFragmentSwitcher.enableBackNavigation(false);
                                                }
                                              }
                                            }
                                          };

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    currentWebView = this;
    getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
  }
  
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    currentWebView = null;
  }
  
  public NavWebView(Context context) {
    super(context);
    init();
  }

  public NavWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NavWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }
  
  public void init () {
    // Runs from every constructor; the client passes through the overridden setWebViewClient, so
    // mWebViewClientImplementation is set too.
    setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view , String url) {
        // The link is loaded in this view, and the switcher is then told back navigation is
        // available.
        loadUrl(url);
        if (mFragmentSwitcher != null) {
          // Without a switcher, links still load but no back bar is shown.
          mFragmentSwitcher.enableBackNavigation(true, mBackAction);
        }
        return false;
      }
    });     
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean retValue = true;
    // The key is consumed only when there is history; otherwise default handling decides.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
      goBack();
      if (!canGoBack()) {

      }
    } else {
      retValue = super.onKeyDown(keyCode, event);
    }
    return retValue;
  }
  
  @Override
  public void setWebViewClient (WebViewClient client) {
    // Keeps the client so it can be reached later, since init sets one in every constructor.
    mWebViewClientImplementation = client;
    super.setWebViewClient(client);
  }

  /**
   * Must be called before links are followed for the back bar to be enabled.
   */
  public void setmFragmentSwitcher(IFragmentSwitcher fragmentSwitcher) {
    mFragmentSwitcher = fragmentSwitcher;
  }

}
