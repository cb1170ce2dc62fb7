/*
 * Starts the Koin container as an androidx.startup initializer, registering modules built from the
 * AppModules core, feature and app declarations in that list order, with the given context as
 * Koin's Android context.
 */
package com.rennovel.vlogger.android.di

import android.content.Context
import unnamed.AppModules
import androidx.startup.Initializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class KoinInitializer : Initializer<Unit> {

    // The app declaration is built first and appended after the other two modules.
    val modules = module(moduleDeclaration = AppModules.appDeclaration).let { appModule ->
        listOf(
            module(moduleDeclaration = AppModules.coreDeclaration),
            module(moduleDeclaration = AppModules.featureDeclaration)
        ) + appModule
    }

    override fun create(
        context: Context
    ) {
        startKoin {
            androidContext(context)
            modules(this@KoinInitializer.modules)
        }
    }

    /**
     * With no prerequisites, other initializers can list this one to have Koin running before
     * their own create.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
