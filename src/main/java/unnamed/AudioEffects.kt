/*
 * Manages the platform audio effects on one audio session id. Each setter creates its effect the
 * first time it is called, keeps it in a field for later calls and then switches it on or off.
 * Where the device lacks the effect, the setter only logs a warning. automaticGainControl reads
 * and writes the same field as autoGainControl, and neither setter here fills it.
 */
package unnamed

import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.NoiseSuppressor
import com.rennovel.foundation.log.Log

/**
 * The platform audio effects on one capture session: echo canceller, noise suppressor and automatic
 * gain control, each created only where the device has it.
 */
class AudioEffects(val audioSessionId: Int) {
    var echoCanceler: AudioEffect? = null
    var noiseSuppressor: AudioEffect? = null
    var autoGainControl: AudioEffect? = null

    var automaticGainControl: AudioEffect?
        get() = autoGainControl
        set(value) {
            autoGainControl = value
        }

    fun setEchoCancellation(enable: Boolean) {
        // The effect is created at most once. When it is unavailable, the field stays null and
        // every call warns again.
        if (echoCanceler == null && AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(audioSessionId)
        }
        val effect = echoCanceler
        if (effect == null) {
            Logger.warn(TAG, "This device doesn't implement AcousticEchoCanceler")
        } else {
            effect.enabled = enable
        }
    }

    fun setNoiseSuppression(enable: Boolean) {
        if (noiseSuppressor == null && NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(audioSessionId)
        }
        val effect = noiseSuppressor
        if (effect == null) {
            Logger.warn(TAG, "This device doesn't implement NoiseSuppressor")
        } else {
            effect.enabled = enable
        }
    }

    companion object {
        val TAG = Log.Tag.Camera
    }
}
