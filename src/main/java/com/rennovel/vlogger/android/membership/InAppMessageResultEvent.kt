/*
 * Event carrying an integer result code; its id joins the inherited type and device id when
 * constructed.
 */
package com.rennovel.vlogger.android.membership

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InAppMessageResultEvent(val typeCode: Int) : BaseEvent() {
    override var id: String = "$type-$deviceId"
}
