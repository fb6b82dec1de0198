package android.loud.derx;

import com.belvino.common.ui.view.ActivityWebView;

/** The "voice" script interface of an ActivityWebView. */
public class VoiceJsInterface {

  public ActivityWebView webView;

  public VoiceJsInterface(ActivityWebView webView) {
    this.webView = webView;
  }
}
