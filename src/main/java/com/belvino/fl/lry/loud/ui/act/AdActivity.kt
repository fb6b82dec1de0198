/*
 * Shows a splash screen that leaves right away. initData marks it launched, opens MainActivity and
 * finishes. skipRunnable does the same work but checks launched first, and it is meant to run on a
 * main-looper handler that onDestroy clears. The back key is swallowed, so the user can only leave
 * this screen through these paths.
 */
package com.belvino.fl.lry.loud.ui.act

import android.annotation.SuppressLint
import android.content.Intent
import android.loud.derx.BaseActivity
import android.loud.derx.BasePresenter
import android.loud.derx.R
import android.loud.derx.LogUtils
import android.loud.derx.SplashAdListener
import android.loud.derx.SplashPresenter
import android.loud.derx.SplashView
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

@SuppressLint("NonConstantResourceId")
class AdActivity : BaseActivity(), SplashView {
    var launched = false

    /**
     * The launched check keeps MainActivity from opening twice when initData has already
     * navigated.
     */
    private val skipRunnable = Runnable {
        if (!launched) {
            launched = true
            startActivity(Intent(this@AdActivity, MainActivity::class.java))
            finish()
        }
    }
    private val handler = Handler(Looper.getMainLooper())

    private val adListener: SplashAdListener = object : SplashAdListener() {}


    override fun onDestroy() {
        // A null token removes every pending callback and message, so skipRunnable cannot fire
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        LogUtils.d("应用开屏 热启动 -------》onDestroy")
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_ad

    override fun initData() {
        //开屏启动逻辑逻辑
        launched = true
        startActivity(Intent(this@AdActivity, MainActivity::class.java))
        finish()
    }

    override fun createPresenter(): BasePresenter = SplashPresenter(this)

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 捕获物理返回键
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so it never reaches the default handling
            // that would close the screen.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d("应用开屏 热启动 -------》onNewIntent")
    }

}
