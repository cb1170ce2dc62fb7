/*
 * Writes a Clips value holding one video clip and one artistic text clip under the relative shot
 * path 7/shots/p1, then reads it back from the same path and checks each clip's fields. The
 * storage folders are set up first, before the store is used.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.VideoClip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShotJsonStoreTest {
    @Test
    fun clipsWrittenForAShotReadBackWithTheirTextClips() {
        StorageFolders.initFolders(RuntimeEnvironment.getApplication())
        val clips = Clips(videoClips = mutableListOf(VideoClip("a.mp4", "v1", pts = 5, duration = 10, createdTime = 7)))
        clips.artisticTextClips.add(BaseClip("Hello", "t1", pts = 1, duration = 2, createdTime = 3, transformId = 4))
        ShotJsonStore.writeClips(clips, "7/shots/p1")

        val read = ShotJsonStore.readClips("7/shots/p1")!!
        val video = read.videoClips.single()
        // The video clip was built without a transformId, so -1 is the value it reads back with.
        // Its createdTime of 7 is not compared.
        assertEquals(listOf("a.mp4", "v1", 5L, 10L, -1), listOf(video.filePath, video.uuid, video.pts, video.duration, video.transformId))
        val text = read.artisticTextClips.single()
        assertEquals(listOf("Hello", "t1", 1L, 2L, 3L, 4), listOf(text.text, text.uuid, text.pts, text.duration, text.createdTime, text.transformId))
    }
}
