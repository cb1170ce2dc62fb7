/*
 * Describes a BI event pairing recognized and edited phrases for one shot, keyed by type, device
 * and shot id.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BiEvent
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class BatchEditResult(
    val shotId: String,
    val asrPhrases: String,
    val editedPhrases: String
) : BiEvent() {
    override val id: String
        get() = "$type-$deviceId-$shotId"
}
