package unnamed

import android.media.MediaMuxer
import java.util.concurrent.CountDownLatch

/**
 * What an export's audio is made of: the source ([sourcePath], or [inputKey]), the tracks mixed
 * in ([mixer] and [sideMixer]), cut ranges, speed, tempo, pitch and rate, a denoised track
 * ([bgmPath] at [noiseLevel]), and where it goes ([muxer], or [outputPath] as [outputFormat]).
 * The audio waits for [encoderReady] before it starts.
 */
class AudioConfig {
    var channelCount = 1
    val mixer = AudioMixer()
    val sideMixer = AudioMixer()
    var speed = 1f
    var trimInfos: List<VideoTrimInfo>? = null
    var sourcePath: String? = null
    var inputKey: FilePath = FileKey("")
    var muxer: MediaMuxer? = null
    var outputPath = ""
    var outputFormat = OutputFormat.AAC
    var bgmPath: String? = null
    var noiseLevel = 0f
    var tempo = 0.0
    var rate = 0.0
    var pitch = 0.0
    val encoderReady = CountDownLatch(1)
}
