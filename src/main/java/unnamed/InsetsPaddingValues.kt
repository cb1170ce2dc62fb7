/*
 * Implements vt7 by passing density, plus the layout direction for b and c, to one of insets'
 * methods and returning density.O of the result. The pairing is crossed: a uses insets.c, b uses
 * insets.d, c uses insets.b and d uses insets.a. Equality and hashing depend only on insets and
 * density.
 */
package unnamed

class InsetsPaddingValues(
    val insets: o2c,
    density: hea,
) : vt7 {
    val density: bx2 = density

    override fun a(): Float {
        return density.O(insets.c(density))
    }

    override fun b(layoutDirection: uv5): Float {
        return density.O(insets.d(density, layoutDirection))
    }

    override fun c(layoutDirection: uv5): Float {
        return density.O(insets.b(density, layoutDirection))
    }

    override fun d(): Float {
        return density.O(insets.a(density))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InsetsPaddingValues) {
            return false
        }
        return insets == other.insets && density == other.density
    }

    override fun hashCode(): Int {
        return insets.hashCode() * 31 + density.hashCode()
    }

    override fun toString(): String {
        return "InsetsPaddingValues(insets=$insets, density=$density)"
    }
}
