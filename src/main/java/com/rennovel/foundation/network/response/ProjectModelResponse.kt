/*
 * Holds the project kind enum. Each constant carries a JSON name, a value that matches it, and a
 * biName that matches it in all cases except Matting. fromString looks up a constant by value.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import unnamed.Fallback

class ProjectModelResponse {
    @Keep
    enum class Type(val value: String, val biName: String) {
        @Json(name = "unknown")
        Unknown("unknown", "unknown"),

        /**
         * HostWithAR is the only constant with the Fallback annotation. fromString does not use
         * that annotation and returns Unknown instead.
         */
        @Fallback
        @Json(name = "host_with_ar")
        HostWithAR("host_with_ar", "host_with_ar"),

        @Json(name = "ar")
        AR("ar", "ar"),

        @Json(name = "host")
        Host("host", "host"),

        @Json(name = "unscripted")
        Unscripted("unscripted", "unscripted"),

        /**
         * Matting is the one constant whose biName, background_record, differs from its value.
         */
        @Json(name = "matting")
        Matting("matting", "background_record"),

        @Json(name = "fast_edit")
        FastEdit("fast_edit", "fast_edit"),

        @Json(name = "denoise")
        Denoise("denoise", "denoise"),

        @Json(name = "upload")
        Upload("upload", "upload"),

        @Json(name = "local")
        Local("local", "local");

        companion object {
            /**
             * fromString compares only against value. Null or an unmatched string, such as the
             * biName "background_record", returns Unknown.
             */
            @JvmStatic
            fun fromString(fromString: String?): Type = entries.firstOrNull { it.value == fromString } ?: Unknown
        }
    }
}
