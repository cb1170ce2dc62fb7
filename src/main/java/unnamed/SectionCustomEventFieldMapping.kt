/*
 * Pairs a CustomEventField with an optional Section; equality compares both values.
 */
package unnamed

data class SectionCustomEventFieldMapping(
    val section: Section?,
    val field: CustomEventField
)
