/*
 * Passes the microphone live to the speaker. start() opens an AudioRecord and an AudioTrack with
 * the same 44.1 kHz mono 16-bit format and buffer size. A worker thread then copies each block it
 * reads into the track and hands a reduced copy to the MusicWave on the main thread. The volatile
 * running flag is the only link from the UI thread to the loop. stop() clears it, waits for the
 * thread, and only then releases both audio objects.
 */
package android.loud.derx;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.belvino.real.time.ui.view.MusicWave;

/** The 实时扩音 page: the microphone plays through the speaker as it is heard, with its waveform. */
public class RealTimeFragment extends BaseFragment<BasePresenter> {

  public static final int SAMPLE_RATE = 44100;

  public Button button;
  public MusicWave musicWave;
  public AudioRecord audioRecord;
  public AudioTrack audioTrack;
  public Thread thread;
  public volatile boolean running;

  @Override public int getLayoutId() {
    return R.layout.fragment_real_time;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    button = view.findViewById(R.id.real_time_btn);
    musicWave = view.findViewById(R.id.real_time_wave);
    button.setOnClickListener(v -> {
      if (running) {
        stop();
      } else {
        start();
      }
    });
  }

  /**
   * Without the microphone permission this asks for it and returns before anything is created, so
   * running stays false and the button text is unchanged.
   */
  public void start() {
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 1);
      return;
    }
    // Minimum size in bytes for the record format; the track and the loop's buffer reuse it.
    int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT);
    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
        AudioTrack.MODE_STREAM);
    audioRecord.startRecording();
    audioTrack.play();
    running = true;
    button.setText("停止扩音");
    thread = new Thread(() -> {
      byte[] buffer = new byte[bufferSize];
      while (running) {
        int read = audioRecord.read(buffer, 0, buffer.length);
        if (read > 0) {
          audioTrack.write(buffer, 0, read);
          // A new array for each block, because the posted runnable runs later, after the loop may
          // have overwritten buffer.
          byte[] wave = toWaveData(buffer, read);
          musicWave.post(() -> {
            musicWave.waveData = wave;
            musicWave.invalidate();
          });
        }
      }
    });
    thread.start();
  }

  /**
   * 16-bit little-endian samples to the unsigned 8-bit form MusicWave draws (128 is silence):
   * each sample's high byte, offset by 128.
   */
  public static byte[] toWaveData(byte[] pcm, int length) {
    // An odd length drops the last byte. For example, bytes 0x34, 0x12 form sample 0x1234 with
    // high byte 18, stored as 146. A zero sample gives 128, and -1 (0xFFFF) gives 127.
    byte[] wave = new byte[length / 2];
    for (int i = 0; i < wave.length; i++) {
      wave[i] = (byte) (pcm[2 * i + 1] + 128);
    }
    return wave;
  }

  public void stop() {
    // Makes repeat calls, such as onPageHidden() followed by onDestroy(), do nothing.
    if (!running) {
      return;
    }
    // Cleared before join() so the loop ends after its current read. Both audio objects are
    // released only after join(), when the worker no longer uses them.
    running = false;
    try {
      thread.join();
    } catch (InterruptedException e) {
      // Restores the interrupt flag; the audio objects are still released below.
      Thread.currentThread().interrupt();
    }
    audioRecord.stop();
    audioRecord.release();
    audioRecord = null;
    audioTrack.stop();
    audioTrack.release();
    audioTrack = null;
    button.setText("开始扩音");
  }

  @Override public void onPageHidden() {
    stop();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    stop();
  }
}
