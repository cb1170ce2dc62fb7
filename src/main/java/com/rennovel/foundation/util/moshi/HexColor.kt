package com.rennovel.foundation.util.moshi

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import unnamed.yq5

/**
 * Runtime retention keeps the annotation readable through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
@yq5
annotation class HexColor
