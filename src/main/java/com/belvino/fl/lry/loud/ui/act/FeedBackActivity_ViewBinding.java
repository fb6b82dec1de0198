/*
 * Binds FeedBackActivity's views in Butter Knife style: the constructor finds the back arrow, text
 * field and commit button in source and routes the commit click to target.doClick, and unbind
 * clears all of it. It can be unbound only once.
 */
package com.belvino.fl.lry.loud.ui.act;

import android.loud.derx.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedBackActivity_ViewBinding implements Unbinder {

  public FeedBackActivity target;

  /**
   * Kept so unbind can remove its listener.
   */
  public View commitButton;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // The findRequiredView helpers throw when the id is missing from source, naming the field or
    // method in the message.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.voice_activity_web_back_iv, "field 'mBackIv'", ImageView.class);
    target.mFb_text = Utils.findRequiredViewAsType(source, R.id.feed_back_fb_text, "field 'mFb_text'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.feed_back_btn_commit, "method 'doClick'");
    commitButton = view;
    // The debouncing listener drops rapid repeat clicks, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBackIv = null;
    target.mFb_text = null;

      commitButton.setOnClickListener(null);
      commitButton = null;
  }
}
