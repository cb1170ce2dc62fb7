/*
 * Robolectric tests drive the export flow end to end: a plain activity calls ExportLauncher, and
 * the intent it starts is fed into VideoExporterActivity. The screen's view model and
 * VideoExportService are then checked through the intents, notifications and states they produce.
 * The screen and the service work on one view model, fetched from ShotExporter's shared instance
 * under the shot key, so setUp clears that instance before each test. The save tests put a
 * finished file into the view model and let the Album provider play MediaStore, whose rows and
 * files the assertions read back. Much of the work runs asynchronously, so tests idle the main
 * looper or poll with waitFor.
 */
package com.rennovel.vlogger.android.clip.export

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.os.Handler
import android.view.Choreographer
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.media.MediaFormat
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.base.util.Constant
import org.junit.Assert.assertFalse
import org.junit.After
import java.time.Duration
import unnamed.BlinkFlutterBoostDelegate
import unnamed.CloudEnv
import unnamed.FeatureConfigs
import unnamed.ExportFailed
import unnamed.ExportFinished
import unnamed.ExportedVideoFinished
import unnamed.MmkvStorage
import unnamed.SaveFailReason
import unnamed.SizeOverride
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
import unnamed.ShotExporter
import unnamed.StorageFolders
import unnamed.VIEW_MODEL_ARG_KEY
import java.io.File
import unnamed.idleComposeDispatcher

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoExporterActivityTest {
    /**
     * A getter, so each test reads the application Robolectric built for it rather than one
     * captured when the test object was made.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Shot key, sent as the exporter_id extra and used as the view-model key.
     */
    private val shot = "7/shots/s1"

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        // MMKV must be initialized before any store is opened; it lives under the app's files dir
        // with logging off, and the album test reads the export count back through MmkvStorage.
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        // Drops any view model the shared exporter still holds from an earlier test.
        ShotExporter.sharedInstance.value.viewModel = null
        // The exporting screen's LaunchedEffect starts the export: Compose's dispatcher must run it.
        idleComposeDispatcher()
    }

    /** The frames the screens asked for are drawn, so that the next test's are not held back behind them. */
    @After
    fun drawPendingFrames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Opens the exporting screen with the intent ExportLauncher sends from the video preview. */
    private fun openScreen(waitGlDestroy: Boolean) = Robolectric.buildActivity(Activity::class.java).setup().get().let { opener ->
        ExportLauncher.launch(opener, shot, 3, null, waitGlDestroy)
        // The intent ExportLauncher started is fed to the exporting activity, so the screen reads
        // exactly the extras launch wrote; setup() takes it through create, start and resume.
        Robolectric.buildActivity(VideoExporterActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
    }

    /**
     * Asks the shared factory for the view model keyed by the shot; the first test expects it to
     * be the very instance the screen holds.
     */
    private fun sharedShot() = ShotExporter.sharedInstance.value.create(ShotExporter::class.java, MutableCreationExtras().apply { set(VIEW_MODEL_ARG_KEY, shot) })

    /**
     * Calls onStartCommand directly after create, with startId 1; a null action passes a null
     * intent, which the last test uses.
     */
    private fun startService(action: String?) = Robolectric.buildService(VideoExportService::class.java).create().also { controller ->
        controller.get().onStartCommand(action?.let { Intent(it).putExtra("exporter_id", shot) }, 0, 1)
    }

    /**
     * Polls up to 300 times: each round runs the main looper's pending work, checks done, then
     * sleeps 10 ms, so the wait gives up after roughly 3 s plus idle time and fails the test.
     */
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
        // Runs the posted main-looper work so the service start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedService
        assertEquals(VideoExportService::class.java.name, started.component!!.className)
        assertEquals("startExportAction", started.action)
        assertEquals(shot, started.getStringExtra("exporter_id"))
        // The 3 passed to launch comes back as the view model's retryCount.
        assertEquals(3, screen.viewModel.retryCount)
        assertTrue(screen.viewModel === sharedShot())
    }

    @Test
    fun waitingForTheEditorsGlTheExportStartsOnceItIsGone() {
        val controller = openScreen(waitGlDestroy = true)
        shadowOf(Looper.getMainLooper()).idle()
        // With waitGlDestroy set, no service is started while the editor's GL is still around.
        assertNull(shadowOf(app).nextStartedService)

        // Marks the GL ready and destroyed first, then delivers a new intent with startExport set;
        // the start is expected once that intent arrives.
        controller.get().viewModel.apply { glReady = true; glDestroyed = true }
        controller.newIntent(Intent().putExtra("startExport", true))

        assertEquals("startExportAction", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun theServiceShowsTheProgressAndItsStopActionCancelsTheExport() {
        val shotModel = sharedShot()
        val service = startService("startExportAction").get()

        val first = shadowOf(service).lastForegroundNotification
        // Foreground notification id and progress max are both 100, so progress is shown in
        // percent.
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        assertEquals("progress_channel_id", first.channelId)
        assertEquals(100, first.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        // Progress 0.42 is expected to show as 42 of 100 once the main looper has run.
        shotModel.progressState.value = Progress(0.42f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(42, shadowOf(service).lastForegroundNotification.extras.getInt(Notification.EXTRA_PROGRESS))

        // Stop arrives as a second command with startId 2; the cancellation lands asynchronously,
        // so the state is polled rather than read at once.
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

        // Destroying the screen asks for the service to stop; Robolectric only records that
        // request, so the service's own destroy is run by hand next.
        screen.pause().stop().destroy()
        assertEquals(VideoExportService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        waitFor { shotModel.progressStateRef.value is ExportFailure }
        assertTrue(shotModel.exportCancelled)
    }

    /** The album: MediaStore's videos, as the system's media provider keeps their rows and files. */
    class Album : ContentProvider() {
        /**
         * Every inserted row's values, in insert order; the row at index i has id i + 1.
         */
        val rows = mutableListOf<ContentValues>()
        /**
         * The file backing each row, at the same index as its row.
         */
        val files = mutableListOf<File>()

        override fun onCreate() = true

        /**
         * Each insert copies the values, adds a cache-dir file named after the new count and
         * returns that count as the id, so the first video becomes id 1.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += ContentValues(values)
            files += File(context!!.cacheDir, "album${rows.size}.mp4")
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
            // Ids are 1-based, so id 1 updates rows[0]; the new values are merged into the stored
            // row, overwriting keys set at insert.
            rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
            return 1
        }

        /**
         * Opens the row's file with the caller's mode string, so bytes written through MediaStore
         * land in files and can be read back.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))

        /**
         * Queries find nothing, types are unknown and deletes remove nothing here.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

        override fun getType(uri: Uri): String? = null

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /** The exporting screen as the export preview opens it for a video without the watermark, [quota] exports granted, once its export is done. */
    private fun finishedExport(quota: Int): Pair<VideoExporterActivity, File> {
        // Router and Flutter host are set up before the screen opens; the album test expects the
        // finished export to open the share page as a Flutter route.
        ARouter.init(app)
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The quota goes in as launch's count, with waitGlDestroy false so the export is not held
        // back for GL.
        ExportLauncher.launch(opener, shot, quota, SizeOverride(16, 16, 30, 1_000_000, 1f, false), false)
        val screen = Robolectric.buildActivity(VideoExporterActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // Writes a small text file where the exported video is expected; the extractor test
        // registers its track under the same path.
        val file = File(app.filesDir, "exportingVideo/s1.mp4").apply { parentFile!!.mkdirs(); writeText("the video") }
        // The export's last progress, and its end posted from the export's thread, which comes in after the screen's
        // frame for that progress and before that frame's effects run.
        screen.viewModel.progressState.value = Progress(0.99f)
        Choreographer.getInstance().postFrameCallback {
            Handler(Looper.getMainLooper()).postAtFrontOfQueue { screen.viewModel.progressState.value = ExportFinished(file, true) }
        }
        return screen to file
    }

    @Test
    fun theFinishedVideoGoesIntoTheAlbumAndOnToTheSharePage() {
        // Album is registered under MediaStore's authority, so the exporter's MediaStore calls
        // reach it.
        val album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        val (screen, file) = finishedExport(quota = -1)

        waitFor { screen.viewModel.exportStateRef.value is ExportedVideoFinished }
        val uri = (screen.viewModel.exportStateRef.value as ExportedVideoFinished).exportedVideoUri
        // Album.insert returned id 1 for the first row, so the saved URI is the external video
        // collection with /1 appended.
        assertEquals(MediaStore.Video.Media.getContentUri("external").buildUpon().appendPath("1").build(), uri)
        val row = album.rows.single()
        assertEquals("Blink-s1-Edited.mp4", row.getAsString(MediaStore.Video.Media.DISPLAY_NAME))
        assertEquals("Movies/blink", row.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
        assertEquals(0, row.getAsInteger(MediaStore.Video.Media.IS_PENDING))
        // The exported bytes were copied into the album's file, and the exported file is gone
        // afterwards.
        assertEquals("the video", album.files.single().readText())
        assertFalse(file.exists())
        // the share page gets the saved video, over the app's pages
        var page: Intent? = null
        // The share page starts asynchronously, so the next started activity is polled for and
        // kept.
        waitFor { shadowOf(screen).nextStartedActivity?.also { page = it } != null }
        assertEquals("/socialshare", page!!.getStringExtra("NEXT_FLUTTER_ROUTE_KEY"))
        assertEquals(uri.toString(), (page!!.getSerializableExtra("NEXT_FLUTTER_ROUTE_OPTION_KEY") as Map<*, *>)["videoUriKey"])
        // The stored export count, read with a default of 0, is expected to be 1 after this single
        // export.
        assertEquals(1, MmkvStorage.getStored(Constant.Key.VIDEO_EXPORT_COUNT, 0))
    }

    @Test
    fun withNoExportLeftAVideoWithoutTheWatermarkIsRefusedItsPlaceInTheAlbum() {
        val album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        val (screen, file) = finishedExport(quota = 0)

        waitFor { screen.viewModel.exportStateRef.value is ExportFailed }
        assertEquals(ExportFailed(SaveFailReason.NotifyQuotaFail, "notify export quota fail"), screen.viewModel.exportStateRef.value)
        assertEquals("queryQuota", screen.viewModel.exportFailState.failure!!.stage)
        // With quota 0 nothing is inserted, and the exported file stays on disk.
        assertTrue(album.rows.isEmpty())
        assertTrue(file.exists())
    }

    @Test
    fun aRefusedVideoWhoseFrameRateIsStoredAsAFloatIsRecordedWithItsFrameRateAndLength() {
        // The extractor shadow gets a track for the exported video's path, with its frame rate set
        // as a float rather than an int.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(File(app.filesDir, "exportingVideo/s1.mp4").path),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16).apply {
                setFloat(MediaFormat.KEY_FRAME_RATE, 29.97f)
                setLong(MediaFormat.KEY_DURATION, 2_000_000)
            }, ByteArray(16))
        val (screen, _) = finishedExport(quota = 0)

        waitFor { screen.viewModel.exportStateRef.value is ExportFailed }
        val metadata = screen.viewModel.exportFailState.failure!!.metadata!!
        // The expected 30 rounds 29.97 rather than truncating it to 29, and the 2,000,000
        // microseconds of KEY_DURATION become 2000 ms.
        assertEquals(listOf<Any?>(30, 2000L), listOf(metadata.fps, metadata.duration))
    }

    @Test
    fun aFreeUsersVideoWithoutTheWatermarkGoesIntoTheAlbumOnceTheServerCountsTheRemoval() {
        // Starts the test cloud and signs in a free user, so the quota check goes to a server.
        CloudEnv.start()
        CloudEnv.signIn("exporter-free")
        val album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        val (screen, _) = finishedExport(quota = 3)

        waitFor { screen.viewModel.exportStateRef.value is ExportedVideoFinished }
        assertEquals("Blink-s1-Edited.mp4", album.rows.single().getAsString(MediaStore.Video.Media.DISPLAY_NAME))
        // The server's no-watermark count is fetched back to see that the removal was recorded.
        assertEquals(2, CloudEnv.await { FeatureConfigs.fetch() }!!.noWatermarkExportedCount)
    }

    @Test
    fun theServiceStopsItselfWithoutAnExportToRun() {
        // Covers a null intent, an unknown action and a stop with no export running;
        // action.toString() labels a failing case, printing null for the first.
        for (action in listOf(null, "other", "stopExportAction")) {
            val service = startService(action).get()
            assertTrue(action.toString(), shadowOf(service).isStoppedBySelf)
        }
    }
}
