/*
 * Loads a shot's saved editing state into the editor. It awaits three deferred loaders, registers
 * bundled fonts for PAG rendering, and reads the clip list and tracks.json from the shot's
 * directory. It then attaches transforms and styles to each kind of clip and posts the lists to
 * the editor view model. Finally it resolves track ids into timeline items and sets up the
 * background view model. Clip lists are prepared before tracks are resolved, and shotScale is set
 * before any PAG clip is scaled.
 */
package unnamed

import android.content.Context

import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.Tracks
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate

import java.io.File
import kotlinx.coroutines.Deferred

import org.libpag.PAGFont

/**
 * The three Deferreds are awaited only inside load, so their work can proceed before load is
 * called.
 */
class ShotClipLoader(
    private val activity: ShotClipHost,
    private val styleListLoader: Deferred<Triple<*, List<CaptionTemplate>, List<PagStyleTemplate>>>,
    private val transformListLoader: Deferred<List<Transform>>,
    private val shotConfigLoader: Deferred<ShotConfigs>,
) {

    /**
     * Suspends until all three loaders complete; awaiting styleListLoader a second time returns
     * its already completed result.
     */
    suspend fun load() {
        val viewModel = activity.editorViewModel()
        val shotVideoMetadata = activity.projectViewModel().metadata
        val context: Context = activity as Context
        val artisticTextStyleList = styleListLoader.await().second
        val pagStyleList = styleListLoader.await().third
        val transformList = transformListLoader.await()
        val shotConfigs = shotConfigLoader.await()
        // This value from videoSpeed is what every PAG-styled text clip and the title clip receive
        // in applySpeed.
        val defaultPagTemplate = shotConfigs.videoSpeed

        // Each font is registered by asset path, family and style before any PAG clip below loads
        // its file.
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Avara-Black.otf", 0, "Avara", "Black"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Chromate-Regular.ttf", 0, "Chromate", "Regular"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Cyrene Regular.otf", 0, "Cyrene", "Regular"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/DelaGothicOne-Regular.ttf", 0, "Dela Gothic One", "Regular"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Desolator-Bold.otf", 0, "Desolator", "Bold"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Montserrat-Bold.ttf", 0, "Montserrat", "Bold"
        )
        PAGFont.RegisterFont(
            context.assets, "pag_fonts/Montserrat-BlackItalic.ttf", 0, "Montserrat",
            "Black Italic"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Ramona-Bold.ttf", 0, "Ramona", "Bold"
        )
        PAGFont.RegisterFont(
            context.assets, "pag_fonts/Trap-ExtraBold.otf", 0, "Trap",
            "Extra Bold"
        )
        PAGFont.RegisterFont(
            context.assets,
            "pag_fonts/Montserrat-Black.ttf", 0, "Montserrat", "Black"
        )
        PAGFont.RegisterFont(
            context.assets, "pag_fonts/buttersans-Regular.otf", 0, "butter sans", "Regular"
        )

        // A square display counts as portrait because width must strictly exceed height.
        val isLandscapeOrientation = shotVideoMetadata.getDisplaySize().let { it.width > it.height }
        val scale = if (isLandscapeOrientation) 0.5f else 0.7f
        val displaySize = shotVideoMetadata.getDisplaySize()
        // For example, a 1920x1080 display gives 1920 × 0.5 = 960, and a 1080x1920 display gives
        // 1080 × 0.7 = 756.
        val defaultScale = displaySize.getWidth() * scale
        viewModel.shotScale = defaultScale

        // When no saved clips are found, an empty Clips is used, so every clip list below starts
        // empty.
        val clips = ShotJsonStore.readClips(viewModel.shotPath).let {
            if (it != null) return@let it
            val clips = Clips()
            clips
        }

        val shotPath = viewModel.shotPath

        val internalPath = StorageFolders.internalFolder
        val shotDirectory = internalPath.resolve(shotPath)
        val fileJsonPath = "tracks.json"
        // Resolves to <internal folder>/<shotPath>/tracks.json.
        val resolvedFilePath = File(shotDirectory, fileJsonPath).absolutePath

        val filename = File(resolvedFilePath)
        val data = readFileBytes(filename)

        // A missing or unreadable file gives null tracks, which later yields an empty track list.
        val tracks = if (data != null) {
            JsonUtils.fromJson(
                Tracks::class.java,
                String(data)
            )
        } else {
            null
        }

        viewModel.clips = clips

        // For example, a 1280x720 video gives an image and GIF clip size of 640.
        val maxDimension = maxOf(shotVideoMetadata.width, shotVideoMetadata.height)
        val imageClipSize = maxDimension / 2f

        val imageClips = clips.imageClips

        for (clip in imageClips) {
            // Each clip resolves its files against the shot directory before sizing itself to
            // imageClipSize.
            clip.load(viewModel.getShotDirectory())
            clip.loadImageClipInfo(imageClipSize)
            // The transform stays null when no loaded transform has the clip's transformId.
            clip.transform = transformList.find { it.id == clip.transformId }
        }

        viewModel.imageClips.postValue(imageClips)

        val gifClips = clips.gifClips

        for (clip in gifClips) {
            clip.load(viewModel.getShotDirectory())
            clip.scaleGifClip(imageClipSize)
            clip.transform = transformList.find { it.id == clip.transformId }
        }

        viewModel.gifClips.postValue(gifClips)

        val audioClips = clips.audioClips
        for (clip in audioClips) {
            clip.computeAbsolutePath(viewModel.getShotDirectory())
        }

        viewModel.audioClips.postValue(audioClips)

        val textClips = clips.artisticTextClips

        // Text clips of neither subtype get no style here but can still be matched by id when
        // tracks are resolved.
        val styledTextClips = textClips
            .filterIsInstance<StyledTextClip>()
            .toMutableList()

        for (clip in styledTextClips) {
            clip.transform = transformList.find { clip.transformId == it.id }
            clip.textStyle = artisticTextStyleList.find { clip.styleId == it.id }
        }

        viewModel.styledTextClips.postValue(styledTextClips)

        val pagStyledTextClips = textClips
            .filterIsInstance<PagStyledTextClip>()
            .toMutableList()

        for (clip in pagStyledTextClips) {
            clip.transform = transformList.find { clip.transformId == it.id }
            // An unknown or missing pagStyleId falls back to a default PagStyleTemplate instead of
            // null.
            clip.pagStyle = pagStyleList.find { clip.pagStyleId == it.id } ?: PagStyleTemplate()
            clip.loadPagFile(context)
            applyTextStyle(context, clip)
            // scalePagClip reads viewModel.shotScale, which was set above from the display width.
            clip.scalePagClip(viewModel.shotScale)
            clip.applySpeed(defaultPagTemplate)
        }

        val titleClips = clips.titleClips
        // Only the first title clip is prepared and posted; any others are used only for track
        // matching.
        var titleClip = titleClips.firstOrNull()
        titleClip?.let { clip ->
            clip.transform = transformList.find { clip.transformId == it.id }
            clip.pagStyle = pagStyleList.find { clip.pagStyleId == it.id }
                ?: PagStyleTemplate()
            clip.loadPagFile(context)
            applyTextStyle(context, clip)
            clip.scalePagClip(viewModel.shotScale)
            clip.applySpeed(defaultPagTemplate)
        }
        // Posts null when the shot has no title clips.
        viewModel.titleClip.postValue(titleClip)
        viewModel.pagStyledTextClips.postValue(pagStyledTextClips)

        // Each track lists clip ids; resolve them against every kind of clip.
        val clipTracks: List<ClipTrack> = tracks?.trackList?.map { trackClipIdIds ->
            val clips1 = trackClipIdIds.mapNotNull { trackClipId ->
                val audioClip = audioClips.find { it.uuid == trackClipId }
                // Each id is checked against audio, then image, GIF, text and title clips, and the
                // first match wins. For example, an id shared by an audio clip and a title clip
                // becomes the audio item.
                if (audioClip != null) {
                    return@mapNotNull toTimelineItem(audioClip)
                } else {
                    val imageClip = imageClips.find { it.uuid == trackClipId }
                    if (imageClip != null) {
                        return@mapNotNull toTimelineItem(imageClip)
                    } else {
                        val gifClip = gifClips.find { it.uuid == trackClipId }
                        if (gifClip != null) {
                            return@mapNotNull toTimelineItem(gifClip)
                        } else {
                            val textClip = textClips.find { it.uuid == trackClipId }
                            if (textClip != null) {
                                return@mapNotNull toTimelineItem(textClip)
                            } else {
                                val textClip2 = textClips.find { it.uuid == trackClipId }
                                if (textClip2 != null) {
                                    return@mapNotNull toTimelineItem(textClip2)
                                } else {
                                    val titleClip = titleClips.find { it.uuid == trackClipId }
                                    if (titleClip != null) {
                                        return@mapNotNull toTimelineItem(titleClip)
                                    } else {
                                        if (trackClipId.isNotEmpty() && audioClips.isEmpty() && imageClips.isEmpty() &&
                                            gifClips.isEmpty() && textClips.isEmpty()
                                        ) {
                                            titleClips.isEmpty()
                                        }
                                        // Ids that match no clip are dropped, so a track can hold
                                        // fewer items than its id list.
                                        return@mapNotNull null
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Tracks keep the order they have in tracks.json.
            ClipTrack(clips1.toMutableList())
        } ?: emptyList()

        // Unlike the clip lists, which are posted, the track list is assigned to the state's value
        // directly.
        viewModel.tracksState.value = clipTracks

        val backgroundClips = clips.backgroundClips
        for (clip in backgroundClips) {
            // Background paths are resolved against the same shot directory as the other clips.
            clip.resolvePath(viewModel.getShotDirectory())
        }

        val backgroundViewModel = activity.backgroundViewModel()
        val backgroundClip = backgroundClips.firstOrNull()
        val strength = activity.projectViewModel().metadata.blurStrength
        // The project's blur strength is posted even when the shot has no background clip.
        backgroundViewModel.blurStrengthMutable.postValue(strength)
        if (backgroundClip != null) {
            // Select the shot asset that the first virtual background belongs to.
            val assetId = backgroundViewModel.shotAssetManager.assets
                .find { it.referenceList.contains(backgroundClip.uuid) }?.assetId
            // The selected asset is left unchanged when no asset's reference list contains the
            // background clip's uuid.
            if (assetId != null) {
                backgroundViewModel.selectedAssetIdMutable.postValue(assetId)
            }
            backgroundViewModel.currentBackgroundMutable.postValue(backgroundClip)
        }
    }

}
