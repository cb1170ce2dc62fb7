/*
 * An event carrying a single mode string; equality, hashing and toString look only at mode and
 * ignore every inherited field.
 */
package com.rennovel.teleprompter.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScriptViewType(
  val mode: String
) : BaseEvent() {
  override fun hashCode(): Int = mode.hashCode()
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ScriptViewType) return false
      return mode == other.mode
    }

  override fun toString(): String = "ScriptViewType(mode=$mode)"
}
