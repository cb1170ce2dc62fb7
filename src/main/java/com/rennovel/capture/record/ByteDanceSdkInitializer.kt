/*
 * An androidx.startup Initializer that, once VSCore's initializer has run, launches
 * ResourceUnzipper.unzipResource in a coroutine on Dispatchers.IO and returns without waiting for
 * it.
 */
package com.rennovel.capture.record

import android.content.Context
import androidx.startup.Initializer
import com.rennovel.foundation.VSCore
import unnamed.MainDispatchers
import unnamed.ResourceUnzipper
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ByteDanceSdkInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        MainDispatchers.launch(Dispatchers.IO) {
            ResourceUnzipper(context).unzipResource()
        }
    }

    /**
     * Makes App Startup run VSCore first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(VSCore::class.java)
    }

}
