/*
 * A clip that pairs an asset path, stored relative to some root, with its asset type. The JSON
 * adapter saves only constructor values, so after loading, fullPath is null and width, height and
 * rotation are 0 until set again.
 */
package com.rennovel.vlogger.android.clip.element

import com.squareup.moshi.JsonClass
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.entity.project.Clip
import java.util.UUID

@JsonClass(generateAdapter = true)
open class VirtualBackground(
    val filePath: String,
    val mimeType: VirtualBackgroundAsset.Type,
    uuid: String = UUID.randomUUID().toString(),
    pts: Long = 0,
    duration: Long = Long.MAX_VALUE,
    transformId: Int = -1,
    createdTime: Long = System.currentTimeMillis(),
) : Clip(uuid, pts, duration, transformId, createdTime) {

    var fullPath:  String? = null
    var width: Int = 0
    var height: Int = 0
    var rotation: Int = 0

    /**
     * Joins with a single slash and trims nothing, so a rootPath ending in a slash gives a double
     * slash.
     */
    fun resolvePath(rootPath: String) {
        fullPath = "$rootPath/$filePath"
    }
}
