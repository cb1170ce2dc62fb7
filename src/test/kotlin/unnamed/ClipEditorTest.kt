/*
 * Checks updateClip on a list of ClipTrack. It finds the clip by track index and id, replaces it
 * in the same position with the lambda's result, and leaves other tracks untouched.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The editor's timeline: its clip tracks and how a clip in them is edited. */
class ClipEditorTest {

    @Test
    fun updatingAClipReplacesItInPlaceAndAnUnknownIdChangesNothing() {
        val first = TimedTextItem("a", "Hello", 0L..1000L)
        val second = TimedTextItem("b", "World", 1000L..2000L)
        val gif = GifTimelineItem("g", null, 0L..500L)
        val tracks = mutableListOf(ClipTrack(listOf(gif)), ClipTrack(listOf(first, second)))

        tracks.updateClip(1, "a") { it.copyWithDuration(0L..1500L) }
        assertEquals(listOf("a", "b"), tracks[1].tracks.map { it.id })
        assertEquals(0L..1500L, tracks[1].tracks[0].range)
        assertEquals(ClipType.StyledText, tracks[1].type)
        // The other track still holds the very same gif instance.
        assertSame(gif, tracks[0].tracks[0])

        val before = tracks.toList()
        // For an id that is not in the track, the lambda is never run and the list stays equal.
        tracks.updateClip(1, "missing") { error("not called") }
        assertEquals(before, tracks)
    }
}
