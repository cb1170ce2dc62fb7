/*
 * Each iteration walks source through a fresh TimedIterator, given null as its second argument.
 */
package unnamed

class TimedIterable(val source: TimedSource, owner: SourceOwner) : Iterable<Any> {

  val emptyItems: Iterable<Any> = emptyList()

  override fun iterator(): Iterator<Any> {
    return TimedIterator(source, null)
  }

}
