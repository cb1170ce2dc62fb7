package unnamed

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioSink

/**
 * The editor's renderers: ExoPlayer's own, with the audio going out through [mixer], the noise
 * reduction's AudioMixerProcessor, which mixes the denoised track into the shot's audio.
 */
class DenoiseRendererFactory(context: Context, private val mixer: AudioMixerProcessor) : DefaultRenderersFactory(context) {
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
        enableOffload: Boolean,
    ): AudioSink = mixer
}
