/*
 * Install event that adds the application ID as app bundle and reports under installation.android.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonClass
import unnamed.AppConfig

@JsonClass(generateAdapter = true)
class AggregatedAppInstallEvent: AppInstallEvent() {
    var appBundle: String? = AppConfig.applicationId
    override val customizedIndex: String
        get() = "installation.android"
}
