/*
 * Returns true for a string key the held Bundle lacks, whatever kind is.
 */
package unnamed

import android.os.Bundle

class MissingKeyPredicate(val kind: Int, val bundle: Bundle) : (String) -> Boolean {
    override fun invoke(item: String): Boolean {
        when (kind) {
            0 -> return !bundle.containsKey(item)
            else -> return !bundle.containsKey(item)
        }
    }
}
