/*
 * Experimental feature settings; retakeSentence and customizableAR have no defaults, while the
 * four ASR fields default to null when omitted.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExperimentalFeatures(
    val retakeSentence: Boolean?,
    val customizableAR: Boolean?,
    val asrModelUrl: String? = null,
    val asrModelMd5: String? = null,
    val asrModelType: AsrModelType? = null,
    val asrRemoteStorage: String? = null,
)
