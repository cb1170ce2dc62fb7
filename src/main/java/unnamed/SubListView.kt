/*
 * A read-only view of source that copies nothing: index i reads source[offset + i]. The third
 * argument is an exclusive end, so size = end − offset.
 */
package unnamed

import kotlin.collections.AbstractList

class SubListView<T : Any>	(
    @JvmField val source:ReadOnlyList<T>,
    @JvmField val offset:Int,
	size:Int
) : AbstractList<T>(), ReadOnlyList<T> {
	@JvmField val _size:Int = size - offset

	init {
		Checks.checkRange(offset,size,source.size)
	}

	override val size:Int
		get() {
			return _size
		}


	override fun get(index:Int):T {
		Checks.checkIndex(index,_size)
		return source[offset+index]
	}

	override fun subList(fromIndex:Int,toIndex:Int):kotlin.collections.List<T> {
		Checks.checkRange(fromIndex,toIndex,_size)
		// Offsets stack on the same source: offset 2 with subList(1, 3) gives offset 3 and end 5.
		return SubListView(source,fromIndex + offset,offset + toIndex)
	}
}
