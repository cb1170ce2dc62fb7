package unnamed

/**
 * Declares no members of its own and only marks a List type.
 */
interface ReadOnlyList<E> : List<E>

/** A read-only copy of this list. */
fun <E> List<E>.wrap(): ReadOnlyList<E> = object : ReadOnlyList<E>, List<E> by toList() {}
