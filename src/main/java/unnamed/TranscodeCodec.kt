/*
 * Names two video codecs as enum constants: H264 and H265.
 */
package unnamed

enum class TranscodeCodec {
    H264,
    H265,
}
