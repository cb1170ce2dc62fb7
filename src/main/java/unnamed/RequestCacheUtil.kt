package unnamed

import java.security.MessageDigest

object RequestCacheUtil {
    @JvmField
    val requestsById = HashMap<Any, Any>()
    @JvmField
    val decodingStreamsById = HashMap<Any, Any>()

    @JvmStatic
    fun clearCaches() {
        requestsById.clear()
        decodingStreamsById.clear()
    }

    /** A track's converted PCM (subtitle) is read in place of its own file; it plays once, or loops when REPEAT_RANGE. */
    @JvmStatic
    fun toRequest(source: TrackInfo): AudioSource =
        AudioFileReader(source.subtitle ?: source.title, if (source.mode == PlaybackMode.REPEAT_RANGE) 1 else 2)

    @JvmStatic
    fun cacheKey(info: TrackInfo): String {
        // A non-null tag is used verbatim. Otherwise the key comes from the MD5 of toString(), so
        // entries with equal string forms share a key.
        val key = info.tag
        if (key != null) return key
        return MessageDigest.getInstance("MD5").digest(info.toString().toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
