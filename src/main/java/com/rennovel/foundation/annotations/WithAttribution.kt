package com.rennovel.foundation.annotations

/**
 * Marks an analytics event that is sent with the install attribution.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class WithAttribution
