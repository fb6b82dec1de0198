/*
 * Hosts four pages in a ViewPager kept in step with a TabLayout. initView builds the tabs from
 * tabTitles and tabIcons, creates the fragments in the same order, wires the listeners both ways
 * and starts ExtraVolumeService. initData syncs the enabled state and registers a receiver for a
 * VIP-purchase broadcast, which onDestroy unregisters. currentPosition tracks the visible page so
 * pageChangeListener can tell the old fragment it is hidden and the new one it is shown. Leaving
 * needs two back presses within 2 seconds.
 */
package com.belvino.fl.lry.loud.ui.act

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.loud.derx.AppState
import android.loud.derx.BaseActivity
import android.loud.derx.BaseFragment
import android.loud.derx.BasePresenter
import android.loud.derx.R
import android.loud.derx.CommonUtils
import android.loud.derx.CyclePlayFragment
import android.loud.derx.FragmentAdapter
import android.loud.derx.MainPresenter
import android.loud.derx.MainView
import android.loud.derx.MineFragment
import android.loud.derx.RealTimeFragment
import android.loud.derx.SystemUtils
import android.loud.derx.VoiceControlFragment
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.belvino.voice.control.ui.service.ExtraVolumeService
import kotlinx.android.synthetic.main.ld_activity_main.*

class MainActivity : BaseActivity(), MainView {

    lateinit var fragments: MutableList<Fragment>
    private lateinit var tabPageListener: TabLayout.TabLayoutOnPageChangeListener
    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener
    private lateinit var fragmentAdapter: FragmentAdapter

    // Starting at 0 means the first back press always shows the toast, because the current time
    // minus 0 is far above 2000.
    private var lastBackPressTime: Long = 0 // 上次按下返回键的时间
    var currentPosition: Int = 0
    override fun getLayoutId(): Int = R.layout.ld_activity_main

    override fun initData() {

        // This only turns enabled on when the check passes; it never switches it off.
        if (CommonUtils.checkEnabled(this) && !AppState.enabled) AppState.enabled = true


        val fi = IntentFilter()
        fi.addAction("user_open_vip_success")
        // With RECEIVER_NOT_EXPORTED, other apps cannot send this action to the receiver.
        ContextCompat.registerReceiver(this, receiver, fi, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // For example, presses at 10000 and 11500 ms differ by 1500, so the second press goes
        // home; presses at 10000 and 12500 show the toast again and reset the timer.
        if (currentTime - lastBackPressTime > 2000) { // 两次按键时间间隔大于2秒
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            CommonUtils.putBoolean("IS_FIRST_OPEN_PAGE2",false)
            // Sending a HOME intent moves the user to the launcher without finishing this
            // activity.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    override fun initView() {
        SystemUtils.setStatusBarColor(this, resources.getColor(R.color.app_base_bg_style_color))
        // Titles and icons share the index i, so both arrays must have the same length. Passing i
        // == 0 selects only the first tab.
        for (i in tabTitles.indices) {
            val tab = tab_layout.newTab()
            val view = layoutInflater.inflate(R.layout.main_tab_item, null)
            tab.customView = view
            view.findViewById<TextView>(R.id.tv_des).text = tabTitles[i]
            view.findViewById<ImageView>(R.id.iv_top).setImageResource(tabIcons[i])
            tab_layout.addTab(tab, i == 0)
        }
        // Fragments are added in the same order as the tabs, so tab i and page i always refer to
        // the same feature.
        fragments = mutableListOf()
        fragments.add(VoiceControlFragment())
        fragments.add(CyclePlayFragment())
        fragments.add(RealTimeFragment())
        fragments.add(MineFragment())
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments)
        view_pager.adapter = fragmentAdapter
        tabPageListener = TabLayout.TabLayoutOnPageChangeListener(tab_layout)

        tabSelectedListener = TabLayout.ViewPagerOnTabSelectedListener(view_pager)
        view_pager.addOnPageChangeListener(tabPageListener)
        view_pager.addOnPageChangeListener(pageChangeListener)
        // With four fragments this is 3, which keeps every other page alive, so switching tabs
        // never recreates a fragment.
        view_pager.offscreenPageLimit = fragments.size - 1
        tab_layout.addOnTabSelectedListener(tabSelectedListener)


        ExtraVolumeService.launch(applicationContext)
    }

    override fun createPresenter(): BasePresenter = MainPresenter(this)

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Each fragment must extend BaseFragment or the cast throws. currentPosition starts at 0
        // to match the first tab, which is selected initially.
        override fun onPageSelected(position: Int) {
            (fragments[currentPosition] as BaseFragment<*>).onPageHidden();
            (fragments[position] as BaseFragment<*>).onPageShown();
            currentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    companion object {
        val tabTitles = arrayOf("音量增强", "循环扩音", "实时扩音", "我的")


        val tabIcons = intArrayOf(
            R.drawable.main_tab_voice_control,
            R.drawable.main_tab_cycle_play,
            R.drawable.main_tab_real_time,
            R.drawable.main_tab_mine
        )
    }

    // onReceive ignores the intent's contents; any delivery of the registered action triggers
    // onVipOpened.
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            CommonUtils.onVipOpened()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This assumes initData already registered the receiver, because unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(receiver)
    }


}
