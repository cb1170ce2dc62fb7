package com.rennovel.vlogger.android.initializer

import android.content.Context
import unnamed.AppScope
import unnamed.CopyFontsToCache
import androidx.startup.Initializer
import unnamed.IoDispatcher2
import unnamed.RecognitionLanguage
import kotlinx.coroutines.launch as launchCoroutine

class ResourceInitializer : Initializer<Unit> {

    /**
     * Language info loads on the calling thread, while fonts are copied on the IO dispatcher. The
     * fonts may not be cached yet when create returns.
     */
    override fun create(context: Context){
        RecognitionLanguage.initialize(context)
        AppScope.scope.launchCoroutine(context = IoDispatcher2.io) { CopyFontsToCache(context).copy() }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
