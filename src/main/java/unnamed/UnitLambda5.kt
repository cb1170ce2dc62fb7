/*
 * A one-argument function object whose invoke passes its argument to CommonUtils.checkValue and
 * then throws NullPointerException, so it never returns normally.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class UnitLambda5(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        CommonUtils.checkValue(value)
        throw NullPointerException()
    }
}
