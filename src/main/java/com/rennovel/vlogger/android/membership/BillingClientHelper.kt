package com.rennovel.vlogger.android.membership

import unnamed.BaseEvent
import unnamed.JsonModel

class BillingClientHelper {

    /**
     * state is required. message becomes null when absent.
     */
    @JsonModel(generateAdapter = true)
    data class PaymentEvent(
        val state: String,
        val message: String? = null
    ) :
        BaseEvent()
}
