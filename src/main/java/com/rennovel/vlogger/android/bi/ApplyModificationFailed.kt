/*
 * Event holding two indexes, a phrase count and a start/end time range.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApplyModificationFailed(
  val fromIndex: Int,
  val toIndex: Int,
  val originAsrPhraseSize: Int,
  val startPts: Long,
  val endPtsExclusive: Long
) : BaseEvent() {
  /**
   * Computed once during construction; later changes to type or deviceId leave it unchanged.
   */
  override var id: String = "$type-$deviceId"
}
