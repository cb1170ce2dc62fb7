/*
 * Groups the ExportTriggerPage enum, whose constants Moshi reads and writes as preview_page and
 * editing_page.
 */
package com.rennovel.vlogger.android.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json

class ExportSettingsV2 {

    @Keep
    enum class ExportTriggerPage {
        @Json(name = "preview_page")
        PreviewPage,

        @Json(name = "editing_page")
        EditingPage
    }
}
