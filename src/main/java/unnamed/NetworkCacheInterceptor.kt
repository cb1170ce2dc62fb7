/*
 * Adds an MD5-named body cache to OkHttp requests, keyed per URL through WebApiCache. When a
 * request's x-etag header reads true, that header is swapped for the hash of the locally cached
 * body, if a valid copy exists. A successful response carrying x-etag has its body written to a
 * cache file named by its MD5; gzip bodies are decoded first and returned as plain text. A 304
 * reply to a request that sent a cached hash is turned into a 200 that carries the cached body.
 */
package unnamed

import com.rennovel.foundation.log.Log
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import kotlin.io.readText
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString

class NetworkCacheInterceptor : Interceptor {

    companion object {
        private val logTag: Log.Tag = Log.Tag.NetworkCache
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url
        // Only the value "true", in any letter case, enables this; a missing header yields false.
        val useCustomEtag = request.header("x-etag").toBoolean()
        var cacheResponse: Pair<String, String>? = null
        if (useCustomEtag) {
            Logger.debug(
                tag = logTag,
                message = "Custom e-tag supported for url:%s",
                url
            )
            val modifiedRequest = request.newBuilder()
            // The marker header is always stripped from the outgoing request, and x-etag is
            // re-added below only when a valid cached hash is found.
            modifiedRequest.removeHeader("x-etag")

            val cachePath = WebApiCache.buildCachePath(url)
            val cacheDir = File(WebApiCache.cacheDir, cachePath)
            if (cacheDir.exists()) {
                val files = cacheDir.list()
                if (!files.isNullOrEmpty()) {
                    if (files.size > 1) {
                        // Multiple files exist; only the first one is read.
                        cacheDir.toString()
                    }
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
                            // A cache file is valid only if its name is the MD5 hex of its text,
                            // and that name is the value sent upstream as the etag.
                            if (text.encodeUtf8().md5().hex() == eTagFile.name) {
                                cacheResponse = Pair(text, eTagFile.name)
                            } else {
                                // etag file name is not matching with its content; delete the cache directory.
                                cacheDir.deleteRecursively()
                            }
                        } else {
                            // file is missing or empty; delete the cache directory.
                            cacheDir.deleteRecursively()
                        }
                    } catch (e: IOException) {
                        Logger.warn(
                            tag = WebApiCache.logTag,
                            message = "Unable to deserialize the cache. $e"
                        )
                        // Any read failure also drops the whole directory, so the request goes out
                        // without an etag.
                        cacheDir.deleteRecursively()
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
                // The server receives the cached body's MD5 hex and can answer 304 when it still
                // matches.
                modifiedRequest.addHeader("x-etag", eTag)
            }
            request = modifiedRequest.build()
        }
        val response = chain.proceed(request)
        when {
            response.isSuccessful -> {
                // This holds the URL of the request that produced the response, and that URL keys
                // the cache file.
                val responseBodyWrapper = response.request.url
                val headers = response.headers
                val eTag = headers.get("x-etag")
                // A successful response without x-etag is neither cached nor altered.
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
                    // This throws if the response has no body.
                    val body = response.body!!

                    // copy up to 10 MiB of the body into a buffer without consuming the original source.
                    val peekedSource = body.source().peek()
                    val peekBuffer = Buffer()
                    // At most 10485760 bytes are copied from the peeked source. A 3 MiB body
                    // copies fully, while a larger one copies exactly 10485760 bytes, which then
                    // fails the size check below and takes the too-large branch.
                    peekedSource.request(10485760L)
                    var remaining = minOf(10485760L, peekedSource.buffer.size)
                    while (remaining > 0L) {
                        val read = peekedSource.read(peekBuffer, remaining)
                        if (read == -1L) {
                            throw EOFException()
                        }
                        remaining -= read
                    }
                    val bufferSize = peekBuffer.size
                    val clonedBuffer = peekBuffer.asResponseBody(body.contentType(), bufferSize)

                    val contentEncoding = headers.get("content-encoding")?.lowercase()
                    if (contentEncoding == "gzip") {
                        // Reading the original source consumes the body, which is why the response
                        // is rebuilt below with the decoded text as its new body.
                        val inputStream = body.source().inputStream()
                        inputStream?.let {
                            GZIPInputStream(it).bufferedReader().use { reader ->
                                val responseString = reader.readText()
                                // The size limit here counts decoded characters, not bytes. Text
                                // that is empty or 10485760 characters or longer is still returned
                                // but is not cached.
                                val sizeInBytes = responseString.length.toLong()
                                if (sizeInBytes in 1L until 10485760L) {
                                    val hash = responseString.encodeUtf8().md5().hex()
                                    val cacheFile = WebApiCache.getCacheFile(responseBodyWrapper, hash)
                                    cacheFile.writeText(responseString)
                                }
                                // replace the gzip body with the decoded text
                                val newResponse = response.newBuilder().apply {
                                    removeHeader("content-encoding")
                                    body(responseString.toResponseBody(null))
                                }.build()
                                // This returns from intercept itself, and the reader is closed
                                // first by use.
                                return newResponse
                            }
                        }
                    } else if (bufferSize in 1L until 10485760L) {
                        // add response to cache
                        val data = clonedBuffer.bytes()
                        // The file is named by the MD5 of the raw bytes, matching the validity
                        // check made when the cache is read back.
                        val hash = MessageDigest.getInstance("MD5").digest(data).toByteString().hex()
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
            // A 304 with no cached body falls through and is returned unchanged.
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
                        removeHeader("content-encoding")
                        // Rewriting the code to 200 lets callers treat the cached body as a normal
                        // success.
                        code(200)
                        body(content.toResponseBody(null))
                    }.build()
                return newResponse
            }
        }
        return response
    }
}
