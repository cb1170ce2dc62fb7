package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import coil.size.Size
import coil.size.Scale
import okhttp3.Headers
import coil.request.Tags
import coil.request.Parameters
import coil.request.CachePolicy

/**
 * Data class, so equals, hashCode and copy cover every field, including context. Options with
 * different contexts never compare equal.
 */
public data class ImageOptions(
    val context: Context,
    val bitmapConfig: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val decodeOptions: Size,
    val resizeMode: Scale,
    val allowHardware: Boolean,
    val allowDecodeFromCache: Boolean,
    val progressive: Boolean,
    val cacheKey: String?,
    val transformations: Headers,
    val cachePolicy: Tags,
    val headers: Parameters,
    val memoryPolicy: CachePolicy,
    val diskPolicy: CachePolicy,
    val priority: CachePolicy
)
