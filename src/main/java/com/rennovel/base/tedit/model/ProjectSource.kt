package com.rennovel.base.tedit.model

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField

@Keep
enum class ProjectSource {
    /**
     * JSON uses these strings, not the constant names; changing a string breaks reading stored
     * values.
     */
    @JsonField(name = "none")
    None,

    @JsonField(name = "official_template")
    OfficialTemplate,

    @JsonField(name = "modified_official_template")
    ModifiedOfficialTemplate,

    @JsonField(name = "regular_project")
    RegularProject,

    @JsonField(name = "aibless_project")
    AiBlessProject
}
