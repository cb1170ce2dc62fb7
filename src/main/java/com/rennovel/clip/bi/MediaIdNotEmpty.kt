/*
 * Holds a media ID, its paths and a path-exists flag; its id joins type and deviceId with a
 * hyphen.
 */
package com.rennovel.clip.bi

import com.squareup.moshi.JsonClass
import unnamed.BaseItem

@JsonClass(generateAdapter = true)
class MediaIdNotEmpty(
  val mediaId: String,
  val pathByMediaId: String?,
  val mediaPath: String,
  val isMediaPathExist: Boolean,
): BaseItem() {
  override var id = "${type}-${deviceId}"
}
