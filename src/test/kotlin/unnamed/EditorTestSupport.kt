package unnamed

import android.app.Activity
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.clip.VideoClipActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose's main dispatcher lives as long as the test process: a dispatch that an earlier test
 * left pending when its looper was reset stays "scheduled", and no effect or frame of a later
 * screen would run. A test's screens start with it idle, on this test's Choreographer.
 */
fun idleComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)!!) {
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        field("choreographer").set(dispatcher, Choreographer.getInstance())
        AndroidUiFrameClock::class.java.getDeclaredField("choreographer").apply { isAccessible = true }
            .set(dispatcher.frameClock, Choreographer.getInstance())
    }
}

/** Lets the main looper run, 20 ms of the fake clock at a time, until [done] (the work of background threads posted back), for up to 300 rounds. */
fun idleUntil(done: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(10)
    }
    error("never happened")
}

/** The Compose nodes under [view] (each Compose view's, all of them). */
fun composeNodes(view: View): List<SemanticsNode> {
    fun roots(view: View): List<RootForTest> = (view as? RootForTest)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { roots(group.getChildAt(it)) } }.orEmpty()
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    return roots(view).flatMap { all(it.semanticsOwner.rootSemanticsNode) }
}

/** The Compose nodes of [activity]'s window and of the dialogs showing over it. */
fun composeNodes(activity: Activity): List<SemanticsNode> =
    (listOf(activity.window) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window }).flatMap { composeNodes(it.decorView) }

/** The texts that [activity] and its dialogs show. */
fun shownTexts(activity: Activity): List<String> =
    composeNodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Taps the first control of [activity] and its dialogs that shows [text], and lets the tap run. */
fun tapText(activity: Activity, text: String) = click(clickable(composeNodes(activity), text))

/** The first clickable one of [nodes] that reads [text]. */
fun clickable(nodes: List<SemanticsNode>, text: String): SemanticsNode =
    nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && SemanticsActions.OnClick in node.config }

/** Clicks [node], then lets its screen settle. */
fun click(node: SemanticsNode) {
    node.config[SemanticsActions.OnClick].action!!.invoke()
    settle(node.root)
}

/**
 * Lets the main looper run 100 ms of the fake clock, then lays [root] out as a device's next frame would: Robolectric draws
 * no frame, and Compose measures a view whose size stays the same only as it draws it.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun settle(root: RootForTest?) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    root?.measureAndLayoutForTest()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The editors a test opened (`editors += controller`): each is closed at the end, so that its observers and its view models' work don't reach the next test. */
class OpenEditors : ExternalResource() {
    private val editors = mutableListOf<ActivityController<VideoClipActivity>>()

    operator fun plusAssign(editor: ActivityController<VideoClipActivity>) {
        editors += editor
    }

    /** Opens the editor at its route on [shotPath] (ARouter's interceptors run on its pool; the activity starts on the main thread). */
    fun open(shotPath: String): ActivityController<VideoClipActivity> {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/app/video_editor").withString("shot_path", shotPath).navigation(app)
        var intent = shadowOf(app).nextStartedActivity
        while (intent == null) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(10) }
        }
        return Robolectric.buildActivity(VideoClipActivity::class.java, intent).setup().also { editors += it }
    }

    override fun after() {
        editors.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
