/*
 * Looks up four views of the VIP guide screen inside a source view and stores them in fields of
 * the given activity, then clears those fields when unbind is called. The binding keeps the
 * activity in a field from construction until unbind.
 */
package com.brarenor.fl.lry.loud.ui.act;

import android.loud.derx.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VoiceVipGuideActivity_ViewBinding implements Unbinder {
  public VoiceVipGuideActivity target;

  @UiThread
  public VoiceVipGuideActivity_ViewBinding(VoiceVipGuideActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mRootBg = Utils.findRequiredViewAsType(source, R.id.voice_activity_play_guide_bg, "field 'mRootBg'", ImageView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.voice_activity_play_guide_btn, "field 'tvUse'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_guide_video_view, "field 'videoView'", VideoView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.voice_activity_vip_guide_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceVipGuideActivity target = this.target;
    // Unbinding works only once, because the target is nulled next and a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no references to these views.
    target.mRootBg = null;
    target.tvUse = null;
    target.videoView = null;
    target.ivClose = null;
  }
}
