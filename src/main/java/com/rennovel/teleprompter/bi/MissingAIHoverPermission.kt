/*
 * Event listing missing permission names, empty by default, with a Moshi-generated adapter.
 */
package com.rennovel.teleprompter.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MissingAIHoverPermission(
    val missingPermissions: MutableList<String> = ArrayList(),
) : BaseEvent()
