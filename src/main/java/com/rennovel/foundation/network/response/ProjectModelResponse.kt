package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json as JsonField
import unnamed.Fallback

class ProjectModelResponse {
    @Keep
    enum class Type(val value: String, val biName: String) {
        @JsonField(name = "unknown")
        Unknown("unknown", "unknown"),

        @Fallback
        @JsonField(name = "host_with_ar")
        HostWithAR("host_with_ar", "host_with_ar"),

        @JsonField(name = "ar")
        AR("ar", "ar"),

        @JsonField(name = "host")
        Host("host", "host"),

        @JsonField(name = "unscripted")
        Unscripted("unscripted", "unscripted"),

        @JsonField(name = "matting")
        Matting("matting", "background_record"),

        @JsonField(name = "fast_edit")
        FastEdit("fast_edit", "fast_edit"),

        @JsonField(name = "denoise")
        Denoise("denoise", "denoise"),

        @JsonField(name = "upload")
        Upload("upload", "upload"),

        @JsonField(name = "local")
        Local("local", "local");

        companion object {
            /**
             * The match is exact against value, never biName. So "matting" gives Matting, while
             * "background_record", "Matting" or null give Unknown.
             */
            @JvmStatic
            fun fromString(fromString: String?): Type = entries.firstOrNull { it.value == fromString } ?: Unknown
        }
    }
}
