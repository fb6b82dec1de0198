/*
 * Drives CyclePlayFragment through touch events on its button inside a full MainActivity, with
 * Robolectric's shadow recorder, player, permissions and toasts. Each test first opens the tab and
 * registers a 3000 ms duration for the record file so that the shadow player can prepare it. The
 * microphone is granted per test, and one test leaves it out. Tests read the page's recorder and
 * player fields to see what was created or released.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The 循环扩音 tab records while held and then plays the recording in a loop. */
@RunWith(RobolectricTestRunner.class)
public class CyclePlayFragmentTest {

  private MainActivity main;
  private CyclePlayFragment page;
  private View button;

  /**
   * Tab 1 is the 循环扩音 page. Idling the main looper lets the pager attach it before its view and
   * recordFile are read.
   */
  @Before public void openTheTab() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
    shadowOf(Looper.getMainLooper()).idle();
    page = (CyclePlayFragment) main.getFragments().get(1);
    button = main.findViewById(R.id.cycle_play_record_btn);
    // what a device's decoder would tell of the recording
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.recordFile.getAbsolutePath()),
        new ShadowMediaPlayer.MediaInfo(3000, 0));
  }

  /**
   * Without this, the permission check in shouldHandlePress() fails and the press only makes a
   * request.
   */
  private static void grantMicrophone() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
  }

  /**
   * A down event at (10, 10), inside the button; release() sends the matching up.
   */
  private void press() {
    long now = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
  }

  private void release() {
    long now = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
  }

  /**
   * Holds for 1100 ms of real time, which the button reports as a long press. It returns the
   * player so tests keep it after the page nulls its field.
   */
  private MediaPlayer holdOverASecond() throws InterruptedException {
    press();
    // The recorder must already be recording after the down event alone.
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(page.recorder).getState());
    Thread.sleep(1100);
    release();
    return page.player;
  }

  @Test public void holdingRecordsAndThenPlaysInALoop() throws InterruptedException {
    grantMicrophone();
    MediaPlayer player = holdOverASecond();

    assertNull(page.recorder);
    assertTrue(player.isPlaying());
    assertTrue(player.isLooping());
  }

  /**
   * A down followed at once by an up is a short press. The recorder is released, nothing plays and
   * the too-short toast shows.
   */
  @Test public void aShortPressPlaysNothing() {
    grantMicrophone();
    press();
    release();

    assertNull(page.recorder);
    assertNull(page.player);
    assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
  }

  /**
   * No permission is granted, so the press only requests RECORD_AUDIO and creates no recorder.
   */
  @Test public void withoutTheMicrophoneNothingIsRecorded() {
    press();

    assertNull(page.recorder);
    assertEquals(Manifest.permission.RECORD_AUDIO,
        shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
  }

  @Test public void turningAwayFromThePageStopsTheLoop() throws InterruptedException {
    grantMicrophone();
    MediaPlayer player = holdOverASecond();

    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
    // Turning to tab 2 makes MainActivity call onPageHidden(), so the released player reaches the
    // END state.
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(page.player);
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
  }
}
