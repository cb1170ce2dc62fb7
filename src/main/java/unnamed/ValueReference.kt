/*
 * Property reference to the value of the DerivedStateImpl passed in, read by casting it to
 * AssetStateHolder.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference0Impl

class ValueReference(state: DerivedStateImpl) : PropertyReference0Impl(state, AssetStateHolder::class.java, "value", "getValue()Ljava/lang/Object;", 0) {

    override fun get(): Any? = (receiver as AssetStateHolder).value

}
