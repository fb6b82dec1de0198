/*
 * Opens each screen with an explicit intent, as the host would, and checks where it goes next.
 * open builds the activity from that bare intent. assertOpened reads the next screen it started
 * and requires it to be finishing. logged collects LogUtils messages by prefix, which is where
 * EventTracker and Tracker calls appear, since both only log.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.belvino.fl.lry.loud.ui.act.AdActivity;
import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.belvino.fl.lry.loud.ui.act.SplashActivity;
import com.belvino.fl.lry.loud.ui.act.VoiceVipGuideActivity;

import java.util.List;
import java.util.stream.Collectors;

import net.seldetra.BTRARemind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

/** The screens that the host starts by intent. */
@RunWith(RobolectricTestRunner.class)
public class IntentScreensTest {

  /** The screen opened by an explicit intent, as the host sends it. */
  private static <T extends Activity> T open(Class<T> screen) {
    // Only the class name is set, with no action, data or extras, so each screen must cope with a
    // bare intent.
    Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  private static void assertOpened(Class<?> expected, Activity from) {
    // getNextStartedActivity removes the intent it returns, so a second call for the same start
    // would give null.
    assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    assertTrue(from.isFinishing());
  }

  private static List<String> logged(String prefix) {
    // The result holds every matching message in logged order, duplicates included.
    return ShadowLog.getLogsForTag(LogUtils.TAG).stream().map(log -> log.msg)
        .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
  }

  @Test public void theHotStartOpensMainAndSwallowsBack() {
    AdActivity ad = open(AdActivity.class);
    assertOpened(MainActivity.class, ad);
    // True from onKeyDown means the back key is consumed, so back can't leave this screen.
    assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
  }

  @Test public void theGuideShowsThreeImagesThenTheVideoThenMain() {
    VoiceVipGuideActivity guide = open(VoiceVipGuideActivity.class);
    int[] images = {R.drawable.voice_vip_guide1, R.drawable.voice_vip_guide2,
        R.drawable.voice_vip_guide3};
    // Each click on the background moves to the next image; after the third click the video takes
    // over.
    for (int image : images) {
      assertEquals(image, shadowOf(guide.bgImage.getDrawable()).getCreatedFromResId());
      guide.bgImage.performClick();
    }
    ShadowVideoView video = shadowOf(guide.videoView);
    assertEquals(View.GONE, guide.bgImage.getVisibility());
    assertEquals(View.VISIBLE, guide.useButton.getVisibility());
    // The video comes from a raw resource, so its URI ends with the resource id after a slash.
    assertTrue(video.getVideoURIString().endsWith("/" + R.raw.voice_vip_guide_sc));
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

    // Clicks on the video toggle it: playing pauses, and paused resumes.
    guide.videoView.performClick();
    assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    guide.videoView.performClick();
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

    guide.useButton.performClick();
    assertOpened(MainActivity.class, guide);
    // Exactly these four events in this order, with no event for page 4; the strings must match
    // character for character.
    assertEquals(List.of("EventTracker VIP_gudie_page_1 next_step_cilick",
        "EventTracker VIP_gudie_page_2 next_step_cilick",
        "EventTracker VIP_gudie_page_3 next_step_cilick",
        "EventTracker VIP_gudie_page_5 start_using_click"), logged("EventTracker"));
  }

  @Test public void theChargeReminderIsFullScreenAndStartOpensTheApp() {
    BTRARemind remind = open(BTRARemind.class);
    // A nonzero result means the fullscreen flag is set on the window.
    assertNotEquals(0, remind.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Opening the reminder logs exactly one Tracker event.
    assertEquals(1, logged("Tracker").size());

    remind.findViewById(R.id.ot_activity_battery_charge_start_btn).performClick();
    // Start goes through SplashActivity, not straight to MainActivity.
    assertOpened(SplashActivity.class, remind);
  }

  @Test public void cancelOnlyClosesTheChargeReminder() {
    BTRARemind remind = open(BTRARemind.class);
    remind.findViewById(R.id.ot_activity_battery_charge_canecl_btn).performClick();

    assertTrue(remind.isFinishing());
    // Cancel finishes and starts nothing.
    assertNull(shadowOf(remind).getNextStartedActivity());
  }
}
