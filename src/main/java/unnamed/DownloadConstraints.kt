/*
 * Holds size and duration limits, both lateinit, and renders the duration bounds as strings, min
 * before max.
 */
package unnamed

class DownloadConstraints {
    lateinit var sizeConstraint: SizeLimit
    lateinit var durationConstraint: DurationLimit

    fun durationStrings(): Array<String> {
        return arrayOf(
            durationConstraint.min,
            durationConstraint.max
        ).asList().map { it.toString() }.toTypedArray()
    }
}
