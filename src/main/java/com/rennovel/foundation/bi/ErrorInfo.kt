/*
 * Error report event for BI. Equality and hashing look only at tag and message, so reports that
 * differ only in level, count or time compare equal. When level is 6 or higher and stack capture
 * is not disabled, construction records a short trace of the calling frames into stack.
 */
package com.rennovel.foundation.bi

import androidx.annotation.Keep
import java.lang.ref.WeakReference
import java.util.Date
import unnamed.BaseEvent
import unnamed.GlobalSettingsHelper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * desc   : 异常数据埋点
 */
@JsonClass(generateAdapter = true)
@Keep
class ErrorInfo(
  @Json(name = "level") var level: Int,
  @Json(name = "tag") var tag: String,
  @Json(name = "message") var message: String? = null,
  @Json(ignore = true) var disableStackTrace: Boolean = false,
  @Json(name = "count") var count: Int? = null
) : BaseEvent() {
  override var type = "error"
  @Json(ignore = true) var updatedTime = Date()

  @Json(name = "stack")
  var stack: String? = null

  override fun equals(other: Any?) =
      other is ErrorInfo && other.tag == tag && other.message == message
  override fun hashCode() = 31 * tag.hashCode() + (message?.hashCode() ?: 0)

  init {
    if (!disableStackTrace && level >= 6) {
      val contextRef: WeakReference<*>? = GlobalSettingsHelper.contextRef
      val stack = Thread.currentThread().stackTrace
      // Up to ten frames are kept and the first three are skipped. A 20-frame trace keeps frames
      // 12 down to 3, outermost first, and a trace under three frames gives an empty string.
      val len = if (12 <= stack.size) 10 else stack.size - 3
      val buffer = StringBuilder()
      var index = len
      while (index > 0) {
        if (index + 2 < stack.size) {
          val name = with(stack[index + 2].className) {
            substring(lastIndexOf(".") + 1)
          }
          buffer.append("\n").append(name).append(".").append(stack[index + 2].methodName)
              .append("  (").append(stack[index + 2].fileName).append(":")
              .append(stack[index + 2].lineNumber).append(")")
        }
        index--
      }
      this.stack = buffer.toString()
    }
  }
}
