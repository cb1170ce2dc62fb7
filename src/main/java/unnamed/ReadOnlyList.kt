package unnamed

/**
 * Declares no members of its own and only marks a List type.
 */
interface ReadOnlyList<E> : List<E>
