/*
 * Records a rating of recognition accuracy as three strings, with a secondary constructor that
 * maps feedback choices to rating words.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import unnamed.FeedbackType
import com.squareup.moshi.JsonClass
import unnamed.RecognitionLanguage

@JsonClass(generateAdapter = true)
class RateAccuracyResult(
    val rating: String,
    val language: String,
    val asrVendor: String,
) : BaseEvent() {
    constructor(
        feedbackType: FeedbackType,
        language: RecognitionLanguage,
        asrVendor: String
    ) : this(
        when (feedbackType) {
            FeedbackType.ThumbUp -> "good"
            FeedbackType.ThumbDown -> "bad"
            FeedbackType.Skip -> "cancel"
        },
        language.langTag,
        asrVendor
    )
}
