/*
 * Records a rating, a language tag and asrVendor; the second constructor maps ThumbUp, ThumbDown
 * and Skip to "good", "bad" and "cancel".
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BaseItem
import unnamed.FeedbackType
import unnamed.Language

@JsonClass(generateAdapter = true)
class RateAccuracyResult(
  val rating: String,
  val language: String,
  val asrVendor: String,
) : BaseItem() {

  constructor(feedbackType: FeedbackType, language: Language, asrVendor: String) : this(
    rating = when (feedbackType) {
      FeedbackType.ThumbUp -> "good"
      FeedbackType.ThumbDown -> "bad"
      FeedbackType.Skip -> "cancel"
    },
    language = language.langTag,
    asrVendor = asrVendor,
  )
}
