/*
 * Picks a Fetcher for incoming image data according to the type fixed at construction. The data is
 * cast to the class that type expects, so data of another class throws ClassCastException. Types 0
 * and 3, and any type above 5, send a Uri through createUriFetcher. That method switches on the
 * same type and returns null when the Uri does not qualify.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import java.io.File
import java.nio.ByteBuffer

class ImageFetcherFactory(val type: Int) : FetcherFactory {
    override fun create(data: Any, options: ImageOptions, imageLoader: ImageLoader2): Fetcher? {
        return when (type) {
            0 -> createUriFetcher(data as Uri, options)
            1 -> DecodedImageFetcher(data as Bitmap, options, 0)
            2 -> DecodedImageFetcher(data as ByteBuffer, options, 1)
            3 -> createUriFetcher(data as Uri, options)
            4 -> DecodedImageFetcher(data as Drawable, options, 2)
            5 -> FileFetcher(data as File)
            else -> createUriFetcher(data as Uri, options)
        }
    }

    /**
     * Type 0 needs BitmapConfigs.accepts, type 3 a "content" scheme and any other type an
     * "android.resource" scheme. For example, type 3 with a file Uri yields null.
     */
    fun createUriFetcher(uri: Uri, options: ImageOptions): Fetcher? {
        return when (type) {
            0 -> {
                if (BitmapConfigs.accepts(uri)) {
                    ContentUriFetcher(uri, options, 0)
                } else {
                    null
                }
            }
            3 -> {
                if (uri.scheme == "content") {
                    ContentUriFetcher(uri, options, 1)
                } else {
                    null
                }
            }
            else -> {
                if (uri.scheme == "android.resource") {
                    ResourceUriFetcher(uri, options)
                } else {
                    null
                }
            }
        }
    }
}
