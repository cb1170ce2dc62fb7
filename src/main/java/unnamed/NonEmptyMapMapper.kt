/*
 * Returns the source's map view, or null when that map is empty.
 */
package unnamed

object NonEmptyMapMapper : (MapKey, MapSource) -> Map<*, *>? {
    override fun invoke(key: MapKey, m: MapSource): Map<*, *>? {
        val value = m.asMap()
        if (value.isEmpty()) return null
        return value
    }
}
