/*
 * Event holding three Long storage figures on top of BaseEvent; its Moshi adapter reads and writes
 * availableBytes under the JSON key system_free_size.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LimitedSpacePopup(

    val applicationSupportUsedStorage: Long,

    val sandboxUsedStorage: Long,

    val availableBytes: Long
) : BaseEvent() {

    override fun toString(): String =
        "LimitedSpacePopup(applicationSupportUsedStorage=$applicationSupportUsedStorage, sandboxUsedStorage=$sandboxUsedStorage, availableBytes=$availableBytes)"
}
