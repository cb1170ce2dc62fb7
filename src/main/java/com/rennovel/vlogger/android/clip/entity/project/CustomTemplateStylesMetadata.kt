/*
 * Carries a version code defaulting to 0; the companion exposes one shared instance with version
 * 1.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomTemplateStylesMetadata(val versionCode: Int = 0) {

    companion object {
        private val versionOneInstance = CustomTemplateStylesMetadata(versionCode = 1)
        val sharedInstance = versionOneInstance
    }
}
