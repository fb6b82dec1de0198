/*
 * Feedback screen where the user types text and taps commit. doClick rejects blank input with a
 * prompt; otherwise it schedules the shared loading dialog to appear after 100 ms and, 1.5 s after
 * the tap, dismisses it, shows a success toast and closes. Views and the commit click are bound
 * through FeedBackActivity_ViewBinding, and the back arrow is wired in initData.
 */
package com.belvino.fl.lry.loud.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.loud.derx.FeedBackPresenter;
import android.loud.derx.SystemUtils;
import android.loud.derx.R;
import android.loud.derx.BasePresenter;
import android.loud.derx.ToastUtils;
import android.loud.derx.LoadingDialogManager;
import android.loud.derx.ShowLoadingTask;
import android.loud.derx.FeedBackView;
import android.loud.derx.BaseActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvino.fl.lry.loud.R2;

import butterknife.BindView;
import butterknife.OnClick;

@SuppressLint("NonConstantResourceId")
public class FeedBackActivity extends BaseActivity implements FeedBackView {

  @BindView(R2.id.voice_activity_web_back_iv) public ImageView mBackIv;
  @BindView(R2.id.feed_back_fb_text) public EditText mFb_text;

  @OnClick({R2.id.feed_back_btn_commit}) public void doClick(View view) {
    // Trimming makes whitespace-only input count as empty, e.g. "   " gives "" and the prompt.
    if (TextUtils.isEmpty(mFb_text.getText().toString().trim())) {
      ToastUtils.show("请输入您的反馈内容");
    } else {
      LoadingDialogManager loadingManager = LoadingDialogManager.Holder.INSTANCE;
      // the loading dialog is shown after a short delay
      try {
        // Clearing the manager's handler drops any show task still pending, so repeated commits
        // leave at most one queued; any failure while scheduling is swallowed so the delayed
        // finish below still runs.
        loadingManager.handler.removeCallbacksAndMessages(null);
        loadingManager.handler.postDelayed(
            new ShowLoadingTask(loadingManager, this, false, "正在上传..."), 100L);
      } catch (Exception ignored) {
      }
      // Posted on the text field's handler; at 1500 ms it runs after the 100 ms show task.
      mFb_text.postDelayed(new Runnable() {
        @Override public void run() {
          LoadingDialogManager.Holder.INSTANCE.dismiss();
          ToastUtils.show("反馈成功");
          finish();
        }
      }, 1500);
    }
  }

  @Override public BasePresenter createPresenter() {
    return new FeedBackPresenter(this);
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context here.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, FeedBackActivity.class);
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(starter);
  }

  @Override public void initData() {
    SystemUtils.setStatusBarColor(this, getResources().getColor(R.color.app_base_bg_style_color));
    mBackIv.setOnClickListener(v -> finish());
  }

  @Override public int getLayoutId() {
    return R.layout.activity_feed_back;
  }
}
