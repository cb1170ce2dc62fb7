/*
 * A trim window in microseconds. Example: pts 1,000,000 plus duration 500,000 gives an end of
 * 1,500,000.
 */
package unnamed

data class VideoTrimInfo(
    val ptsInUs: Long,
    val durationInUs: Long,
    val uuid: String
) {
    val endTimeInUs: Long
        get() = ptsInUs + durationInUs
}
