package com.rennovel.vlogger.android.clip

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.rennovel.vlogger.android.clip.entity.project.AiTranslateType
import com.rennovel.vlogger.android.clip.entity.project.AudioClip
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.Tracks
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ClipType
import unnamed.JsonUtils
import unnamed.ShotJsonStore
import unnamed.StorageFolders

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoClipActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val shotPath = "1/shots/s1"
    private val shotFolder get() = File(StorageFolders.internalFolder, shotPath)

    @Before
    fun setUp() {
        StorageFolders.initFolders(app)
        ARouter.init(app)
        // Picasso's own provider, which the library's manifest registers, gives it the app.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A portrait shot with a 200x100 picture on one track and a sound on another, whose track also names a deleted clip.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 10_000))
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(captionEnabled = false, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Its recognised words: none.
        ShotJsonStore.writeAsr(shotPath, emptyArray(), false)
        File(shotFolder, "pic.png").outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val clips = Clips(audioClips = mutableListOf(AudioClip("music.m4a", "a1", 0, 3_000)), imageClips = mutableListOf(ImageClip("pic.png", "i1", 1_000, 2_000, transformId = 1)))
        ShotJsonStore.writeClips(clips, shotPath)
        // The picture's transform: centred.
        File(shotFolder, "transforms.json").writeText(JsonUtils.toJson(Array<Transform>::class.java, arrayOf(Transform(1, Translation(0.5f, 0.5f), Scale(1f, 1f), Rotation(0f))))!!)
        File(shotFolder, "tracks.json").writeText(JsonUtils.toJson(Tracks::class.java, Tracks(listOf(listOf("i1"), listOf("a1", "gone"))))!!)
    }

    /** The editor as its route opens it, once the shot's clips are loaded (the loaders read on the IO dispatcher). */
    private fun openEditor(): VideoClipActivity {
        val postcard = ARouter.getInstance().build("/app/video_editor").withString("shot_path", shotPath)
        postcard.navigation(app)
        // ARouter's interceptors run on its pool; the activity starts on the main thread.
        var intent = shadowOf(app).nextStartedActivity
        while (intent == null) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(10) }
        }
        assertEquals(VideoClipActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(VideoClipActivity::class.java, intent).setup().get()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.editorViewModel().tracksState.value.isNotEmpty()) return activity
            Thread.sleep(10)
        }
        error("the shot's clips never loaded")
    }

    @Test
    fun theEditorShowsTheShotsClipsOnTheirTracks() {
        val viewModel = openEditor().editorViewModel()

        assertEquals(1080 * 0.7f, viewModel.shotScale)
        val picture = viewModel.imageClips.value!!.single()
        // A picture's longer side is half the video's longer side.
        assertEquals(listOf(960, 480), listOf(picture.width, picture.height))
        assertEquals("${shotFolder.path}/music.m4a", viewModel.audioClips.value!!.single().absoluteFilePath)
        val tracks = viewModel.tracksState.value
        assertEquals(listOf(ClipType.Picture, ClipType.Audio), tracks.map { it.type })
        assertEquals(listOf(listOf("i1"), listOf("a1")), tracks.map { track -> track.tracks.map { it.clipId } })
        assertEquals(1_000L..3_000L, tracks[0].tracks[0].range)
    }

    @Test
    fun aClipDeletedFromTheTimelineLeavesItsTrackAndTheSavedTracks() {
        val viewModel = openEditor().editorViewModel()

        viewModel.deleteClipFromTrack(viewModel.imageClips.value!!.single())

        assertEquals(emptyList<ImageClip>(), viewModel.imageClips.value)
        assertEquals(listOf(listOf("a1")), viewModel.tracksState.value.map { track -> track.tracks.map { it.clipId } })
        val saved = JsonUtils.fromJson(Tracks::class.java, File(shotFolder, "tracks.json").readText())!!
        assertEquals(listOf(listOf("a1")), saved.trackList)
        assertEquals(emptyList<ImageClip>(), ShotJsonStore.readClips(shotPath)!!.imageClips)
    }

    @Test
    fun theElementLayerLiesInTheVideosPixelsScaledToThePlayer() {
        val activity = openEditor()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val player = activity.binding.cardViewPlayerView
        val layer = activity.binding.elementTransformControlView
        assertNotEquals(0, player.width)
        assertEquals(listOf(1080, 1920), listOf(layer.canvasWidth, layer.canvasHeight))
        assertEquals(listOf(1080, 1920), listOf(layer.binding.layoutElement.width, layer.binding.layoutElement.height))
        val scale = listOf(player.width / 1080f, player.height / 1920f)
        assertEquals(scale, listOf(layer.binding.layoutElement.scaleX, layer.binding.layoutElement.scaleY))
        assertEquals(scale, listOf(layer.binding.layoutElementController.canvasScaleX, layer.binding.layoutElementController.canvasScaleY))
    }

    @Test
    fun theShotsPictureIsAnElementOnTheLayerThatADragMovesAndItsTransformIsSaved() {
        val activity = openEditor()
        // The player at 1.5 s, inside the picture's time, shows it.
        activity.editorViewModel().updateImageClips(1_500)
        shadowOf(Looper.getMainLooper()).idle()

        val layer = activity.binding.elementTransformControlView
        val view = layer.imageClipViews.single()
        val picture = activity.editorViewModel().imageClips.value!!.single()
        assertSame(picture, view.element)
        assertEquals(View.VISIBLE, view.visibility)
        // 960x480 centred on the 1080x1920 video.
        assertEquals(listOf(60f, 720f), listOf(view.x, view.y))

        val down = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 540f, 960f), Triple(MotionEvent.ACTION_MOVE, 640f, 1060f), Triple(MotionEvent.ACTION_UP, 640f, 1060f))) {
            layer.binding.layoutElement.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, action, x, y, 0))
        }

        assertEquals(listOf(160f, 820f), listOf(view.x, view.y))
        // The touch's end saves the moved transform, the shot's, by itself.
        val saved = ShotJsonStore.readTransforms(shotPath)!!.single()
        assertEquals(listOf(640f / 1080, 1060f / 1920), listOf(saved.translation.x, saved.translation.y))
    }
}
