/*
 * Holds the payment event model, whose JSON adapter Moshi generates and which extends the shared
 * base event.
 */
package com.rennovel.vlogger.android.membership

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

class BillingClientHelper {

    @JsonClass(generateAdapter = true)
    data class PaymentEvent(
        val state: String,
        val message: String? = null
    ) :
        BaseEvent()
}
