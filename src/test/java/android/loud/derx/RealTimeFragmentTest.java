/*
 * Runs the real-time page against Robolectric's fake microphone and speaker. Before each test the
 * fake record source fills every read with one repeated 16-bit sample after a short sleep. A
 * listener copies whatever any AudioTrack writes into played, and the third tab is opened. The
 * tests press the page's button and check its text, the speaker bytes, the wave view's data and
 * the teardown of the thread and audio objects; @After stops the page and removes the listener.
 */
package android.loud.derx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.Button;

import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/** The 实时扩音 tab plays the microphone through the speaker and draws its waveform. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeFragmentTest {

  /** 16-bit little-endian samples of 0x4000: each high byte 0x40, 192 in MusicWave's form. */
  private static final byte LOW = 0, HIGH = 0x40, WAVE = (byte) 192;

  /**
   * The audio thread writes it and the test thread reads it, so every access holds its monitor.
   */
  private final ByteArrayOutputStream played = new ByteArrayOutputStream();
  private final ShadowAudioTrack.OnAudioDataWrittenListener speaker =
      (track, data, format) -> {
        synchronized (played) {
          played.write(data, 0, data.length);
        }
      };
  private MainActivity main;
  private RealTimeFragment page;
  private Button button;

  @Before public void openTheTab() {
    // Also static; it is set before the activity is built so the first read already uses it.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        for (int i = offset; i < offset + size; i++) {
          // Parity counts from offset: for size 6 at offset 2, positions 2 to 7 get 0, 0x40, 0,
          // 0x40, 0, 0x40.
          data[i] = (i - offset) % 2 == 0 ? LOW : HIGH;
        }
        try {
          Thread.sleep(5); // a device's microphone takes its time to fill a buffer
        } catch (InterruptedException e) {
          // Restores the interrupt flag so the reading thread can still see it.
          Thread.currentThread().interrupt();
        }
        // Always reports a full read, never a short or error count.
        return size;
      }
    });
    ShadowAudioTrack.addAudioDataListener(speaker);
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
    shadowOf(Looper.getMainLooper()).idle();
    // getFragments index 2 is the third tab's page; the cast fails if the order changes.
    page = (RealTimeFragment) main.getFragments().get(2);
    button = main.findViewById(R.id.real_time_btn);
  }

  @After public void stopTheMicrophone() {
    // Also runs when nothing started, as in the no-permission test, so stop must cope with an idle
    // page.
    page.stop();
    ShadowAudioTrack.removeAudioDataListener(speaker);
  }

  private static void grantMicrophone() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
  }

  private byte[] waitForPlayedBytes() throws InterruptedException {
    // Audio flows on another thread, so this polls up to 200 times at 10 ms, about 2 s, and
    // returns once any byte arrives.
    for (int i = 0; i < 200; i++) {
      synchronized (played) {
        if (played.size() > 0) {
          return played.toByteArray();
        }
      }
      Thread.sleep(10);
    }
    throw new AssertionError("nothing reached the speaker");
  }

  @Test public void theMicrophoneReachesTheSpeakerAndTheWave() throws InterruptedException {
    grantMicrophone();
    button.performClick();
    assertEquals("停止扩音", button.getText().toString());

    byte[] speakerBytes = waitForPlayedBytes();
    assertEquals(LOW, speakerBytes[0]);
    assertEquals(HIGH, speakerBytes[1]);
    // Runs anything posted to the main looper, such as an update of the wave view, before waveData
    // is read.
    shadowOf(Looper.getMainLooper()).idle();

    byte[] wave = page.musicWave.waveData;
    assertNotNull(wave);
    byte[] expected = new byte[wave.length];
    Arrays.fill(expected, WAVE);
    // Every sample is the same, so every byte of the wave, at any length, must equal WAVE.
    assertArrayEquals(expected, wave);
  }

  @Test public void withoutTheMicrophoneNothingStarts() {
    button.performClick();

    // Without the grant, the only effect is the permission request.
    assertFalse(page.running);
    assertNull(page.audioRecord);
    assertEquals(Manifest.permission.RECORD_AUDIO,
        shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
  }

  @Test public void aSecondTapOrTurningAwayStopsAndReleases() throws InterruptedException {
    grantMicrophone();
    button.performClick();
    AudioRecord record = page.audioRecord;
    Thread thread = page.thread;
    // The stop must be synchronous: when the click returns, the thread has ended and the record is
    // released.
    button.performClick();

    assertFalse(thread.isAlive());
    assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
    assertEquals("开始扩音", button.getText().toString());

    button.performClick();
    thread = page.thread;
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(page.running);
    assertFalse(thread.isAlive());
    assertTrue(page.audioRecord == null && page.audioTrack == null);
  }
}
