/*
 * Runs the camera route's interceptor on a camera postcard and on an unrelated one. Both must go
 * on through the callback. Only the camera postcard gains the launch marker and has its project
 * type replaced, while its project id stays as the caller set it.
 */
package com.rennovel.capture.activity

import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraActivityInterceptorTest {
    @Test
    fun cameraRoutesGoOnAsHostLaunchesAndOthersUnchanged() {
        // Collects each postcard handed on, in the order the interceptor forwards them.
        val passed = mutableListOf<Postcard?>()
        val callback = object : InterceptorCallback {
            override fun onContinue(postcard: Postcard?) { passed += postcard }
            // Any interruption throws, so a route the interceptor stops fails the test.
            override fun onInterrupt(exception: Throwable?) = error("interrupted")
        }
        // The player's camera button sends the project, its source and the script language.
        val camera = Postcard("/capture/camera", "capture", null, Bundle())
            .withString("project_id", "7").withString("project_type", "upload").withString("script_language", "en-US")
        val other = Postcard("/clip/editor", "clip", null, Bundle())
        val interceptor = CameraActivityInterceptor()
        interceptor.process(camera, callback)
        interceptor.process(other, callback)

        // These are the same instances in the same order, so the interceptor edits the postcards
        // in place and forwards them.
        assertEquals(listOf(camera, other), passed)
        // The camera screen finishes unless it was launched this way; a caller's type becomes Host.
        assertTrue(camera.extras.getBoolean("LAUNCH_FROM_STATIC_METHOD"))
        assertEquals("host", camera.extras.getString("project_type"))
        assertEquals("7", camera.extras.getString("project_id"))
        // The other route keeps its empty bundle: neither key is added to it.
        assertFalse(other.extras.containsKey("LAUNCH_FROM_STATIC_METHOD"))
        assertFalse(other.extras.containsKey("project_type"))
    }
}
