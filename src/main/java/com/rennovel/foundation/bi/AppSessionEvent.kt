/*
 * Holds one session event on top of ClientInfoBase, with mutable counters and flags, and reads
 * launchedTimes from MmkvStorage whenever an instance is created.
 */
package com.rennovel.foundation.bi

import com.rennovel.foundation.annotations.WithAttribution
import unnamed.ClientInfoBase
import com.squareup.moshi.JsonClass
import unnamed.MmkvStorage

@WithAttribution
@JsonClass(generateAdapter = true)
internal class AppSessionEvent(
    val session: String?,
) : ClientInfoBase() {
  var duration: Long = 0L
  var newUser: Boolean = false
  var userGreyscaleX: Int = 0
  var dailyRetention: Long = 0L

  var abnormalExit: Boolean = true

  var launchedTimes: Int = MmkvStorage.getStored("launchTimesKey", 0) as Int

  /**
   * A null session yields "S-null".
   */
  override var id: String = "S-$session"
  override var type: String = "session"
}
