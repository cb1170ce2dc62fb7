/*
 * Holds counts of updated, inserted and deleted items, serialized through Moshi.
 */
package com.rennovel.vlogger.android.clip.util.differ

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiffStatistics(
    val updatedCount: Int,
    val insertedCount: Int,
    val deletedCount: Int
)
