/*
 * Press-to-record looping playback on one page. The LongClickButton asks shouldHandlePress() when
 * pressed and calls onPressResult() on release. The first starts a MediaRecorder writing to a
 * single cache file. The second stops it and, for a long press, plays that same file in a loop
 * with a MediaPlayer. recorder and player are non-null only while in use, and stopRecord() and
 * stopPlay() release and null them, so hiding or destroying the page frees both.
 */
package android.loud.derx;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvino.voice.control.ui.view.LongClickButton;

import java.io.File;
import java.io.IOException;

/** The 循环扩音 page: hold the button to record, and a long enough recording plays in a loop. */
public class CyclePlayFragment extends BaseFragment<BasePresenter>
    implements LongClickButton.LongClickListener {

  /**
   * One file under the cache dir, overwritten by each recording and read back by the player.
   */
  public File recordFile;
  public MediaRecorder recorder;
  public MediaPlayer player;

  @Override public int getLayoutId() {
    return R.layout.fragment_cycle_play;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recordFile = new File(requireContext().getCacheDir(), "cycle_play.m4a");
    ((LongClickButton) view.findViewById(R.id.cycle_play_record_btn)).setListener(this);
  }

  /** Starts recording when the microphone may be used; otherwise asks for it. */
  @Override public boolean shouldHandlePress() {
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 1);
      return false;
    }
    // A loop still reading the file is released before a new recording writes to the same path.
    stopPlay();
    recorder = new MediaRecorder();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    recorder.setOutputFile(recordFile.getAbsolutePath());
    try {
      recorder.prepare();
    } catch (IOException e) {
      LogUtils.d("CyclePlay record failed: " + e.getMessage());
      // Frees the recorder that failed to prepare; its stop() throws there and is caught.
      stopRecord();
      return false;
    }
    recorder.start();
    return true;
  }

  @Override public void onPressResult(boolean isLongPress) {
    // Runs for short presses too, so no recorder is left after a release.
    stopRecord();
    if (!isLongPress) {
      ToastUtils.show("录音时间太短");
      return;
    }
    player = new MediaPlayer();
    try {
      player.setDataSource(recordFile.getAbsolutePath());
      player.setLooping(true);
      player.prepare();
      player.start();
    } catch (IOException e) {
      LogUtils.d("CyclePlay play failed: " + e.getMessage());
      stopPlay();
    }
  }

  public void stopRecord() {
    if (recorder == null) {
      return;
    }
    try {
      recorder.stop();
    } catch (RuntimeException e) {
      // stop() throws when no audio was recorded yet
      LogUtils.d("CyclePlay stop record: " + e.getMessage());
    }
    // Reached even when stop() threw, so the recorder is freed and a repeat call returns at the
    // null check.
    recorder.release();
    recorder = null;
  }

  public void stopPlay() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  @Override public void onPageHidden() {
    stopRecord();
    stopPlay();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    onPageHidden();
  }
}
