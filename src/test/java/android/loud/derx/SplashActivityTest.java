/*
 * Checks the privacy consent on a first start and the skip on later starts. Each test begins with
 * AppConfig.privacyAgreed false, and building SplashActivity shows an AlertDialog. Agreeing stores
 * u_r_a_g_s_p_ri, logs SdkInitializer.init and opens MainActivity. Disagreeing only finishes, and
 * the message's link opens the policy page. The last test stores consent, then attaches a new
 * MainApplication so the flag is read back before the splash is built.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belvino.common.ui.act.WebViewActivity;
import com.belvino.fl.loud.speaker.MainApplication;
import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.belvino.fl.lry.loud.ui.act.SplashActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start and the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Before public void firstStart() {
    // The flag is static, so it is reset here; otherwise an earlier agreement in the run could
    // skip the dialog.
    AppConfig.privacyAgreed = false;
  }

  private static void assertStarted(Class<?> expected, Intent intent) {
    assertEquals(expected.getName(), intent.getComponent().getClassName());
  }

  @Test public void agreeingStoresTheConsentStartsTheSdksAndOpensMain() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs the work posted after the click before anything is checked.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(AppConfig.privacyAgreed);
    assertTrue(CommonUtils.getBoolean("u_r_a_g_s_p_ri", false));
    // SdkInitializer.init only logs this message, so finding it shows the start-up ran.
    assertTrue(ShadowLog.getLogsForTag(LogUtils.TAG).stream()
        .anyMatch(log -> log.msg.equals("SdkInitializer.init")));
    assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    assertTrue(splash.isFinishing());
  }

  @Test public void disagreeingClosesTheApp() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(splash.isFinishing());
    // Disagreeing leaves the stored flag at its default.
    assertFalse(CommonUtils.getBoolean("u_r_a_g_s_p_ri", false));
    assertNull(shadowOf(splash).getNextStartedActivity());
  }

  @Test public void theDialogLinkOpensThePrivacyPolicy() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
    Spanned text = (Spanned) message.getText();
    // The first ClickableSpan in the message is the policy link; it gets the message view as its
    // widget.
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);

    Intent page = shadowOf(splash).getNextStartedActivity();
    assertStarted(WebViewActivity.class, page);
    // The address travels in the web_url extra.
    assertEquals(AppConfig.PRIVACY_URL, page.getStringExtra("web_url"));
  }

  @Test public void aLaterStartOnAListedChannelGoesStraightToMain() throws Exception {
    // The consent is stored first, as an earlier run would have left it.
    CommonUtils.putBoolean("u_r_a_g_s_p_ri", true);
    // the process starts again: a new MainApplication attaches to the same files
    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
    attach.setAccessible(true);
    attach.invoke(new MainApplication(), RuntimeEnvironment.getApplication().getBaseContext());
    assertTrue(AppConfig.privacyAgreed);

    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

    // No dialog is shown this time.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
  }
}
