/*
 * Maps the model type keys "default", "reverb" and "lite" to constants through @Json.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class AsrModelType {
    @Json(name = "default")
    Default,

    @Json(name = "reverb")
    Reverb,

    @Json(name = "lite")
    Lite;
}
