/*
 * Checks the main screen's tabs, back handling and broadcast receiver on a fully set-up
 * MainActivity. The first test reads each tab's custom view, then selects a tab and idles the
 * looper so the pager and the activity follow. The others read toasts, started intents and values
 * kept through CommonUtils.
 */
package android.loud.derx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvino.fl.lry.loud.ui.act.MainActivity;
import com.belvino.voice.control.ui.service.ExtraVolumeService;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test public void fourTabsTurnThePagesAndTheBoostServiceStarts() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TabLayout tabs = main.findViewById(R.id.tab_layout);
    // Index i pairs a title with an icon, both checked against getTabAt(i), so order matters.
    String[] titles = {"音量增强", "循环扩音", "实时扩音", "我的"};
    int[] icons = {R.drawable.main_tab_voice_control, R.drawable.main_tab_cycle_play,
        R.drawable.main_tab_real_time, R.drawable.main_tab_mine};
    assertEquals(4, tabs.getTabCount());
    for (int i = 0; i < 4; i++) {
      TabLayout.Tab tab = tabs.getTabAt(i);
      // The tabs use custom views, so the text comes from their tv_des child.
      assertEquals(titles[i], ((TextView) tab.getCustomView().findViewById(R.id.tv_des)).getText());
      ImageView icon = tab.getCustomView().findViewById(R.id.iv_top);
      assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    tabs.getTabAt(2).select();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    // The activity's own position must follow the pager to the same index.
    assertEquals(2, main.getCurrentPosition());
    // This returns the oldest recorded service start, so ExtraVolumeService must be the first
    // service the app started.
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(ExtraVolumeService.class.getName(), service.getComponent().getClassName());
  }

  @Test public void backTwiceLeavesForTheHomeScreen() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The first back only warns and starts nothing.
    main.onBackPressed();
    assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());

    // The looper clock is paused, so no time passes between presses; this second press sends a
    // home intent and clears IS_FIRST_OPEN_PAGE2.
    main.onBackPressed();
    Intent home = shadowOf(main).getNextStartedActivity();
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    assertFalse(CommonUtils.getBoolean("IS_FIRST_OPEN_PAGE2", true));
  }

  @Test public void theVipOpenedBroadcastFromTheAppIsRecorded() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // setPackage keeps delivery in this app; idling then delivers it to the screen's receiver.
    main.sendBroadcast(new Intent("user_open_vip_success").setPackage(main.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(CommonUtils.getBoolean("vip_opened", false));
  }
}
