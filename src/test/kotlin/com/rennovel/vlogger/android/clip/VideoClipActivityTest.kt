/*
 * Drives the video editor activity end to end under Robolectric. The tests cover loading a shot's
 * clips onto tracks and laying the element layer over the player. They also cover dragging a
 * picture, leaving or exporting, adding pictures through the media picker, and deleting a clip.
 * setUp builds one shot folder with metadata, settings, no recognised words, a picture file, an
 * image clip and an audio clip, plus their transform and tracks. openEditor follows the ARouter
 * route, waits for the started intent, builds the activity and hands it to the OpenEditors rule.
 * It then polls until the tracks and the Compose editor are in place. Tests act through the view
 * model, VideoClipListener or views, then read the JSON back through ShotJsonStore or JsonUtils.
 */
package com.rennovel.vlogger.android.clip

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.OpenableColumns
import android.net.Uri
import android.webkit.MimeTypeMap
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.provider.DocumentsContract
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.rennovel.vlogger.android.activity.RennovelFlutterActivity
import org.junit.Rule
import unnamed.BlinkFlutterBoostDelegate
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
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import unnamed.ClipType
import unnamed.EditMenu
import unnamed.OpenEditors
import unnamed.VideoClipListener
import unnamed.JsonUtils
import unnamed.ShotJsonStore
import unnamed.StorageFolders
import unnamed.idleComposeDispatcher

