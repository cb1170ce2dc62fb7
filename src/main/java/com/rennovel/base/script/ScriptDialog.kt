/*
 * Holds one dialog span as a Moshi-serialized record: an inclusive pair of start and end indices,
 * a role, per-position timestamps and a valid flag. Fields marked @Transient, along with the
 * computed properties, are runtime-only and never reach JSON. Equality and hashing look only at
 * the two indices, so dialogs with the same range match in sets and maps whatever their other
 * data.
 */
package com.rennovel.base.script

import androidx.annotation.Keep
import java.util.Date
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class ScriptDialog {
    @Json(name = "start_idx")
    var startIndex: Int = 0

    @Json(name = "end_idx")
    var endIndex: Int = 0

    @Json(name = "role")
    var role: String = "host"

    @Json(name = "timestamps")
    var timestamps: IntArray = intArrayOf()

    @Json(name = "valid")
    var valid: Boolean = true

    /**
     * The range is inclusive on both ends, so startIndex 3 and endIndex 7 give 5.
     */
    val length: Int get() = endIndex - startIndex + 1

    @Transient
    var hostPosition: Int = -1

    @Transient
    val sectionIndexList = mutableListOf<Int>()

    @Transient
    val ttsSectionIndexList = mutableListOf<Int>()

    /**
     * Scans from the front and returns the first timestamp above zero, or -1 if none is positive
     * or the array is empty.
     */
    val nearestValidPts: Int
        get() {
            for (i in timestamps.indices) {
                if (timestamps[i] > 0) return timestamps[i]
            }
            return -1
        }

    /**
     * Measures from the first positive timestamp to the last; [0, 120, 300, 0] gives 300 - 120 =
     * 180. With no positive entry it uses the first and last elements, and an empty array makes
     * first() throw NoSuchElementException.
     */
    val validDuration: Int
        get() {
            var startTime = timestamps.first()
            var endTime = timestamps.last()
            for (i in timestamps.indices) {
                if (timestamps[i] > 0) {
                    startTime = timestamps[i]
                    break
                }
            }
            for (i in timestamps.indices.reversed()) {
                if (timestamps[i] > 0) {
                    endTime = timestamps[i]
                    break
                }
            }
            return (endTime - startTime)
        }

    @Transient
    private var startReadingTime: Date? = null

    @Transient
    private var finishReadingTime: Date? = null


    /**
     * Role, timestamps, valid and the transient fields are ignored, and hashCode uses the same two
     * indices so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ScriptDialog

        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startIndex
        result = 31 * result + endIndex
        return result
    }

    override fun toString(): String {
        return "[$startIndex,$endIndex] hpos:$hostPosition"
    }

    /**
     * The index range and the role, as "[3,7] host".
     */
    fun toBriefString(): String = "[$startIndex,$endIndex] $role"

    companion object
}
