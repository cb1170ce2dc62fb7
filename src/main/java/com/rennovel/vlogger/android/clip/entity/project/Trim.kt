/*
 * Trimmed phrases as Long values and trimmed silences, each split into a manually and an
 * automatically trimmed mutable list.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Trim(
        val manuallyTrimmedPhrases: MutableList<Long>,
        val autoTrimmedPhrases: MutableList<Long>,

        val manuallyTrimmedSilences: MutableList<Silence>,
        val autoTrimmedSilences: MutableList<Silence>
)
