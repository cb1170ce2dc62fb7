/*
 * Turns a bit mask into the set of DecodeFlag entries whose value shares any bit with it; bits
 * that match no flag are dropped, and 0 gives an empty set.
 */
package unnamed

import java.util.EnumSet

object FlagDecoder {

    fun toEnumSet(value: Long): EnumSet<DecodeFlag> {

        val result = EnumSet.noneOf(DecodeFlag::class.java)

        for (flag in DecodeFlag.ALL) {

            val flagValue = flag.value

            if ((value and flagValue) != 0L) {

                result.add(flag)

            }

        }

        return result

    }

}
