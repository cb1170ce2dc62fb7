/*
 * Mutable holder for a device integrity result. Every property is nullable and defaults to null,
 * so an instance can be created with no arguments and then filled in field by field.
 */
package com.rennovel.foundation.network.response

import unnamed.gs4

@gs4(generateAdapter = true)
data class DeviceIntegrityResponse (

    var accountActivityVerdict: String? = null,

    var appIntegrityAppVersion: Int? = null,

    var appIntegrityDigests: String? = null,

    var appIntegrityPackageName: String? = null,

    var appIntegrityVerdict: String? = null,

    var appVersion: String? = null,

    var countryCode: String? = null,

    var deviceId: String? = null,

    var deviceIntegrity: String? = null,

    var packageName: String? = null,

    var platform: String? = null,

    var requestHash: String? = null,

    var requestPackageName: String? = null,

    var requestTimestampMillis: Long? = null
)
