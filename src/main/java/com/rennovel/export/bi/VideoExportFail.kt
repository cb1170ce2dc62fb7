/*
 * A BiEvent data class whose device, model, name and locale fields default to values read from the
 * running device; shotId must be supplied, and each instance gets a new id and docVersion 1.
 */
package com.rennovel.export.bi

import android.os.Build
import java.util.Locale
import unnamed.BiEvent
import unnamed.DeviceInfo
import unnamed.IdGenerator
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class VideoExportFail(
    var metadata: VideoMetadataForExportFail? = null,
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val deviceName: String = DeviceInfo.deviceName(),
    val locale: String = Locale.getDefault().toLanguageTag(),
    var stage: String = "",
    var freeSpace: Long? = null,
    var retryCount: Int = 0,
    val shotId: String,
    var errorMessage: String? = null,
    val projectSource: String = "",
) : BiEvent() {
    override var id: String = IdGenerator.newId()

    override var docVersion: Int? = 1
}
