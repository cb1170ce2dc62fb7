package unnamed

import android.media.AudioRecord
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one microphone capture that the recording and the script matcher share: an AudioRecord read by
 * one capture thread into a ring of four frames, each full frame handed to every listener.
 */
class AudioRecorder {
    /** 0 until a record presenter prepares the capture with its encoder's rate. */
    var sampleRate = 0
    var isStereo = false
    /** Bytes in one frame (10 ms of PCM). */
    var frameSize = 0
    val buffers: MutableList<AudioFrame> = ArrayList()
    var bufferIndex = 0
    var recorder: AudioRecord? = null
    var effects: AudioEffects? = null
    /** Set while the capture thread runs; cleared to end it. */
    @Volatile
    var running = false
    var captureThread: Thread? = null
    val listeners = CopyOnWriteArrayList<AudioFrameListener>()

    val frameBuffers: MutableList<AudioFrame> get() = buffers

    var audioRecord: AudioRecord?
        get() = recorder
        set(value) {
            recorder = value
        }

    var audioEffects: AudioEffects?
        get() = effects
        set(value) {
            effects = value
        }

    var isStarted: Boolean
        get() = running
        set(value) {
            running = value
        }
}
