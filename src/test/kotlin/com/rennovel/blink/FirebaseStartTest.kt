/*
 * Starts the Flutter activity, then calls the two debug upload methods over the engine's pigeon
 * channel with a small file. It waits for the coroutines those calls launched in AppScope, then
 * checks that no thread threw and that no upload count was stored. The default uncaught-exception
 * handler is swapped so that errors from background threads are collected during the calls, and
 * the old handler is put back in finally.
 */
package com.rennovel.blink

import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import io.flutter.plugin.common.MessageCodec
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import unnamed.AnalyticsHostChannels
import unnamed.AppScope
import unnamed.CloudEnv
import unnamed.FlutterNavigator
import unnamed.StorageFolders

/** Firebase as the start initialises it, read by the debug video uploads that Dart asks for. */
@Category(StartRunner::class)
@RunWith(StartRunner::class)
class FirebaseStartTest {
    @Test
    fun theDebugVideoUploadsReadRemoteConfigsDefaultAndDoNothing() {
        // setup runs the start, which sets FlutterNavigator.engine; the !! on the next line fails
        // without it.
        Robolectric.buildActivity(RennovelFlutterActivity::class.java).setup()
        val engine = FlutterNavigator.engine!!
        // Only the path goes into the request, so 100 zero bytes are enough.
        val video = File(StorageFolders.tempFolder, "take.mp4").apply { writeBytes(ByteArray(100)) }
        val errors = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Several threads may report at once, so the list is only touched under its lock.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> synchronized(errors) { errors += error } }
        try {
            // Snapshot of AppScope's jobs, so that only the children started by the two calls are
            // awaited below.
            val before = AppScope.coroutineContext[Job]!!.children.toSet()
            @Suppress("UNCHECKED_CAST")
            val codec = AnalyticsHostChannels.codec() as MessageCodec<Any?>
            val request = mapOf("video_path" to video.path, "uid" to "u1", "aws_folder_name" to "f")
            for (method in listOf("uploadUserVideo", "uploadAiTranslateVideo")) {
                // listOf(null) is the pigeon reply of a void method that ended without error.
                assertEquals(listOf(null), CloudEnv.send(engine, "dev.flutter.pigeon.analytics.AnalyticsServiceHost.$method", listOf(request), codec))
            }
            // Fails with a timeout if the launched jobs have not finished within 10 s.
            runBlocking { withTimeout(10_000) { (AppScope.coroutineContext[Job]!!.children.toSet() - before).joinAll() } }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Checked after the handler is restored, so a failure here does not leave the collecting
        // handler installed.
        assertEquals(listOf<Throwable>(), errors)
        // Both flags are off by default (nothing fetched): no upload is counted.
        assertEquals(0, unnamed.MmkvStorage.getStored("ai_translate_video_upload_count", 0))
    }
}
