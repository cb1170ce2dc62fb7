/*
 * Event payload with mcc and carrier, both defaulting to CellularDefaults values when omitted.
 */
package com.rennovel.foundation.bi.hardware

import unnamed.BaseEvent
import unnamed.CellularDefaults
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CellularInfo(val mcc: Int = CellularDefaults.mcc, val carrier: String? = CellularDefaults.carrier) : BaseEvent()
