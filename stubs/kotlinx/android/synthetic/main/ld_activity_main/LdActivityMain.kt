/*
 * Stand-in for what the Kotlin Android Extensions plugin (not served for current Kotlin) generated
 * for layout ld_activity_main: its views as properties of the activity.
 */
package kotlinx.android.synthetic.main.ld_activity_main

import android.app.Activity
import android.loud.derx.R
import com.belvino.fl.lry.loud.ui.view.AppViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Looks the view up on every read; the plugin cached views per activity.
 */
val Activity.tab_layout: TabLayout
    get() = findViewById<TabLayout>(R.id.tab_layout)

val Activity.view_pager: AppViewPager
    get() = findViewById<AppViewPager>(R.id.view_pager)
