/*
 * Sets up shared app state as soon as the process starts. attachBaseContext stores the application
 * in AppConfig, opens the private "common" preferences, reads the channel and, for channels in
 * privacyChannels, restores the saved privacy consent. onCreate then runs AppConfig's init and
 * uses reflection on ActivityThread to set a flag. The preferences are assigned before the
 * getBoolean read in the same block.
 */
package com.belvino.fl.loud.speaker

import android.app.Application
import android.content.Context
import android.loud.derx.AppConfig
import android.loud.derx.ChannelUtils
import android.loud.derx.CommonUtils

class MainApplication: Application() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        val config = AppConfig.Holder.INSTANCE
        config.application = this
        if (base != null) {
            CommonUtils.sharedPreferences = getSharedPreferences("common", Context.MODE_PRIVATE)
            config.channel = ChannelUtils.getChannel()
            // Only channels listed in privacyChannels restore the stored flag; for any other
            // channel, privacyAgreed keeps whatever value it already had.
            if (listOf(*AppConfig.privacyChannels).contains(config.channel)) {
                AppConfig.privacyAgreed = CommonUtils.getBoolean("u_r_a_g_s_p_ri", false)
            }
        }
    }
    override fun onCreate() {
        super.onCreate()
        // This runs after attachBaseContext, so init sees the application, the channel and any
        // restored consent flag.
        AppConfig.Holder.INSTANCE.init()
        // Mark the hidden API warning as already shown so the system dialog is suppressed
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").apply {
                isAccessible = true
            }.invoke(null)
            activityThreadClass.getDeclaredField("mHiddenApiWarningShown").apply {
                isAccessible = true
            }.setBoolean(activityThread, true)
        } catch (e: Exception) {
            // If the reflection fails, only the stack trace is printed and startup continues.
            e.printStackTrace()
        }
    }
}
