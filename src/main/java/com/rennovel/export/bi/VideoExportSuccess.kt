/*
 * Holds the data of a successful video export event on top of BaseExportEvent; only source, shotId
 * and asrMode have no default value.
 */
package com.rennovel.export.bi

import com.rennovel.foundation.annotations.WithAttribution
import unnamed.BaseExportEvent
import unnamed.v76

@WithAttribution
@v76(generateAdapter = true)
data class VideoExportSuccess(
    val videoWidth: Int? = null,
    val videoHeight: Int? = null,
    val framerate: Int? = null,
    val duration: Long? = null,
    val videoBitrate: Int? = null,
    val fileSize: Long? = null,
    val remainingCount: Int? = null,
    val source: String,
    val isLanSame: Boolean? = null,
    val userGreyscaleX: Int = 0,
    val retryCount: Int = 0,

    val shotId: String,
    val asrMode: String,
    val projectSource: String = "",
) : BaseExportEvent() {

    /**
     * Stays 1 unless the JSON adapter reads a doc_version key, which can also set it to null.
     */
    override var docVersion: Int? = 1

}
