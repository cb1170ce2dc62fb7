package com.rennovel.safemode

import android.content.Context
import unnamed.ActionLambda
import unnamed.EditorHelpers
import androidx.startup.Initializer
import unnamed.KoinModuleLambda
import unnamed.LazyModule
import unnamed.TranslationUiHelpers

class SafeModeInitializer : Initializer<Unit> {
    /**
     * Built once per initializer instance, at construction, before create runs.
     */
    val lazyDelegate: LazyModule = EditorHelpers.createConfiguredModule(KoinModuleLambda)

    override fun create(context: Context) {
        TranslationUiHelpers.startApplication(ActionLambda(11, context, this))
    }

    /**
     * No dependencies, so startup does not wait on any other initializer before calling create.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
