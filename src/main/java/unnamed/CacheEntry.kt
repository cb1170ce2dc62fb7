/*
 * Holds a response's send and receive times, TLS flag and headers, filled either from a live
 * response or by parsing the line format writeTo produces, so the reading constructor must consume
 * lines in exactly writeTo's order.
 */
package unnamed

class CacheEntry {
    /**
     * Lazy so the scan waits until a constructor has set headers; it yields the value of the first
     * case-insensitive name match, or null if absent, and NONE means first access is not
     * synchronized.
     */
    val cacheControl: Lazy<String?> = lazy(LazyThreadSafetyMode.NONE) {
        (0 until headers.size)
            .firstOrNull { headers.name(it).equals("Cache-Control", ignoreCase = true) }
            ?.let { headers.value(it) }
    }
    val contentType: Lazy<String?> = lazy(LazyThreadSafetyMode.NONE) {
        (0 until headers.size)
            .firstOrNull { headers.name(it).equals("Content-Type", ignoreCase = true) }
            ?.let { headers.value(it) }
    }
    val sentRequestMillis: Long
    val receivedResponseMillis: Long
    val isTls: Boolean

    val headers: Headers

    /** Read a cache entry from a source. */
    constructor(source: BufferedSource) {
        sentRequestMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        receivedResponseMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        // Any positive number means TLS: "1" gives true, "0" gives false.
        isTls = source.readUtf8LineStrict(Long.MAX_VALUE).toInt() > 0
        val responseHeaderLineCount = source.readUtf8LineStrict(Long.MAX_VALUE).toInt()
        val responseHeadersBuilder = Headers.Builder()
        for (i in 0 until responseHeaderLineCount) {
            val line = source.readUtf8LineStrict(Long.MAX_VALUE)
            // Each header line is "name: value"
            val index = line.indexOf(':')
            require(index != -1) { "Unexpected header: $line" }
            // Only the name is trimmed: "Content-Type: text/html" splits at index 12 into
            // "Content-Type" and " text/html".
            responseHeadersBuilder.addLenient(line.substring(0, index).trim(), line.substring(index + 1))
        }
        headers = responseHeadersBuilder.build()
    }

    /** Builds a CacheEntry based on a response. */
    constructor(response: Response) {
        this.sentRequestMillis = response.sentRequestAtMillis
        this.receivedResponseMillis = response.receivedResponseAtMillis
        this.isTls = response.handshake != null
        this.headers = response.headers
    }

    fun writeTo(sink: BufferedSink) {
        sink.writeDecimalLong(sentRequestMillis)
        sink.writeByte('\n'.code)
        sink.writeDecimalLong(receivedResponseMillis)
        sink.writeByte('\n'.code)
        sink.writeDecimalLong(if (isTls) 1L else 0L)
        sink.writeByte('\n'.code)
        sink.writeDecimalLong(headers.size.toLong())
        sink.writeByte('\n'.code)
        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
            sink.writeUtf8(": ")
            sink.writeUtf8(headers.value(i))
            sink.writeByte('\n'.code)
        }
    }
}
