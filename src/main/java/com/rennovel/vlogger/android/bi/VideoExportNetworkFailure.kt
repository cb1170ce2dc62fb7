/*
 * Event type adding nothing to BaseEvent, serialized by a Moshi JSON adapter.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VideoExportNetworkFailure : BaseEvent()
