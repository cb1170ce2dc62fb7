/*
 * Checks how AutoZoomPlanner turns zoom ranges into keyframes and samples them. The ranges come
 * from three sources: a plan file that the fake server in CloudEnv returns for an upload path, a
 * list handed to applyZoomRanges, and a saved zoom.json that ZoomJsonLoader reads from the app's
 * files. In each case the test then reads the planner's zoomRanges and zoomKeyframes. Where shown,
 * it also reads the scale that sampleTransform gives at a time in milliseconds.
 */
package unnamed

import android.app.Application
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.AnimationCurve
import com.rennovel.vlogger.android.clip.entity.project.AnimationTransform
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Translation
import com.rennovel.vlogger.android.clip.entity.project.Zoom
import com.rennovel.vlogger.android.clip.entity.project.ZoomAnimationKeyframe
import com.rennovel.vlogger.android.clip.entity.project.ZoomRange
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The editor's AI zoom: the zooms the server picks become keyframes the renderer samples. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoZoomPlannerTest {
    /**
     * Word starts are so 2000, this 2500, is 3000, the 3500, best 4000, part, 4500 and ever 5000,
     * and the last word ends at 5400. The trailing comma on "part," does not stop "the best part"
     * below from matching it, and that range ends at 4900.
     */
    private val words = listOf("so", "this", "is", "the", "best", "part,", "ever")
    // One word every 500 ms from 2 s, each 400 ms long
    private val phrases = words.mapIndexed { i, word -> Phrase(word, 2000L + 500L * i, 400L) }

    @Test
    fun theZoomPlanIsAskedOfTheServer() {
        CloudEnv.start()
        CloudEnv.signIn("u9")
        val planner = AutoZoomPlanner()
        // The plan file sits under the server's bucket folder at the path later passed to
        // requestZoomRanges, and each entry's display_text is a run of the words above.
        File(CloudEnv.server.root(), "bucket/aiZoom/p1.json").apply { parentFile!!.mkdirs() }
            .writeText("""[{"display_text":"so this"},{"display_text":"is the best part, ever"}]""")

        // The server zooms over the longest sentence uploaded; it runs 3000..5400 ms.
        assertTrue(CloudEnv.await { planner.requestZoomRanges("aiZoom/p1.json", phrases, RecognitionLanguage.EnglishUnitedStates) })
        assertEquals(listOf(ZoomRange("is the best part, ever", 1)), planner.zoomRanges)
        // One keyframe entry falls at the range's first word start and one at its last word's end.
        assertEquals(listOf(3000L, 5400L), planner.zoomKeyframes.map { it.startTime })

        // Signing in again with a negative ttlSeconds makes the next request return false.
        CloudEnv.signIn("u9", ttlSeconds = -10)
        assertFalse(CloudEnv.await { AutoZoomPlanner().requestZoomRanges("so", phrases, RecognitionLanguage.EnglishUnitedStates) })
    }

    @Test
    fun aZoomEasesInAtItsWordsAndCutsBackAtTheirEnd() {
        val planner = AutoZoomPlanner()

        // "so this" starts before 3 s, so it gets no zoom; "the best part" runs 3500..4900 ms.
        planner.applyZoomRanges(listOf(ZoomRange("so this", 2), ZoomRange("the best part", 1)), phrases, RecognitionLanguage.EnglishUnitedStates)

        // 3500 is the start of "the" and 4900 is the end of "part,".
        assertEquals(listOf(3500L, 4900L), planner.zoomKeyframes.map { it.startTime })
        // Before the first keyframe sampleTransform gives null, even 100 ms before it; after the
        // range ends it gives a transform with scale 1, not null.
        assertNull(planner.sampleTransform(2500))
        assertNull(planner.sampleTransform(3400))
        // 1.0882353 is exactly halfway between 1 and the 1.1764705 held at 4200.
        assertEquals(1.0882353f, planner.sampleTransform(3750)!!.scale, 0.0001f)
        assertEquals(1.1764705f, planner.sampleTransform(4200)!!.scale, 0.0001f)
        assertEquals(1f, planner.sampleTransform(5000)!!.scale, 0.0001f)
    }

    @Test
    fun aSavedZoomLoadsIntoThePlannerInTimeOrder() {
        val app = CloudEnv.start()
        // group builds two linear keyframes 500 ms apart, both at scale 1.5.
        val group = { start: Long -> listOf(start, start + 500).map { ZoomAnimationKeyframe(it, AnimationTransform(Translation(0f, 0f), Rotation(0f), Scale(1.5f, 1.5f), AnimationCurve.Linear)) } }
        val zoom = Zoom(listOf(ZoomRange("best part", 1)), listOf(group(4000)), listOf(group(1000)))
        File(app.filesDir, "7/shots/s1/zoom.json").apply { parentFile!!.mkdirs() }.writeText(JsonUtils.moshi.adapter(Zoom::class.java).toJson(zoom))
        val planner = AutoZoomPlanner()

        runBlocking { ZoomJsonLoader("7/shots/s1", planner)() }

        // zoomKeyframes gets one entry per saved group, sorted by time even though the 4000 group
        // comes first in the Zoom. The group from the Zoom's second list is the one marked auto
        // false.
        assertEquals(listOf(1000L, 4000L), planner.zoomKeyframes.map { it.startTime })
        assertEquals(listOf(false, true), planner.zoomKeyframes.map { it.auto })
        assertEquals(zoom.zoomRanges, planner.zoomRanges)
        // 4600 is past the 4000 group's second keyframe at 4500, yet the sample still carries the
        // 1.5 scale.
        assertEquals(1.5f, planner.sampleTransform(4600)!!.scale, 0.0001f)
    }
}
