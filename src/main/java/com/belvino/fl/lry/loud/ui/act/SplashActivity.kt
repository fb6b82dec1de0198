/*
 * Acts as the entry screen. Unless it is the task root it simply finishes; otherwise it shows the
 * privacy dialog when consent is missing, or goes straight to MainActivity. Agreeing saves consent
 * under the key that MainApplication reads, reruns AppConfig init, initializes the SDK and then
 * navigates. The navigated flag ensures MainActivity is started at most once.
 */
package com.belvino.fl.lry.loud.ui.act

import android.content.Intent
import android.loud.derx.AppConfig
import android.loud.derx.BaseActivity
import android.loud.derx.BasePresenter
import android.loud.derx.CommonUtils
import android.loud.derx.R
import android.loud.derx.PrivacyDialog
import android.loud.derx.SdkInitializer
import android.loud.derx.SplashPresenter
import android.loud.derx.SplashView

class SplashActivity : BaseActivity(), SplashView {
    override fun getLayoutId(): Int = R.layout.activity_main


    var navigated = false

    override fun createPresenter(): BasePresenter = SplashPresenter(this)
    override fun initView() {
        // When this is not the task root, the activity was launched on top of an existing task, so
        // it closes without showing anything.
        if (!isTaskRoot) {
            finish()
            return
        }
        if (!AppConfig.privacyAgreed) {
            PrivacyDialog.show(this, object : PrivacyDialog.Callback {
                override fun onDisagree() {
                    this@SplashActivity.finish()
                }

                override fun onAgree() {
                    AppConfig.privacyAgreed = true
                    // This key is the same one MainApplication reads at the next start to restore
                    // consent for privacy channels.
                    CommonUtils.putBoolean("u_r_a_g_s_p_ri",true)
                    AppConfig.Holder.INSTANCE.init()
                    SdkInitializer.init()
                    navigateAfterDelay(this@SplashActivity, 2000L)
                }
            })
        } else navigateToMain()
    }

    private fun navigateAfterDelay(activity: SplashActivity, delay: Long) {
        activity.navigateToMain();
    }

    fun navigateToMain() {
        // The navigated flag makes any repeat call a no-op, so MainActivity cannot be started
        // twice.
        if (navigated) return
        navigated = true
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}
