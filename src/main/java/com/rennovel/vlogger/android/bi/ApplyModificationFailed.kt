package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import unnamed.BracketJoiner
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApplyModificationFailed(
  val width: Int,
  val height: Int,
  val rotation: Int,
  val startMillis: Long,
  val endMillis: Long
) : BaseEvent() {
  /**
   * Computed once at construction from type and deviceId. Later changes to either do not update
   * it.
   */
  override var id: String = BracketJoiner.join(type, "-", deviceId)
}
