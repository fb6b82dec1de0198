/*
 * Shows a web page full screen from a URL and optional title passed as intent extras. start
 * launches the screen; initView reads the extras, builds the page view through createWebView and
 * wires the back arrow, and setListeners then relies on the webView field that initView assigns.
 * createWebView inflates a layout holding both the page view and a separate loading overlay that
 * runs its own local page, and hands the root and overlay to the page view so it can swap in an
 * error tip. Back presses walk the page history before closing, and onDestroy tears down both web
 * views.
 */
package com.belvino.common.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.loud.derx.LogUtils;
import android.loud.derx.SystemUtils;
import android.loud.derx.R;
import android.loud.derx.BasePresenter;
import android.loud.derx.LoadingJsInterface;
import android.loud.derx.BaseActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvino.common.ui.view.ActivityWebView;
import com.belvino.common.ui.view.WebLoadingLayout;

public class WebViewActivity extends BaseActivity {

  /**
   * Set in initView once a URL is known; stays null when initView finishes early.
   */
  public ActivityWebView webView;
  public RelativeLayout adContainer;

  /**
   * A null or empty URL launches nothing. FLAG_ACTIVITY_NEW_TASK lets callers start this from a
   * non-Activity context such as an application context.
   */
  public static void start(Context context, String webUrl, String webTitle) {
    if (TextUtils.isEmpty(webUrl)) {
      return;
    }
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("web_url", webUrl);
    intent.putExtra("web_title", webTitle);
    context.startActivity(intent);
  }

  @Override public BasePresenter createPresenter() {
    return null;
  }

  @Override public int getLayoutId() {
    return R.layout.voice_activity_layout_web;
  }

  /**
   * Closes the screen when there is no intent or no URL, so the page view is only created for a
   * non-empty URL.
   */
  @SuppressLint("ClickableViewAccessibility") @Override public void initView() {
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    String webUrl = intent.getStringExtra("web_url");
    String title = intent.getStringExtra("web_title");
    if (TextUtils.isEmpty(webUrl)) {
      finish();
      return;
    }
    SystemUtils.setStatusBarColor(this, getResources().getColor(R.color.app_base_bg_style_color));
    ViewGroup webContainer = findViewById(R.id.voice_web_container);
    ActivityWebView webView = createWebView(webUrl, webContainer);
    // When offline at start, the error tip replaces the page; tapping it retries once the network
    // is back.
    if (!SystemUtils.isNetworkConnected()) {
      webView.setErrorPage("网络未连接");
    }
    this.webView = webView;
    // The lambda captures the local view, which is never null here; like onBackPressed it steps
    // back in page history before closing.
    findViewById(R.id.voice_activity_web_back_iv).setOnClickListener(v -> {
      if (webView != null && webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
    });
    TextView tvTitle = findViewById(R.id.voice_activity_web_title_iv);
    adContainer = findViewById(R.id.voice_activity_web_ad_container);
    // Without a title extra the layout's own title text stays.
    if (!TextUtils.isEmpty(title)){
      tvTitle.setText(title);
    }
  }

  /**
   * Reads webView, so initView must have run first and reached its assignment.
   */
  @Override public void setListeners() {
    // long clicks on the page are consumed
    webView.setOnLongClickListener(WebViewActivity::alwaysTrue);
  }

  @Override public void initData() {
    SystemUtils.setStatusBarColor(this, Color.parseColor("#0C0C13"));
  }

  /**
   * Returns the page view already loading url and attached to the container; the surrounding root
   * and loading overlay are linked into it for setErrorPage.
   */
  @SuppressLint("SetJavaScriptEnabled") private ActivityWebView createWebView(String url,
      ViewGroup webViewContainer) {
    LogUtils.debug("ActivityWebView,msg = createWeb load context = " + this + ",url = " + url);
    // Inflated without attaching so the children can be looked up and wired before the root is
    // added at the end.
    View webViewRoot =
        LayoutInflater.from(this).inflate(R.layout.voice_webview_network_good,
            webViewContainer, false);
    ActivityWebView webView = webViewRoot.findViewById(R.id.voice_default_wb);
    // Also records the URL that the view retries after a network error.
    webView.setLoadUrl(url);
    WebLoadingLayout loadingLayout =
        webViewRoot.findViewById(R.id.voice_webview_loading_view);
    // The overlay holds its own small WebView that shows a bundled loading page from the app
    // assets.
    WebView loadingWebView = LayoutInflater.from(loadingLayout.getContext())
        .inflate(R.layout.voice_webview_loading, loadingLayout)
        .findViewById(R.id.voice_webview_loading_wv);
    WebSettings settings = loadingWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    // Exposed to that page's script as tinyLoading, with the overlay layout passed in.
    loadingWebView.addJavascriptInterface(new LoadingJsInterface(loadingLayout), "tinyLoading");
    loadingWebView.loadUrl("file:///android_asset/web/loading/loadingHide.html");
    RelativeLayout rootLayout = webViewRoot.findViewById(R.id.voice_webview_root_rl);
    View loadingView = webViewRoot.findViewById(R.id.voice_webview_loading_view);
    // setErrorPage does nothing useful until rootLayout is set, so these must be assigned before
    // any error page is shown.
    webView.rootLayout = rootLayout;
    webView.loadingView = loadingView;
    webViewContainer.addView(webViewRoot);
    return webView;
  }

  /**
   * Hardware back first pops page history; only with no history left does the activity close.
   */
  @Override public void onBackPressed() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return;
    }
    super.onBackPressed();
  }

  /**
   * Stops and empties the view before destroying it, so no load keeps running after the screen
   * closes. The loading overlay's page is stopped and destroyed too.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      webView.stopLoading();
      webView.clearHistory();
      webView.clearCache(true);
      webView.reload();
      webView.removeAllViews();
      webView.setVisibility(View.GONE);
      webView.destroy();
    }
    // Found by id because the loading view is not held in a field; null when initView never
    // created it.
    WebView loadingWebView = findViewById(R.id.voice_webview_loading_wv);
    if (loadingWebView != null) {
      loadingWebView.stopLoading();
      loadingWebView.destroy();
    }
  }

  /**
   * Returning true from a long-click listener marks the event handled, so the WebView's default
   * long-press handling, such as text selection, does not run.
   */
  public static boolean alwaysTrue(View view) {
    return true;
  }
}
