/*
 * A successful noise-reduction result holding the output file, the level used and whether the user
 * requested it, printed as "Success(...)".
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel

data class NoiseReductionSuccess(val outputFile: String,
                                 val level: VideoNoiseReductionLevel,
                                 val fromUser: Boolean) : NoiseReductionResult() {
    override fun toString(): String =
        "Success(outputFile=$outputFile, level=$level, fromUser=$fromUser)"
}
