package unnamed

/**
 * Equality and hash come from the map, so equal maps give equal instances.
 */
data class Tags(val tags: Map<Any?, Any?>) {

    companion object {
        /** An empty [Tags] instance with no tags. */
        val EMPTY = Tags(emptyMap())
    }
}
