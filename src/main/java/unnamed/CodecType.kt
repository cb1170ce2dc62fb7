/*
 * Tells whether a media codec decodes or encodes.
 */
package unnamed

enum class CodecType {
    Decoder,
    Encoder,
}
