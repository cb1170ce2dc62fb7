/*
 * Holds the details of a failed video export as a Moshi-serializable event. Its device and locale
 * fields default to values read each time an instance is created without them.
 */
package com.rennovel.vlogger.android.bi

import android.os.Build
import java.util.Locale
import unnamed.BaseEvent
import unnamed.DeviceNameCache
import unnamed.DeviceIds
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoExportFail(
    var metadata: VideoMetadataForExportFail? = null,
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val deviceName: String = DeviceNameCache.getDeviceName(),
    val locale: String = Locale.getDefault().toLanguageTag(),
    var stage: String = "",
    var freeSpace: Long? = null,
    var retryCount: Int = 0,
    val shotId: String,
    var errorMessage: String? = null,
) : BaseEvent() {

    /**
     * Assigned from DeviceIds.newId() once per instance at construction, overriding BaseEvent's
     * id.
     */
    override var id: String = DeviceIds.newId()

}
