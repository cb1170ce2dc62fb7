/*
 * Builds image cache keys from URIs. android.resource URIs get the night-mode bits appended, so
 * the light and dark variants of one resource are cached under separate keys.
 */
package unnamed

import android.content.res.Configuration
import android.net.Uri

class UriCacheKeyFactory : CacheKeyFactory {
    override fun key(data: Any, options: ImageOptions): String {
        val uri = data as Uri
        return if (uri.scheme == "android.resource") {
            val inv = uri.toString()
            val mode = options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "$inv-$mode"
        } else {
            uri.toString()
        }
    }
}
