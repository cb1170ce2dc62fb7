/*
 * Event describing edits to one shot's ASR phrases, with word counts and an error rate.
 */
package com.rennovel.vlogger.android.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BaseEvent

@JsonClass(generateAdapter = true)
data class BatchEditResult(
    val shotId: String,
    val asrPhrases: String,
    val editedPhrases: String,
    val asrVendor: String,
    val asrLanguage: String,
    val addWords: Int = 0,
    val editWords: Int = 0,
    val deleteWords: Int = 0,
    val asrWords: Int = 0,
    val finalWords: Int = 0,
    val errorRate: Double = 0.0,
) : BaseEvent() {
    /**
     * Evaluated once at construction, so type "T", deviceId "D" and shotId "S" give "T-D-S"; later
     * changes to those fields leave it as it was.
     */
    override var id: String = "$type-$deviceId-$shotId"
}
