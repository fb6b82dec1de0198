/*
 * A WebView subclass that turns on script and DOM storage, installs its own chrome client, page
 * client and a script bridge named voice, and draws over a transparent background. setLoadUrl
 * loads a page and remembers it in loadedUrl; setErrorPage hides the page and its loading overlay,
 * shows a network tip and, once a tap finds the network back, reloads that remembered URL through
 * loadSavedUrl. The rootLayout and loadingView fields are filled in by the creator after
 * construction, and setErrorPage depends on rootLayout.
 */
package com.belvino.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.loud.derx.LogUtils;
import android.loud.derx.SystemUtils;
import android.loud.derx.VoiceWebViewClient;
import android.loud.derx.VoiceJsInterface;
import android.loud.derx.R;
import android.loud.derx.VoiceWebChromeClient;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ActivityWebView extends WebView {

  /**
   * Set only when the context passed to the constructor is an Activity.
   */
  public Activity activity;
  public RelativeLayout rootLayout;
  public View loadingView;

  /**
   * Each constructor hands the compat context to WebView but the original context to init, so the
   * Activity check sees the caller's context even below API 23.
   */
  public ActivityWebView(Context context) {
    super(createCompatContext(context));
    init(context);
  }

  public ActivityWebView(Context context, AttributeSet attrs) {
    super(createCompatContext(context), attrs);
    init(context);
  }

  public ActivityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(createCompatContext(context), attrs, defStyleAttr);
    init(context);
  }

  public final void init(Context context) {
    if (context instanceof Activity){
      activity = (Activity) context;
    }
    WebSettings settings = getSettings();
    //打开js开关
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setBuiltInZoomControls(false);
    settings.setSupportZoom(false);
    setWebChromeClient(new VoiceWebChromeClient(this));
    setWebViewClient(new VoiceWebViewClient(this));
    addJavascriptInterface(new VoiceJsInterface(this), "voice");
    // ARGB with zero alpha, so whatever lies behind the view shows through until the page paints.
    setBackgroundColor(Color.parseColor("#00000000"));
  }

  // below API 23 the WebView is created with a context carrying a fresh configuration
  public static Context createCompatContext(Context context) {
    return Build.VERSION.SDK_INT < 23 ? context.createConfigurationContext(new Configuration()) : context;
  }

  public void setLoadUrl(String url) {
    // Null or empty becomes "", e.g. setLoadUrl(null) stores "" and a later loadSavedUrl does
    // nothing.
    loadedUrl = url = TextUtils.isEmpty(url) ? "" : url;
    loadUrl(url);
  }


  /**
   * Does nothing beyond logging while rootLayout is null.
   */
  public void setErrorPage(String msg) {
    logMessage("setErrorPage = " + msg);
    final Context viewContext = getContext();
    if (rootLayout == null) {
      return;
    }
    final View loading = rootLayout.findViewById(R.id.voice_webview_loading_view);
    loading.setVisibility(View.INVISIBLE);
    setVisibility(View.INVISIBLE);
    final ViewGroup badTipLayout = rootLayout.findViewById(R.id.voice_network_bad_tip_ll);
    badTipLayout.setVisibility(VISIBLE);
    badTipLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap while still offline only shows a toast and leaves the tip up; once online it
        // restores the overlay and page and reloads.
        if (!SystemUtils.isNetworkConnected()) {
          Toast.makeText(viewContext,
              viewContext.getString(R.string.voice_webview_network_text), Toast.LENGTH_SHORT).show();
        } else {
          badTipLayout.setVisibility(GONE);
          loading.setVisibility(View.VISIBLE);
          setVisibility(VISIBLE);
          // Reloads the last URL given to this view's setLoadUrl.
          loadSavedUrl(ActivityWebView.this);
        }
      }
    });

  }

  /**
   * The URL of this view's latest setLoadUrl call.
   */
  public String loadedUrl = "";

  /**
   * Skips the load when no non-empty URL was recorded.
   */
  public static void loadSavedUrl(ActivityWebView webView) {
    if (!TextUtils.isEmpty(webView.loadedUrl)) {
      logMessage("startLoad url = " + webView.loadedUrl);
      webView.loadUrl(webView.loadedUrl);
    }
  }

  public static void logMessage(String msg) {
    LogUtils.debug("ActivityWebView,msg = " + msg);
  }

}
