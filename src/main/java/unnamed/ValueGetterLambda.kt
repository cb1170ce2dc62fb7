/*
 * Resolves the owner's value through its definition's resolver, throwing IllegalArgumentException
 * while the value is still null.
 */
package unnamed

class ValueGetterLambda(
    @JvmField val owner: MapKey
) : () -> Any {
    override fun invoke(): Any {
        val key = this.owner.definition
        val value = this.owner.value
        requireNotNull(value) { "Value should be initialized".toString() }
        return key.resolver.invoke(this.owner, value)
    }
}
