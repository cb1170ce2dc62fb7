package com.rennovel.vlogger.android.bi

import com.squareup.moshi.JsonClass

/**
 * 视频导出失败信息
 */
@JsonClass(generateAdapter = true)
class VideoMetadataForExportFail {
  /**
   * 标签列表
   */
  var tags: List<*>? = null

  /**
   * 时长
   */
  var duration: Long? = null

  /**
   * 文件大小
   */
  var fileSize: Long? = null

  /**
   * 开始时间
   */
  var elapsedStartTime: Long? = null

  /**
   * 设备型号
   */
  var deviceModel: String? = null

  /**
   * CPU核心数
   */
  var cpuCores: Int? = null

  /**
   * 内存大小
   */
  var memoryMb: Int? = null

  /**
   * 电池电量
   */
  var batteryLevel: Int? = null

  /**
   * 存储大小
   */
  var storageMb: Int? = null

  /**
   * 剩余张数
   */
  var remainingCount: Int? = null

  /**
   * 比特率
   */
  var bitrate: Int? = null

  /**
   * 拍摄ID
   */
  var shotId: String? = null

  /**
   * 分辨率
   */
  var resolution: String? = null

  /**
   * 应用版本
   */
  var appVersion: String? = null

  /**
   * 操作系统版本
   */
  var osVersion: String? = null

  /**
   * 会话ID
   */
  var sessionId: String? = null

  /**
   * 网络类型
   */
  var networkType: String? = null

  /**
   * 重试次数
   */
  var retryCount: Int? = null

  /**
   * 影片宽度
   */
  var videoWidth: Int? = null

  /**
   * 帧率
   */
  var frameRate: Int? = null

  /**
   * 编码
   */
  var codec: String? = null

  /**
   * 第几次尝试
   */
  var attempt: Int = 0

  /**
   * Unlike the nullable remainingCount, this is non-null and starts at 0. A snapshot that was
   * never filled in therefore looks the same as a real count of zero.
   */
  var remainingCountSnapshot: Int = 0

  /**
   * 是否已上传成功
   */
  var uploaded: Boolean = false

  /**
   * 是否已取消
   */
  var cancelled: Boolean = false

  /**
   * 步骤序号
   */
  var stepIndex: Long = 0

  /**
   * 错误日誌
   */
  var errorLogs: List<*>? = null

  /**
   * 错误消息
   */
  var errorMessage: String = ""

  /**
   * 错误重试次数
   */
  var retryTimes: Int? = 0
}
