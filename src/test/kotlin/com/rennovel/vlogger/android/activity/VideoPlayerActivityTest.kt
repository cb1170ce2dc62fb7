/*
 * Tests the video preview screen: how it loads and loops a shot, when it offers export, and what
 * it does on back, on caption or translation requests and on export, for free and paid users.
 * setUp signs a user in, prepares MMKV, the languages, ARouter and FlutterBoost, and writes the
 * shot's video file. It also answers the createShot channel of a Flutter engine by recording the
 * message's first item and replying with project 42, so saving can be seen without a Dart side.
 * Tests open the activity with typed extras, wait with idleUntil, then act through buttons or the
 * back dispatcher and check dialogs, started activities and the view model.
 */
package com.rennovel.vlogger.android.activity

import androidx.core.view.isVisible
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.exoplayer2.Player
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.blink.android.R
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.BlinkFlutterBoostDelegate
import unnamed.ChannelArg
import unnamed.CloudEnv
import unnamed.FlutterMessageApi
import unnamed.MembershipHolder
import unnamed.ProjectCreateSourceApi
import unnamed.RecognitionLanguage
import unnamed.StorageFolders
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The shot's video file, written in setUp; tests compare the screen's paths with it.
     */
    private lateinit var video: File
    /**
     * Holds the first item of each createShot message, in the order received. An empty list means
     * the shot was never created.
     */
    private val created = mutableListOf<String>()

    @Before
    fun setUp() {
        // The screen reads the user's AI quotas from the API stand-in (3 of each for a new user).
        CloudEnv.start()
        CloudEnv.signIn("preview-user")
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        RecognitionLanguage.initialize(app)
        ARouter.init(app)
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        // The parent folders are made first, because writeBytes does not create them; 16 bytes are
        // enough for the file to exist.
        video = File(StorageFolders.internalFolder, "7/shots/s1/original_video.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // The Flutter side creates the shot in project 42 and answers with the project's id.
        val engine = FlutterEngine(app)
        // The host API sends through this engine's executor. The handler below sits on the Dart
        // side of that same executor, so each message reaches it directly.
        ProjectCreateSourceApi.hostApi = FlutterMessageApi(engine.dartExecutor)
        // The message is a list whose first item is a JSON string of the shot, and the reply is a
        // one-item list holding the project id.
        BasicMessageChannel<Any?>(engine.dartExecutor.dartSide, "dev.flutter.pigeon.flutter_module.ProjectFlutter.createShot", StandardMessageCodec.INSTANCE)
            .setMessageHandler { message, reply -> created.add((message as List<*>)[0] as String); reply.reply(listOf(42L)) }
    }

    @After
    fun tearDown() {
        // The host API is a shared static, so it is cleared for the tests that follow.
        ProjectCreateSourceApi.hostApi = null
        MembershipHolder.membership.value = ChannelArg(0L, "free", null, null)
    }

    private fun open(vararg extras: Pair<String, Any>): ActivityController<VideoPlayerActivity> {
        val intent = Intent(app, VideoPlayerActivity::class.java)
        // Each extra is put with its own type so that the activity reads a String, Int or Boolean.
        // Any other value fails the Boolean cast.
        extras.forEach { (key, value) -> if (value is String) intent.putExtra(key, value) else if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as Boolean) }
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
    }

    /** Runs the main looper until [done] holds (the shot loads and saves on the IO dispatcher). */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            // idle runs only tasks already due, and the 10 ms sleep gives IO work time to post
            // back. After 200 rounds, at least 2 s of sleeping, the test fails.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    /**
     * Takes the most recently added fragment as the shown dialog. It throws a cast error if that
     * fragment is not a DialogFragment holding an AlertDialog.
     */
    private fun dialog(activity: VideoPlayerActivity): AlertDialog =
        (activity.supportFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog

    /**
     * alertTitle is the AppCompat view that shows an AlertDialog's title.
     */
    private fun titleOf(dialog: AlertDialog): CharSequence =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text

    private fun paidUser() {
        MembershipHolder.membership.value = ChannelArg(0L, "paid_vip", null, null)
    }

    @Test
    fun aShotPlaysInALoopWithTheScreenKeptOn() {
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1").get()
        // Waits for a media item, which appears once the shot has loaded on the IO dispatcher.
        idleUntil { activity.player?.currentMediaItem != null }

        val player = activity.player!!
        assertEquals(video.path, activity.videoPath)
        // Uri.encode escapes the slashes as well, so the item's URI is the whole path as one
        // encoded string.
        assertEquals(Uri.parse(Uri.encode(video.path)), player.currentMediaItem!!.localConfiguration!!.uri)
        // REPEAT_MODE_ONE replays the current item, which is what makes the shot loop.
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertTrue(player.playWhenReady)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun withoutAShotIdNothingLoads() {
        val activity = open("shot_path" to "7/shots/s1").get()
        // Without a shot id nothing is started, so draining the due tasks once is enough.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.player)
        assertNull(activity.videoPath)
    }

    /** The router's autowiring (its tables found on the class path) hands the screen its extras. */
    @Test
    fun anImportedShotOffersNoExport() {
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_create_source" to "import").get()
        // A shot whose creation source is import has its export button hidden.
        assertFalse(activity.binding.buttonExportVideo.isVisible)
    }

    @Test
    fun savingOnBackCreatesTheShotInTheFlutterProjectAndCloses() {
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_create_source" to "aigc").get()
        idleUntil { activity.player != null }

        // Back goes through the dispatcher, and the screen asks whether to save instead of
        // closing.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = dialog(activity)
        assertEquals(activity.getString(R.string.dialog_title_save_video), titleOf(dialog))
        // The positive button saves the shot.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }

        // single() also checks that createShot was sent exactly once. Its JSON carries the shot id
        // and the creation source.
        assertTrue(created.single().contains("\"shot_id\":\"s1\""))
        assertTrue(created.single().contains("\"project_create_source\":\"aigc\""))
        // selectedIndex takes the 42 that the channel replied with.
        assertEquals(42, activity.viewModel.selectedIndex)
        assertTrue(activity.viewModel.hasVideo)
        // The loading dialog is either hidden or was never created.
        assertTrue(activity.loadingDialog?.isShowing != true)
    }

    @Test
    fun savingWithoutTheFlutterSideStillEndsTheLoadingDialog() {
        // With no host API, no message reaches the channel.
        ProjectCreateSourceApi.hostApi = null
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_create_source" to "aigc").get()
        idleUntil { activity.player != null }

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // This waits until the loading dialog exists and is hidden, not merely until it is absent.
        idleUntil { activity.loadingDialog?.isShowing == false }

        assertTrue(created.isEmpty())
        // selectedIndex stays -1 when no project id comes back.
        assertEquals(-1, activity.viewModel.selectedIndex)
    }

    @Test
    fun discardingFromAFlutterOpenedPreviewOnlyCloses() {
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "is_from_flutter" to true).get()
        idleUntil { activity.player != null }

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button discards the shot.
        dialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertTrue(created.isEmpty())
        // Discarding creates no shot and starts no other screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun captionsOfASavedShotAreAskedOfTheFlutterSide() {
        paidUser()
        // project_id 7 and shot_already_saved let the screen ask for captions without saving
        // first.
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_id" to 7, "shot_already_saved" to true).get()
        idleUntil { activity.player != null && activity.getStateHolder().captionState.value != null }

        // With no target language and false, only captions are asked for, so translate_type is
        // none.
        activity.startTranslation("en-US", null, false)

        val page = shadowOf(activity).nextStartedActivity
        assertEquals("/project/asr", page.getStringExtra("route"))
        val arguments = page.getSerializableExtra("url_param") as Map<*, *>
        assertEquals(7, arguments["project_id"])
        assertEquals("s1", arguments["shot_id"])
        assertEquals("en-US", arguments["origin_language"])
        assertEquals("none", arguments["translate_type"])
        assertEquals(video.path, arguments["file_path"])
    }

    @Test
    fun anUnsavedShotIsSavedBeforeItsTranslationIsAsked() {
        paidUser()
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1").get()
        // Here the wait is for translationState, the state this request reads.
        idleUntil { activity.player != null && activity.getStateHolder().translationState.value != null }

        // The shot is unsaved, so it is created first with the source importTranslateVoice. The id
        // from the reply, 42, then goes into the request.
        activity.startTranslation("en-US", "fr-FR", true)
        idleUntil { created.isNotEmpty() }
        // Once the shot is created, one more idle runs the navigation that follows.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(created.single().contains("\"project_create_source\":\"importTranslateVoice\""))
        val arguments = shadowOf(activity).nextStartedActivity.getSerializableExtra("url_param") as Map<*, *>
        assertEquals(42, arguments["project_id"])
        assertEquals("fr-FR", arguments["target_language"])
        assertEquals("voice", arguments["translate_type"])
    }

    /** The quotas a paying user has left are read from the server (AutoCaptionLanguageTest); a free user goes to the upgrade page first. */
    @Test
    fun aFreeUserIsSentToTheUpgradePageBeforeAnyAsrRequest() {
        // This test does not call paidUser, so the user stays free.
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_id" to 7, "shot_already_saved" to true).get()
        idleUntil { activity.player != null && activity.getStateHolder().captionState.value != null }

        activity.startTranslation("en-US", null, false)
        val upgrade = shadowOf(activity).nextStartedActivity
        assertEquals("/subscriptionhost", upgrade.getStringExtra("route"))
        // fromEvent names where the upgrade page was opened from.
        assertEquals("/video_preview/upgrade", (upgrade.getSerializableExtra("url_param") as Map<*, *>)["fromEvent"])
    }

    @Test
    fun exportOpensThePreviewForASavedShot() {
        paidUser()
        // A saved custom shot of a paid user offers export.
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_create_source" to "custom", "shot_already_saved" to true).get()
        idleUntil { activity.player != null }

        activity.binding.buttonExportVideo.performClick()

        val preview = shadowOf(activity).nextStartedActivity
        // A paid user is taken to the export preview with the shot's id, path, video path and
        // creation source.
        assertEquals(ExportPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("s1", preview.getStringExtra("shot_id"))
        assertEquals("7/shots/s1", preview.getStringExtra("shot_path"))
        assertEquals(video.path, preview.getStringExtra("videoPath"))
        assertEquals("custom", preview.getStringExtra("projectCreateSource"))
    }

    @Test
    fun aFreeUsersExportGoesStraightToTheExportingScreen() {
        val activity = open("shot_id" to "s1", "shot_path" to "7/shots/s1", "project_create_source" to "custom", "shot_already_saved" to true).get()
        idleUntil { activity.player != null }

        activity.binding.buttonExportVideo.performClick()

        // For a free user the export preview is skipped, and the exporting screen opens directly.
        val exporting = shadowOf(activity).nextStartedActivity
        assertEquals("com.rennovel.vlogger.android.clip.export.VideoExporterActivity", exporting.component!!.className)
        assertEquals("7/shots/s1", exporting.getStringExtra("shot_path"))
        // The exporting screen receives Int.MAX_VALUE as QUOTA_EXPORT; 0 is only the default used
        // when the extra is missing.
        assertEquals(Int.MAX_VALUE, exporting.getIntExtra("QUOTA_EXPORT", 0))
    }
}
