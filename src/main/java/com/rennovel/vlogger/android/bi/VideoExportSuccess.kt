/*
 * Holds one analytics event for a successful video export, as a BaseEvent subclass with a
 * generated Moshi adapter. Only source and shotId must be supplied: userGreyscaleX and retryCount
 * default to 0, and every other field defaults to null.
 */
package com.rennovel.vlogger.android.bi

import com.rennovel.foundation.annotations.WithAttribution

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

/**
 * The parameter order sets the adapter's mask bits, where bit i stands for parameter i.
 */
@WithAttribution
@JsonClass(generateAdapter = true)
/**
 * 视频导出成功
 */
data class VideoExportSuccess constructor(
  /**
   * 视频宽度
   */
  val videoWidth: Int? = null,

  /**
   * 视频高度
   */
  val videoHeight: Int? = null,

  /**
   * 视频帧率
   */
  val framerate: Int? = null,

  /**
   * 视频时长
   */
  val duration: Long? = null,

  /**
   * 视频比特率
   */
  val videoBitrate: Int? = null,

  /**
   * 视频文件大小
   */
  val fileSize: Long? = null,

  /**
   * 剩余作品张数
   */
  val remainingCount: Int? = null,

  /**
   * 视频来源
   */
  val source: String,

  /**
   * 是否处于同一局域网
   */
  val isLanSame: Boolean? = null,

  /**
   * 用户灰度等级
   */
  val userGreyscaleX: Int = 0,

  /**
   * 视频导出请求重试次数
   */
  val retryCount: Int = 0,

  /**
   * 拍摄 ID
   */
  val shotId: String
) : BaseEvent()
