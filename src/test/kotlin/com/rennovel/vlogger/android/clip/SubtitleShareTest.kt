/*
 * Tests exporting the editor's captions as an SRT file and sharing it. setUp writes two captioned
 * sentences and a trim file that cuts the word "um", and starts the user on a free membership. It
 * also answers the project title over a Flutter message channel. tearDown restores the host API
 * and the free membership so neither carries into other tests. Each test opens the editor and
 * waits for the captions. It then clicks the toolbar's SRT button, confirms the dialog and checks
 * the file written under the cache's share folder. The first test also checks the share intent the
 * chooser carries.
 */
package com.rennovel.vlogger.android.clip

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.rennovel.blink.android.R
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.asr.Sentence
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppConfig
import unnamed.FlutterMessageApi
import unnamed.OpenEditors
import unnamed.ProjectCreateSourceApi
import unnamed.ShotJsonStore
import unnamed.StorageFolders
import unnamed.AlertDialogFragment
import unnamed.ChannelArg
import unnamed.MembershipHolder

/** The editor's captions exported as SRT and handed to the share chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubtitleShareTest {
    /**
     * Opens editor activities for a shot path; open(shotPath).get() yields the activity.
     */
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Its own shot folder, separate from the other editor tests' folders.
     */
    private val shotPath = "3/shots/t1"

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        AppConfig.initialize(app)
        ARouter.init(app)
        // Membership starts free, so the first export click shows the upgrade dialog instead of
        // exporting.
        MembershipHolder.membership.value = ChannelArg(0L, "free", null, null)
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 5_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = true, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Start and length in ms plus trailing punctuation: "world" covers 400–800 and closes the
        // sentence with a full stop.
        val hello = listOf(Phrase("Hello", 0, 400), Phrase("world", 400, 400, "."))
        // "um" covers 1000–1500 and "again" 2000–2400; the sentence below starts at 1000 and lasts
        // 1400 ms, ending at 2400.
        val again = listOf(Phrase("um", 1_000, 500), Phrase("again", 2_000, 400, "."))
        ShotJsonStore.writeAsr(shotPath, arrayOf(Sentence("Hello world.", hello, 0, 800), Sentence("um again.", again, 1_000, 1_400)), false)
        ShotJsonStore.writeCaptions(shotPath, listOf(Caption(listOf(Line(hello))), Caption(listOf(Line(again)))))
        // "um" was cut out of the video.
        File(StorageFolders.internalFolder, "$shotPath/trim.json").writeText("""{"manuallyTrimmedPhrases":[1000],"autoTrimmedPhrases":[],"manuallyTrimmedSilences":[],"autoTrimmedSilences":[]}""")
        // The Flutter side names the project.
        val engine = FlutterEngine(app)
        // The editor's title request goes out through this engine's Dart executor.
        ProjectCreateSourceApi.hostApi = FlutterMessageApi(engine.dartExecutor)
        // A handler on the Dart side of the getProjectTitle channel replies with a one-element
        // list holding the title "Trip/day 1".
        BasicMessageChannel<Any?>(engine.dartExecutor.dartSide, "dev.flutter.pigeon.flutter_module.ProjectFlutter.getProjectTitle", StandardMessageCodec.INSTANCE)
            .setMessageHandler { _, reply -> reply.reply(listOf("Trip/day 1")) }
    }

    @After
    fun tearDown() {
        // Cleared so later tests do not reach this test's engine.
        ProjectCreateSourceApi.hostApi = null
        MembershipHolder.membership.value = ChannelArg(0L, "free", null, null)
    }

    @Test
    fun theCaptionsAreSharedAsAnSrtNamedAfterTheProjectWithTheCutLeftOut() {
        // Opens the editor on the trimmed shot.
        val activity = editors.open(shotPath).get()
        val captions = activity.getCaptionEditViewModel()
        // Runs the main looper until the caption data are set.
        while (captions.captionsData.value == null) shadowOf(Looper.getMainLooper()).idle()

        // The toolbar's SRT export, beside the video's (the editor has no help button): a free user is offered the upgrade.
        val toolbar = activity.binding.layoutToolbar
        // Only the toolbar's direct Button children are compared, in order: the SRT export first,
        // then the video export.
        assertEquals(listOf("SRT", "Export"), (0 until toolbar.childCount).mapNotNull { toolbar.getChildAt(it) as? Button }.map { it.text.toString() })
        // Takes the last AlertDialogFragment in the manager, the newest one shown.
        fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().last()
        activity.binding.buttonExportSrt.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's title matching the resource string shows the free user's click opened the
        // upgrade offer.
        assertEquals(activity.getString(R.string.export_srt_upgrade_dialog_title), dialog().titleText)
        dialog().dismiss()
        // A paying user downloads the captions, at the player's speed.
        MembershipHolder.membership.value = ChannelArg(0L, "paid_vip", null, null)
        activity.binding.buttonExportSrt.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (dialog().dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The share can start after work on other threads, so each pass idles the looper, keeps
        // the first started activity found and sleeps 10 ms, for at most 300 passes.
        var chooser: Intent? = null
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = chooser ?: shadowOf(activity).nextStartedActivity
            if (chooser != null) return@repeat
            Thread.sleep(10)
        }
        // The started activity is the chooser; the ACTION_SEND intent it wraps is in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file goes out as a content URI under the app's provider authority.
        assertEquals("com.rennovel.blink.android.provider", uri.authority)
        // The name embeds the project title with its slash turned into a dash: "Trip/day 1" gives
        // blink_Trip-day 1_subtitle.srt.
        val shared = File(app.cacheDir, "share/blink_Trip-day 1_subtitle.srt")
        // Cues are a number, a time range and text, with CRLF line ends and a blank line between
        // cues. The cut "um" (500 ms) is left out, and what follows moves earlier by that much:
        // "again" at 2000–2400 becomes 1500–1900, and the second cue holds only "again.".
        assertEquals(
            "1\r\n00:00:00,000 --> 00:00:00,800\r\nHello world.\r\n" +
                "\r\n2\r\n00:00:01,500 --> 00:00:01,900\r\nagain.\r\n",
            shared.readText(),
        )
    }

    @Test
    fun withoutTheFlutterSideTheCaptionsAreStillSharedUnderAPlainName() {
        // Without the host API no project title comes back, so the title part of the file name is
        // empty.
        ProjectCreateSourceApi.hostApi = null
        val activity = editors.open(shotPath).get()
        val captions = activity.getCaptionEditViewModel()
        while (captions.captionsData.value == null) shadowOf(Looper.getMainLooper()).idle()
        MembershipHolder.membership.value = ChannelArg(0L, "paid_vip", null, null)
        // The membership is already paid here, so the click goes straight to the download dialog.
        activity.binding.buttonExportSrt.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().last()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The file is written and handed to the share under the plain name.
        val shared = File(app.cacheDir, "share/blink__subtitle.srt")
        // Polls for the file to appear, idling the looper and sleeping 10 ms between checks, for
        // at most 300 passes.
        repeat(300) {
            if (shared.exists()) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(shared.exists())
        // Only the start is compared: the file opens with cue number 1 and a CRLF.
        assertEquals("1\r\n", shared.readText().take(3))
    }
}
