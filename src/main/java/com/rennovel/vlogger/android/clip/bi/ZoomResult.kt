/*
 * Holds a script language and a result string as a Moshi-serialisable BaseEvent.
 */
package com.rennovel.vlogger.android.clip.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZoomResult(val scriptLanguage: String, val result: String) : BaseEvent()
