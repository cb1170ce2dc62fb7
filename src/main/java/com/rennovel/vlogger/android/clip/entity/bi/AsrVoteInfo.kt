/*
 * Holds a language code, a vendor and a requiresVote flag. Moshi generates its JSON adapter.
 * copyWithoutVote returns a copy with requiresVote set to false.
 */
package com.rennovel.vlogger.android.clip.entity.bi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AsrVoteInfo(
    val languageCode: String,
    val vendor: String,
    val requiresVote: Boolean,
) {
    companion object {

        @JvmStatic
        fun copyWithoutVote(asrVoteInfo: AsrVoteInfo): AsrVoteInfo {
            return AsrVoteInfo(
                asrVoteInfo.languageCode,
                asrVoteInfo.vendor,
                false,
            )
        }
    }
}
