/*
 * A BI event for the app going to the background. Each default is read at construction, so uid,
 * device serial and timestamp reflect that moment.
 */
package com.rennovel.foundation.bi

import unnamed.AppConfig
import unnamed.BiEvent
import unnamed.BiEventAggregator
import unnamed.DateTimeUtils
import unnamed.DevicePerformanceChecker
import com.squareup.moshi.JsonClass
import unnamed.DeviceIds

@JsonClass(generateAdapter = true)
class EnterBackgroundEvent(
  val uid: String? = BiEventAggregator.userId,
  val deviceId: String = DevicePerformanceChecker.deviceSerial,
  val version: String = AppConfig.versionName,
  val timestamp: String = DateTimeUtils.currentTimestamp(),
  val platform: String = "Android",
  override val type: String = "EnterBackgroundEvent"
) : BiEvent {
  /**
   * This is not a constructor parameter, so every instance, including one read from JSON, gets a
   * fresh id.
   */
  override val id: String = DeviceIds.newId()
  override val yearAndMonth: String
    get() = timestamp.substring(0, 7)
  override val parentId: String? = null
  override val customizedIndex: String? = null
}
