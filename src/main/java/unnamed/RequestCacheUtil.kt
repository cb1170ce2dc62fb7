package unnamed

object RequestCacheUtil {
    @JvmField
    val requestsById = HashMap<Any, Any>()
    @JvmField
    val requestsByKey = HashMap<Any, Any>()

    @JvmStatic
    fun clearCaches() {
        requestsById.clear()
        requestsByKey.clear()
    }

    @JvmStatic
    fun toRequest(source: TrackInfo): PcmSource {
        val bitmap = source.subtitle
        val mode = source.mode
        // A subtitle bitmap takes precedence over raw data. The mode only picks the integer flag:
        // FIRST gives 1, ALT gives 0, and anything else gives 2.
        if (bitmap != null) {
            return when (mode) {
                FilterMode.FILTER_MODE_FIRST -> SubtitleFirstPcmSource(bitmap, 1)
                FilterMode.FILTER_MODE_ALT   -> SubtitleAltPcmSource(bitmap, 0)
                else                         -> SubtitlePcmSource(bitmap, 2)
            }
        }
        return when (mode) {
            FilterMode.FILTER_MODE_FIRST -> PcmSource(source.data, 1)
            FilterMode.FILTER_MODE_ALT   -> PcmSource(source.data, 0)
            else                         -> PcmSource(source.data, 2)
        }
    }

    @JvmStatic
    fun cacheKey(info: TrackInfo): String {
        // A non-null tag is used verbatim. Otherwise the key comes from the MD5 of toString(), so
        // entries with equal string forms share a key.
        val key = info.tag
        if (key != null) return key
        val md5 = MediaUtils.computeMd5(info.toString())
        return FileNames.format(md5)
    }
}
