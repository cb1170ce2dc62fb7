/*
 * A read-only map of any keys and values that supplies a MutableMapBuilder.
 */
package unnamed

interface AudioTrackMap : Map<Any?, Any?> {
    fun builder(): MutableMapBuilder
}
