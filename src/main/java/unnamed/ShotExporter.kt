/*
 * Holds one shot's export state as a ViewModel: where its files live, the size its video is drawn
 * at, the clips, captions and configs loaded for it, and the flags and LiveData the export flow
 * reads and writes. loadClips must run before caption checks, because it sets captionParagraph and
 * processedClips. Video input comes from getVideoSourcePath. Failures are gathered into one
 * VideoExportFail record that is posted on the app's event bus. release frees the GIF and image
 * clips loaded for the export.
 */
package unnamed

import android.content.Context
import android.graphics.Matrix
import android.media.MediaExtractor
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.VideoExportFail
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.Transform
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import org.koin.java.KoinJavaComponent

class ShotExporter : ViewModel(), ShotVideoContract {

    /**
     * Path of the shot relative to the internal storage folder; the file name, the cache path and
     * every store read in loadClips are derived from it.
     */
    @JvmField var relativePath: String = ""

    @JvmField var sizeOverride: SizeOverride? = null

    /**
     * When set, the override takes priority over the metadata's display size; loadClips sizes
     * caption drawing from this value.
     */
    val canvasSize: Size
        get() = if (sizeOverride == null) {
            metadata.getDisplaySize()
        } else {
            Size(sizeOverride!!.width, sizeOverride!!.height)
        }

    /**
     * Starts as a metadata value built from two zeros until the shot's own metadata is assigned.
     */
    @JvmField var metadata: ShotVideoMetadata = ShotVideoMetadata(0, 0)

    @JvmField var config: ShotConfigs? = null

    @JvmField var isStarted = false

    @JvmField var isFinished = false

    @JvmField var isReleased = false

    @JvmField var transcoder: Transcoder? = null

    @JvmField var isCaptionEdited = false

    @JvmField var caption: Caption? = null

    @JvmField var processedClips: Clips? = null

    /** The ranges (ms, inclusive) cut out of the shot's video, in order. */
    @JvmField var clipSegments: List<LongRange> = emptyList()

    @JvmField var captions: List<Caption> = emptyList()

    /** Handed to the transcoder's start as its codec filter flag. */
    @JvmField var encodeOption: Boolean = false

    @JvmField var isExporting: Boolean = false

    /** Whether the export waits for the editor's GL surface to be torn down (glDestroyed) before it starts. */
    @JvmField var shouldWaitGlDestroy: Boolean = false

    @JvmField var glReady: Boolean = false

    @JvmField var glDestroyed: Boolean = false

    @JvmField var exportCancelled: Boolean = false

    @JvmField var shotId: String? = null

    @JvmField var retryCount: Int = 0

    /**
     * Written here and exposed read-only through progressStateRef; exportResult below is paired
     * with exportStateRef in the same way.
     */
    @JvmField val progressState = MutableLiveData<Any?>()
    val progressStateRef: LiveData<Any?> = progressState

    @JvmField val exportResult = MutableLiveData<Any?>()
    val exportStateRef: LiveData<Any?> = exportResult

    @JvmField
    var previewClips: List<Any> = emptyList()
    @JvmField
    var transform: Transform = defaultTransform()
    @JvmField
    val layerState: ZoomCurveGenerator = ZoomCurveGenerator()
    @JvmField
    var subtitles: List<Any> = emptyList()

    val gestureState: CaptionAnimationController = CaptionAnimationController()

    /**
     * Set only by loadClips; reading it before that, as isCaptionVisibleAt does, throws.
     */
    lateinit var captionParagraph: CaptionRenderer

    val autoZoomPlanner: AutoZoomPlanner = AutoZoomPlanner()

    val exportFailState: ExportFailState = ExportFailState()

    companion object {

        @JvmField
        val TAG: Log.Tag = Log.Tag.Player

        // Built from SharedInstanceInitializer on first access and reused afterwards.
        @JvmField
        val sharedInstance = lazy(SharedInstanceInitializer)

        // Places a PAG caption on the video. First its time window is set. Then a matrix scales
        // the PAG content to the caption canvas, moves the caption's center to its relative
        // translation on the video, and scales and rotates it about that center. Finally
        // everything is scaled by scaleFactor about the origin. A missing transform part falls
        // back to no offset, a scale of 1 and no rotation.
        @JvmStatic
        fun applyCaptionTransform(
            caption: PagStyledTextClip,
            videoSize: Size,
            scaleFactor: Float,
        ) {
            val matrix = Matrix()

            // 设置时间
            val pagFile = caption.pagFile
            // pts and duration are multiplied by 1000 before they reach the PAG file.
            pagFile.setStartTime(caption.pts * 1000)
            pagFile.setDuration(caption.duration * 1000)
            pagFile.setTimeStretchMode(0)

            // 设置位置
            val captionWidth = caption.canvasWidth
            val captionHeight = caption.canvasHeight
            val transform = caption.transform
            // Translation is a fraction of the video size: 0.5 on a 1080-wide video puts the
            // center at x 540.
            val centerX = (transform?.translation?.x ?: 0f) * videoSize.width
            val centerY = (transform?.translation?.y ?: 0f) * videoSize.height
            // 设置实际大小
            matrix.setScale(
                captionWidth / pagFile.width().toFloat(),
                captionHeight / pagFile.height().toFloat()
            )
            // 设置左上角位置
            matrix.postTranslate(
                centerX - captionWidth * 0.5f,
                centerY - captionHeight * 0.5f,
            )
            // 放缩整个 Sticker 到画布中
            val scale = transform?.scale?.x ?: 1f
            val scaleY = transform?.scale?.y ?: 1f
            // Post-operations apply after the earlier ones, so this scale and the rotation below
            // pivot on the caption's center once it is placed. For example, a 400x100 caption
            // centered at (540, 960) has its top-left corner at (340, 910) before them.
            matrix.postScale(scale, scaleY, centerX, centerY)
            // 旋转整个 Sticker 到画布中
            val rotation = transform?.rotation?.angle ?: 0f
            matrix.postRotate(rotation, centerX, centerY)
            // 按 scaleFactor 整体缩放
            matrix.postScale(scaleFactor, scaleFactor, 0f, 0f)
            caption.pagFile.setMatrix(matrix)
        }
    }

