/*
 * Describes a registered definition that is identified only by its primary type and its scope
 * qualifier. Equality and hashing ignore kind, factory and secondary types. So two definitions
 * that differ only in those fields compare equal and collide in hashed collections.
 */
package unnamed

import kotlin.reflect.KClass

class BeanDefinition(
    scopeQualifier: fca,
    val primaryType: KClass<*>,
    val definition: Function2<Any?, Any?, Any?>,
    val kind: ut5,
    var secondaryTypes: List<KClass<*>>
) {

    val scopeQualifier: gj8 = scopeQualifier

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BeanDefinition) return false
        if (primaryType != other.primaryType) return false
        if (scopeQualifier != other.scopeQualifier) return false
        return true
    }

    /**
     * Hashes the same two fields that equals compares, which keeps equal definitions in the same
     * bucket.
     */
    override fun hashCode(): Int {
        var result = primaryType.hashCode()
        result = 31 * result + scopeQualifier.hashCode()
        return result
    }

    override fun toString(): String {
        val kindString = kind.toString()
        val clazzString = "'" + cs5.a(primaryType) + "'"
        val q1 = lb9.e
        val q2 = scopeQualifier
        // The scope part is left out when the qualifier equals lb9.e, so such a definition prints
        // only its kind and quoted class name.
        val qualifierString = if (q2 == q1) "" else ",scope:$q2"
        @Suppress("UNCHECKED_CAST")
        val secondaryTypeNames = if (secondaryTypes.isNotEmpty()) {
            on3.k(",binds:", secondaryTypes.joinToString(",", transform = gp0.a as (KClass<*>) -> CharSequence))
        } else {
            ""
        }
        return "[$kindString:$clazzString$qualifierString$secondaryTypeNames]"
    }
}
