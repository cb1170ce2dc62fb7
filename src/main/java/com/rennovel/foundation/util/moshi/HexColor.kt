/*
 * Moshi qualifier for hex color Ints; runtime retention lets Moshi find it reflectively.
 */
package com.rennovel.foundation.util.moshi

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class HexColor
