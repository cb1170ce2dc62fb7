/*
 * Function that turns a ListItemSnapshot into a three-element list of the position index, the
 * position offset and the item count. Both arguments are cast, so arguments of other types throw
 * ClassCastException, and instance is the shared object.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ThreeValueListBuilder(arity: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as StateSaveScope
        val snapshot = p2 as ListItemSnapshot
        return listOf(snapshot.position.index(), snapshot.position.offset(), snapshot.itemCount())
    }

    companion object {
        @JvmField
        val instance = ThreeValueListBuilder(2)
    }
}
