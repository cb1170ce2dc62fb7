/*
 * Forwards each collected ScrollSnapshot to the owner's convertScrollState as a suspend callback.
 */
package unnamed

class ValueCollector(val owner: BaseLayoutOwner) : suspend (ScrollSnapshot) -> Unit {
    override suspend fun invoke(value: ScrollSnapshot) {
        owner.convertScrollState(value)
    }
}
