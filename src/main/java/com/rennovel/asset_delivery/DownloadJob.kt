/*
 * Holds one asset download's id, status, progress and optional folder, and flattens them into a
 * string-keyed map.
 */
package com.rennovel.asset_delivery

import androidx.annotation.Keep

/// download asset's status
@Keep
data class DownloadJob(
  val assetId: String,
  val status: Int = 0,
  val progress: Double = 0.0,
  val folderPath: String? = null,
) {

  fun asDictionary(): Map<String, Any> = buildMap<String, Any> {
    this["assetId"] = assetId
    this["status"] = status
    this["progress"] = progress

    // A null or blank path leaves out the filePath key entirely.
    if (!folderPath.isNullOrBlank()) {
      this["filePath"] = folderPath
    }
  }
}
