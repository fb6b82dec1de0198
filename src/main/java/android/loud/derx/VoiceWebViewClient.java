/*
 * Handles page events of one ActivityWebView, driving its loadingView and its setErrorPage().
 */
package android.loud.derx;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvino.common.ui.view.ActivityWebView;

/** Hides the loading overlay once the page is loaded, and shows the offline tip on an error. */
public class VoiceWebViewClient extends WebViewClient {

  public ActivityWebView webView;

  public VoiceWebViewClient(ActivityWebView webView) {
    this.webView = webView;
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // A view without a loading overlay is skipped.
    if (webView.loadingView != null) {
      webView.loadingView.setVisibility(View.GONE);
    }
  }

  @Override public void onReceivedError(WebView view, WebResourceRequest request,
      WebResourceError error) {
    super.onReceivedError(view, request, error);
    // Only a failed main page is replaced; failed images or scripts leave the page as it is.
    // String.valueOf turns the CharSequence description into the text passed on.
    if (request.isForMainFrame()) {
      webView.setErrorPage(String.valueOf(error.getDescription()));
    }
  }
}
