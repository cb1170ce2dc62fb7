package com.rennovel.foundation.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import unnamed.MarkerAnnotation

/**
 * Runtime retention lets reflection read it; it applies to classes only.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MarkerAnnotation
annotation class WithAttribution
