/*
 * Drives the auto-caption sheet of the video preview through Compose semantics: picking a
 * recognition language, asking for captions in it and suggesting a missing one. It also covers how
 * the server's caption count chooses between the caption page, the upgrade page and a
 * network-issue dialog. setUp starts the cloud environment, signs a user in, brings up MMKV, the
 * recognition languages, ARouter and FlutterBoost, writes a video file for shot s1 of project 7
 * and makes the user paid; tearDown sets membership back to free. Each test opens the preview with
 * openPreview, then alternates clicks on nodes found by their text with idleUntil waits for the
 * text the sheet should show next.
 */
package com.rennovel.vlogger.android.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.base.util.Constant.Key
import com.rennovel.foundation.network.request.FeatureConfigsRequest
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.AsrLanguages
import unnamed.BlinkFlutterBoostDelegate
import unnamed.ChannelArg
import unnamed.CloudEnv
import unnamed.FeatureConfigs
import unnamed.MembershipHolder
import unnamed.MmkvStorage
import unnamed.QuotaState
import unnamed.RecognitionLanguage
import unnamed.StorageFolders

/** The auto-caption sheet of the video preview (/app/video_preview): the captions' language and its suggestion. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoCaptionLanguageTest {
    /**
     * This is a getter, so each use reads the application Robolectric made for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The sheet's quota is the one the API stand-in keeps for the user (3 for a new one).
        CloudEnv.start()
        // The count is kept per user, and the quota test signs in under its own name so that its
        // count is separate.
        CloudEnv.signIn("caption-sheet")
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        RecognitionLanguage.initialize(app)
        ARouter.init(app)
        // The caption and upgrade pages are opened as activities that carry a route and url_param
        // extras, so FlutterBoost is set up with the app's delegate. The empty lambda is its start
        // callback.
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        // The preview plays shot s1 from this path under the internal folder. The parent folders
        // are made first, because writeBytes does not create them, and 16 bytes are enough for the
        // file to exist.
        File(StorageFolders.internalFolder, "7/shots/s1/original_video.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // The user is made paid because a free user is sent to the upgrade page before any caption
        // request.
        MembershipHolder.membership.value = ChannelArg(0L, "paid_vip", null, null)
    }

    @After
    fun tearDown() {
        // Membership lives in a shared holder, so it is set back to free for the tests that
        // follow.
        MembershipHolder.membership.value = ChannelArg(0L, "free", null, null)
    }

    private fun openPreview(): ActivityController<VideoPlayerActivity> {
        val intent = Intent(app, VideoPlayerActivity::class.java).putExtra("shot_id", "s1").putExtra("shot_path", "7/shots/s1")
            .putExtra("project_id", 7).putExtra("shot_already_saved", true)
        // setup takes the activity through create, start, resume and visible.
        val preview = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        // Waits until the player exists and the caption quota has been read, so each test starts
        // from a loaded sheet.
        idleUntil { preview.get().player != null && preview.get().getStateHolder().captionState.value != null }
        return preview
    }

    private fun idleUntil(done: () -> Boolean) {
        // Each round advances the main looper's clock by 20 ms and runs what falls due. It then
        // checks done and sleeps 10 ms so background work can post back. 200 rounds give 4 s of
        // looper time and at least 2 s of real time before the test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        error("never happened")
    }

    /** The Compose nodes of every window shown (the preview's and the suggestion dialog's). */
    private fun nodes(): List<SemanticsNode> {
        // Searches depth first for a view that is itself a Compose root, else takes the first
        // child subtree that holds one. It gives null when there is none.
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        // Lists a node followed by all its descendants, in pre-order.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // Every window's root view is searched, so a dialog shown in its own window is included.
        // Windows without Compose content are dropped.
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { root(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * A node may carry several Text values, and a node without the property adds none.
     */
    private fun texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun click(text: String) {
        // Matches a clickable node whose Text equals the label exactly. first throws when no node
        // matches, which fails the test at the click.
        nodes().first { node -> SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Advances the looper 100 ms so the click's effects and the recomposition run before the
        // caller looks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aLanguagePickedIsSavedAndTheCaptionsAskedInItAndAMissingOneIsSuggested() {
        val activity = openPreview().get()
        idleUntil { "English (United States)" in texts() }

        // The picker, opened on the language, lists the languages; one picked comes back to the sheet and is saved.
        click("English (United States)")
        // The ✓ suffix marks the selected row, which shows that the picker opened on the current
        // language.
        idleUntil { "English (United States) ✓" in texts() }
        click("Bulgarian (Bulgaria)")
        idleUntil { "Generate captions in Bulgarian" in texts() }
        // The pick is stored as a locale tag under SELECTED_ASR_LANGUAGE.
        assertEquals("bg-BG", MmkvStorage.getStored(Key.SELECTED_ASR_LANGUAGE, ""))

        click("Generate captions in Bulgarian")
        // Asking for captions starts an activity whose route extra names the caption page and
        // whose url_param map carries the picked tag.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals("/project/asr", page.getStringExtra("route"))
        assertEquals("bg-BG", (page.getSerializableExtra("url_param") as Map<*, *>)["origin_language"])

        // A language the list lacks is suggested in the picker's dialog, and the suggestion taken with thanks.
        click("Bulgarian (Bulgaria)")
        // Reopened, the picker now starts on Bulgarian.
        idleUntil { "Bulgarian (Bulgaria) ✓" in texts() }
        // Its last row, after every language with a model.
        nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(AsrLanguages.supported.size)
        // Scrolling brings the last row into composition, and idling lets it lay out before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The row's label is read from the activity's string resource rather than written out.
        click(activity.getString(com.rennovel.blink.android.R.string.dialog_title_select_asr_suggest_language))
        idleUntil { "Suggest a language" in texts() }
        // SetText on the first node that accepts it types the suggestion into the dialog's field.
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Klingon"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        click("Submit")
        // The dialog leaves once the suggestion is sent, and a toast thanks the user.
        idleUntil { "Suggest a language" !in texts() }
        assertEquals("Thanks for your suggestion", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun autoCaptionsAreAskedOfDartWhileTheServerCountsSomeLeftElseTheUpgradePageOrOfflineTheNetworkIssue() {
        // This sign-in replaces the one made in setUp, so the count below belongs to this user.
        CloudEnv.signIn("caption-quota")
        val preview = openPreview()
        val activity = preview.get()
        // captionState holds the quota as the screen sees it: Connected with the runs left, or
        // Disconnected when the server can't be reached.
        val captions = activity.getStateHolder().captionState
        // Waits for the button, clicks it and returns the activity it started, or null when
        // nothing was started.
        fun generate(): Intent? {
            idleUntil { "Generate captions in English" in texts() }
            click("Generate captions in English")
            return shadowOf(activity).nextStartedActivity
        }
        // A new user starts with 3 caption runs.
        assertEquals(QuotaState.Connected(3), captions.value)
        assertEquals("/project/asr", generate()!!.getStringExtra("route"))

        // The count used up (as Dart reports it), the screen reads none left when it is back.
        CloudEnv.await { FeatureConfigs.fetch(FeatureConfigsRequest(captionImportLimitUsedCount = 3)) }
        // Pausing and resuming makes the screen read the quota again.
        preview.pause().resume()
        idleUntil { captions.value == QuotaState.Connected(0) }
        // With no runs left, the same button opens the subscription page.
        assertEquals("/subscriptionhost", generate()!!.getStringExtra("route"))

        // While the server is gone, the quota reads Disconnected and the button starts no
        // activity.
        CloudEnv.server.whileGone {
            preview.pause().resume()
            idleUntil { captions.value == QuotaState.Disconnected }
            assertEquals(null, generate())
        }
        // The last fragment added is the dialog the button showed, and its title is the general
        // network-issue string.
        val dialog = (activity.supportFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        assertEquals(activity.getString(com.rennovel.blink.android.R.string.general_network_issue), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }

    @Test
    fun aSavedLanguageWithNoModelGivesWayToTheDefaultAndIsNotOffered() {
        // Welsh is saved as the pick and then removed from the known languages, so the saved tag
        // has no model behind it.
        MmkvStorage.putStored(Key.SELECTED_ASR_LANGUAGE, "cy-GB")
        RecognitionLanguage.languageInfo = RecognitionLanguage.languageInfo - "cy-GB"
        openPreview()

        // The sheet falls back to English (United States).
        idleUntil { "Generate captions in English" in texts() }
        click("English (United States)")
        idleUntil { "English (United States) ✓" in texts() }
        // The picker lists no Welsh row either.
        assertFalse(texts().any { it.startsWith("Welsh") })
    }
}
