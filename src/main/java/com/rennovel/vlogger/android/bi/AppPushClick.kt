/*
 * Event carrying one string-keyed map of arbitrary values, serialized with Moshi.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppPushClick(val data: Map<String, Any>) : BaseEvent()
