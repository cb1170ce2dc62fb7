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

    external fun init(aacBuffer: ByteArray, bufferSize: Int): Int

    external fun decodeFrame(
        aacBuffer: ByteArray, aacBufferSize: Int, outputBuffer: ByteArray
    ): Int

    external fun release()
}
