/*
 * Checks the web page screen reached from the privacy row of the 我的 tab. setOnline sets or clears
 * the network Robolectric reports, while tip and loading find the offline tip and the loading
 * view. No page really loads, so tests drive the ShadowWebView or its WebViewClient by hand. They
 * cover the first load and title, the offline tip and retry, a load error, back through history
 * and a start with an empty address.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvino.common.ui.act.WebViewActivity;
import com.belvino.common.ui.view.ActivityWebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The 我的 tab opens the privacy policy in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  private static WebViewActivity openPrivacyPolicy() {
    // Goes through the main screen's row, the same path a user takes.
    Intent intent = FeedBackActivityTest.tapMineRow(R.id.mine_privacy);
    assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
  }

  private static void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Online is a connected Wi-Fi network; offline is no active network at all, not a disconnected
    // one.
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED) : null);
  }

  private static View tip(WebViewActivity page) {
    return page.findViewById(R.id.voice_network_bad_tip_ll);
  }

  private static View loading(WebViewActivity page) {
    return page.findViewById(R.id.voice_webview_loading_view);
  }

  @Test public void thePrivacyPolicyLoadsUnderItsTitle() {
    setOnline(true);
    WebViewActivity page = openPrivacyPolicy();
    ShadowWebView web = shadowOf(page.webView);

    assertEquals(AppConfig.PRIVACY_URL, web.getLastLoadedUrl());
    assertEquals("隐私政策",
        ((TextView) page.findViewById(R.id.voice_activity_web_title_iv)).getText().toString());
    // The loading view stays visible until the page reports it has finished.
    assertEquals(View.VISIBLE, loading(page).getVisibility());

    // The fake WebView never finishes by itself, so the test calls the screen's client as the
    // engine would.
    web.getWebViewClient().onPageFinished(page.webView, AppConfig.PRIVACY_URL);
    assertEquals(View.GONE, loading(page).getVisibility());
    assertEquals(View.GONE, tip(page).getVisibility());
  }

  @Test public void offlineShowsTheTipWhichRetriesOnlyOnceOnline() {
    setOnline(false);
    WebViewActivity page = openPrivacyPolicy();
    assertEquals(View.VISIBLE, tip(page).getVisibility());
    // Offline, the web view is INVISIBLE rather than GONE, and the tip shows instead.
    assertEquals(View.INVISIBLE, page.webView.getVisibility());

    // A tap while still offline only shows the network toast and keeps the tip.
    tip(page).performClick();
    assertEquals(page.getString(R.string.voice_webview_network_text),
        ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, tip(page).getVisibility());

    setOnline(true);
    // getLastLoadedUrl still holds the policy address from the first load. Loading another address
    // first lets the later check prove the retry loaded again.
    page.webView.loadUrl("about:blank"); // so that the retry's own load shows
    // Once online, the tap hides the tip, shows the web view and the loading view, and reloads the
    // policy.
    tip(page).performClick();
    assertEquals(View.GONE, tip(page).getVisibility());
    assertEquals(View.VISIBLE, page.webView.getVisibility());
    assertEquals(View.VISIBLE, loading(page).getVisibility());
    assertEquals(AppConfig.PRIVACY_URL, shadowOf(page.webView).getLastLoadedUrl());
  }

  @Test public void aLoadErrorShowsTheTip() {
    setOnline(true);
    WebViewActivity page = openPrivacyPolicy();
    ActivityWebView web = page.webView;
    // Robolectric supplies no request or error here, so both are built: a main-frame GET for the
    // policy that failed on host lookup.
    shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
      @Override public Uri getUrl() {
        return Uri.parse(AppConfig.PRIVACY_URL);
      }
      @Override public boolean isForMainFrame() {
        return true;
      }
      @Override public boolean isRedirect() {
        return false;
      }
      @Override public boolean hasGesture() {
        return false;
      }
      @Override public String getMethod() {
        return "GET";
      }
      @Override public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
      }
    }, new WebResourceError() {
      @Override public int getErrorCode() {
        return WebViewClient.ERROR_HOST_LOOKUP;
      }
      @Override public CharSequence getDescription() {
        return "net::ERR_NAME_NOT_RESOLVED";
      }
    });

    assertEquals(View.VISIBLE, tip(page).getVisibility());
    // After an error the loading view is INVISIBLE, not GONE.
    assertEquals(View.INVISIBLE, loading(page).getVisibility());
  }

  @Test public void backGoesThroughTheHistoryBeforeClosing() {
    setOnline(true);
    WebViewActivity page = openPrivacyPolicy();
    ShadowWebView web = shadowOf(page.webView);
    // With history, both the back icon and the system back go back in the page, twice in all, and
    // the screen stays open.
    web.setCanGoBack(true);

    page.findViewById(R.id.voice_activity_web_back_iv).performClick();
    page.onBackPressed();
    assertEquals(2, web.getGoBackInvocations());
    assertFalse(page.isFinishing());

    web.setCanGoBack(false);
    // Once no history remains, back closes the screen.
    page.onBackPressed();
    assertTrue(page.isFinishing());
  }

  @Test public void anEmptyAddressOpensNothing() {
    Context app = RuntimeEnvironment.getApplication();
    // Called with the application context; an empty address must start no activity.
    WebViewActivity.start(app, "", "隐私政策");
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
