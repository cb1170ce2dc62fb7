/*
 * Holds a device name and two integer alignment values, stored as JSON through Moshi.
 */
package com.rennovel.transcoder.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SoftCodecConfig(
    val deviceName: String,
    val horizontalAlignment: Int,
    val defaultAlignment: Int
)
