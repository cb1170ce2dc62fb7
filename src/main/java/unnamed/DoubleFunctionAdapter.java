/*
 * Adapts a Kotlin one-argument function to Java's DoubleUnaryOperator by boxing the input and
 * unboxing the returned Number.
 */
package unnamed;

import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.functions.Function1;

public final class DoubleFunctionAdapter implements DoubleUnaryOperator {
    public final int variant;
    public final Function1 function;

    public DoubleFunctionAdapter(int i, ClampingLambda function1) {
        this.variant = i;
        this.function = function1;
    }

    @Override
    public final double applyAsDouble(double d) {
        // The function must return a Number; any other type throws ClassCastException and null
        // throws NullPointerException.
        switch (this.variant) {
            case 0:
                return ((Number) this.function.invoke(Double.valueOf(d))).doubleValue();
            default:
                return ((Number) this.function.invoke(Double.valueOf(d))).doubleValue();
        }
    }
}
