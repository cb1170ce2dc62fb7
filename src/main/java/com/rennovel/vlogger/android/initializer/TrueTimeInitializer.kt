package com.rennovel.vlogger.android.initializer

import android.content.Context

import com.rennovel.foundation.VSCore

import unnamed.a14
import unnamed.clb
import unnamed.pf9
import unnamed.uf9
import androidx.startup.Initializer
import unnamed.wj2

class TrueTimeInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val trueTime = uf9.a
        // Launches the true-time setup as a background coroutine.
        clb.w(a14.a, wj2.b, null, pf9(2, null), 2)
    }

    /**
     * Names VSCore as the only dependency, so it is set up before this initializer runs.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(VSCore::class.java)
}
