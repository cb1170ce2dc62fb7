package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

/**
 * 可调整功能
 */
@JsonClass(generateAdapter = true)
data class AdjustableFunctions(

  /**
   * 启用问卷浮窗
   */
  val enabledQuestionnaireFloatingWindow: Boolean = true,

  /**
   * 启用打分评分窗口
   */
  val enabledScoringRatingDialog: Boolean = true
)
