/*
 * Runs whichever action the shared reference holds when invoked, not when built.
 */
package unnamed

import kotlin.jvm.internal.Ref

class RefActionInvoker(
    private val action: Ref.ObjectRef<Function0<*>>
) : () -> Unit {
    override fun invoke() {
        action.element.invoke()
    }
}
