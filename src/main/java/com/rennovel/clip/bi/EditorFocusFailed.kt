/*
 * BiEvent holding an init index and a captions length, with equality based on those two.
 */
package com.rennovel.clip.bi

import unnamed.BiEvent
import unnamed.StringSupport
import unnamed.v76

@v76(generateAdapter = true)
class EditorFocusFailed(
    val initIndex: Int,
    val captionsLength: Int,
) : BiEvent() {

    /**
     * Evaluated once at construction from the inherited type and deviceId, so setting deviceId
     * later leaves id unchanged.
     */
    override var id: String = "$type-$deviceId"

    /**
     * Only initIndex and captionsLength are compared, so inherited properties such as id never
     * affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EditorFocusFailed) {
            return false
        }
        val other_cast = other
        if (initIndex != other_cast.initIndex) {
            return false
        }
        return captionsLength == other_cast.captionsLength
    }

    override fun hashCode(): Int {
        // An Int's hash is its value: initIndex 2 and captionsLength 5 give 31*2+5 = 67.
        return 31 * (initIndex.hashCode() + 0) + captionsLength.hashCode()
    }

    override fun toString(): String {
        return StringSupport.appendAndBuild(
            StringBuilder("EditorFocusFailed(initIndex=").append(initIndex).append(", captionsLength="),
            captionsLength,
            ")",
        )
    }
}
