package com.rennovel.vlogger.android.clip.bi

import unnamed.BaseEvent
import unnamed.iq5

/**
 * Both fields are required when reading JSON. The other keys the adapter handles are properties
 * set after construction, not declared here.
 */
@iq5(generateAdapter = true)
data class ZoomResult(val scriptLanguage: String, val result: String) : BaseEvent()
