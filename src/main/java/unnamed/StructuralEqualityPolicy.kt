/*
 * Snapshot policy treating two values as equivalent whenever they are equal by ==.
 */
package unnamed

object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
	override fun equivalent(a: Any?, b: Any?): Boolean = a == b
	override fun toString() = "StructuralEqualityPolicy"
}
