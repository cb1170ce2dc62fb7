/*
 * Holds two required strings, token and payload; payload is tagged with the name "device_id".
 */
package com.rennovel.foundation.network.request

import androidx.annotation.Keep
import unnamed.dq5
import unnamed.iq5

@Keep
@iq5(generateAdapter = true)
data class AttestRequest(
    @dq5(name = "token")
    val token: String,
    @dq5(name = "device_id")
    val payload: String
)
