/*
 * Turns an item position into the list [index, offset] through one shared instance.
 */
package unnamed

import kotlin.collections.listOf
import kotlin.jvm.internal.Lambda

class DimensionPairFunction(arity: Int) : Lambda<List<Int>>(arity), Function2<MapKey, ItemPosition, List<Int>> {

  /**
   * For index 3 and offset 120, the result is [3, 120].
   */
  override fun invoke(scope: MapKey, position: ItemPosition): List<Int> {

    return listOf(position.index(), position.offset())
  }

  companion object {
    @JvmField
    val INSTANCE = DimensionPairFunction(2)
  }

}
