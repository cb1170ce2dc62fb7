package com.rennovel.vlogger.android.entity.project

import com.squareup.moshi.JsonClass

/**
 * Store the metadata for custom template styles.
 */
@JsonClass(generateAdapter = true)
data class CustomTemplateStylesMetadata(
    val versionCode: Int = 0,
) {
    companion object {
        /**
         * DEFAULT carries versionCode 1, while JSON without versionCode reads as 0.
         */
        val DEFAULT = CustomTemplateStylesMetadata(1)
    }
}
