package com.belvino.fl.lry.loud;

import android.loud.derx.R;

/**
 * Stand-in for the R2 class that ButterKnife's Gradle plugin generates for annotations, which
 * need constant ids: here each id is R's own.
 */
public final class R2 {

  public static final class id {
    public static final int voice_activity_web_back_iv = R.id.voice_activity_web_back_iv;
    public static final int feed_back_fb_text = R.id.feed_back_fb_text;
    public static final int feed_back_btn_commit = R.id.feed_back_btn_commit;
  }
}
