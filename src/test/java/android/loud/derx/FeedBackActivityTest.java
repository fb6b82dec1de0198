/*
 * Drives the feedback flow under Robolectric. tapMineRow builds a full MainActivity, selects the
 * fourth tab, clicks a row and returns the intent that started. openFeedBack builds
 * FeedBackActivity from that intent. The tests then type, press commit and advance the paused main
 * looper by fixed steps to see the dialog, the toast and whether the screen finishes.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvino.fl.lry.loud.ui.act.FeedBackActivity;
import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab opens the feedback screen, which sends the text. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

  /** The 我的 tab's row with the given id, tapped; the screen it opens. */
  static Intent tapMineRow(int rowId) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
    // Runs the work that selecting the tab posted, so the page and its row are in place before the
    // lookup.
    shadowOf(Looper.getMainLooper()).idle();
    main.findViewById(rowId).performClick();
    // This is null if the click started nothing, and callers dereference it at once.
    return shadowOf(main).getNextStartedActivity();
  }

  private static FeedBackActivity openFeedBack() {
    Intent intent = tapMineRow(R.id.mine_feedback);
    assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
  }

  private static void submit(FeedBackActivity feedBack, String text) {
    ((EditText) feedBack.findViewById(R.id.feed_back_fb_text)).setText(text);
    feedBack.findViewById(R.id.feed_back_btn_commit).performClick();
  }

  @Test public void feedbackIsUploadedThenTheScreenCloses() {
    FeedBackActivity feedBack = openFeedBack();
    submit(feedBack, "声音很大，很好用");

    // At 100 ms the upload is still pending: the dialog shows and the screen is open.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    assertEquals("正在上传...", shadowOf((ProgressDialog) loading).getMessage().toString());
    assertFalse(feedBack.isFinishing());

    // 1500 ms in all must be enough for the dialog to close, the toast to show and finish to be
    // called.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
    assertFalse(loading.isShowing());
    assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    assertTrue(feedBack.isFinishing());
  }

  @Test public void blankFeedbackOnlyPromptsAndBackCloses() {
    FeedBackActivity feedBack = openFeedBack();
    // Spaces only, so the screen must trim before it judges the text empty.
    submit(feedBack, "   ");
    // 2000 ms exceeds the whole success path, so a started upload would show up here.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

    assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());
    assertFalse(feedBack.isFinishing());

    // The back icon closes the screen without any upload.
    feedBack.findViewById(R.id.voice_activity_web_back_iv).performClick();
    assertTrue(feedBack.isFinishing());
  }
}
