/*
 * Wraps maxOf as a two-Int function object that returns the larger value.
 */
package unnamed

object MaxIntFunction : (Int, Int) -> Int {
  override fun invoke(p1: Int, p2: Int): Int = maxOf(p1, p2)
}
