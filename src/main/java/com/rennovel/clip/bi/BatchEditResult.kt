/*
 * Holds word counts and texts that compare a shot's ASR phrases with its edited phrases, for Moshi
 * serialization.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BaseResult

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
  val asrMode: String,
) : BaseResult() {
  /**
   * The id is built once, at construction, from type, deviceId and shotId as they stand then.
   */
  override var id: String = "$type-$deviceId-$shotId"
}
