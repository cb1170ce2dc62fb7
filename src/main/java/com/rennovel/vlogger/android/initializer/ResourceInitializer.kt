/*
 * Initializes RecognitionLanguage synchronously, then copies fonts to the cache in an IO coroutine
 * on AppScope. As a result, create returns before the copy finishes.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context
import unnamed.AppScope
import unnamed.CopyFontsToCache
import androidx.startup.Initializer
import unnamed.RecognitionLanguage
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ResourceInitializer : Initializer<Unit> {

    override fun create(context: Context){
        RecognitionLanguage.initialize(context)
        AppScope.scope.launch(context = Dispatchers.IO) { CopyFontsToCache(context).copy() }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
