/*
 * Event with two string values that default to "true" and "guest", marked with @WithAttribution
 * and serialized through Moshi.
 */
package com.rennovel.base.bi

import com.squareup.moshi.JsonClass
import com.rennovel.foundation.annotations.WithAttribution
import unnamed.BaseEvent

@JsonClass(generateAdapter = true)
@WithAttribution
data class RegistrationSuccess(
    val isNewDevice: String = "true",
    val loginMethod: String = "guest"
) : BaseEvent()
