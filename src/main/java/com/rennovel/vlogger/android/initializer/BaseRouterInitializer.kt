package com.rennovel.vlogger.android.initializer

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.service.InterceptorService
import androidx.startup.Initializer
import unnamed.RouterCore
import unnamed.RouterSetup
import unnamed.ViewModelScopes

class BaseRouterInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        (context.applicationContext as Application?)?.takeUnless { RouterCore.initialized }?.let { application ->
            with(RouterSetup) {
                RouterCore.logger = logger
                logger.info(
                    "ARouter::", "ARouter init start."
                )
                // appContext, initialized and handler are assigned together under the RouterSetup
                // class lock.
                synchronized(RouterSetup::class.java) {
                    appContext = application
                    // Routes are loaded before the interceptor service is built from its route
                    // below.
                    ViewModelScopes.initRoutes(application, executor)
                    logger.info("ARouter::", "ARouter init success!")
                    initialized = true
                    // The handler is bound to the main looper.
                    handler = Handler(Looper.getMainLooper())
                }
                RouterCore.initialized = true
                if (RouterCore.initialized) {
                    interceptorService = RouterCore.getInstance().build("/arouter/service/interceptor").navigation() as InterceptorService
                }
                logger.info("ARouter::", "ARouter init over.")
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
