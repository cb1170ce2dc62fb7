/*
 * Holds one event as an id plus two JSON-encoded text blobs.
 */
package com.rennovel.foundation.bi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BulkEvent(
    val eventId: String,
    val metadataJson: String,
    val payloadJson: String,
)
