/*
 * Runs block once from a suspending context; nothing here suspends.
 */
package unnamed

suspend fun invokeBlock(block: () -> Unit) = block()
