/*
 * Carries optional promotion content and its received type, both null by default, and is
 * Java-serializable.
 */
package com.rennovel.foundation.network.response

import java.io.Serializable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ActionConfig(
  val encodedContent: String? = null,
  val receivedType: PromotionReceivedType? = null
) : Serializable
