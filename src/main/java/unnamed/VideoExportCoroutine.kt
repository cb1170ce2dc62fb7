/*
 * Builds one transcode request from the exporter's current state and runs it to completion inside
 * invoke. Paths, optional bitrate and frame-rate overrides, a soft-codec list from storage, source
 * and export sizes, dubbed, denoised and clip audio, trim segments and PAG overlays all go into
 * the request before prepare and start. A FrameRenderAction receives Ref holders, the scale and
 * the segments so it can share mutable state with this call. exporter.transcoder is set first
 * because the failure branch reads its stage errors after start returns.
 */
package unnamed

import android.content.Context
import android.util.Size

import com.rennovel.transcoder.entity.SoftCodecConfig
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip

import java.io.File

import kotlin.jvm.internal.Ref

import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope

import org.libpag.PAGComposition
import org.libpag.PAGPlayer

/**
 * durationMs is used both by the frame callback and by the free-space estimate after a failure.
 */
class VideoExportCoroutine(
    val exporter: ShotExporter,
    val inputFile: File,
    val outputFile: File,
    val durationMs: Long,
    val context: Context
) {

    /**
     * Runs one export: it builds the transcode request, runs the transcoder, and posts success or
     * failure to progressState. exporter.transcoder is cleared after the result is posted.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val duration = durationMs
        // A dubbed track is looked for under a fixed name in the exporter's cache folder and is
        // used only if that file exists.
        var dubbedAudioFile: File? = File(exporter.getCacheFilePath(), "auto_dubbed_audio.m4a")
        Logger.info(ShotExporter.TAG, "Encode %s", inputFile.absolutePath)

        // 1. Create Transcoder
        exporter.transcoder = Transcoder(1.0, 1.0, 1.0)

        // 2. Create TranscodeRequest
        val request = TranscodeRequest()
        request.input = FileKey(inputFile.absolutePath)
        request.outputPath = outputFile.absolutePath
        // The transcoder's progress goes to the shot.
        request.callback = object : ProgressListener {
            // Each progress value is wrapped in Progress and posted to the same progressState that
            // later receives the final result.
            override fun onProgress(value: Float) = exporter.progressState.postValue(Progress(value))
        }

        // Without sizeOverride the request keeps whatever bitrate and frame rate it already had.
        exporter.sizeOverride?.let { config ->
            request.bitrate = config.bitrate
            request.frameRate = config.frameRate
        }
        request.overwrite = true

        // Load soft-codec device list
        val deviceListJson = MmkvStorage.getStored("softCodecDeviceList", "") as String

        @Suppress("UNCHECKED_CAST")
        val softCodecConfigs: List<SoftCodecConfig> = if (deviceListJson.isNotEmpty()) {
            val type = Types.newParameterizedType(
                MutableList::class.java,
                SoftCodecConfig::class.java
            )
            JsonUtils.fromJsonType(deviceListJson, type) as List<SoftCodecConfig>? ?: emptyList<SoftCodecConfig>()
        } else {
            emptyList<SoftCodecConfig>()
        }
        request.softCodecConfigs = softCodecConfigs

        // Scale between the source video and the exported video
        val inputVideoSize: Size = exporter.metadata.getDisplaySize()
        // The scale compares shorter sides: input 1920x1080 exported at 1280x720 gives 720 / 1080
        // ≈ 0.667, while equal sizes keep 1; it feeds the caption transforms and the frame
        // callback.
        val scaleRef = Ref.FloatRef()
        scaleRef.element = 1f
        request.exportVideoSize = exporter.canvasSize
        if (request.exportVideoSize != inputVideoSize) {
            val minTargetRes = request.exportVideoSize.width.coerceAtMost(request.exportVideoSize.height)
            scaleRef.element = minTargetRes.toFloat() / minOf(inputVideoSize.width, inputVideoSize.height)
        }
        request.inputVideoSize = inputVideoSize

        Logger.debug(
            ShotExporter.TAG,
            "video input size : $inputVideoSize output size ${request.exportVideoSize} bitrate : ${request.bitrate} fps : ${request.frameRate}"
        )

        // Configure Encoder-related parameters
        request.mimeType = "video/avc"
        request.useSurface = true

        // Configure audio-related parameters
        if (!dubbedAudioFile!!.exists()) {
            dubbedAudioFile = null
        }
        request.dubbedAudioPath = dubbedAudioFile?.absolutePath
        // speedFactor is the inverse of the override rate: rate 2 gives 0.5, and no override gives
        // 1.
        request.speedFactor = 1f / (exporter.sizeOverride?.rate ?: 1f)

        // Check if there is a denoised audio file to mix
        val denoiseFilePath = "${exporter.getCacheFilePath()}/denoise.aac"
        // A positive strength mixes the denoised track in at that strength as its volume; if the
        // file is missing, only a warning is logged and nothing is mixed.
        if (exporter.metadata.denoiseStrength <= 0.0f) {
            // No audio mixing required
        } else {
            var audioInfo: TrackInfo? = null
            if (File(denoiseFilePath).exists()) {
                audioInfo = TrackInfo().apply {
                    this.enabled = true
                    this.title = denoiseFilePath
                    this.position = 0L
                }
            } else {
                Logger.warn(
                    ShotExporter.TAG,
                    "NoiseReduction mixAudioInfo avatarAudioFile not exists"
                )
            }
            if (audioInfo != null) {
                request.mixAudio = audioInfo
                request.mixVolume = exporter.metadata.denoiseStrength
            }
        }

        // Each audio clip becomes a repeating track whose position and length are multiplied by
        // 1000, the same scaling the trim segments use.
        exporter.processedClips?.audioClips?.let { clips ->
            val audios = clips.map {
                TrackInfo().apply {
                    this.title = it.absoluteFilePath
                    this.mode = PlaybackMode.REPEAT_RANGE
                    this.position = it.pts * 1000L
                    this.duration = it.duration * 1000L
                }
            }
            request.audioClips = audios.toList()
        }

        // Cropping (Trim): neighbouring cuts with no caption phrase between them are cut as one,
        // and so is the start before the first cut when no phrase lies in it.
        val videoSegments = exporter.clipSegments
            .mergeRanges { current, next -> exporter.captions.isRangeFree(current.last, next.first) }
            .adjustFirstRange { gap -> exporter.captions.isRangeFree(gap.first, gap.last) }
        // Segments are inclusive ranges, so the length adds 1: a segment from 2000 to 4999 becomes
        // start 2,000,000, length 3,000,000 and label 2000.
        val trimRequests = videoSegments.map { segment ->
            VideoTrimInfo(
                segment.first * 1000L, // ms to us
                (segment.last - segment.first + 1L) * 1000L,
                "${segment.first}"
            )
        }
        request.trimSegments = trimRequests

        // PAG text overlays and titles
        val targetSize: Size = request.inputVideoSize
        val outputSize: Size = request.exportVideoSize
        val pagScale = scaleRef.element
        // Only PagStyledTextClip entries among the artistic text clips become PAG layers, followed
        // by all title clips.
        val pagClips = exporter.processedClips?.artisticTextClips?.filterIsInstance<PagStyledTextClip>()
        val titleClips = exporter.processedClips?.titleClips

        // A player is built only when there is at least one overlay or title; its composition has
        // the export size while each clip is positioned from the input size and the scale.
        val pagPlayer: PAGPlayer? = if (pagClips?.isNotEmpty() == true || titleClips?.isNotEmpty() == true) {
            val composition = PAGComposition.Make(outputSize.width, outputSize.height)
            pagClips?.forEach { clip ->
                ShotExporter.applyCaptionTransform(clip, targetSize, pagScale)
                composition.addLayer(clip.pagFile)
            }
            titleClips?.forEach { clip ->
                ShotExporter.applyCaptionTransform(clip, targetSize, pagScale)
                composition.addLayer(clip.pagFile)
            }
            PAGPlayer().apply {
                this.setComposition(composition)
            }
        } else {
            null
        }

        // State shared with the frame callback
        val segmentOffsetRef = Ref.LongRef()
        val lastPtsRef = Ref.LongRef()
        val startedRef = Ref.BooleanRef()
        val initializedRef = Ref.BooleanRef()
        val pagRenderedRef = Ref.BooleanRef()
        val finishedRef = Ref.BooleanRef()
        request.progressListener = FrameRenderAction(
            initializedRef,
            exporter,
            startedRef,
            scaleRef,
            context,
            pagPlayer,
            pagRenderedRef,
            request,
            lastPtsRef,
            videoSegments,
            segmentOffsetRef,
            duration,
            finishedRef
        )

        // Start Transcoding
        val transcoder = exporter.transcoder!!
        // The request is prepared, then started; start's Boolean result decides which branch
        // posts.
        transcoder.prepare(request)
        val success = transcoder.start(exporter.encodeOption)

        // Handle the result
        val liveData = exporter.progressState
        if (success) {
            Logger.debug(ShotExporter.TAG, "video encode finish: success")
            liveData.postValue(ExportFinished(outputFile, true))
        } else {
            // Clean up the incomplete output file
            if (outputFile.exists()) {
                // A failed run deletes any partial output at outputFile.
                outputFile.delete()
            }
            // Cancellation is not reported or counted as a retry; it posts UserCancel, which takes
            // priority over the storage checks.
            if (!exporter.exportCancelled) {
                exporter.reportExportFailure(inputFile, ExportStage.Exporting, null, null)
                exporter.exportFailState.retryCount++
            }
            val msg = if (exporter.exportCancelled) {
                ExportFailure(ExportError.UserCancel.code)
            } else {
                // exporter.transcoder is still set here because it is cleared only after the
                // result is posted; a storage error in either the encode or output stage gives
                // InsufficientStorageSpace.
                val current = exporter.transcoder
                val storageError = current != null &&
                    (current.encodeStage?.hasStorageError() == true || current.outputStage?.hasStorageError() == true)
                if (storageError) {
                    ExportFailure(ExportError.InsufficientStorageSpace.code)
                } else {
                    // Without a sizeOverride the bitrate counts as 0: with 30,000 ms, 256,000 × 30
                    // shr 23 is 0, so 512 MiB is required.
                    val bitRate = exporter.sizeOverride?.bitrate ?: 0
                    val freeSpace = StorageFolders.internalFolder.freeSpace
                    // Estimated output size in bytes plus a reserve
                    val requiredSpace =
                        ((((bitRate.toLong() + 256000) * (duration / 1000).toInt()) shr 23) * 2 + 512) * 1024L * 1024L
                    // Worked example: bitrate 4,000,000 and duration 10,000 ms give (4,256,000 ×
                    // 10) shr 23 = 5. Then 5 × 2 + 512 = 522, times 1,048,576 bytes.
                    // Duration is turned into whole seconds and cut to Int before multiplying.
                    if (freeSpace >= requiredSpace) {
                        // Storage is sufficient, so this is a general encoding error
                        ExportFailure(ExportError.ExportVideoFail.code)
                    } else {
                        ExportFailure(ExportError.InsufficientStorageSpace.code)
                    }
                }
            }
            liveData.postValue(msg)
        }

        // Release resources
        exporter.transcoder = null
    }
}
