/*
 * Declares native echo cancellation and resampling over 16-bit sample arrays. Each feature has its
 * own init and release pair. The library is loaded once, when the class is first initialized.
 */
package com.rennovel.audioToolbox.speex

class SpeexJni {
    companion object {
        init {
            System.loadLibrary("speex")
        }
    }

    private var pointer: Long = 0

    external fun initAEC(sampleRate: Int, bufferSize: Int, tile: Int)
    external fun releaseAEC()
    external fun processAEC(mic: ShortArray, speaker: ShortArray, out: ShortArray)

    external fun initResampler(
        sampleRate: Int, targetSampleRate: Int, quality: Int, channels: Int
    )
    external fun resample(input: ShortArray, inputSize: Int, output: ShortArray, outputSize: Int): Int
    external fun releaseResampler()
}
