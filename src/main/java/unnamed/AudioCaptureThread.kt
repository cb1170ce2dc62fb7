/*
 * Runs one of several loops on its own thread, picked by the type code each constructor stores: 0
 * drains a DecodeTask, 2 drains a JobQueue, 1 runs a wrapped Runnable at a changed priority, and 3
 * or any other code runs an AudioRecorder capture loop. The capture loop fills a ring of four
 * AudioFrame buffers, stamps each fully read frame and passes it to every AudioFrameForwarder.
 * Each forwarder either writes a copy or silence to a DataSink or posts the frame to a
 * MatchController's handler. When the recorder's running flag turns false, the thread releases the
 * recorder and its audio effects.
 */
package unnamed

import android.media.audiofx.AudioEffect
import android.os.Process

import java.util.concurrent.CopyOnWriteArrayList

class AudioCaptureThread : Thread {
    val type: Int
    val task: Any

    /**
     * run casts task to DecodeTask for type 0 and to JobQueue for type 2, so a task of the wrong
     * class fails with a ClassCastException once the thread starts.
     */
    constructor(type: Int, task: Any) : super("ExoPlayer:SimpleDecoder") {
        this.type = type
        this.task = task
    }

    /**
     * No Runnable is passed, so the super.run() call in the capture branch does nothing and the
     * recorder loop does all the work.
     */
    constructor(audioRecorder: AudioRecorder) : super() {
        this.type = 3
        this.task = audioRecorder
    }

    /**
     * The Runnable goes to Thread, so type 1 runs it through super.run(); owner is only stored in
     * task.
     */
    constructor(owner: LooperHandler, runnable: Runnable) : super(runnable) {
        this.type = 1
        this.task = owner
    }

    override fun run() {
        when (this.type) {
            0 -> {
                val decodeTask = task as DecodeTask
                try {
                    // Calls decodeNext until it returns false; an interruption is rethrown as
                    // IllegalStateException, so the thread ends with an uncaught exception instead
                    // of returning quietly.
                    while (decodeTask.decodeNext()) {
                    }
                } catch (e: InterruptedException) {
                    throw IllegalStateException(e)
                }
            }
            1 -> {
                // The priority is set inside the new thread because setThreadPriority applies to
                // the calling thread.
                Process.setThreadPriority(9)
                super.run()
            }
            2 -> {
                val renderTask = task as JobQueue
                try {
                    while (renderTask.renderNext()) {
                    }
                } catch (e: InterruptedException) {
                    throw IllegalStateException(e)
                }
            }
            else -> {
                super.run()
                val audioRecorder = task as AudioRecorder
                if (audioRecorder.recorder!!.state == 1) {
                    audioRecorder.recorder!!.startRecording()
                }

                var frame: AudioFrame
                while (audioRecorder.running) {
                    frame = audioRecorder.buffers[audioRecorder.bufferIndex] as AudioFrame
                    // Cycles through the four buffers, so index 3 wraps to 0 and each buffer is
                    // reused four frames later.
                    audioRecorder.bufferIndex = (audioRecorder.bufferIndex + 1) % 4
                    var i = 0
                    // Reads until frameSize bytes are in the frame; a read of zero or a negative
                    // error code stops early, and the short frame is dropped below.
                    while (i < audioRecorder.frameSize) {
                        val read = audioRecorder.recorder!!.read(frame.data!!, i, audioRecorder.frameSize - i)
                        if (read <= 0) {
                            break
                        }
                        i += read
                    }

                    // Only completely filled frames are handed to the listeners
                    if (i == audioRecorder.frameSize) {
                        // Converts nanoTime to microseconds: 5,000,000,000 ns becomes 5,000,000.
                        frame.timestamp = System.nanoTime() / 1000L
                        for (listener in audioRecorder.listeners as CopyOnWriteArrayList<AudioFrameListener>) {
                            val forwarder = listener as AudioFrameForwarder
                            when (forwarder.type) {
                                0 -> {
                                    val config = forwarder.payload as ChunkConfig
                                    var outFrame: AudioFrame? = null
                                    if (config.muted) {
                                        outFrame = AudioFrame(config.silenceBuffer, 0, frame.length)
                                    } else {
                                        // The header's offset takes the frame length and its src
                                        // the frame offset. The new frame wraps a fresh array as
                                        // large as the source array, with length bytes copied from
                                        // the frame offset to index 0.
                                        config.frameHeader.apply {
                                            val data = frame.data
                                            val start = frame.offset
                                            offset = frame.length
                                            val capacity = frame.length
                                            src = start

                                            if (data != null) {
                                                val frameBytes = ByteArray(data.size)
                                                System.arraycopy(data, start, frameBytes, 0, capacity)
                                                outFrame = AudioFrame(frameBytes, 0, config.frameHeader.offset)
                                            } else {
                                                outFrame = null
                                            }
                                        }
                                    }
                                    outFrame?.let {
                                        it.timestamp = frame.timestamp
                                        (config.sink as DataSink).write(it)
                                    }
                                }
                                else -> {
                                    val session = forwarder.payload as MatchController
                                    // The shared ring frame itself is posted, not a copy, and is
                                    // handled later by the controller's handler.
                                    session.handler.post(ScriptMatchFeed(session, frame))
                                }
                            }
                        }
                    }
                }
                // Runs once running turns false: the recorder is released and nulled, and then
                // each effect that exists is disabled, released and nulled.
                audioRecorder.recorder!!.setRecordPositionUpdateListener(null)
                audioRecorder.recorder!!.release()
                audioRecorder.recorder = null
                val effects = audioRecorder.effects!!
                val noiseSuppressor: AudioEffect? = effects.noiseSuppressor
                if (noiseSuppressor != null) {
                    noiseSuppressor.enabled = false
                    noiseSuppressor.release()
                    effects.noiseSuppressor = null
                }
                val autoGainControl: AudioEffect? = effects.autoGainControl
                if (autoGainControl != null) {
                    autoGainControl.enabled = false
                    autoGainControl.release()
                    effects.autoGainControl = null
                }
                val echoCanceler: AudioEffect? = effects.echoCanceler
                if (echoCanceler != null) {
                    echoCanceler.enabled = false
                    echoCanceler.release()
                    effects.echoCanceler = null
                }
                audioRecorder.effects = null
            }
        }
    }
}
