package android.loud.derx;

import android.view.View;

import com.belvino.fl.lry.loud.ui.act.VoiceVipGuideActivity;

/** A tap on the guide's video pauses it while it plays and resumes it while it is paused. */
public class GuideVideoClickListener implements View.OnClickListener {

  public VoiceVipGuideActivity activity;

  public GuideVideoClickListener(VoiceVipGuideActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // Reads the activity's videoView on each tap, so it must be set before the first tap.
    if (activity.videoView.isPlaying()) {
      activity.videoView.pause();
    } else {
      activity.videoView.start();
    }
  }
}
