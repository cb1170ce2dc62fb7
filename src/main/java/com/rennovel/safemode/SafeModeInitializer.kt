/*
 * Runs at app startup and starts Koin with Android logging, the application context and one module
 * built from KoinModuleLambda. It declares no dependencies, so Startup imposes no ordering on it
 * against other initializers.
 */
package com.rennovel.safemode

import android.content.Context
import androidx.startup.Initializer
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module
import unnamed.KoinModuleLambda
import org.koin.core.module.Module

class SafeModeInitializer : Initializer<Unit> {
    /**
     * Built once when the initializer instance is constructed, then registered in create.
     */
    val lazyDelegate: Module = module(moduleDeclaration = KoinModuleLambda)

    override fun create(context: Context) {
        startKoin {
            androidLogger()
            // The application context is given rather than the context passed in.
            androidContext(context.applicationContext)
            modules(lazyDelegate)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
