/*
 * Image result that also carries a throwable. equals and hashCode both use drawable, metadata and
 * throwable, with a null drawable hashing as 0, so equal results hash alike.
 */
package unnamed

import android.graphics.drawable.Drawable

class ErrorImageResult(
    override val drawable: Drawable?,
    override val metadata: ImageMetadata,
    val throwable: Throwable,
) : ImageResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ErrorImageResult &&
            drawable == other.drawable &&
            metadata == other.metadata &&
            throwable == other.throwable
    }

    override fun hashCode(): Int {
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + metadata.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
