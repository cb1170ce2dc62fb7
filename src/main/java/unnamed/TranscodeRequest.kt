package unnamed

import android.media.MediaFormat
import android.util.Size
import com.rennovel.transcoder.entity.SoftCodecConfig

/**
 * One transcode job for [TranscoderEngine]: the input, the output file and the encoder settings.
 * An export ([useSurface]) also cuts [trimSegments] out, plays at [speedFactor] (0.5 is twice as
 * fast), and makes its audio from the input's or [dubbedAudioPath]'s track, with [audioClips] mixed
 * in and the denoised [mixAudio] blended at [mixVolume].
 */
class TranscodeRequest {
    var input: FilePath? = null
    var outputPath: String = ""
    var keepAudio = true
    var inputVideoSize = Size(0, 0)
    var exportVideoSize = Size(0, 0)
    /** Frames per second of the output; 0 or less keeps the input's. */
    var frameRate = 0
    var bitrate = 0
    /** Seconds between key frames. */
    var iFrameInterval = 1
    var mimeType: String = MediaFormat.MIMETYPE_VIDEO_AVC
    var softCodecConfigs: List<SoftCodecConfig> = emptyList()
    var callback: ProgressListener? = null
    /** Draws an export's overlays on each of its frames. */
    var progressListener: FrameCallback? = null
    var disableHardwareEncode = false
    var overwrite = false
    var useSurface = false
    var dubbedAudioPath: String? = null
    var speedFactor = 1f
    var mixAudio: TrackInfo? = null
    var mixVolume = 0f
    var audioClips: List<TrackInfo> = emptyList()
    var trimSegments: List<VideoTrimInfo> = emptyList()
}
