/*
 * Wraps the native soundtouch library to change the tempo, pitch and playback rate of 16-bit
 * sample arrays. Construction configures the native side at once with the five parameters. After
 * that, processing, readAllBuffer and flush move samples through it, and release is forwarded to
 * nativeRelease. Each public method forwards straight to one private external function, with no
 * Kotlin logic in between.
 */
package com.rennovel.audioToolbox.soundtouch

class SoundTouchJni(
    tempo: Double, pitch: Double, rate: Double, sampleRate: Int, channels: Int
) {
    /**
     * Loads the library when the class is initialized, which happens before the constructor's
     * nativeInit call below.
     */
    companion object {
        init {
            System.loadLibrary("soundtouch")
        }
    }

    private var pointer: Long = 0

    /**
     * Runs with the constructor arguments, so a new instance is configured before any other method
     * can be called on it.
     */
    init {
        nativeInit(tempo, pitch, rate, sampleRate, channels)
    }

    private external fun nativeInit(
        tempo: Double, pitch: Double, rate: Double, sampleRate: Int, channels: Int
    )
    private external fun nativeProcessing(input: ShortArray, output: ShortArray): Int
    fun processing(input: ShortArray, out: ShortArray): Int {
        return nativeProcessing(input, out)
    }

    private external fun nativeUpdateParams(
        tempo: Double, pitch: Double, rate: Double, sampleRate: Int, channels: Int
    )
    /**
     * Resets all five parameters in one native call, while the setters below each change a single
     * value. The channel argument is passed on as channels.
     */
    fun updateAudioParams(
        tempo: Double, pitch: Double, rate: Double, sampleRate: Int, channel: Int
    ) {
        nativeUpdateParams(tempo, pitch, rate, sampleRate, channel)
    }

    /**
     * Not cached: each read makes a fresh native call.
     */
    val sampleRatio: Double
        get() {
            return nativeGetSampleRatio()
        }
    private external fun nativeGetSampleRatio(): Double

    private external fun nativeReadAllBuffer(input: ShortArray): Int
    fun readAllBuffer(out: ShortArray): Int {
        return nativeReadAllBuffer(out)
    }

    private external fun nativeRelease()
    fun release(){
        return nativeRelease()
    }

    private external fun nativeSetTempoChange(tempoChange: Double)
    fun setTempoChange(tempoChange: Double) {
        nativeSetTempoChange(tempoChange)
    }

    private external fun nativeSetPitch(pitch: Double)
    fun setPitch(pitch: Double) {
        nativeSetPitch(pitch)
    }

    private external fun nativeSetPitchSemiTones(semiTones: Double)
    fun setPitchSemiTones(semiTones: Double) {
        nativeSetPitchSemiTones(semiTones)
    }

    private external fun nativeSetRate(rate: Double)
    fun setRate(rate: Double) {
        nativeSetRate(rate)
    }

    private external fun nativeSetTempo(tempo: Double)
    fun setTempo(tempo: Double) {
        nativeSetTempo(tempo)
    }

    private external fun nativeFlush()
    fun flush() {
        nativeFlush()
    }
}
