/*
 * Exercises the export preview screen: which sizes it offers for a video, whether a free user can
 * close the watermark, and what it hands to the exporting screen. setUp signs in a new user,
 * initializes MMKV and registers a 1080x1920 AVC track of 2 s at 30 fps for /data/s1.mp4 with
 * Robolectric's media extractor shadow. tearDown restores free membership and lets pending frames
 * draw. Tests open the screen, wait with the shared idleUntil for the sizes to show, click Compose
 * nodes found by the text they show and then check the Intent the screen started.
 */
package com.rennovel.vlogger.android.activity

import android.app.Application
import android.content.Intent
import android.media.MediaFormat
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.time.Duration
import org.robolectric.shadows.util.DataSource
import com.rennovel.vlogger.android.clip.export.VideoExporterActivity
import unnamed.SizeOverride
import unnamed.ChannelArg
import unnamed.CloudEnv
import unnamed.ExportLimitReason
import unnamed.ExportLimited
import unnamed.ExportViewModel
import unnamed.MembershipHolder
import unnamed.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExportPreviewActivityTest {
    @Before
    fun setUp() {
        // A new user, whom the API stand-in gives 3 free exports without the watermark.
        val app = CloudEnv.start()
        CloudEnv.signIn("export-preview")
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        // a 1080x1920 video of 2 s at 30 fps
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/data/s1.mp4"),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1080, 1920).apply {
                // The frame rate is stored as an integer here; the last test stores one as a
                // float.
                setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                // KEY_DURATION is in microseconds, so 2_000_000 is 2 s.
                setLong(MediaFormat.KEY_DURATION, 2_000_000)
            }, ByteArray(16))
    }

    @After
    fun tearDown() {
        MembershipHolder.membership.value = ChannelArg(0L, "free", null, null)
        // the frames the screens asked for are drawn, so that the next test's are not held back behind them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The preview as the video preview screen opens it. */
    private fun open(videoPath: String = "/data/s1.mp4"): ExportPreviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExportPreviewActivity::class.java)
            .putExtra("shot_id", "s1")
            .putExtra("shot_path", "7/shots/s1")
            .putExtra("videoPath", videoPath)
            .putExtra("displayRatio", 0.5625f)
            .putExtra("projectCreateSource", "custom")
        val activity = Robolectric.buildActivity(ExportPreviewActivity::class.java, intent).setup().get()
        // idle runs only what is already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    private fun nodes(activity: ExportPreviewActivity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // The unmerged tree keeps each node apart, so a button's label sits on its child nodes.
        // That is why textsOf walks down from the clickable node.
        return all(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Only the activity's own window is read, so dialogs shown in other windows are not seen.
     */
    private fun texts(activity: ExportPreviewActivity) =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /**
     * Gathers the texts of a node and all its descendants, so a clickable node can be matched by
     * the label inside it.
     */
    private fun textsOf(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { textsOf(it) }

    /** The clickable nodes that show [label]; an empty label picks those that show none, as the watermark's close button. */
    private fun clickables(activity: ExportPreviewActivity, label: String? = null) = nodes(activity)
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .filter { if (label == null) textsOf(it).isEmpty() else label in textsOf(it) }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Gives the click's effects and the recomposition 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aFreeUserWithARemovalLeftClosesTheWatermarkAndExportsWithoutIt() {
        val activity = open()
        // exportState comes from the activity's ExportViewModel. For a free user it names the
        // reason for the limit and the removals left.
        val state = ViewModelProvider(activity)[ExportViewModel::class.java].exportState
        // Waits for both the quota from the server and the recommended size to arrive.
        idleUntil { state.value?.remaining == 3 && " 720 × 1280" in texts(activity) }

        // Two of these texts are the intent's shot_path and projectCreateSource extras.
        assertTrue(texts(activity).containsAll(listOf("/native/videopreview", "7/shots/s1", "custom")))
        assertEquals(ExportLimited(ExportLimitReason.AddWatermark, 3), state.value)
        // The only clickable with no text is the watermark's close button. After the click it is
        // gone.
        click(clickables(activity).single())
        assertTrue(clickables(activity).isEmpty())
        click(clickables(activity, "Export").single())

        // the exporting screen is handed the removals left, and makes the video without the watermark
        val started = shadowOf(activity).nextStartedActivity
        // The 3 removals left are handed on; 0 is only the default used when the extra is missing.
        assertEquals(3, started.getIntExtra("QUOTA_EXPORT", 0))
        // The enabled flag is off here, while the free export that keeps the watermark below has
        // its last argument set to true.
        assertFalse((started.getSerializableExtra("EXPORT_CONFIG") as SizeOverride).enabled)
    }

    @Test
    fun aPaidUserHasNoWatermark() {
        // The membership is set before opening, so the screen reads paid membership when it
        // starts.
        MembershipHolder.membership.value = ChannelArg(0L, "paid_vip", null, null)
        val activity = open()

        // A paid user gets no export state and no text-less clickable, so no close button is
        // shown.
        assertEquals(null, ViewModelProvider(activity)[ExportViewModel::class.java].exportState.value)
        assertTrue(clickables(activity).isEmpty())
    }

    @Test
    fun theChosenSizeIsTheOneTheExportIsMadeAtWithTheWatermarkKept() {
        val activity = open()
        // its own size, and the recommended one: scaled into 1280x720, turned as the video is
        idleUntil { " 720 × 1280" in texts(activity) }
        // The video's own size is 1080x1920. Fitted into 1280x720 turned upright, 1920 becomes
        // 1280 (a factor of 2/3), and 1080 × 2/3 = 720, which gives 720 × 1280. The labels begin
        // with a space.
        assertTrue(texts(activity).containsAll(listOf(" 1080 × 1920", " 720 × 1280")))

        click(clickables(activity, "Original").single())
        click(clickables(activity, "Export").single())

        // the exporting screen opens for the shot with the chosen size; a free user's export keeps the watermark
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoExporterActivity::class.java.name, started.component!!.className)
        assertEquals("7/shots/s1", started.getStringExtra("shot_path"))
        // The whole config is compared, including the chosen original size, the track's 30 fps and
        // true as the last argument for a free user.
        assertEquals(SizeOverride(1080, 1920, 30, 0, 1f, true), started.getSerializableExtra("EXPORT_CONFIG"))
        // The preview finishes itself once the exporting screen has started.
        assertTrue(activity.isFinishing)
        // and encodes the shot at that size
        val exporter = Robolectric.buildActivity(VideoExporterActivity::class.java, started).create().get()
        // Creating the exporter from the same intent shows that it reads the override, since its
        // canvas is the chosen 1080x1920.
        assertEquals(Size(1080, 1920), exporter.viewModel.canvasSize)
    }

    @Test
    fun aVideoWhoseFrameRateIsStoredAsAFloatIsOfferedItsSizesAndExportedAtItsFrameRate() {
        // a 1080x1920 video of 2 s at 29.97 fps, whose frame rate is stored as a float
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/data/s2.mp4"),
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1080, 1920).apply {
                // setFloat is used instead of setInteger, so the screen must read the rate in
                // either form.
                setFloat(MediaFormat.KEY_FRAME_RATE, 29.97f)
                setLong(MediaFormat.KEY_DURATION, 2_000_000)
            }, ByteArray(16))
        val activity = open("/data/s2.mp4")
        idleUntil { " 720 × 1280" in texts(activity) }
        click(clickables(activity, "Export").single())
        // 29.97 fps reaches the export config as 30.
        assertEquals(30, (shadowOf(activity).nextStartedActivity.getSerializableExtra("EXPORT_CONFIG") as SizeOverride).frameRate)
    }

    @Test
    fun onlyRequestTwoRunsTheResultCallback() {
        val activity = open()
        var calls = 0
        // The callback counts its runs.
        activity.resultCallback = { calls++ }

        // The results are delivered directly, because no activity actually returned one; -1 is
        // RESULT_OK and 0 is RESULT_CANCELED.
        activity.onActivityResult(1, -1, null)
        activity.onActivityResult(2, 0, null)

        // Only request code 2 ran the callback, even though its result was a cancel.
        assertEquals(1, calls)
    }
}
