/*
 * Looks up the response body for a map entry's key.
 */
package unnamed

object EntryMapper : (MapEntry<*, *>) -> Any? {
    override fun invoke(entry: MapEntry<*, *>): Any? {
        return ResponseBodies.forKey(entry.key)
    }
}
