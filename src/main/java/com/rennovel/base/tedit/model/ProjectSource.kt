/*
 * Lists where a project comes from; Moshi reads and writes each constant under its snake_case JSON
 * name.
 */
package com.rennovel.base.tedit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ProjectSource {
    @Json(name = "none")
    None,

    @Json(name = "official_template")
    OfficialTemplate,

    @Json(name = "modified_official_template")
    ModifiedOfficialTemplate,

    @Json(name = "regular_project")
    RegularProject,

    @Json(name = "aibless_project")
    AiBlessProject
}
