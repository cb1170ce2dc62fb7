/*
 * Keeps a video editor's clip lists (image, GIF, audio, styled text, PAG text, title) in LiveData
 * and the timeline tracks in a StateFlow, and keeps the two in step. Adding a clip builds it, adds
 * it to its list, places a timeline item through insertClipIntoTrack and findInsertSlot, then
 * saveTracks writes the clips and tracks.json under the shot folder. During playback the update
 * methods take the current position, set each clip's isMuted to the result of isActiveAt, advance
 * GIF and PAG frames, and re-emit the lists so observers redraw. removeClip drops a clip from its
 * track first, then from the first list that holds its uuid.
 */
package unnamed

import android.content.Context
import android.media.MediaExtractor
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.AudioClip
import com.rennovel.vlogger.android.clip.entity.project.Clip
import com.rennovel.vlogger.android.clip.entity.project.Clips
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.entity.project.Tracks
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.style.model.PagStyleTemplate
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ClipEditorViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    companion object {

        /**
         * Trims the first clip whose uuid is id. A left time moves pts and shrinks duration so the
         * end stays fixed; otherwise the right time becomes the new end. Example: pts 1000 and
         * duration 3000 (end 4000) with leftTim 1500 give pts 1500 and duration 2500; rightTim
         * 3000 gives duration 2000. Negative durations clamp to 0, and no match changes nothing.
         */
        @JvmStatic
        fun trimClipRange(tracks: List<Clip>, id: String, leftTim: Long?, rightTim: Long?) {
            // Throws IllegalStateException when both times are null, so the rightTim!! in the else
            // branch cannot fail.
            check(!(leftTim == null && rightTim == null))
            tracks.firstOrNull { it.uuid == id }?.let {
                if (leftTim != null) {
                    val pts = it.pts
                    it.pts = leftTim
                    it.duration = (pts + it.duration - leftTim).coerceAtLeast(0)
                } else {
                    it.duration = (rightTim!! - it.pts).coerceAtLeast(0)
                }
            }
        }
    }


    /**
     * When true, onCleared runs one more saveTracks before the view model is dropped.
     */
    var pendingSave = false
    val logTag = Log.Tag.Player

    /**
     * Must be set before addGifClip or addAudioClip, or before removeClip hits an image, GIF or
     * audio clip; otherwise the access throws UninitializedPropertyAccessException.
     */
    lateinit var shotAssetManager: ShotAssetManager
    /**
     * Relative folder used by getShotDirectory and saveTracks, and passed to
     * ShotJsonStore.writeClips.
     */
    var shotPath = ""
    /**
     * Passed to scalePagClip in addTitleClip; it stays null until set.
     */
    var shotScale: Float? = null

    /**
     * Project model that saveTracks writes; while it is null that write is skipped and the
     * titleClips and artisticTextClips removals do nothing.
     */
    var clips: Clips? = null

    val imageClipsAlias = MutableLiveData<MutableList<ImageClip>>()

    /**
     * Same instance as [imageClipsAlias].
     */
    val imageClips = imageClipsAlias

    val gifClipsAlias = MutableLiveData<MutableList<GifClip>>()

    /**
     * Same instance as [gifClipsAlias].
     */
    val gifClips = gifClipsAlias

    val audioClipsAlias = MutableLiveData<MutableList<AudioClip>>()

    /**
     * Same instance as [audioClipsAlias].
     */
    val audioClips = audioClipsAlias

    val styledTextClipsAlias = MutableLiveData<MutableList<StyledTextClip>>()

    /**
     * Same instance as [styledTextClipsAlias].
     */
    val styledTextClips = styledTextClipsAlias

    val reservedLiveDataAlias = MutableLiveData<Any>()

    val reservedLiveData: MutableLiveData<Any> = reservedLiveDataAlias

    val tracksStateAlias = MutableStateFlow(emptyList<ClipTrack>())

    /**
     * Same instance as [tracksStateAlias].
     */
    val tracksState = tracksStateAlias

    val pendingLiveData = MutableLiveData<Any?>()
    val titleClipAlias = MutableLiveData<TitleClip?>()
    val titleClip = titleClipAlias
    val pagStyledTextClips = MutableLiveData<MutableList<PagStyledTextClip>?>()
    val aiTitleClipsAlias = MutableLiveData<MutableList<TitleClip>?>()
    val aiTitleClips = aiTitleClipsAlias

    // pag styled text clips together with the title clip
    val pagStyledTextMerger =
        CombinedSourceLiveData(pagStyledTextClips, titleClip) { pagClips, title ->
            pagClips.orEmpty() + listOfNotNull(title)
        }

    /**
     * Position used by refresh, addTitleClip and addGifClip; it stays -1 until set.
     */
    var currentPosition: Long = -1L
    /**
     * Passed as the visible flag to updatePagTextVisibility.
     */
    var autoPlay = false

    /**
     * <Index of track, Clip Selection>
     */
    val selectedEffect = MutableStateFlow<Pair<Int, ClipSelection>?>(null)
    val selectedEffectState = selectedEffect
    /**
     * Exposes only the selection and drops the track index; asLiveData collects only while it is
     * observed.
     */
    val selectedEffectLiveData = selectedEffectState.map { it?.second }.asLiveData()

    /**
     * The last job that posts GIF frames; it is cancelled before a new one starts and when a GIF
     * clip is removed.
     */
    private var gifAnimationJob: Job? = null

    /**
     * Builds a title from a PAG style and copies the template's font and colors back into the
     * caller's pagStyle object. It then positions and clamps the title, makes it the current
     * titleClip, records it in the project, places it on the timeline, saves, and refreshes PAG
     * visibility at the current position.
     */
    fun addTitleClip(
        context: VideoClipActivity,
        title: String,
        pagStyle: PagStyleTemplate,
        transform: Transform,
        shotVideoMetadata: ShotVideoMetadata,
        perform: Boolean,
    ) {
        val pagStyledTextClip = TitleClip(
            "Title-01",
            pagStyle.id,
            title,
            transformId = transform.id
        )
        pagStyledTextClip.loadPagFile(context)
        pagStyledTextClip.scalePagClip(shotScale)

        val template = pagStyledTextClip.pagFile.toStyleTemplate()
        pagStyle.fontFamily = template.fontFamily
        pagStyle.fontStyle = template.fontStyle
        pagStyle.textColor = template.textColor
        pagStyle.strokeColor = template.strokeColor

        // apply position
        transform.translation.y =
            (((pagStyledTextClip.canvasHeight / 2.0F) + (minOf(shotVideoMetadata.width, shotVideoMetadata.height) / 360F * 76)) /
                    shotVideoMetadata.getDisplaySize().height)

        // Before this line the y translation is set to half the PAG canvas height plus 76 units
        // per 360 px of the shorter video side, over the display height. Example: canvas 200,
        // video 1080x1920, display height 1920 gives (100 + 3*76) / 1920 ≈ 0.171.
        pagStyledTextClip.transform = transform
        pagStyledTextClip.pagStyle = pagStyle

        // The PAG animation length, capped at the shot's duration: 5000 against 3000 gives 3000.
        pagStyledTextClip.duration =
            pagStyledTextClip.pagDuration.coerceAtMost(shotVideoMetadata.duration)

        applyTextStyle(context, pagStyledTextClip)

        // setValue must run on the main thread; titleClip is one source of pagStyledTextMerger,
        // which updatePagTextVisibility reads.
        titleClip.value = pagStyledTextClip

        clips?.titleClips?.add(pagStyledTextClip)
        insertClipIntoTrack(pagStyledTextClip, perform)
        saveTracks()
        updatePagTextVisibility(currentPosition, autoPlay)
    }


    /**
     * Selects the first track holding a selection with this clip's uuid; if none matches, the
     * current selection is left unchanged.
     */
    fun selectClip(clip: Clip) {
        for ((index, track) in tracksState.value.withIndex()) {
            val selection = track.tracks.firstOrNull { it.clipId == clip.uuid } ?: continue
            selectedEffect.value = index to selection
            break
        }
    }

    /**
     * Finds the track holding [deleteClip] and removes the clip through [removeClip].
     */
    fun deleteClipFromTrack(deleteClip: Clip): Boolean {
        val clipId = deleteClip.uuid
        var idx = -1
        for ((index, track) in tracksState.value.withIndex()) {
            val matched = track.tracks.any { it.clipId == clipId }
            if (!matched) continue
            idx = index
            break
        }
        // Returns false when no track holds the clip. It also returns false when no list holds the
        // clip, although removeClip has already dropped the track entry by then.
        return idx >= 0 && removeClip(idx, clipId) != null
    }


    /**
     * Clears the currently selected clip.
     */
    fun clearSelection() {
        selectedEffect.value = null
    }

    /**
     * Updates the properties of a given clip.
     */
    fun updateClip(aggClip: BaseClip) {
        // A copy is edited and assigned so the StateFlow gets a new value; tracks.updateClip
        // rebuilds the clip's timeline item with toTimelineItem.
        val tracks = tracksState.value.toMutableList()

        val clipId = aggClip.uuid
        var idx = -1
        for ((index, track) in tracks.withIndex()) {

            val matched = track.tracks.any { it.clipId == clipId }
            if (!matched) continue
            idx = index
            break
        }
        if (idx >= 0) {
            tracks.updateClip(idx, clipId) { toTimelineItem(aggClip) }
        }
        // Assigned even when no track matched; StateFlow skips equal values, so unchanged content
        // does not re-emit.
        tracksState.value = tracks
    }

    /**
     * For each active GIF with positive duration2, loops the time since pts over duration2 and
     * picks the first frame whose end time is at least that. Example: pts 1000, duration2 300, end
     * times [100,200,300], current 1450 gives display time 150 and frame 1. isReady is true only
     * when the frame index changed; if the display time passes every end time, indexOfFirst gives
     * -1.
     */
    fun updateGifFrames(current: Long) {
        val clips = gifClips.value ?: return
        var shouldReverse = false
        for (clip in clips) {
            val isMuted = clip.isActiveAt(current)
            if (clip.isMuted != isMuted) shouldReverse = true
            if (isMuted && clip.duration2 > 0) {
                val displayTime = (current - clip.pts) % clip.duration2
                val frameEndTimes = clip.frameEndTimes
                // checks which frame's end time is not smaller than the display time.
                val currentFrameIndex = frameEndTimes.indexOfFirst { displayTime <= it }
                val frameUpdated = currentFrameIndex != clip.currentFrameIndex
                clip.isReady = frameUpdated
                clip.currentFrameIndex = currentFrameIndex
            } else {
                clip.isReady = false
            }
            clip.isMuted = isMuted
        }
        // Posts the same list instance when any clip changed its active state; observers read the
        // flags changed on the objects.
        if (shouldReverse) gifClips.postValue(clips)

        if (clips.any { it.isReady }) {
            // Cancelling first leaves at most one pending frame post.
            gifAnimationJob?.cancel()
            gifAnimationJob = viewModelScope.launch(Dispatchers.IO) {
                gifClips.postValue(clips)
            }
        }
    }


    /**
     * For each clip marked active, the time into the animation runs from pts and holds at
     * pagDuration once elapsed reaches it, so the last frame stays. The frame index is that time
     * over the frame interval truncated to whole ms. Example: 30 fps gives 33 ms; elapsed 500 of
     * 2000 gives frame 15, and elapsed 2500 gives 2000 / 33 = 60.
     */
    fun updatePagTextFrames(currentPosition: Long) {
        var updated = false
        for (clip in pagStyledTextMerger.value.orEmpty()) {
            if (!clip.isMuted) continue
            var frameTime = clip.pagDuration
            if (frameTime <= 0L) continue
            val elapsed = currentPosition - clip.pts
            // past the end of the animation the last frame is kept
            if (elapsed < frameTime) {
                frameTime = elapsed % frameTime
            }
            val frameIndex = (frameTime / (1000.0F / clip.pagFile.frameRate()).toLong()).toInt()
            if (clip.currentFrame != frameIndex) {
                clip.currentFrame = frameIndex
                updated = true
            }
        }
        if (updated) {
            // Sets the same list again so observers are notified; setValue needs the main thread.
            pagStyledTextClips.setValue(pagStyledTextClips.value)
        }
    }

    /**
     * Only clips whose active state changes are touched: they become visible only when they are
     * active and visible is true. Frames are then recomputed and observers are notified once.
     * Nothing runs while the merger has no value.
     */
    fun updatePagTextVisibility(currentPosition: Long, visible: Boolean) {
        val clips = pagStyledTextMerger.value ?: return
        var updated = false
        for (clip in clips) {
            val active = clip.isActiveAt(currentPosition)
            if (clip.isMuted != active) {
                clip.isMuted = active
                clip.visible = if (active) visible else false
                updated = true
            }
        }
        if (updated) {
            updatePagTextFrames(currentPosition)
            pagStyledTextClips.setValue(pagStyledTextClips.value)
        }
    }

    /**
     * Posts the list on every call, even when no flag changed.
     */
    fun updateStyledTextClips(current: Long) {
        val clips = styledTextClips.value ?: return
        for (clip in clips) {
            clip.isMuted = clip.isActiveAt(current)
        }
        styledTextClips.postValue(clips)
    }

    /**
     * Same as the styled text case: isMuted follows isActiveAt for every image clip, then the list
     * is posted.
     */
    fun updateImageClips(current: Long) {
        val clips = imageClips.value ?: return
        for (clip in clips) {
            clip.isMuted = clip.isActiveAt(current)
        }
        imageClips.postValue(clips)
    }

    /**
     * Unlike addAudioClip, this returns without adding anything while gifClips has no list. The
     * duration starts at 2000 and is then replaced by the GIF's own length, each capped at shot
     * duration minus start minus 1. Example: shot 10000 with start 9000 caps it at 999. The scale
     * is half the longer video side.
     */
    fun addGifClip(
        filePath: String,
        start: Long,
        transform: Transform,
        assetId: String,
        shotVideoMetadata: ShotVideoMetadata,
    ) {
        val gifClips = gifClips.value ?: return
        val gifClip = GifClip(
            filePath,
            pts = start,
            duration = 2000L.coerceAtMost(
                shotVideoMetadata.duration -
                        start - 1
            ),
            transformId = transform.id
        )
        gifClip.transform = transform
        gifClip.load(getShotDirectory())
        gifClip.scaleGifClip(maxOf(shotVideoMetadata.width, shotVideoMetadata.height) / 2.0F)
        gifClip.duration =
            gifClip.gif.duration.toLong().coerceAtMost(shotVideoMetadata.duration - start - 1)
        gifClips.add(gifClip)
        insertClipIntoTrack(gifClip, true)
        saveTracks()
        // Ties the asset to the clip's uuid; removeClip undoes this with unlinkAsset.
        shotAssetManager.linkAsset(assetId, gifClip.uuid)
        this.gifClips.postValue(gifClips)
        updateGifFrames(currentPosition)
    }


    /**
     * Makes a new list when audioClips has none. The duration is the file's audio length capped at
     * end minus start minus 1. Example: start 1000 and end 6000 give 4999, so an 8000 ms file is
     * cut to 4999.
     */
    fun addAudioClip(start: Long, end: Long, filePath: String, assetId: String) {
        val audioClips = audioClips.value ?: mutableListOf()

        val maxDuration = end - start - 1

        val audioClip = AudioClip(
            filePath,
            pts = start,
            duration = 2000L.coerceAtMost(maxDuration)
        )
        audioClip.computeAbsolutePath(getShotDirectory())

        val audioInfo = VideoMedia.getAudioInfo(MediaExtractor(), audioClip.absoluteFilePath)

        audioClip.duration = audioInfo.duration.coerceAtMost(maxDuration)

        audioClips.add(audioClip)

        insertClipIntoTrack(audioClip, true)
        saveTracks()

        shotAssetManager.linkAsset(assetId, audioClip.uuid)

        this.audioClips.postValue(audioClips)
    }

    /**
     * clipIdx from findInsertSlot is the index to insert after, so -1 puts the clip at the head of
     * the track. With no fitting track a new track is appended. When perform is true the new item
     * becomes the selection.
     */
    fun insertClipIntoTrack(clip: Clip, perform: Boolean) {
        val clipSelection = toTimelineItem(clip)
        val newTracks = tracksState.value.toMutableList()
        val (trackIdx, clipIdx) = newTracks.findInsertSlot(clipSelection)

        val trackToAdd: Int
        if (trackIdx != -1) {
            Logger.i(
                Log.Tag.Player,
                "insert new clip(${clipSelection.clipId}) to [$trackIdx] track at index: $clipIdx"
            )
            val newClipTrack = mutableListOf<ClipSelection>()
            newClipTrack += newTracks[trackIdx].tracks
            if (clipIdx == newClipTrack.lastIndex) {
                newClipTrack += clipSelection
            } else {
                // clipIdx -1 lands at index 0.
                newClipTrack.add(clipIdx + 1, clipSelection)
            }
            // Adding the rebuilt track and then removing the old one, which has shifted to
            // trackIdx + 1, replaces the track in place.
            newTracks.add(trackIdx, ClipTrack(newClipTrack))
            newTracks.removeAt(trackIdx + 1)
            trackToAdd = trackIdx
        } else {
            newTracks.add(ClipTrack(listOf(clipSelection)))
            trackToAdd = newTracks.lastIndex
        }

        if (perform) selectedEffect.value = trackToAdd to clipSelection

        tracksState.value = newTracks
    }

    /**
     * Scans tracks of a compatible type, in order, and expects each track sorted by range. It
     * finds the last item that ends at or before the new start and accepts the slot if the next
     * item starts at or after the new end. Example: items [0..1000] and [3000..4000] with new
     * [1500..2500] give (track, 0). New [500..1500] fits nowhere in that track, and (-1, -1) means
     * a new track is needed.
     */
    private fun List<ClipTrack>.findInsertSlot(clipSelection: ClipSelection): Pair<Int, Int> {
        for (track in indices) {

            val trackTypeMatches = matchTracks(track, clipSelection)
            if (!trackTypeMatches) continue

            val tracks = get(track).tracks
            val searchIdx = tracks.indexOfLast { it.range.last <= clipSelection.range.first }
            if (searchIdx == -1) {
                // the item may still fit before the head of the track
                if (clipSelection.range.last < tracks.first().range.first) {
                    return track to -1
                } else continue
            }

            if (searchIdx == tracks.lastIndex || // tail of track
                clipSelection.range.last <= tracks[searchIdx + 1].range.first
            ) {
                return track to searchIdx
            }
        }
        return -1 to -1
    }

    private fun List<ClipTrack>.matchTracks(track: Int, clipSelection: ClipSelection): Boolean {
        val trackType = get(track).type

        val sourceType = clipSelection.type

        // identical types can be added to the same tack
        if (trackType == sourceType) return true

        // Styled text, PAG styled text and AI title clips may share a track with one another.
        val textGroup = listOf(ClipType.StyledText, ClipType.PagStyledText, ClipType.AiTitle)

        // different type of text styles are also allowed to put in the same track
        return trackType in textGroup && sourceType in textGroup

    }

    /**
     * Removes the clip with [clipId] from the track at [idx] and from the clip list holding it.
     *
     * @return the removed clip, or null if no clip list holds it
     */
    fun removeClip(idx: Int, clipId: String): Clip? {
        // runCatching swallows an index out of range, which leaves the tracks unchanged. A track
        // that becomes empty is dropped, so the index of every track after it shifts down.
        val newTracks = tracksState.value.toMutableList()
        kotlin.runCatching {
            val clips = newTracks[idx].tracks.toMutableList()
            clips.removeIf { it.clipId == clipId }
            if (clips.isNotEmpty()) {
                newTracks.add(idx, ClipTrack(clips))
                newTracks.removeAt(idx + 1)
            } else {
                newTracks.removeAt(idx)
            }
        }
        tracksState.value = newTracks
        // Lists are checked in the order title, image, GIF, audio, styled text, PAG text. The
        // first that holds the uuid is updated, saved once, and returned. setValue calls need the
        // main thread.
        titleClip.value?.takeIf { clipId == it.uuid }?.let {
            clips?.titleClips?.removeIf { clip -> clip.uuid == clipId }
            titleClipAlias.value = null
            saveTracks()
            return it
        }
        (imageClips.value ?: mutableListOf()).let { list ->
            list.firstOrNull { it.uuid == clipId }?.let {
                // Image and GIF clips are recycled before removal; audio and text clips are not.
                it.recycle()
                shotAssetManager.unlinkAsset(clipId)
                list.remove(it)
                imageClips.setValue(list)
                saveTracks()
                return it
            }
        }
        (gifClips.value ?: mutableListOf()).let { list ->
            list.firstOrNull { it.uuid == clipId }?.let {
                // Cancels a pending frame post so the old list is not posted after removal.
                gifAnimationJob?.cancel()
                it.recycle()
                shotAssetManager.unlinkAsset(clipId)
                list.remove(it)
                gifClips.setValue(list)
                saveTracks()
                return it
            }
        }
        (audioClips.value ?: mutableListOf()).let { list ->
            list.firstOrNull { it.uuid == clipId }?.let {
                shotAssetManager.unlinkAsset(clipId)
                list.remove(it)
                audioClips.setValue(list)
                saveTracks()
                return it
            }
        }
        (styledTextClips.value ?: mutableListOf()).let { texts ->
            texts.firstOrNull { it.uuid == clipId }?.let {
                texts.remove(it)
                clips?.artisticTextClips?.removeIf { clip -> clip.uuid == clipId }
                styledTextClips.setValue(texts)
                saveTracks()
                return it
            }
        }
        (pagStyledTextClips.value ?: mutableListOf()).let { list ->
            list.firstOrNull { it.uuid == clipId }?.let {
                list.remove(it)
                clips?.artisticTextClips?.removeIf { clip -> clip.uuid == clipId }
                pagStyledTextClips.setValue(list)
                saveTracks()
                return it
            }
        }
        return null
    }

    /**
     * Writes a pending save, then recycles the GIF and image clips still held.
     */
    override fun onCleared() {
        if (pendingSave) {
            pendingSave = false
            saveTracks()
        }
        gifClips.value?.forEach { it.recycle() }
        imageClips.value?.forEach { it.recycle() }
    }

    /**
     * The same folder that saveTracks resolves, built here as a string.
     */
    fun getShotDirectory() = "${getInternalFolder()}/$shotPath"

    /**
     * Renders the styled text of the pag text clip.
     */
    fun renderPagStyledText(
        context: Context,
        pagStyledTextClip: PagStyledTextClip,
    ) {
        // Does nothing while aiTitleClips has no value. viewModelScope runs on the main
        // dispatcher, which is why setValue is allowed inside it.
        aiTitleClips.value ?: return
        viewModelScope.launch {
            applyTextStyle(context, pagStyledTextClip)
            pagStyledTextClips.setValue(pagStyledTextClips.value)
        }
    }

    /**
     * Writes the project model, then tracks.json holding each track's clip ids in timeline order,
     * on the caller's thread. A failed directory creation is only logged, and the write is still
     * attempted.
     */
    fun saveTracks() {
        clips?.let { ShotJsonStore.writeClips(it, shotPath) }

        val tracksToSave = Tracks(tracksState.value.map { track -> track.tracks.map { it.clipId } })

        val tracksPath = getInternalFolder().resolve(shotPath).resolve("tracks.json").absolutePath
        val json = JsonUtils.toJson(Tracks::class.java, tracksToSave)
        if (json != null) {
            val file = File(tracksPath)
            val parentFile = file.parentFile
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                Logger.e(Log.Tag.Project, "create directories %s failed", file.parentFile?.absolutePath)
            }
            file.writeText(json)
        }
    }

    /** The editor's event, or the panel it opens, that the screen follows; null before the first. */
    val clipEvent = MutableStateFlow<ClipEventType?>(null)

    /**
     * StateFlow drops a value equal to the current one, so sending the same type twice notifies
     * collectors once.
     */
    fun sendEvent(type: ClipEventType) {
        clipEvent.value = type
    }

    fun currentEventType(): ClipEventType? = clipEvent.value

    /** The text clips being edited in their panels, and the PAG text that the replace panel works on. */
    val activeStyledText = MutableLiveData<StyledTextClip?>()
    val activePagText = MutableLiveData<PagStyledTextClip?>()
    val currentPagText = MutableLiveData<PagStyledTextClip?>()

    /** The watermark over the video; null once it is closed. */
    val watermark = MutableLiveData<WatermarkClip?>()

    /** The uuid of the clip whose element is being touched on the layer; null between touches. */
    var touchedClipId: String? = null

    fun focusElement(id: String) {
        touchedClipId = id
    }

    fun endTouch() {
        touchedClipId = null
    }

    /** Shows the clips again as they are at the current position. */
    fun refresh() {
        updateImageClips(currentPosition)
        updateStyledTextClips(currentPosition)
        updatePagTextVisibility(currentPosition, autoPlay)
    }

    /** The PAG layer (its transform id) and the text style that the text panel opened on, and whether it shows a title's options. */
    var selectedPagLayer = -1
    var selectedTextStyle = -1
    var titleOptionsShown = false

    fun selectPagLayer(transformId: Int) {
        selectedPagLayer = transformId
    }

    fun selectTextStyle(styleId: Int) {
        selectedTextStyle = styleId
    }

    fun showTitleOptions() {
        titleOptionsShown = true
    }
    /** The timeline's clip [selection] selected, or removed with its clip. */
    fun selectEffect(selection: ClipSelection) {
        // Finds the track that holds the clip; if none does, the selection is left unchanged.
        val index = tracksState.value.indexOfFirst { track -> track.tracks.any { it.clipId == selection.clipId } }
        if (index >= 0) selectedEffect.value = index to selection
    }

    fun removeEffect(selection: ClipSelection) {
        val index = tracksState.value.indexOfFirst { track -> track.tracks.any { it.clipId == selection.clipId } }
        // The removed clip returned by removeClip is ignored.
        if (index >= 0) removeClip(index, selection.clipId)
    }
}
