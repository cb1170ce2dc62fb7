package com.rennovel.foundation.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageVisitEvent(
    val fromPage: String,
    val page: String
) : BaseEvent() {
    /**
     * This default stays unless the incoming JSON carries a non-null type.
     */
    override var type: String = "PageVisit"

    // Page visits carry no country: always reads null, writes are ignored
    override var countryName: String?
        get() = null
        set(value) {}
}
