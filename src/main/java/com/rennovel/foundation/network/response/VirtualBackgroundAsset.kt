/*
 * Describes one virtual background image or video. Its mutable fields hold location, display data
 * and download state, and helper methods build local paths and test whether url points to a web
 * resource.
 */
package com.rennovel.foundation.network.response

import android.webkit.URLUtil
import androidx.annotation.Keep
import java.io.Serializable
import kotlin.jvm.Transient
import unnamed.Fallback
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
class VirtualBackgroundAsset : Serializable {
    @Keep
    enum class Type {
        @Fallback @Json(name = "images") IMAGE,
        @Json(name = "videos") VIDEO
    }

    var divdx = 0

    var id = ""

    var host = ""

    var assetPath = ""

    var assetName = ""

    var thumbnail = ""

    var category = ""

    var isNew = false

    var duration: Float? = null

    var isLandscape = false

    var index = 0

    var name = ""

    var description = ""

    var selected = false

    var downloaded = false

    var thumbnailUrl = ""

    var rootDir = ""

    var folder = ""

    var fileName = ""

    var previewFileName = ""

    var type: Type = Type.IMAGE

    var width: Int? = 0

    var height: Int? = 0

    var aspectRatio: Float? = 0.0f

    var source = ""

    var url = ""

    /**
     * Transient fields are left out of Java serialization, so these flags come back false after
     * deserialization.
     */
    @Transient
    var loading = false

    @Transient
    var failed = false

    @Transient
    var paused = false

    fun getRelativePath(): kotlin.String {
        return "$folder/$fileName"
    }

    /**
     * Needs rootDir to end with a separator: rootDir "/data/bg/", folder "img" and previewFileName
     * "a.jpg" give "/data/bg/img/a.jpg".
     */
    fun getFullPath(): kotlin.String {
        return "$rootDir$folder/$previewFileName"
    }

    fun isRemote(): Boolean {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)
    }
}
