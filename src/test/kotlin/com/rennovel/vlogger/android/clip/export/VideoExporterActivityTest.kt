package com.rennovel.vlogger.android.clip.export

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ExportError
import unnamed.ExportFailure
import unnamed.ExportLauncher
import unnamed.Progress
import unnamed.ShotInfo2
import unnamed.StorageFolders
import unnamed.VIEW_MODEL_ARG_KEY
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoExporterActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val shot = "7/shots/s1"

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        ShotInfo2.sharedInstance.value.viewModel = null
    }

    /** Opens the exporting screen with the intent ExportLauncher sends from the video preview. */
    private fun openScreen(waitGlDestroy: Boolean) = Robolectric.buildActivity(Activity::class.java).setup().get().let { opener ->
        ExportLauncher.launch(opener, shot, 3, null, waitGlDestroy)
        Robolectric.buildActivity(VideoExporterActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
    }

    private fun sharedShot() = ShotInfo2.sharedInstance.value.create(ShotInfo2::class.java, MutableCreationExtras().apply { set(VIEW_MODEL_ARG_KEY, shot) })

    private fun startService(action: String?) = Robolectric.buildService(VideoExportService::class.java).create().also { controller ->
        controller.get().onStartCommand(action?.let { Intent(it).putExtra("exporter_id", shot) }, 0, 1)
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun theExportingScreenStartsTheExportOfItsShot() {
        val screen = openScreen(waitGlDestroy = false).get()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedService
        assertEquals(VideoExportService::class.java.name, started.component!!.className)
        assertEquals("startExportAction", started.action)
        assertEquals(shot, started.getStringExtra("exporter_id"))
        assertEquals(3, screen.viewModel.retryCount)
        assertTrue(screen.viewModel === sharedShot())
    }

    @Test
    fun waitingForTheEditorsGlTheExportStartsOnceItIsGone() {
        val controller = openScreen(waitGlDestroy = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)

        controller.get().viewModel.apply { glReady = true; glDestroyed = true }
        controller.newIntent(Intent().putExtra("startExport", true))

        assertEquals("startExportAction", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun theServiceShowsTheProgressAndItsStopActionCancelsTheExport() {
        val shotModel = sharedShot()
        val service = startService("startExportAction").get()

        val first = shadowOf(service).lastForegroundNotification
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        assertEquals("progress_channel_id", first.channelId)
        assertEquals(100, first.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        shotModel.progressState.value = Progress(0.42f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(42, shadowOf(service).lastForegroundNotification.extras.getInt(Notification.EXTRA_PROGRESS))

        service.onStartCommand(Intent("stopExportAction"), 0, 2)
        waitFor { shotModel.progressStateRef.value is ExportFailure }
        assertTrue(shotModel.exportCancelled)
        assertEquals(ExportFailure(ExportError.UserCancel.code), shotModel.progressStateRef.value)
    }

    @Test
    fun closingTheScreenDuringAnExportStopsTheServiceWhichCancelsIt() {
        val screen = openScreen(waitGlDestroy = false)
        val service = startService("startExportAction")
        val shotModel = screen.get().viewModel
        shotModel.progressState.value = Progress(0.1f)

        screen.pause().stop().destroy()
        assertEquals(VideoExportService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        waitFor { shotModel.progressStateRef.value is ExportFailure }
        assertTrue(shotModel.exportCancelled)
    }

    @Test
    fun theServiceStopsItselfWithoutAnExportToRun() {
        for (action in listOf(null, "other", "stopExportAction")) {
            val service = startService(action).get()
            assertTrue(action.toString(), shadowOf(service).isStoppedBySelf)
        }
    }
}
