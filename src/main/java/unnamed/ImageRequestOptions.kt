/*
 * Holds fifteen nullable image request settings as a value object. equals compares every field
 * with ==, and hashCode folds the fields in declaration order with the usual multiply-by-31
 * scheme, where a null field adds 0.
 */
package unnamed

import android.graphics.Bitmap

class ImageRequestOptions (
    val source: Lifecycle?,
    val target: RequestTarget?,
    val lifecycle: DecodeOptions?,
    val fetchDispatcher: Dispatcher?,
    val decodeDispatcher: Dispatcher?,
    val transformDispatcher: Dispatcher?,
    val interceptorDispatcher: Dispatcher?,
    val sizeResolver: SizeResolver?,
    val precision: Precision?,
    val bitmapConfig: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val memoryCachePolicy: CachePolicy?,
    val diskCachePolicy: CachePolicy?,
    val networkCachePolicy: CachePolicy?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageRequestOptions) return false
        return source == other.source &&
                target == other.target &&
                lifecycle == other.lifecycle &&
                fetchDispatcher == other.fetchDispatcher &&
                decodeDispatcher == other.decodeDispatcher &&
                transformDispatcher == other.transformDispatcher &&
                interceptorDispatcher == other.interceptorDispatcher &&
                sizeResolver == other.sizeResolver &&
                precision == other.precision &&
                bitmapConfig == other.bitmapConfig &&
                allowHardware == other.allowHardware &&
                allowRgb565 == other.allowRgb565 && memoryCachePolicy == other.memoryCachePolicy &&
                diskCachePolicy == other.diskCachePolicy &&
                networkCachePolicy == other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // For example, if only source is set, with hash h, the result is h multiplied by 31
        // fourteen times, wrapping on Int overflow; options with every field null hash to 0.
        var result = source?.hashCode() ?: 0
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (lifecycle?.hashCode() ?: 0)
        result = 31 * result + (fetchDispatcher?.hashCode() ?: 0)
        result = 31 * result + (decodeDispatcher?.hashCode() ?: 0)
        result = 31 * result + (transformDispatcher?.hashCode() ?: 0)
        result = 31 * result + (interceptorDispatcher?.hashCode() ?: 0)
        // Any non-null sizeResolver adds the hash of the DefaultSizeResolver class, so different
        // resolvers hash alike. Equal objects still get equal hashes, because equals requires
        // equal resolvers.
        result = 31 * result + (this.sizeResolver?.let { DefaultSizeResolver::class.java.hashCode() } ?: 0)
        result = 31 * result + (this.precision?.hashCode() ?: 0)
        result = 31 * result + (this.bitmapConfig?.hashCode() ?: 0)
        result = 31 * result + (this.allowHardware?.hashCode() ?: 0)
        result = 31 * result + (this.allowRgb565?.hashCode() ?: 0)
        result = 31 * result + (this.memoryCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (this.diskCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (this.networkCachePolicy?.hashCode() ?: 0)
        return result
    }
}
