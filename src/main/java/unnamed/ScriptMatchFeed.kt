/*
 * Feeds one captured audio frame to the controller's local matcher, but only in AI mode while
 * matching. When the preprocessor is enabled, the frame is first converted into the preprocessor's
 * shared output frame.
 */
package unnamed

/**
 * Feeds one captured frame to the script matcher.
 */
class ScriptMatchFeed(private val controller: MatchController, private val argument: AudioFrame) : Runnable {
    override fun run() {
        var frame = argument
        if (controller.mode == AiMode.AI_MODE && controller.isMatching) {
            // The local matcher becomes the active one on every frame, before any bytes are fed.
            controller.activeMatcher = controller.localMatcher
            val preprocessor = controller.audioPreprocessor
            if (preprocessor.enabled) {
                val converter = preprocessor.converter as AudioConverter
                val input = frame.data
                val converted = converter.convert(frame.offset, frame.length, input)
                // This output frame is reused on each call, and all four fields are overwritten;
                // offset is 0 because the converted bytes start the array.
                val output = preprocessor.outputFrame
                output.data = converted
                output.length = converted.size
                output.offset = 0
                output.timestamp = frame.timestamp
                frame = output
            }
            val buffer = frame.data!!
            val offset = frame.offset
            val length = frame.length
            if (controller.activeMatcher != null) {
                // Feed the matcher in chunks of 2560 bytes, then the remainder.
                val chunkCount = length / 2560
                for (i in 0 until chunkCount) {
                    controller.activeMatcher!!.feed(buffer, i * 2560 + offset, 2560)
                }
                // For example, length 6000 gives two full chunks, at offset and offset+2560, then
                // 880 bytes at offset+5120.
                val remainder = length % 2560
                if (remainder > 0) {
                    controller.activeMatcher!!.feed(buffer, chunkCount * 2560 + offset, remainder)
                }
            }
        }
    }
}
