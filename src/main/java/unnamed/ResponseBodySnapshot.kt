/*
 * Response body built from a cache snapshot. It streams bytes from the snapshot's second value
 * through a CacheSourceWrapper. Its length and media type come from the header strings it stores.
 */
package unnamed

class ResponseBodySnapshot(
    @JvmField val snapshot: SnapshotHeaders,
    @JvmField val contentType: String?,
    @JvmField val contentLength: String?,
) : Flag() {
    @JvmField
    val source: BufferedSource = SourceBuffers.buffer(CacheSourceWrapper(snapshot.values[1] as DataSource, this))

    override fun contentLength(): Long {
        val contentLength = contentLength
        return contentLength?.let {
            try {
                // A missing or non-numeric length gives -1; for example, "12a" and null both yield
                // -1.
                return it.toLong()
            } catch (e: NumberFormatException) {
                return -1L
            }
        } ?: -1L
    }

    override fun contentType(): MediaType3? {
        val contentType = contentType
        // Parsed on every call; a null header gives a null media type.
        return contentType?.let(MediaTypeFactory::parse)
    }

    override fun source(): BufferedSource = source
}
