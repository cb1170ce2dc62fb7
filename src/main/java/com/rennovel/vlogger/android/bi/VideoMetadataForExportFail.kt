/*
 * Mutable holder with a no-argument constructor: callers create it empty and assign fields one at
 * a time, and its generated Moshi adapter serializes it. Nullable fields start as null, so an
 * unset value stays distinct from a measured one.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.vlogger.android.entity.CodecCapability
import com.squareup.moshi.JsonClass

/**
 * 视频导出失败信息: the exported file's container, video and audio metadata, and the device's
 * H.264 and H.265 encoders.
 */
@JsonClass(generateAdapter = true)
class VideoMetadataForExportFail {
  var duration: Long? = null
  var mimeType: String? = null
  var bitrate: Int? = null
  var width: Int? = null
  var height: Int? = null
  var rotation: Int? = null
  var videoBitrate: Int? = null
  var fps: Int? = null
  var videoProfile: String? = null
  var audioProfile: String? = null
  var colorStandard: String? = null
  var colorTransfer: String? = null
  var colorRange: String? = null
  var videoEncoder: String? = null
  var audioChannel: Int? = null
  var audioBitrate: Int? = null
  var sampleRate: Int? = null
  var audioEncoder: String? = null
  /**
   * These fields are non-null with defaults: the track counts, both support flags, fileName and
   * fileSize. Unlike the fields above, an unset value here cannot be told from a real 0 or false.
   */
  var audioTracks: Int = 0
  var videoTracks: Int = 0
  var hasSupportedVideoEncoder: Boolean = false
  var hasSupportedVideoDecoder: Boolean = false
  var fileName: String = ""
  var fileSize: Long = 0
  var gop: Int? = null
  var avcCapability: List<CodecCapability>? = null
  var hevcCapability: List<CodecCapability>? = null
  var videoStartAt: Long? = null
  var audioStartAt: Long? = null
}
