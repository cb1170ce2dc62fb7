/*
 * Holds the credential fields read from a token response; every field is required except
 * currentTime, which may be null.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AWSToken(
  val securityToken: String,

  val tokenExpireAt: String,

  val accessKeyId: String,

  val accessKeySecret: String,

  val providerName: String,

  val serviceName: String,

  val currentTime: String?
)
