package com.rennovel.audioToolbox.faad

class FaadJni {
    companion object {
        /**
         * Loads the faad library once, when FaadJni is first initialized.
         */
        init {
            System.loadLibrary("faad")
        }
    }

    private var pointer: Long = 0

    /** The rate faad decodes to, set by init and each decoded frame (twice the stream's for implicit SBR). */
    var sampleRate: Int = 0
        private set

    /** The channels faad decodes to, set with [sampleRate] (mono AAC comes out as stereo). */
    var channels: Int = 0
        private set

    external fun init(aacBuffer: ByteArray, bufferSize: Int): Int

    external fun decodeFrame(
        aacBuffer: ByteArray, aacBufferSize: Int, outputBuffer: ByteArray
    ): Int

    external fun release()
}
