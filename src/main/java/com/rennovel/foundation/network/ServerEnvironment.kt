/*
 * Names the three server environments, each carrying a fixed raw string such as "dev".
 */
package com.rennovel.foundation.network

import androidx.annotation.Keep
import unnamed.RawValueHolder

@Keep
enum class ServerEnvironment(
    override val rawValue: String,
) : RawValueHolder {

    Development("dev"),
    Staging("staging"),
    Production("production"),

}
