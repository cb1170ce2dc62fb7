/*
 * Describes per-platform allow and block maps, read from JSON through the Moshi adapter that the
 * annotation requests. It is a plain class with hand-written equals, hashCode and toString, which
 * compare and print all five properties.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DevicePerformanceListResponse(
        val platform: String,
        val allowList: Map<*, *>,
        val blockList: Map<*, *>?,
        val hoverTeleprompterDefaultModelAllowList: Map<*, *> = emptyMap<Any, Any>(),
        val hoverTeleprompterDefaultModelBlockList: Map<*, *>? = null) {
    /**
     * Maps are compared with Map.equals, so two instances are equal when each property holds equal
     * entries, whatever the map type or entry order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DevicePerformanceListResponse) return false

        if (platform != other.platform) return false
        if (allowList != other.allowList) return false
        if (blockList != other.blockList) return false
        if (hoverTeleprompterDefaultModelAllowList !=
                other.hoverTeleprompterDefaultModelAllowList)
            return false
        if (hoverTeleprompterDefaultModelBlockList !=
                other.hoverTeleprompterDefaultModelBlockList)
            return false

        return true
    }

    /**
     * Combines the five property hashes with multiplier 31 and counts a null block map as 0.
     * Instances that are equal under equals therefore produce the same hash.
     */
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + allowList.hashCode()
        result = 31 * result + (blockList?.hashCode() ?: 0)
        result = 31 * result + hoverTeleprompterDefaultModelAllowList.hashCode()
        result = 31 * result + (hoverTeleprompterDefaultModelBlockList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "DevicePerformanceListResponse(platform=$platform, allowList=$allowList, blockList=$blockList," +
                    " hoverTeleprompterDefaultModelAllowList=$hoverTeleprompterDefaultModelAllowList," +
                    " hoverTeleprompterDefaultModelBlockList=$hoverTeleprompterDefaultModelBlockList)"
}
