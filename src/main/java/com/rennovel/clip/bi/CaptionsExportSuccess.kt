/*
 * BiEvent subclass holding a single required format string.
 */
package com.rennovel.clip.bi

import unnamed.BiEvent
import unnamed.v76

@v76(generateAdapter = true)
class CaptionsExportSuccess(
    val format: String,
) : BiEvent()
