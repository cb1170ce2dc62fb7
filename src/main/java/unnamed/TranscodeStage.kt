package unnamed

/** One stage of a transcode, the encoding or the writing of its output; [error] is what failed it. */
class TranscodeStage {
    @Volatile
    var error: Throwable? = null

    /** True when the stage failed because the storage was full. */
    fun hasStorageError(): Boolean =
        generateSequence(error) { it.cause }.any { it.message?.contains("ENOSPC") == true || it.message?.contains("No space left") == true }
}
