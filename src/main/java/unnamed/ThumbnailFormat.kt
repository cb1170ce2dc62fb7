/*
 * Lists the three image formats a ThumbnailParams request can name.
 */
package unnamed

enum class ThumbnailFormat {
    JPEG,
    PNG,
    WEBP,
}
