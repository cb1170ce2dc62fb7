/*
 * Pairs a required script language with a result string, both non-null.
 */
package com.rennovel.clip.bi

import unnamed.BaseModel
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class ZoomResult(
    val scriptLanguage: String,
    val result: String
) : BaseModel()