/**
 * Runs with a plain Application, so the libraries the editor uses are set up by setUp itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoClipActivityTest {
    /**
     * Opens editor activities; the activities openEditor builds itself are added to it with +=.
     */
    @get:Rule
    val editors = OpenEditors()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Its own shot folder, separate from the other editor tests' folders.
     */
    private val shotPath = "1/shots/s1"
    /**
     * A getter, so StorageFolders.internalFolder is read at use time, after setUp has initialised
     * the folders.
     */
    private val shotFolder get() = File(StorageFolders.internalFolder, shotPath)

    @Before
    fun setUp() {
        // Compose's dispatcher starts idle, so the editor's screen runs its effects (its first panel report among them) as on a device.
        idleComposeDispatcher()
        StorageFolders.initFolders(app)
        // The editor's events (its quit, for one) read the device's name from MMKV.
        MMKV.initialize(app, File(app.filesDir, "mmkv").path, MMKVLogLevel.LevelNone)
        // The /app/video_editor route that openEditor builds goes through ARouter, which is
        // initialised here first.
        ARouter.init(app)
        // Picasso's own provider, which the library's manifest registers, gives it the app.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A portrait shot with a 200x100 picture on one track and a sound on another, whose track also names a deleted clip.
        ShotJsonStore.writeShotVideoMetadata(shotPath, ShotVideoMetadata(1080, 1920, duration = 10_000))
        // Its video lasts 10 s.
        ShadowMediaMetadataRetriever.addMetadata(File(shotFolder, "original_video.mp4").path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // Captions and auto-trim are both off for this shot.
        ShotJsonStore.writeShotConfigs(shotPath, ShotConfigs(versionCode = 4, captionEnabled = false, autoTrimEnabled = false, asrLanguageCode = "en-US", aiTranslateType = AiTranslateType.None, targetLanguageCode = null))
        // Its recognised words: none.
        ShotJsonStore.writeAsr(shotPath, emptyArray(), false)
        // A 200x100 PNG at the file path the image clip names, pic.png.
        File(shotFolder, "pic.png").outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Audio a1 plays from 0 for 3000 ms; picture i1 shows from 1000 for 2000 ms and is placed
        // by transform 1.
        val clips = Clips(audioClips = mutableListOf(AudioClip("music.m4a", "a1", 0, 3_000)), imageClips = mutableListOf(ImageClip("pic.png", "i1", 1_000, 2_000, transformId = 1)))
        ShotJsonStore.writeClips(clips, shotPath)
        // The picture's transform: centred.
        File(shotFolder, "transforms.json").writeText(JsonUtils.toJson(Array<Transform>::class.java, arrayOf(Transform(1, Translation(0.5f, 0.5f), Scale(1f, 1f), Rotation(0f))))!!)
        // Two tracks: i1 alone, then a1 together with "gone", an id that no clip has.
        File(shotFolder, "tracks.json").writeText(JsonUtils.toJson(Tracks::class.java, Tracks(listOf(listOf("i1"), listOf("a1", "gone"))))!!)
    }

    /** The editor as its route opens it, once the shot's clips are loaded (the loaders read on the IO dispatcher). */
    private fun openEditor(): VideoClipActivity {
        // The shot path rides on the route as the shot_path extra.
        val postcard = ARouter.getInstance().build("/app/video_editor").withString("shot_path", shotPath)
        postcard.navigation(app)
        // ARouter's interceptors run on its pool; the activity starts on the main thread.
        var intent = shadowOf(app).nextStartedActivity
        // Loops until ARouter's start reaches the shadow application.
        while (intent == null) {
            shadowOf(Looper.getMainLooper()).idle()
            // On a miss the elvis branch sleeps 10 ms and still yields null, which keeps the loop
            // going.
            intent = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(10) }
        }
        // The route must resolve to VideoClipActivity.
        assertEquals(VideoClipActivity::class.java.name, intent.component!!.className)
        // The intent is replayed through Robolectric's activity controller, set up through resume,
        // and the controller is registered with the rule.
        val activity = Robolectric.buildActivity(VideoClipActivity::class.java, intent).setup().also { editors += it }.get()
        // Up to 300 passes of idling plus a 10 ms sleep. The editor counts as open once tracks are
        // loaded and the Compose editor has a child; otherwise the test fails with an error.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.editorViewModel().tracksState.value.isNotEmpty() && activity.binding.composeEditor.childCount > 0) return activity
            Thread.sleep(10)
        }
        error("the shot's clips never loaded")
    }

    @Test
    fun theEditorShowsTheShotsClipsOnTheirTracks() {
        val viewModel = openEditor().editorViewModel()

        // The shot scale is 70% of the 1080 width, which is 756.
        assertEquals(1080 * 0.7f, viewModel.shotScale)
        // The 200x100 picture is scaled to 960 wide, half of 1920, and keeps its 2:1 ratio at 480
        // high.
        val picture = viewModel.imageClips.value!!.single()
        // A picture's longer side is half the video's longer side.
        assertEquals(listOf(960, 480), listOf(picture.width, picture.height))
        // The audio clip's relative name is resolved against the shot folder.
        assertEquals("${shotFolder.path}/music.m4a", viewModel.audioClips.value!!.single().absoluteFilePath)
        val tracks = viewModel.tracksState.value
        // Track order follows tracks.json: the picture track, then the audio track.
        assertEquals(listOf(ClipType.Picture, ClipType.Audio), tracks.map { it.type })
        // "gone" names no clip, so it is dropped and the audio track holds only a1.
        assertEquals(listOf(listOf("i1"), listOf("a1")), tracks.map { track -> track.tracks.map { it.clipId } })
        // A track item's range runs from its start to start plus duration: 1000 + 2000 = 3000.
        assertEquals(1_000L..3_000L, tracks[0].tracks[0].range)
    }

    @Test
    fun aClipDeletedFromTheTimelineLeavesItsTrackAndTheSavedTracks() {
        val viewModel = openEditor().editorViewModel()

        // Deleting the only picture empties its track, which then disappears from both the live
        // list and the saved files.
        viewModel.deleteClipFromTrack(viewModel.imageClips.value!!.single())

        assertEquals(emptyList<ImageClip>(), viewModel.imageClips.value)
        assertEquals(listOf(listOf("a1")), viewModel.tracksState.value.map { track -> track.tracks.map { it.clipId } })
        // Read straight from the file, so it checks what was saved rather than the view model.
        val saved = JsonUtils.fromJson(Tracks::class.java, File(shotFolder, "tracks.json").readText())!!
        assertEquals(listOf(listOf("a1")), saved.trackList)
        assertEquals(emptyList<ImageClip>(), ShotJsonStore.readClips(shotPath)!!.imageClips)
    }

    @Test
    fun theElementLayerLiesInTheVideosPixelsScaledToThePlayer() {
        val activity = openEditor()
        // Another 100 ms lets layout run, so the player has a size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val player = activity.binding.cardViewPlayerView
        val layer = activity.binding.elementTransformControlView
        assertNotEquals(0, player.width)
        // The layer's canvas is the video's own pixel size, whatever size the player has.
        assertEquals(listOf(1080, 1920), listOf(layer.canvasWidth, layer.canvasHeight))
        assertEquals(listOf(1080, 1920), listOf(layer.binding.layoutElement.width, layer.binding.layoutElement.height))
        // Each axis scales by the player's size over the video's; a 540 px wide player, for
        // example, would give 0.5 on x.
        val scale = listOf(player.width / 1080f, player.height / 1920f)
        assertEquals(scale, listOf(layer.binding.layoutElement.scaleX, layer.binding.layoutElement.scaleY))
        // The controller carries the same canvas scales as the element layout.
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
        // The view holds the very clip object the view model holds, not a copy.
        assertSame(picture, view.element)
        assertEquals(View.VISIBLE, view.visibility)
        // 960x480 centred on the 1080x1920 video.
        assertEquals(listOf(60f, 720f), listOf(view.x, view.y))

        // Down at the video's centre, then a move 100 px right and 100 px down, then up at the
        // same point; all three events share one down time.
        val down = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 540f, 960f), Triple(MotionEvent.ACTION_MOVE, 640f, 1060f), Triple(MotionEvent.ACTION_UP, 640f, 1060f))) {
            layer.binding.layoutElement.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, action, x, y, 0))
        }

        // The picture moves by the drag's 100 px on each axis: 60,720 becomes 160,820.
        assertEquals(listOf(160f, 820f), listOf(view.x, view.y))
        // The touch's end saves the moved transform, the shot's, by itself.
        val saved = ShotJsonStore.readTransforms(shotPath)!!.single()
        // The saved translation is the picture's new centre over the video size: 160 + 480 = 640
        // over 1080, and 820 + 240 = 1060 over 1920.
        assertEquals(listOf(640f / 1080, 1060f / 1920), listOf(saved.translation.x, saved.translation.y))
    }

    /** Lets the main looper and the shot's writers (on the IO dispatcher) run until [done]. */
    private fun idleUntil(what: String, done: () -> Boolean) {
        // After 300 passes, about 3 s of sleeping, the test fails naming what it waited for.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("never: $what")
    }

    @Test
    fun backQuitsTheEditorIntoTheProjectWithTheShotsEditsSaved() {
        // The back press starts a Flutter page, so FlutterBoost is set up before the editor opens.
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        val activity = openEditor()
        // The shot's settings must be loaded before the test can change them.
        idleUntil("the shot's settings load") { activity.shotConfigHolder.config.value != null }
        // Edits that only leaving the editor saves: a moved picture and the captions turned on.
        val transforms = activity.transformViewModel().transformList
        // The transform list is changed in place, with no save called.
        transforms[0] = transforms[0].copy(translation = Translation(0.25f, 0.75f))
        // Captions are turned on by replacing the holder's config value with a copy.
        activity.shotConfigHolder.config.value = activity.shotConfigHolder.config.value!!.copy(captionEnabled = true)

        activity.binding.buttonBack.performClick()

        // The project's Flutter page comes back over the editor, whose back button is done.
        val project = shadowOf(activity).nextStartedActivity
        assertEquals(RennovelFlutterActivity::class.java.name, project.component!!.className)
        assertEquals(false, activity.binding.buttonBack.isClickable)
        // The settings are written asynchronously, so the test polls for them; the transforms are
        // read without waiting.
        idleUntil("the shot's settings are saved") { ShotJsonStore.readShotConfigs(shotPath)!!.captionEnabled }
        val saved = ShotJsonStore.readTransforms(shotPath)!!.single()
        assertEquals(listOf(0.25f, 0.75f), listOf(saved.translation.x, saved.translation.y))
    }

    @Test
    fun theToolbarsExportSavesTheShotsEditsAndOpensTheExportingScreenOnTheShot() {
        val activity = openEditor()
        // Export is clicked only once the captions are loaded.
        idleUntil("the captions load") { activity.getCaptionEditViewModel().captionsData.value != null }
        val transforms = activity.transformViewModel().transformList
        // The transform change is made in place, with no save called.
        transforms[0] = transforms[0].copy(translation = Translation(0.5f, 0.25f))

        activity.binding.buttonExportVideo.performClick()

        // The exporter is started with the edits already on disk, so the translation read below
        // needs no waiting.
        val exporting = shadowOf(activity).nextStartedActivity
        assertEquals("com.rennovel.vlogger.android.clip.export.VideoExporterActivity", exporting.component!!.className)
        // The exporter gets the same shot_path extra the editor was opened with.
        assertEquals(shotPath, exporting.getStringExtra("shot_path"))
        val saved = ShotJsonStore.readTransforms(shotPath)!!.single()
        assertEquals(listOf(0.5f, 0.25f), listOf(saved.translation.x, saved.translation.y))
    }

    @Test
    fun aPicturePickedFromTheMediaMenuBecomesAPictureClipOfTheShot() {
        val activity = openEditor()
        // A 300x150 PNG kept outside the shot folder, to be copied in.
        val photo = File(app.filesDir, "photo.png").apply { outputStream().use { Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Robolectric's MimeTypeMap starts with no mappings, so png is mapped to image/png for the
        // picked file.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")

        // The menu's Media item (the callback the editor's screen is handed) opens the media picker.
        VideoClipListener(activity, 17)(EditMenu.Media)
        // The picker's request is answered with RESULT_OK and a file URI for the photo.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Looper.getMainLooper()).idle()

        // A copy in the shot's folder, shown for 2 s from the playhead on a track of its own, the picture track being taken.
        val picture = ShotJsonStore.readClips(shotPath)!!.imageClips.single { it.uuid != "i1" }
        assertEquals(0L to 2_000L, picture.pts to picture.duration)
        // The copy's bytes match the original exactly.
        assertArrayEquals(photo.readBytes(), File(shotFolder, picture.filePath).readBytes())
        val tracks = JsonUtils.fromJson(Tracks::class.java, File(shotFolder, "tracks.json").readText())!!.trackList
        // The new clip gets a third track of its own, after the picture and audio tracks.
        assertEquals(listOf(listOf("i1"), listOf("a1"), listOf(picture.uuid)), tracks)
    }

    /** The device's Downloads as the document picker hands them out: by path ("raw:" ids), as pictures. */
    open class Downloads : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every URI is typed as image/png, which lets a file with no extension pass as a picture.
         */
        override fun getType(uri: Uri) = "image/png"
        /**
         * No rows, so no display name or size comes from this provider; the other operations do
         * nothing.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aPictureWithoutAnExtensionPickedFromDownloadsBecomesAPictureClipToo() {
        val activity = openEditor()
        // The file has no extension, so nothing in its name gives its type.
        val photo = File(app.filesDir, "Download/photo").apply { parentFile!!.mkdirs(); outputStream().use { Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Registered under the downloads documents authority, so the picked document URI resolves
        // to this provider.
        Robolectric.setupContentProvider(Downloads::class.java, "com.android.providers.downloads.documents")

        VideoClipListener(activity, 17)(EditMenu.Media)
        val request = shadowOf(activity).nextStartedActivityForResult
        // The raw: document id carries the file's path directly.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:${photo.path}")))
        shadowOf(Looper.getMainLooper()).idle()

        val picture = ShotJsonStore.readClips(shotPath)!!.imageClips.single { it.uuid != "i1" }
        // The copied picture's bytes match the file at the raw path.
        assertArrayEquals(photo.readBytes(), File(shotFolder, picture.filePath).readBytes())
    }

    /** A gallery whose picture breaks off part way through its bytes, as a provider that fails during the copy does. */
    class Gallery : Downloads() {
        /**
         * One row naming wall.png with a size of 100 bytes, while the stream registered below
         * fails after 10 bytes.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>("wall.png", 100)) }
    }

    @Test
    fun aPictureWhoseCopyBreaksOffAddsNoClip() {
        val activity = openEditor()
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val wall = Uri.parse("content://gallery/wall.png")
        // Robolectric serves this stream for the URI: ten 0x89 bytes, then an IOException.
        shadowOf(app.contentResolver).registerInputStream(wall, object : java.io.InputStream() {
            var left = 10
            override fun read() = if (left-- > 0) 0x89 else throw java.io.IOException("the provider broke off")
        })

        VideoClipListener(activity, 17)(EditMenu.Media)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(wall))
        shadowOf(Looper.getMainLooper()).idle()

        // Only the original picture remains, so the failed copy added no clip.
        assertEquals(listOf("i1"), ShotJsonStore.readClips(shotPath)!!.imageClips.map { it.uuid })
        // No partial wall.png is left under userfiles.
        assertEquals(false, File(app.filesDir, "userfiles/wall.png").exists())
    }

    @Test
    fun aRetryHandedToTheSubscriptionPageIsKeptAndThePageIsToldItWasOpenedFromTheEditor() {
        // The subscription page is a Flutter page, so FlutterBoost is set up before the editor
        // opens.
        FlutterBoost.instance().setup(app, BlinkFlutterBoostDelegate()) { }
        // Reset so no pending intent carries over from an earlier test.
        unnamed.FlutterNavigator.pendingIntent = null
        val activity = openEditor()
        val retry = { }

        // Code 19 with a function: the listener keeps that function as the activity's
        // pendingAction and opens the subscription page.
        VideoClipListener(activity, 19)(retry)

        assertSame(retry, activity.pendingAction)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals("/subscriptionhost", page.getStringExtra("route"))
        // The page's arguments arrive as a serializable map under url_param.
        val arguments = page.getSerializableExtra("url_param") as Map<*, *>
        assertEquals(listOf("/video_editor", "/video_editor/upgrade"), listOf(arguments["fromPage"], arguments["fromEvent"]))
    }

    @Test
    fun theMenusDeleteRemovesTheSelectedClipWithItsTransform() {
        val activity = openEditor()
        // Delete acts on the selected clip, so the picture is selected first.
        activity.editorViewModel().selectClip(activity.editorViewModel().imageClips.value!!.single())

        // Code 17 with a menu item; Delete removes the selected clip.
        VideoClipListener(activity, 17)(EditMenu.Delete)

        // The selection is cleared once its clip is gone.
        assertEquals(null, activity.editorViewModel().selectedEffect.value)
        assertEquals(emptyList<ImageClip>(), ShotJsonStore.readClips(shotPath)!!.imageClips)
        assertEquals(listOf(listOf("a1")), JsonUtils.fromJson(Tracks::class.java, File(shotFolder, "tracks.json").readText())!!.trackList)
        // Transform 1, which belonged to the picture, goes too, leaving the saved transform list
        // empty.
        assertEquals(emptyList<Transform>(), ShotJsonStore.readTransforms(shotPath)!!.toList())
    }
}
