package unnamed

/** The 7-byte ADTS header (no CRC) in front of each raw AAC frame. */
object AdtsHeaderBuilder {
    private val SAMPLE_RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

    /** The header of a frame of [frameLength] bytes, header included; null for a length ADTS can't hold. */
    @JvmStatic
    fun build(frameLength: Int, profile: Int, sampleRateIndex: Int, channelConfig: Int): ByteArray? {
        if (frameLength !in 7..0x1FFF) return null
        return byteArrayOf(
            0xFF.toByte(),
            0xF1.toByte(),
            (((profile - 1) shl 6) or (sampleRateIndex shl 2) or (channelConfig shr 2)).toByte(),
            (((channelConfig and 3) shl 6) or (frameLength shr 11)).toByte(),
            (frameLength shr 3).toByte(),
            (((frameLength and 7) shl 5) or 0x1F).toByte(),
            0xFC.toByte(),
        )
    }

    /** The same from a sample rate in Hz (44100 when not one ADTS knows). */
    @JvmStatic
    fun createHeader(frameLength: Int, channelCount: Int, sampleRate: Int, profile: Int): ByteArray =
        build(frameLength, profile, sampleRateIndex(sampleRate), channelCount)!!

    @JvmStatic
    fun sampleRateIndex(sampleRate: Int): Int = SAMPLE_RATES.indexOf(sampleRate).let { if (it < 0) 4 else it }
}
