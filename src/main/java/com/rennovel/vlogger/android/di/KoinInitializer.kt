package com.rennovel.vlogger.android.di

import android.content.Context
import unnamed.AppModules
import androidx.startup.Initializer
import unnamed.TranslationUiHelpers
import unnamed.createConfiguredModule

class KoinInitializer : Initializer<Unit> {

    // The app declaration is built first and appended after the other two modules.
    val modules = createConfiguredModule(AppModules.appDeclaration).let { appModule ->
        listOf(
            createConfiguredModule(AppModules.coreDeclaration),
            createConfiguredModule(AppModules.featureDeclaration)
        ) + appModule
    }

    override fun create(
        context: Context
    ) {
        TranslationUiHelpers.startApplication {
            androidContext(context)
            modules(this@KoinInitializer.modules)
        }
    }

    /**
     * No dependencies, so this initializer can run before any other initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
