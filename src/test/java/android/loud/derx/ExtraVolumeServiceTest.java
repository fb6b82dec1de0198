/*
 * Runs MainActivity, ExtraVolumeService and the 音量增强 bars together under Robolectric. The tests
 * check the stream volume, the LoudnessEnhancer's target gain, the foreground notification's
 * percent text and the stored knob_value. Services are built either from the intent MainActivity
 * started or with no intent, as after a restart, and create() runs only onCreate. Boost changes
 * arrive as change_boost broadcasts. The main looper is idled after each event so that posted work
 * and receivers run before the assertions.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.belvino.fl.lry.loud.ui.view.VerticalSeekBar;
import com.belvino.fl.lry.loud.ui.view.VolumeChangeView;
import com.belvino.voice.control.ui.service.ExtraVolumeService;
import com.belvino.voice.control.ui.service.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The boost service and the 音量增强 tab's bars. */
@RunWith(RobolectricTestRunner.class)
public class ExtraVolumeServiceTest {

  private Context app;
  private AudioManager audio;

  /**
   * VolumePrefs.instance is static and outlives a test, so it is cleared and each test creates its
   * own.
   */
  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    VolumePrefs.instance = null;
  }

  /** The service that MainActivity started, created as the system would. */
  private ExtraVolumeService startedService() {
    // The intent MainActivity passed when starting the service; building with it matches what the
    // system would deliver.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    return Robolectric.buildService(ExtraVolumeService.class, intent).create().get();
  }

  private VolumeChangeView volumeView(MainActivity main) {
    return main.findViewById(R.id.voice_control_volume_view);
  }

  /** A finger put down and lifted at the given fraction of the bar's track, from the bottom. */
  private static void touch(VerticalSeekBar bar, float fraction) {
    // y counts from the top, so the fraction is turned upside down. With paddingTop 10 and a
    // 500-pixel track, 0.2 gives y = 10 + 400 = 410.
    int track = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
    float y = bar.getPaddingTop() + track * (1 - fraction);
    long now = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
    // The up comes 50 ms after the down at the same spot, a tap rather than a drag.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void sendBoost(float percent) {
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent("change_boost").putExtra("boostPercent", percent));
    // Idling delivers the broadcast to the service's receiver before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String notificationText() {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // 100 is the id under which the service posts its notification.
    Notification notification = shadowOf(nm).getNotification(100);
    return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
  }

  private static String percentText(int percent) {
    return "当前音量增强比例 ： " + percent + "%";
  }

  @Test public void theBoostBarSetsTheMaxVolumeAndTheServiceGain() {
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ExtraVolumeService service = startedService();
    // A fresh service starts with no gain and reports 100%.
    assertEquals(0, (int) service.loudnessEnhancer.getTargetGain());
    assertEquals(percentText(100), shadowOf(service).getLastForegroundNotification()
        .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // Android 12 and later require a PendingIntent's mutability to be set explicitly; this one
    // must be immutable.
    assertTrue(shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent)
        .isImmutable());

    // Half-way up the boost bar, the stream goes to its maximum, the gain to 3500 millibels and
    // the text to 250%.
    touch(volumeView(main).increaseSeekBar, 0.5f);

    assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
        audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals(3500, (int) service.loudnessEnhancer.getTargetGain());
    assertEquals(percentText(250), notificationText());
  }

  @Test public void theBaseBarSetsTheVolumeAndFollowsAnOutsideChange() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    VolumeChangeView view = volumeView(main);
    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    // A fifth of the base bar sets a fifth of the maximum, rounded down, for example 3 of 15.
    touch(view.baseSeekBar, 0.2f);
    assertEquals(max / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    // A change made outside the app and announced by the system's volume broadcast moves the bar
    // to progress 80.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * 4 / 5, 0);
    main.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(80, view.baseSeekBar.getProgress());

    // Destroying the activity must unregister the volume receiver, leaving none for that action.
    controller.destroy();
    assertTrue(shadowOf(RuntimeEnvironment.getApplication())
        .getReceiversForIntent(new Intent("android.media.VOLUME_CHANGED_ACTION")).isEmpty());
  }

  @Test public void asAListenerWithNoSessionTheServiceStillEntersTheForeground() {
    // Listing NotificationListener as an enabled listener makes CommonUtils.checkEnabled() true,
    // since the flattened name contains the package. No media session exists in the test.
    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
        new ComponentName(app, NotificationListener.class).flattenToString());
    // Built with no intent; the service must still reach the foreground at 100%.
    ServiceController<ExtraVolumeService> controller =
        Robolectric.buildService(ExtraVolumeService.class).create();

    assertEquals(percentText(100), shadowOf(controller.get()).getLastForegroundNotification()
        .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    controller.destroy();
  }

  @Test public void aRepeatedPercentIsIgnored() {
    Robolectric.buildActivity(MainActivity.class).setup();
    ExtraVolumeService service = startedService();
    sendBoost(0.5f);
    // Resetting the gain by hand shows whether the second, identical broadcast is applied again.
    service.loudnessEnhancer.setTargetGain(0);

    sendBoost(0.5f);

    // The gain stays at 0, so an unchanged percent is skipped.
    assertEquals(0, (int) service.loudnessEnhancer.getTargetGain());
  }

  @Test public void aPercentWithNoEnhancerIsNotApplied() {
    Robolectric.buildActivity(MainActivity.class).setup();
    ExtraVolumeService service = startedService();
    // Released and nulled so that the service has no enhancer when the broadcast arrives.
    service.loudnessEnhancer.release();
    service.loudnessEnhancer = null;

    sendBoost(0.8f);

    // Neither the notification nor knob_value moves; the 0 here is the default returned for an
    // unset key.
    assertEquals(percentText(100), notificationText());
    assertEquals(0, VolumePrefs.instance.preferences.getInt("knob_value", 0));
  }

  /**
   * BoostUtils stores 0.5 as round(134.5) = 135. Per BoostUtils, startBoost() divides by 2.69,
   * giving about 50.19%, so the restarted gain lands near 3500 rather than on it, hence the margin
   * of 35.
   */
  @Test public void aRestartedServiceResumesAtTheRecordedBoost() {
    Robolectric.buildActivity(MainActivity.class).setup();
    ServiceController<ExtraVolumeService> first = Robolectric.buildService(ExtraVolumeService.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
    sendBoost(0.5f);
    // The first service is destroyed before the second is built, as in a restart.
    first.destroy();

    ExtraVolumeService second = Robolectric.buildService(ExtraVolumeService.class).create().get();

    assertEquals(percentText(250), notificationText());
    assertTrue(Math.abs(second.loudnessEnhancer.getTargetGain() - 3500) < 35);
  }
}
