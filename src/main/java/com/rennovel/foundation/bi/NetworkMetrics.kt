/*
 * Holds network call metrics for one metricType: locale fields that default to the device's
 * default locale, and LightDataSet aggregates for call, connection and DNS durations. It also
 * keeps call counters, an Int-to-Int httpError map backed by a ConcurrentHashMap, and optional IP
 * location fields.
 */
package com.rennovel.foundation.bi

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import unnamed.BaseMetrics
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkMetrics constructor(
        val metricType: String,
        val localeCountry: String = Locale.getDefault().country,
        val localeLanguage: String = Locale.getDefault().language,

        val callDuration: LightDataSet = LightDataSet(),
        val connectionDuration: LightDataSet = LightDataSet(),
        val dnsDuration: LightDataSet = LightDataSet(),

        var successCall: Int = 0,
        var failureCall: Int = 0,
        var failureRate: Int = 0,

        val httpError: MutableMap<Int, Int> = ConcurrentHashMap(),

        var ipCity: String? = null,
        var ipRegion: String? = null,
        var ipCountry: String? = null,
) : BaseMetrics()
