/*
 * Moshi-serializable analytics event describing a failed phrase alignment. The silence durations
 * default to 0, and the pts range excludes endPtsExclusive.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlignedPhraseError(
    val displayText: String,
    val subOriginPhrases: String,
    val trimmed: String,
    val alignedResult: String,
    val prevSilenceDuration: Long = 0,
    val nextSilenceDuration: Long = 0,
    val startPts: Long,
    val endPtsExclusive: Long,
) : BaseEvent() {

    /**
     * Joins the inherited type and deviceId with a hyphen.
     */
    override var id = "$type-$deviceId"
}
