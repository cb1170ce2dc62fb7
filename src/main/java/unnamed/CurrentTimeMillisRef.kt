/*
 * Function reference object for the no-argument System.currentTimeMillis; invoke returns the
 * current time in milliseconds as Any?, and instance is a shared object.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeMillisRef : FunctionReferenceImpl(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0), Function0<Any?> {
    override fun invoke(): Any? {
        return System.currentTimeMillis()
    }

    companion object {
        @JvmField
        val instance = CurrentTimeMillisRef()
    }
}
