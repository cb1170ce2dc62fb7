/*
 * Builds photo share content: a bitmap, an image URI, a user-generated flag and a caption, on top
 * of the parameters kept by MediaShareBuilder.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri

class PhotoShareBuilder : MediaShareBuilder() {

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var imageUrl: Uri? = null

    @JvmField
    var userGenerated: Boolean = false

    @JvmField
    var caption: String? = null

    /**
     * Copies parameters and fields from [content]; a null [content] leaves the builder unchanged.
     */
    fun readFrom(content: PhotoShareContent?) {
        if (content != null) {
            // putAll merges, so builder parameters that [content] lacks are kept and shared keys
            // take the content's values.
            parameters.putAll(content.parameters)
            bitmap = content.bitmap
            imageUrl = content.imageUrl
            userGenerated = content.userGenerated
            caption = content.caption
        }
    }
}
