/*
 * Shows a fullscreen, untitled screen built from a layout, records one tracking event on creation,
 * and attaches cancel and start listeners to two buttons found through a lazily built view cache.
 */
package net.seldetra

import android.loud.derx.BaseActivity
import android.loud.derx.R
import android.loud.derx.Tracker
import android.os.Bundle
import android.print.pdfx.CancelButtonClickListener
import android.print.pdfx.StartButtonClickListener
import android.print.pdfx.StringCipher
import android.view.View
import android.view.Window
import android.view.WindowManager

import java.util.HashMap

class BTRARemind : BaseActivity() {
    @JvmField
    var chargeRemindFlag = false

    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView; Android throws if they are
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ot_activity_battery_remind_charge)
        Tracker.instance.track(StringCipher.decode("DWZzc109SVVdAm5pYw=="))
        // The !! throws if the layout lacks this id, because getCachedView returns null in that
        // case.
        getCachedView(R.id.ot_activity_battery_charge_canecl_btn)!!.setOnClickListener(CancelButtonClickListener(this))
        getCachedView(R.id.ot_activity_battery_charge_start_btn)!!.setOnClickListener(StartButtonClickListener(this))
    }

    // Looks a view up once and keeps it for later calls with the same id.
    fun getCachedView(viewId: Int): View? {
        // The map is created on the first lookup, not at construction.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A view that is not found is stored as null, so every later call searches for it again.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
