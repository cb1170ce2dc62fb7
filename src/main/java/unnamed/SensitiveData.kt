package unnamed

/**
 * Marks a BI event class whose content is personal; the aggregator logs that it is kept back.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SensitiveData
