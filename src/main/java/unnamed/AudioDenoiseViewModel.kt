/*
 * Holds the players and paths for an audio denoise screen and prepares AAC decoding of a file for
 * the main player. createPlayer builds a player over an audio sink with an empty processor chain
 * and sets every mixer track to normal speed. applyNoiseReduction opens the file with a
 * MediaExtractor and picks its first audio track. It records duration, sample rate, channel count
 * and profile in the main player's decoder state, then starts a FAAD decoder from the first
 * sample, adding an ADTS header when the sample lacks one. The player field must be set before
 * applyNoiseReduction, or it returns early without decoding anything.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.common.base.MoreObjects
import com.rennovel.audioToolbox.faad.FaadJni
import com.rennovel.foundation.log.Log
import java.io.File

class AudioDenoiseViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(
    savedStateHandle
) {

    val logTag = Log.Tag.Player
    var player: AudioMixerProcessor? = null
    var denoisePlayer: AudioMixerProcessor? = null
    var audioDenoiser: AsyncOwner? = null
    /**
     * folderName picks the subfolder under the internal storage folder where getDenoisePath places
     * denoise.aac.
     */
    var folderName: String = ""
    var sourcePath: String = ""
    var outputPath: String = ""

    /**
     * The getter returns the same object as _playbackState, so both names expose one mutable
     * LiveData.
     */
    val playbackState: MutableLiveData<Any?>
        get() = _playbackState
    val _playbackState = MutableLiveData<Any?>()

    val cache = LinkedHashMap<Any?, Any?>()

    companion object {
        fun createPlayer(context: Context): AudioMixerProcessor {
            // getCapabilities may yield null, so firstNonNull falls back to the default
            // capabilities; the chain gets no extra processors.
            val audioEngine = AudioCapabilities.getCapabilities(context)
            val emptyList = emptyList<AudioProcessor>().toTypedArray()
            val builder = DefaultAudioSink.Builder()
            builder.setAudioCapabilities(MoreObjects.firstNonNull(audioEngine, AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES))
            builder.setAudioProcessorChain(DefaultAudioSink.DefaultAudioProcessorChain(*emptyList))

            val config = builder.build()
            val primeAudioProcessor = AudioMixerProcessor(config)

            // Both mixers start each track at 1.0 speed, so every track plays at normal rate.
            for (audioMixerTrack in primeAudioProcessor.mainMixer.audioInfos) {
                audioMixerTrack.speed = 1.0
            }

            for (audioMixerTrack in primeAudioProcessor.clipMixer.audioInfos) {
                audioMixerTrack.speed = 1.0
            }

            return primeAudioProcessor
        }

    }

    fun getDenoisePath(): String {
        // Example: folderName "clip1" gives <internalFolder>/clip1/denoise.aac.
        return "${StorageFolders.internalFolder}/${folderName}/denoise.aac"
    }

    /**
     * Returns false only when the file does not exist; a missing player, an unreadable source or
     * an invalid format all still return true.
     */
    fun applyNoiseReduction(path: String): Boolean {
        Logger.info(logTag, "mix noise reduction with path : " + path)
        val audioFile = File(path)
        if (!audioFile.exists()) return false

        val params = TrackInfo();
        params.title = path

        // Without a main player there is no decoder state to fill, so the method stops here.
        val mainPlayer = player ?: return true

        val state = mainPlayer.decoderState

        var mExtractor: MediaExtractor? = MediaExtractor()
        var faad: FaadJni? = null
        try {
            // If the source can't be opened, the extractor is released and nulled, so the whole
            // block below is skipped.
            mExtractor!!.setDataSource(params.title)
        } catch (e: Exception) {
            mExtractor!!.release()
            mExtractor = null
        }


        if (mExtractor != null) {
            var trackIndex = -1
            val trackCount = mExtractor.trackCount
            for (i in 0 until trackCount) {
                val trackFormat = mExtractor.getTrackFormat(i)
                if (trackFormat.getString(MediaFormat.KEY_MIME)!!.contains("audio")) {
                    trackIndex = i
                    break
                }
            }
            if (trackIndex >= 0) {
                mExtractor.selectTrack(trackIndex)
                val trackFormat = mExtractor.getTrackFormat(trackIndex)


                state.durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION)
                val sampleRate = if (trackFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                } else {
                    0
                }
                state.sampleRate = sampleRate
                // One AAC frame has 1024 samples, so at 44100 Hz this gives 1.024E9 / 44100, about
                // 23219.9 microseconds; a rate of 0 gives Infinity, but the check below rejects
                // that file.
                state.frameDurationUs = 1.024E9 / sampleRate
                // Measures the gap between two consecutive sample timestamps near 0.5 s, then
                // rewinds so decoding starts at the first sample.
                mExtractor.seekTo(500000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                val firstTimeUs = mExtractor.sampleTime
                mExtractor.advance()
                state.sampleDurationUs = mExtractor.sampleTime - firstTimeUs
                mExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

                state.channelCount = if (trackFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                } else {
                    0
                }
                val aacProfile = if (trackFormat.containsKey(MediaFormat.KEY_AAC_PROFILE)) {
                    trackFormat.getInteger(MediaFormat.KEY_AAC_PROFILE)
                } else {
                    0
                }
                state.profile = aacProfile

                // A missing profile, channel count or sample rate leaves faad null, so the
                // extractor is released below.
                if (aacProfile == 0 || state.channelCount == 0 || state.sampleRate == 0) {
                    Logger.error(
                        DecoderSession.LOG_TAG, "invalid audio file! " +
                                "samplerate:" + state.sampleRate + " " +
                                "channel:" + state.channelCount + " " +
                                "profile:" + aacProfile
                    )
                } else {
                    faad = FaadJni()

                    // Allows 2048 bytes per channel, 1024 16-bit samples each; stereo gives 4096.
                    state.frameSize = (2048 * state.channelCount.toLong()).toInt()
                    // Only the first sample is read, and its bytes are copied into the state's
                    // byte array to initialise the decoder.
                    val bytesRead = mExtractor.readSampleData(state.inputBuffer(), 0)
                    state.inputBuffer().get(state.byteArray(), 0, bytesRead)

                    val temp = state.byteArray()
                    // The first sample already starts with an ADTS sync word; otherwise a 7-byte ADTS header is prepended.
                    if (temp[0].toInt() == -1 && (temp[1].toInt() and 9.inv()).toByte().toInt() == -16) {
                        faad.init(state.byteArray(), bytesRead)
                    } else {
                        val sampleBytes = state.byteArray()
                        // The length field counts the 7 header bytes plus the sample, so a
                        // 300-byte sample is announced as 307.
                        val adtsHeader = AdtsHeaderBuilder.createHeader(
                            bytesRead + 7,
                            state.channelCount,
                            state.sampleRate,
                            state.profile
                        )
                        val dataBytesWithHeader = ByteArray(bytesRead + 7)
                        System.arraycopy(adtsHeader, 0, dataBytesWithHeader, 0, 7)
                        System.arraycopy(
                            sampleBytes,
                            0,
                            dataBytesWithHeader,
                            7,
                            bytesRead
                        )
                        faad.init(dataBytesWithHeader, dataBytesWithHeader.size)
                    }
                }
            }
            // faad is assigned even when null, which overwrites any decoder the state held before.
            state.faad = faad
            if (faad == null) {
                mExtractor.release()
                return true
            }
            // Only a successfully initialised decoder keeps the extractor open; the state holds it
            // for later reads.
            state.extractor = mExtractor
        }

        return true
    }
    /** The level the shot's audio is denoised at, which the editor's panel shows checked. */
    val noiseReductionLevel = MutableLiveData<VideoNoiseReductionLevel>()
}
