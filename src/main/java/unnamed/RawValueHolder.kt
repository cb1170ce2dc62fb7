/*
 * Exposes one stored value, of any type or null, through rawValue.
 */
package unnamed

interface RawValueHolder {
    val rawValue: Any?
}
