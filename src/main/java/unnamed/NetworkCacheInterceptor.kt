package unnamed

import com.rennovel.foundation.log.Log
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import kotlin.io.readText
import okhttp3.Interceptor

/**
 * Adds e-tag caching for requests whose "x-etag" header is "true". A cached body is stored in a
 * file named by the MD5 hex of its content. That name is sent as the e-tag, and a 304 reply is
 * turned back into a 200 from the file.
 */
class NetworkCacheInterceptor : Interceptor {

    companion object {
        private val logTag: Log.Tag = Log.Tag.NetworkCache
    }

    override fun intercept(chain: Chain): Response {
        var request = chain.request
        val url = request.url as DownloadEntry
        // A missing header gives null, which toBoolean() turns into false. Only the text "true",
        // in any case, enables caching.
        val useCustomEtag = request.header("x-etag").toBoolean()
        var cacheResponse: Pair<String, String>? = null
        if (useCustomEtag) {
            Logger.debug(
                tag = logTag,
                message = "Custom e-tag supported for url:%s",
                url
            )
            val modifiedRequest = request.newBuilder()
            // The "true" marker is never sent on. It is replaced by the cached hash only when a
            // valid cache file is found.
            modifiedRequest.removeHeader("x-etag")

            val cachePath = WebApiCache.buildCachePath(url)
            val cacheDir = File(WebApiCache.cacheDir, cachePath)
            if (cacheDir.exists()) {
                val files = cacheDir.list(CacheFileFilter(13))
                if (!files.isNullOrEmpty()) {
                    if (files.size > 1) {
                        // Multiple files exist; only the first one is read.
                        cacheDir.toString()
                    }
                    // When several files match, whichever comes first in the listing is used, and
                    // listing order is not defined.
                    val eTagFile = File(cacheDir, files.first())
                    Logger.debug(
                        tag = WebApiCache.logTag,
                        message = "Reading the key:%s from file:%s",
                        cachePath,
                        eTagFile.absolutePath
                    )
                    try {
                        if (eTagFile.exists() && eTagFile.length() > 0) {
                            val text = eTagFile.readText()
                            // A file counts as valid only when its name equals the MD5 hex of its
                            // text. Any other file is treated as stale.
                            if (FileNames.toHex(text.md5()) == eTagFile.name) {
                                cacheResponse = Pair(text, eTagFile.name)
                            } else {
                                // etag file name is not matching with its content; delete the cache directory.
                                cacheDir.delete()
                            }
                        } else {
                            // file is missing or empty; delete the cache directory.
                            cacheDir.delete()
                        }
                    } catch (e: IOException) {
                        Logger.warn(
                            tag = WebApiCache.logTag,
                            message = "Unable to deserialize the cache. $e"
                        )
                        cacheDir.delete()
                    }
                }
            }
            cacheResponse?.let { (content, eTag) ->
                Logger.debug(
                    tag = logTag,
                    message = "Local cache found size=%d checksum=%s",
                    content.length,
                    eTag
                )
                modifiedRequest.addHeader("x-etag", eTag)
            }
            // The request is rebuilt even without a cache hit, so the marker header is always
            // stripped.
            request = modifiedRequest.build()
        }
        val response = chain.proceed(request)
        when {
            response.isSuccessful() -> {
                val responseBodyWrapper = response.request.url as DownloadEntry
                val headers = response.headers
                val eTag = headers.get("x-etag")
                eTag?.let {
                    Logger.debug(
                        tag = logTag,
                        message = "success for url:%s",
                        responseBodyWrapper
                    )
                    for (header in headers) {
                        Logger.verbose(
                            tag = logTag,
                            message = "Header: %s -> %s",
                            header.first,
                            header.second
                        )
                    }
                    val body = response.body!!

                    // copy up to 10 MiB of the body into a buffer without consuming the original source.
                    val peekedSource = body.source().peek()
                    val peekBuffer = DataBuffer()
                    peekedSource.request(10485760L)
                    // At most 10 MiB is copied. A body of 10 MiB or more gives bufferSize =
                    // 10485760, which falls outside the "until" range below, so it is not cached.
                    var remaining = minOf(10485760L, peekedSource.buffer.size)
                    while (remaining > 0L) {
                        val read = peekedSource.read(peekBuffer, remaining)
                        if (read == -1L) {
                            // The peek source ending before the bytes it reported as buffered is
                            // treated as a read error.
                            throw EOFException()
                        }
                        remaining -= read
                    }
                    val bufferSize = peekBuffer.size
                    val clonedBuffer = BufferResponseBody(body.contentType(), bufferSize, peekBuffer)

                    val contentEncoding = headers.get("content-encoding")?.lowercase()
                    if (contentEncoding == "gzip") {
                        // This reads the real source, not the peek, so the body is used up. That
                        // is why a new response with a fresh body must be returned.
                        val inputStream = body.source().inputStream()
                        inputStream?.let {
                            GZIPInputStream(it).bufferedReader().use { reader ->
                                val responseString = reader.readText()
                                // This is a character count of the decoded text, not its byte
                                // size.
                                val sizeInBytes = responseString.length.toLong()
                                if (sizeInBytes in 1L until 10485760L) {
                                    FileNames.toHex(responseString.md5()) == eTag
                                    // The hash is taken from the decoded text, the same way the
                                    // cache read above hashes file text.
                                    val hash = FileNames.toHex(responseString.md5())
                                    val cacheFile = WebApiCache.getCacheFile(responseBodyWrapper, hash)
                                    cacheFile.writeText(responseString)
                                    // replace the gzip body with the decoded text
                                    val newResponse = response.newBuilder().apply {
                                        // The body is now plain text, so the gzip header would
                                        // mislead the caller.
                                        this.headers.removeAll("content-encoding")
                                        this.body = ResponseBodies.create(responseString, null)
                                    }.build()
                                    return newResponse
                                }
                            }
                        }
                    } else if (bufferSize in 1L until 10485760L) {
                        // add response to cache
                        FileNames.toHex(MessageDigest.getInstance("MD5").digest(clonedBuffer.bytes())) == eTag

                        val data = clonedBuffer.bytes()
                        // Uncompressed bodies are hashed and stored as raw bytes.
                        val hash = FileNames.toHex(MessageDigest.getInstance("MD5").digest(data))
                        val cacheFile = WebApiCache.getCacheFile(responseBodyWrapper, hash)
                        cacheFile.writeBytes(data)
                    } else {
                        Logger.warn(
                            tag = logTag,
                            message = "Response body too large to cache!"
                        )
                    }
                }
            }
            // A 304 is only rebuilt when a cached entry was actually offered. Otherwise it passes
            // through unchanged.
            response.code == 304 && cacheResponse != null -> {
                // 304 not modified; return response from cache
                Logger.debug(
                    tag = logTag,
                    message = "received 304 rebuildFromCache: %s",
                    url
                )
                val content = cacheResponse.first
                val newResponse = response.newBuilder()
                    .apply {
                        headers.removeAll("content-encoding")
                        // Callers get an ordinary 200 with the cached text rather than an empty
                        // 304.
                        code = 200
                        body = ResponseBodies.create(content, null)
                    }.build()
                return newResponse
            }
        }
        return response
    }
}
