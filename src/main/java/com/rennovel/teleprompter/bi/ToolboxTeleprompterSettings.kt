/*
 * A teleprompter settings event that records the script shown and the display options, plus
 * counters such as duration that stay mutable after construction. Equality and hashing cover only
 * the constructor properties, so createdAt and anything inherited from BaseEvent never affect
 * them.
 */
package com.rennovel.teleprompter.bi

import java.util.Date
import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ToolboxTeleprompterSettings(
  val scriptId: String,
  val characterSize: Int,
  val mirrored: Boolean,
  val orientation: Int,
  val longDistanceMode: Boolean,
  var duration: Long = 0,
  var setMatchStartCount: Int = 0,
  val scriptLanguage: String? = null,
  val isVoiceSynced: Boolean = false,
) : BaseEvent() {
  /**
   * Starts as this string for every instance, whatever was passed to the constructor; because it
   * is a var, it can still be reassigned later.
   */
  override var type: String = "AccessoryModeSession"
  /**
   * Captured at construction, so two instances that compare equal usually differ here.
   */
  val createdAt = Date()

  /**
   * Folds the same nine properties that equals compares, multiplying by 31 at each step; a null
   * scriptLanguage contributes 0.
   */
  override fun hashCode(): Int {
    var result = scriptId.hashCode()
    result = 31 * result + characterSize
    result = 31 * result + mirrored.hashCode()
    result = 31 * result + orientation
    result = 31 * result + longDistanceMode.hashCode()
    result = 31 * result + duration.hashCode()
    result = 31 * result + setMatchStartCount
    result = 31 * result + (scriptLanguage?.hashCode() ?: 0)
    result = 31 * result + isVoiceSynced.hashCode()
    return result
  }
  
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ToolboxTeleprompterSettings) return false

    if (scriptId != other.scriptId) return false
    if (characterSize != other.characterSize) return false
    if (mirrored != other.mirrored) return false
    if (orientation != other.orientation) return false
    if (longDistanceMode != other.longDistanceMode) return false
    if (duration != other.duration) return false
    if (setMatchStartCount != other.setMatchStartCount) return false
    if (scriptLanguage != other.scriptLanguage) return false
    if (isVoiceSynced != other.isVoiceSynced) return false

    return true
  }

  override fun toString(): String =
    "ToolboxTeleprompterSettings(scriptId=$scriptId, characterSize=$characterSize, mirrored=$mirrored" +
        ", orientation=$orientation, longDistanceMode=$longDistanceMode, duration=$duration" +
        ", setMatchStartCount=$setMatchStartCount, scriptLanguage=$scriptLanguage" +
        ", isVoiceSynced=$isVoiceSynced)"
}
