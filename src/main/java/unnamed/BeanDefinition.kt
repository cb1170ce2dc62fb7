package unnamed

import kotlin.reflect.KClass
import org.koin.core.definition.Kind
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName

class BeanDefinition(
    scopeQualifier: Qualifier,
    val primaryType: KClass<*>,
    val definition: Function2<Any?, Any?, Any?>,
    val kind: Kind,
    var secondaryTypes: List<KClass<*>>
) {

    val scopeQualifier: Qualifier = scopeQualifier

    /**
     * Equality uses only primaryType and scopeQualifier; definition, kind and secondaryTypes are
     * ignored. hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        other as BeanDefinition
        if (primaryType != other.primaryType) return false
        if (scopeQualifier != other.scopeQualifier) return false
        return true
    }

    override fun hashCode(): Int {
        var result = primaryType.hashCode()
        result = 31 * result + scopeQualifier.hashCode()
        return result
    }

    override fun toString(): String {
        val kindString = kind.toString()
        val clazzString = "'" + primaryType.getFullName() + "'"
        val q1 = ScopeRegistry.rootScopeQualifier
        val q2 = scopeQualifier
        // The scope is omitted when it equals the root scope qualifier. An example result is
        // "[kind:'Name',binds:A,B]".
        val qualifierString = if (q2 == q1) "" else ",scope:$q2"
        val secondaryTypeNames = if (secondaryTypes.isNotEmpty()) {
            ",binds:" + secondaryTypes.joinToString(",", transform = { it.getFullName() })
        } else {
            ""
        }
        return "[$kindString:$clazzString$qualifierString$secondaryTypeNames]"
    }
}
