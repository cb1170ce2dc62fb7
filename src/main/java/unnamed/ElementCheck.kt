/*
 * Asks owner whether entryRef's current element matches at index, rereading it on every test.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ElementCheck(
    val owner: ElementOwner,
    val entryRef: Ref.ObjectRef<*>,
    val index: Int
) : BooleanCheck {
    override fun test(): Boolean {
        return owner.matches(entryRef.element as TrackedElement?, index)
    }
}
