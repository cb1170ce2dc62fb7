/*
 * Maps NonAIFreeConfig to a JSON object whose only key is the snake_case
 * enable_non_pro_feature_export, while the Kotlin property stays camelCase. On read the value is
 * required, so an absent key or a null value throws. Each error names both the property and the
 * JSON key.
 */
package com.rennovel.clip.experimental

import unnamed.gq7
import unnamed.gv2
import unnamed.j96
import unnamed.l7c
import unnamed.p86
import unnamed.s76
import unnamed.see

internal class NonAIFreeConfigJsonAdapter(moshi: gq7) : s76<NonAIFreeConfig>() {
    /**
     * The JSON key differs from the property name, so renaming the property leaves the JSON format
     * unchanged.
     */
    private val options: see = see.n("enable_non_pro_feature_export")

    private val enableNonProFeatureExportAdapter: s76<Boolean> = gv2.g(moshi, Boolean::class.java, "enableNonProFeatureExport", "adapter(...)")

    override fun a(reader: p86): NonAIFreeConfig {
        var enableNonProFeatureExport: Boolean? = null
        reader.b()
        while (reader.g()) {
            when (reader.S(options)) {
                -1 -> {
                    reader.c0()
                    reader.d0()
                }
                0 -> enableNonProFeatureExport = enableNonProFeatureExportAdapter.a(reader) ?: throw l7c.l("enableNonProFeatureExport", "enable_non_pro_feature_export", reader)
            }
        }
        reader.e()
        // Example: enable_non_pro_feature_export set to true yields NonAIFreeConfig(true), while
        // an empty object throws the l7c.f error.
        return NonAIFreeConfig(enableNonProFeatureExport ?: throw l7c.f("enableNonProFeatureExport", "enable_non_pro_feature_export", reader))
    }

    override fun g(writer: j96, value: NonAIFreeConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // Writing uses the same snake_case key that reading matches.
        writer.f("enable_non_pro_feature_export")
        enableNonProFeatureExportAdapter.g(writer, value.enableNonProFeatureExport)
        writer.c()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NonAIFreeConfig)"
}
