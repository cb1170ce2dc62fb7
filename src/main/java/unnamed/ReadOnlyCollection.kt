package unnamed

/**
 * Joins ReadOnlyList and Collection, adding no members.
 */
interface ReadOnlyCollection<E> : ReadOnlyList<E>, Collection<E>
