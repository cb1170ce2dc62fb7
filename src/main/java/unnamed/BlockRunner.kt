/*
 * Runs a stored block chosen by kind: kinds 0 to 7 and 9 return its result, and kinds other than 8
 * discard it and return Unit.
 */
package unnamed

import java.io.File

class BlockRunner(
    private val kind: Int,
    private val block: () -> Any?
): () -> Any? {

    public override fun invoke(): Any? = when(kind) {
        in 0..7, 9 -> block()
        // Kind 8 requires a File with the extension preferences_pb, or check throws
        // IllegalStateException.
        8 -> {
            val file = block() as File

            check(file.extension == "preferences_pb") {
                "File extension for file: $file does not match required extension for " +
                        "Preferences file: preferences_pb"
            }
            file
        }
        else -> {
            runBlock()
        }
    }

    public fun runBlock() {
        block()
    }
}
