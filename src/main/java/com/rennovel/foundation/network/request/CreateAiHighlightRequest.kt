package com.rennovel.foundation.network.request

import unnamed.iq5

/**
 * A plain class, so equality is by identity, not by path and language.
 */
@iq5(generateAdapter = true)
class CreateAiHighlightRequest(
    val path: String,
    val language: String
)
