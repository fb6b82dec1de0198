package android.loud.derx;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvino.common.ui.view.ActivityWebView;

/** Hides the loading overlay when the page's progress reaches 100. */
public class VoiceWebChromeClient extends WebChromeClient {

  public ActivityWebView webView;

  public VoiceWebChromeClient(ActivityWebView webView) {
    this.webView = webView;
  }

  @Override public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    if (newProgress == 100 && webView.loadingView != null) {
      webView.loadingView.setVisibility(View.GONE);
    }
  }
}
