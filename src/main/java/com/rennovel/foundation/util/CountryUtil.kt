/*
 * Nests a Moshi-serializable currency record, with symbol, currency and country code, inside a
 * sealed class.
 */
package com.rennovel.foundation.util

import com.squareup.moshi.JsonClass

sealed class CountryUtil {
    @JsonClass(generateAdapter = true)
    data class Currency(
        val symbol: String,
        val currency: String,
        val countryCode: String
    )
}
