package com.rennovel.capture.record

import android.content.Context
import androidx.startup.Initializer
import com.rennovel.foundation.VSCore
import unnamed.IoDispatcher2
import unnamed.MainDispatchers
import unnamed.ResourceUnzipper
import unnamed.launchCoroutine

class ByteDanceSdkInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        MainDispatchers.launchCoroutine(IoDispatcher2) {
            ResourceUnzipper(context).execute()
        }
    }

    /**
     * androidx.startup runs VSCore's initializer first, so create() can rely on it being set up.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(VSCore::class.java)
    }

}
