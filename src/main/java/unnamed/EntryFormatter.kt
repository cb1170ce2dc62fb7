/*
 * Turns a map entry into an indented line of its PreferenceKey2 key's kind and value.
 */
package unnamed

object EntryFormatter : Function1<Map.Entry<*, *>, String> {
    override operator fun invoke(entry: Map.Entry<*, *>): String {
        val key = (entry.key as PreferenceKey2).kind
        val value = entry.value
        return "  $key = $value"
    }
}
