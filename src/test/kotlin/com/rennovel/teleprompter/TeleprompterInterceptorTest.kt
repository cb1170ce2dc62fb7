/*
 * Checks that routing the non-AI teleprompter service path through TeleprompterInterceptor starts
 * NonAITeleprompterService with the postcard's project id and interrupts the navigation. The test
 * prepares the storage folders and MMKV, then builds the postcard by hand with the application as
 * its context. It runs process with a callback that records each call, and reads the started
 * service from Robolectric's shadow of the application.
 */
package com.rennovel.teleprompter

import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.StorageFolders
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeleprompterInterceptorTest {
    @Test
    fun theFloatingTeleprompterRouteStartsTheServiceAndEndsTheNavigation() {
        val app = RuntimeEnvironment.getApplication()
        StorageFolders.initFolders(app)
        // MMKV has to be initialized before any MMKV instance is opened; its files go under the
        // app's files folder, with logging off.
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        val calls = mutableListOf<String>()
        val callback = object : InterceptorCallback {
            // Each callback appends one entry, so the list records which outcome fired and how
            // often. Exactly one interrupt and no continue are expected.
            override fun onContinue(postcard: Postcard?) { calls += "continue $postcard" }
            override fun onInterrupt(exception: Throwable?) { calls += "interrupt" }
        }
        val route = Postcard("/teleprompter/service/nonAI", "teleprompter", null, Bundle()).withString("project_id", "p1")
        route.context = app
        TeleprompterInterceptor().process(route, callback)

        // The later interceptors get no postcard to work on: the navigation ends here.
        assertEquals(listOf("interrupt"), calls)
        // nextStartedService takes the oldest intent recorded by startService and gives null if
        // nothing was started, in which case the !! below fails the test.
        val started = shadowOf(app).nextStartedService
        assertEquals(NonAITeleprompterService::class.java.name, started.component!!.className)
        assertEquals("p1", started.getStringExtra("project_id"))
    }
}
