/*
 * Compose pointer icon identified only by an integer type, with value equality on that type.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerIcon

class PointerIconType(
    val type: kotlin.Int,
) : PointerIcon {
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) {
            return true
        }
        // Requires exactly the same class, so a subclass instance is never equal, even with the
        // same type.
        if (PointerIconType::class.java != other?.javaClass) {
            return false
        }
        other as PointerIconType
        return type == other.type
    }

    override fun hashCode(): kotlin.Int {
        return type
    }

    override fun toString(): kotlin.String {
        return "AndroidPointerIcon(type=$type)"
    }
}
