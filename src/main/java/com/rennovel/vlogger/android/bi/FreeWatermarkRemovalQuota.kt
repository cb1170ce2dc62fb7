/*
 * Event reporting remainingCount on top of BaseEvent; equality and hash depend on that count
 * alone, so inherited fields never affect them.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FreeWatermarkRemovalQuota(
    val remainingCount: Int
) : BaseEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FreeWatermarkRemovalQuota) return false

        if (remainingCount != other.remainingCount) return false

        return true
    }

    override fun hashCode(): Int {
        return remainingCount.hashCode()
    }

    override fun toString(): String {
        return "FreeWatermarkRemovalQuota(remainingCount=$remainingCount)"
    }

    /**
     * Fixed at initialization from the current type and deviceId.
     */
    override var id: String = "$type-$deviceId"
}
