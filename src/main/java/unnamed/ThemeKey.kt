/*
 * Pairs a resource id with an optional theme as a value key. Two keys are equal when their themes
 * are equal, or both null, and their ids match.
 */
package unnamed

import android.content.res.Resources

class ThemeKey(
    val resId: Int,
    val theme: Resources.Theme?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThemeKey) {
            return false
        }
        if (theme != other.theme) {
            return false
        }
        return resId == other.resId
    }

    override fun hashCode(): Int {
        // A null theme hashes as 0. Hash =
        // theme.hashCode() * 31 + resId.
        val start = (theme?.hashCode() ?: 0) * 31
        // For example, a null theme with resId 7 hashes to 7.
        return resId.hashCode() + start
    }

    override fun toString(): String {
        return PathUtils.appendWithSuffix(StringBuilder("Key(theme=").append(theme).append(", id="), resId, ')')
    }
}
