/*
 * Initializes ARouter with the application context at startup and has no initializer dependencies.
 */
package com.rennovel.vlogger.android.initializer

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import androidx.startup.Initializer

class BaseRouterInitializer : Initializer<Unit> {

    /**
     * The cast throws if the application context is not an Application. ARouter.init is skipped
     * only when that context is null.
     */
    override fun create(context: Context) {
        // ARouter's own init: loads the route tables and builds /arouter/service/interceptor.
        (context.applicationContext as Application?)?.let { ARouter.init(it) }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
