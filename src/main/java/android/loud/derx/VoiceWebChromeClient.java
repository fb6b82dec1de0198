package android.loud.derx;

import android.webkit.WebChromeClient;

import com.belvino.common.ui.view.ActivityWebView;

/** The chrome client of an ActivityWebView; VoiceWebViewClient hides its loading overlay. */
public class VoiceWebChromeClient extends WebChromeClient {

  public ActivityWebView webView;

  public VoiceWebChromeClient(ActivityWebView webView) {
    this.webView = webView;
  }
}
