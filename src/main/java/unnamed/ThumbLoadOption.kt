/*
 * Immutable holder of a thumbnail's width, height, compression format, quality and frame.
 */
package unnamed

import android.graphics.Bitmap

public data class ThumbLoadOption(
    public val width: Int,
    public val height: Int,
    public val format: Bitmap.CompressFormat,
    public val quality: Int,

    public val frame: Long
)
