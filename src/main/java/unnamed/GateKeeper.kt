/*
 * Immutable named boolean flag whose equality compares both fields.
 */
package unnamed

public data class GateKeeper(val name: String, val value: Boolean)
