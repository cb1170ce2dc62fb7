/*
 * Carries an app update description decoded from snake_case JSON, and @Parcelize lets the object
 * travel through Intents and Bundles.
 */
package com.rennovel.foundation.network.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * No property is nullable or has a default, so decoding fails unless all eight keys are present
 * and non-null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class AppUpdateResponse(
  @Json(name = "version_name")
  val versionName: String,
  @Json(name = "version_code")
  val versionCode: Int,
  @Json(name = "change_log")
  val changeLogs: List<String>,
  @Json(name = "download_url")
  val downloadUrl: String,
  @Json(name = "size")
  val size: Int,
  @Json(name = "md5")
  val md5: String,
  @Json(name = "backward_compatible_version_code")
  val compatibleVersion: Int,
  @Json(name = "page_link_url")
  val pageLinkUrl: String,
) : Parcelable
