package unnamed

import java.io.IOException
import java.io.RandomAccessFile

/**
 * Tells the kinds of characters in a script apart.
 */
object CharClassifier {
    /**
     * True for a punctuation mark of any script, such as ',', '!', '—', '«' or '。'.
     */
    @JvmStatic
    fun isPunctuation(c: Char): Boolean = when (Character.getType(c).toByte()) {
        Character.CONNECTOR_PUNCTUATION, Character.DASH_PUNCTUATION, Character.START_PUNCTUATION,
        Character.END_PUNCTUATION, Character.INITIAL_QUOTE_PUNCTUATION,
        Character.FINAL_QUOTE_PUNCTUATION, Character.OTHER_PUNCTUATION -> true
        else -> false
    }

    /** True for a character that is spoken, a letter or a digit, as opposed to spaces and marks. */
    @JvmStatic
    fun isTextChar(c: Char): Boolean = Character.isLetterOrDigit(c)

    /** True for a character between words: a space or a mark. */
    @JvmStatic
    fun isSeparator(c: Char): Boolean = !isTextChar(c)

    /** The format of a 16-bit PCM WAV file and where its samples start. */
    class WavInfo(val channelCount: Int, val sampleRate: Int, val dataOffset: Long)

    /** Reads the RIFF header of [path]; null when it is no WAV file or has no fmt or data chunk. */
    @JvmStatic
    fun readWavInfo(path: String): WavInfo? = try {
        RandomAccessFile(path, "r").use { file ->
            val word = ByteArray(4)
            fun tag(): String = String(word.also { file.readFully(it) }, Charsets.US_ASCII)
            fun intLe(): Int = Integer.reverseBytes(file.readInt())
            if (tag() != "RIFF") return null
            intLe()
            if (tag() != "WAVE") return null
            var channels = 0
            var rate = 0
            while (file.filePointer + 8 <= file.length()) {
                val id = tag()
                val size = intLe().toLong() and 0xffffffffL
                val next = file.filePointer + size + (size and 1)
                when (id) {
                    "fmt " -> {
                        file.skipBytes(2)
                        channels = java.lang.Short.reverseBytes(file.readShort()).toInt()
                        rate = intLe()
                    }
                    "data" -> return if (channels > 0) WavInfo(channels, rate, file.filePointer) else null
                }
                file.seek(next)
            }
            null
        }
    } catch (e: IOException) {
        null
    }
}
