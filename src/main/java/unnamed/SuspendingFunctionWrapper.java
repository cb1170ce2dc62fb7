/*
 * Pairs a one-argument function, handed to the FunctionElement superclass, with a three-argument
 * block kept in its own field.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SuspendingFunctionWrapper extends FunctionElement implements RequestEvent {

    public final Function3 block;

    public SuspendingFunctionWrapper(Function1 function,
                                      Function3 block) {
        super(function);
        this.block = block;
    }
}