    /**
     * Last path segment: "shots/abc" gives "abc", and an empty path gives an empty name.
     */
    fun getShotFileName(): String = relativePath.split('/').lastOrNull() ?: ""

    fun getCacheFilePath(): String {
        val internalFolder = StorageFolders.internalFolder
        return "$internalFolder/$relativePath"
    }

    /**
     * Source priority: the MediaStore path for a nonempty mediaId when it resolves, then
     * metadata.mediaPath if that file exists, and otherwise original_video.mp4 inside the shot's
     * cache folder.
     */
    fun getVideoSourcePath(): String {
        val mediaId = metadata.mediaId
        val cachePath = getCacheFilePath()
        if (!mediaId.isNullOrEmpty()) {
            MediaStoreHelper.getMediaPath(
                KoinJavaComponent.get(Context::class.java),
                mediaId
            )?.let {
                return it
            }
        }
        val mediaPath = metadata.mediaPath
        return if (!File(mediaPath).exists()) {
            "$cachePath/original_video.mp4"
        } else {
            mediaPath
        }
    }

    /**
     * Loads what the export lays over the video as the editor loads it, from the shot's files: its
     * clips (music, pictures, GIFs, text and titles) through the editor's clip loader, its configs,
     * and its captions' style, drawn at the export's size in the captions' language.
     */
    suspend fun loadClips(context: Context) = coroutineScope {
        // The host pairs the context with this exporter so the editor's clip loader can run here;
        // its background and editor view models are read below.
        val host = ExportClipHost(context, this@ShotExporter)
        // The assets are set on the host before the clip loader runs.
        host.backgroundViewModel().shotAssetManager = loadShotAssets(host)
        val styles = ArtisticTextStyleRepository()
        styles.load(relativePath)
        val style = Ref.ObjectRef<CaptionTemplate?>()
        // Fills style with the caption template; style.element!! at the end throws if it was left
        // null.
        TemplateLoadLambda(relativePath, style, styles)(this)
        // A shot with no configs of its own is exported with the default ones, its clips and its captions alike.
        config = ShotJsonStore.readShotConfigs(relativePath) ?: ShotConfigs.DEFAULT
        // Each input is passed as an already completed deferred, so the loader never waits on
        // them.
        ShotClipLoader(
            host,
            CompletableDeferred(styles.load(relativePath)),
            CompletableDeferred(ShotJsonStore.readTransforms(relativePath)?.toList().orEmpty()),
            CompletableDeferred(config ?: ShotConfigs.DEFAULT),
        ).load()
        // The loaded clips are read from the host's editor view model and kept so release can free
        // them.
        processedClips = host.editorViewModel().clips
        val size = canvasSize
        // Caption scale is the canvas's shorter side divided by 360, so a 1080x1920 canvas gives
        // 3.0. When the configs return no translate language, the default recognition language is
        // used.
        captionParagraph = CaptionRenderer(
            style.element!!, minOf(size.width, size.height) / 360f, size.width,
            config?.resolveTranslateLanguage() ?: RecognitionLanguage.Default,
        )
    }

    override fun release() {
        releaseClipResources()
    }

    /**
     * Visibility comes from updateActiveState, using the renderer style's active animation and
     * active region; loadClips must have run first.
     */
    fun isCaptionVisibleAt(timeMs: Long, caption: Caption): Boolean {
        val paragraphConfig = captionParagraph.getStyle().activeRegion
        return updateActiveState(
            timeMs,
            caption,
            captionParagraph.getStyle().activeAnimation,
            paragraphConfig,
            true
        )
    }

    fun releaseClipResources() {
        // Recycles only GIF and image clips; nothing happens when no clips were loaded.
        processedClips?.gifClips?.forEach {
            it.recycle()
        }
        processedClips?.imageClips?.forEach {
            it.recycle()
        }
    }

    /**
     * Keeps one failure record per exporter. The first call creates it; later calls overwrite its
     * metadata, stage, free space, retry count and message but keep its shot id. Every call then
     * posts the record as a VideoExportFail event. The retry count comes from exportFailState, not
     * from this class's retryCount field.
     */
    fun reportExportFailure(
        video: File,
        stage: ExportStage,
        freeSpace: Long?,
        error: String?,
    ) {
        val shotFileName = getShotFileName()
        // The failed output file is probed with a fresh MediaExtractor so its metadata can be
        // attached to the record.
        val metadata = extractVideoMetadata(
            MediaExtractor(),
            video.path,
        )
        val fallback = exportFailState.failure
        if (fallback == null) {
            exportFailState.failure = VideoExportFail(
                shotId = shotFileName,
                stage = stage.stage,
                metadata = metadata,
                freeSpace = freeSpace,
                retryCount = exportFailState.retryCount,
                errorMessage = error,
            )
        } else {
            fallback.metadata = metadata
            fallback.stage = stage.stage
            fallback.freeSpace = freeSpace
            fallback.retryCount = exportFailState.retryCount
            fallback.errorMessage = error
        }
        AppEventBus.post(exportFailState.failure!!, VideoExportFail::class.java)
    }
}
