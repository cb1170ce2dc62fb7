/*
 * Declares native MP3 encoding calls. The companion's initialiser loads the mp3_encoder library
 * when the class is first initialised, before any external call can run.
 */
package com.rennovel.mp3_encoder

class LameNativeLib {
    companion object {
        init {
            System.loadLibrary("mp3_encoder")
        }
    }

    private var pointer: Long = 0

    external fun encode(pcmLeft: ByteArray, pcmRight: ByteArray, samplesPerChannel: Int, buffer: ByteArray): Int
    external fun flush(buffer: ByteArray): Int
    external fun init(inChannel: Int, inSampleRate: Int, outBitRate: Int, quality: Int)
    external fun release()
}
