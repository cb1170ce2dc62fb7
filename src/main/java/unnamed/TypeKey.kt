/*
 * Keys a class by the Java name that ClassNameCache gives for it. Equality and hash use only that
 * name, so keys for different KClass objects with the same name are equal.
 */
package unnamed

import kotlin.reflect.KClass

class TypeKey(val type: KClass<*>) : Keyed {
    val typeName: String = ClassNameCache.getJavaName(type)

    override val value: String
        get() = typeName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a TypeKey.
        if (other == null || javaClass != other.javaClass) return false

        val typeKey = other as TypeKey

        if (typeName != typeKey.typeName) return false

        return true
    }

    override fun hashCode(): Int {
        return typeName.hashCode()
    }

    override fun toString(): String {
        return "q:'" + typeName + '\''
    }
}
