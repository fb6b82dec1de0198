/*
 * Onboarding screen that steps through three guide images and then plays a looping bundled video.
 * Each tap on the image logs an event and advances guideIndex; a tap on the last image calls
 * showVideo, which hides the image and play button, shows the use button and starts the video set
 * up in initData. The use button opens MainActivity and closes this screen. Lifecycle hooks
 * restart or resume the video and release it in onDestroy.
 */
package com.belvino.fl.lry.loud.ui.act;

import android.content.Intent;
import android.loud.derx.EventTracker;
import android.loud.derx.BasePresenter;
import android.loud.derx.VipGuidePresenter;
import android.loud.derx.GuideVideoClickListener;
import android.loud.derx.R;
import android.loud.derx.VipGuideView;
import android.loud.derx.BaseActivity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.belvino.fl.lry.loud.ui.view.ScaleTextView;

public class VoiceVipGuideActivity extends BaseActivity implements VipGuideView {

  /**
   * Shown in order by guideIndex.
   */
  public static final int[] guideImages = new int[] {
      R.drawable.voice_vip_guide1, R.drawable.voice_vip_guide2, R.drawable.voice_vip_guide3
  };
  /**
   * Starts at 0 and climbs to guideImages.length - 1, no further.
   */
  public int guideIndex;
  public ImageView bgImage;
  public VideoView videoView;
  public View playButton;
  public ScaleTextView useButton;
  public int pageOffset = 0;
  public String[] videoUrls;

  @Override public BasePresenter createPresenter() {
    return new VipGuidePresenter(this);
  }

  @Override public int getLayoutId() {
    return R.layout.voice_activity_vip_guide;
  }

  @Override public void initView() {
    videoView = findViewById(R.id.voice_activity_vip_guide_video_view);
    useButton = findViewById(R.id.voice_activity_vip_guide_tv_use);
    bgImage = findViewById(R.id.voice_activity_play_guide_bg);
    playButton = findViewById(R.id.voice_activity_play_guide_btn);
  }

  @Override public void setListeners() {
    // The modulo keeps the index inside the array.
    bgImage.setImageResource(guideImages[guideIndex % guideImages.length]);
    bgImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Page numbers in the event are one-based: index 0 logs page_1, index 2 logs page_3.
        EventTracker.onEvent("VIP_gudie_page_" + (guideIndex + 1), "next_step_cilick");
        // At index 2 of 3 the tap switches to the video instead of advancing.
        if (guideIndex >= guideImages.length - 1) {
          showVideo();
        } else {
          guideIndex++;
          bgImage.setImageResource(guideImages[guideIndex % guideImages.length]);
        }
      }
    });
    useButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // videoView is null after onDestroy, hence the check.
        if (videoView != null) {
          videoView.pause();
        }
        EventTracker.onEvent("VIP_gudie_page_5", "start_using_click");
        Intent intent = new Intent(VoiceVipGuideActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VoiceVipGuideActivity.this.startActivity(intent);
        finish();
      }
    });
  }

  public final void showVideo() {
    bgImage.setBackground(null);
    playButton.setBackground(null);
    bgImage.setVisibility(View.GONE);
    playButton.setVisibility(View.GONE);
    useButton.setVisibility(View.VISIBLE);
    videoView.start();
  }

  @Override public void initData() {
    videoUrls = new String[] {
        "android.resource://" + getPackageName() + "/" + R.raw.voice_vip_guide_sc
    };
    videoView.setVideoURI(Uri.parse(videoUrls[0]));
    // Playback begins only from showVideo; after the first completion the player restarts and
    // loops.
    videoView.setOnCompletionListener(mp -> startLooping(mp));
    videoView.setOnClickListener(new GuideVideoClickListener(this));
  }

  /**
   * Calls start before setLooping, so the replay after the first completion loops from then on.
   */
  public static void startLooping(MediaPlayer mp) {
    mp.start();
    mp.setLooping(true);
  }

  /**
   * After the activity was stopped, a video not playing is restarted via showVideo, which also
   * hides the guide image even if the user had not reached the last one.
   */
  @Override public void onRestart() {
    super.onRestart();
    if (!videoView.isPlaying()) {
      showVideo();
    }
  }

  @Override public void onResume() {
    super.onResume();
    videoView.resume();
  }

  @Override public void onPause() {
    super.onPause();
    try {
      // Zero resources turn off the transition animation; failures are ignored.
      overridePendingTransition(0, 0);
    } catch (Exception ignored) {
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (videoView != null) {
      videoView.pause();
      videoView.stopPlayback();
      // Nulled so the use button's check skips a released view.
      videoView = null;
    }
  }
}
