package com.rennovel.vlogger.android.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ChannelArg
import unnamed.ExportLimitReason
import unnamed.ExportLimited
import unnamed.ExportViewModel
import unnamed.MembershipHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExportPreviewActivityTest {
    @After
    fun tearDown() {
        MembershipHolder.membership.value = ChannelArg(0L, "free", null, null)
    }

    /** The preview as the video preview screen opens it. */
    private fun open(): ExportPreviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExportPreviewActivity::class.java)
            .putExtra("shot_id", "s1")
            .putExtra("shot_path", "7/shots/s1")
            .putExtra("videoPath", "/data/s1.mp4")
            .putExtra("displayRatio", 0.5625f)
            .putExtra("projectCreateSource", "custom")
        val activity = Robolectric.buildActivity(ExportPreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    private fun nodes(activity: ExportPreviewActivity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts(activity: ExportPreviewActivity) =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    @Test
    fun aFreeUserSeesTheShotWithTheWatermarkAndCanCloseIt() {
        val activity = open()

        assertTrue(texts(activity).containsAll(listOf("/native/videopreview", "7/shots/s1", "custom")))
        val state = ViewModelProvider(activity)[ExportViewModel::class.java].exportState.value
        assertEquals(ExportLimited(ExportLimitReason.AddWatermark, 0), state)
        val close = nodes(activity).single { it.config.getOrNull(SemanticsActions.OnClick) != null }

        close.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(nodes(activity).none { it.config.getOrNull(SemanticsActions.OnClick) != null })
    }

    @Test
    fun aPaidUserHasNoWatermark() {
        MembershipHolder.membership.value = ChannelArg(0L, "paid_vip", null, null)
        val activity = open()

        assertEquals(null, ViewModelProvider(activity)[ExportViewModel::class.java].exportState.value)
        assertTrue(nodes(activity).none { it.config.getOrNull(SemanticsActions.OnClick) != null })
    }

    @Test
    fun onlyRequestTwoRunsTheResultCallback() {
        val activity = open()
        var calls = 0
        activity.resultCallback = { calls++ }

        activity.onActivityResult(1, -1, null)
        activity.onActivityResult(2, 0, null)

        assertEquals(1, calls)
    }
}
