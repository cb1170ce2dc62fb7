/*
 * An immutable bundle of image loading settings; as a data class it gets equals, hashCode and copy
 * over all fifteen properties, so copy can change one setting and keep the rest.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace

public data class ImageOptions(
    val context: Context,
    val bitmapConfig: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val decodeOptions: yv9,
    val resizeMode: l99,
    val allowHardware: Boolean,
    val allowDecodeFromCache: Boolean,
    val progressive: Boolean,
    val cacheKey: String?,
    val transformations: qy4,
    val cachePolicy: zja,
    val headers: vw7,
    val memoryPolicy: d11,
    val diskPolicy: d11,
    val priority: d11
)
