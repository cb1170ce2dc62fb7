/*
 * Builds the list of script operators that one handler supports, choosing the set by a group
 * number, and provides static helpers that evaluate statements, create functions and compare
 * script values. runStatements is the shared loop for statement lists, and forOf feeds it an
 * iterator. The comparison helpers first coerce mixed operand types (objects to text, strings and
 * booleans to numbers) and only then compare values of one class. The group constructor only fills
 * the inherited supportedOperators list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsOperatorTypes extends OperatorHandler {
    public final int group;

    /**
     * Groups map as follows: 1 adds comparisons, 2 adds control flow and function operators, 3
     * adds logical operators, 4 adds loops, 5 adds arithmetic, 6 adds nothing, and 7 adds variable
     * and object access. Any other value, including 0 and negative numbers, falls to the default
     * and adds the bitwise operators.
     */
    public JsOperatorTypes(int group) {
        this.group = group;
        switch (group) {
            case 1: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.EQUALS);
                ops.add(JsOp.GREATER_THAN);
                ops.add(JsOp.GREATER_THAN_EQUALS);
                ops.add(JsOp.IDENTITY_EQUALS);
                ops.add(JsOp.IDENTITY_NOT_EQUALS);
                ops.add(JsOp.LESS_THAN);
                ops.add(JsOp.LESS_THAN_EQUALS);
                ops.add(JsOp.NOT_EQUALS);
                return;
            }
            case 2: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.APPLY);
                ops.add(JsOp.BLOCK);
                ops.add(JsOp.BREAK);
                ops.add(JsOp.CASE);
                ops.add(JsOp.DEFAULT);
                ops.add(JsOp.CONTINUE);
                ops.add(JsOp.DEFINE_FUNCTION);
                ops.add(JsOp.FN);
                ops.add(JsOp.IF);
                ops.add(JsOp.QUOTE);
                ops.add(JsOp.RETURN);
                ops.add(JsOp.SWITCH);
                ops.add(JsOp.TERNARY);
                return;
            }
            case 3: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.AND);
                ops.add(JsOp.NOT);
                ops.add(JsOp.OR);
                return;
            }
            case 4: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.FOR_IN);
                ops.add(JsOp.FOR_IN_CONST);
                ops.add(JsOp.FOR_IN_LET);
                ops.add(JsOp.FOR_LET);
                ops.add(JsOp.FOR_OF);
                ops.add(JsOp.FOR_OF_CONST);
                ops.add(JsOp.FOR_OF_LET);
                ops.add(JsOp.WHILE);
                return;
            }
            case 5: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.ADD);
                ops.add(JsOp.DIVIDE);
                ops.add(JsOp.MODULUS);
                ops.add(JsOp.MULTIPLY);
                ops.add(JsOp.NEGATE);
                ops.add(JsOp.POST_DECREMENT);
                ops.add(JsOp.POST_INCREMENT);
                ops.add(JsOp.PRE_DECREMENT);
                ops.add(JsOp.PRE_INCREMENT);
                ops.add(JsOp.SUBTRACT);
                return;
            }
            case 6:
                return;
            case 7: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.ASSIGN);
                ops.add(JsOp.CONST);
                ops.add(JsOp.CREATE_ARRAY);
                ops.add(JsOp.CREATE_OBJECT);
                ops.add(JsOp.EXPRESSION_LIST);
                ops.add(JsOp.GET);
                ops.add(JsOp.GET_INDEX);
                ops.add(JsOp.GET_PROPERTY);
                ops.add(JsOp.NULL);
                ops.add(JsOp.SET_PROPERTY);
                ops.add(JsOp.TYPEOF);
                ops.add(JsOp.UNDEFINED);
                ops.add(JsOp.VAR);
                return;
            }
            default: {
                ArrayList ops = this.supportedOperators;
                ops.add(JsOp.BITWISE_AND);
                ops.add(JsOp.BITWISE_LEFT_SHIFT);
                ops.add(JsOp.BITWISE_NOT);
                ops.add(JsOp.BITWISE_OR);
                ops.add(JsOp.BITWISE_RIGHT_SHIFT);
                ops.add(JsOp.BITWISE_UNSIGNED_RIGHT_SHIFT);
                ops.add(JsOp.BITWISE_XOR);
            }
        }
    }

    /**
     * Evaluates each node, invokes the result with args (which must be a ScriptArray or null for
     * the cast), and discards the result unless it is a ControlSignal. A "break" signal stops the
     * loop and yields UNDEFINED. A "return" signal is passed back unchanged so that enclosing
     * callers can unwind. Signals of any other kind are ignored and the next statement runs. A
     * null iterator or an exhausted list also yields UNDEFINED.
     */
    public static ScriptValue runStatements(Interpreter interpreter, Iterator<ScriptValue> it, ScriptValue args) {
        if (it != null) {
            while (it.hasNext()) {
                ScriptValue statement = interpreter.evaluate(it.next());
                ScriptValue result = statement.invoke((ScriptArray) args);
                if (result instanceof ControlSignal) {
                    ControlSignal signal = (ControlSignal) result;
                    if ("break".equals(signal.kind)) {
                        return ScriptValue.UNDEFINED;
                    }
                    if ("return".equals(signal.kind)) {
                        return signal;
                    }
                }
            }
        }
        return ScriptValue.UNDEFINED;
    }

    /**
     * The argument count is checked against 2 before indexes 0 and 1 are read. Only the name and
     * the parameter list are evaluated. Nodes from index 2 on stay unevaluated as the body, and
     * they are taken as a subList view, so later changes to arrayList show through in the function
     * body. If the parameters do not evaluate to a ScriptArray, the method throws
     * IllegalArgumentException with that value's class name.
     */
    public static ScriptFunction createFunction(ScriptContext context, ArrayList<ScriptValue> arrayList) {
        ArgChecks.requireArgCount(JsOp.FN, 2, arrayList);
        ScriptValue name = context.evaluate(arrayList.get(0));
        ScriptValue params = context.evaluate(arrayList.get(1));
        if (params instanceof ScriptArray) {
            ArrayList<String> paramNames = ((ScriptArray) params).toStringList();
            List<ScriptValue> body = new ArrayList<>();
            if (arrayList.size() > 2) {
                body = arrayList.subList(2, arrayList.size());
            }
            return new ScriptFunction(name.toText(), paramNames, body, context);
        }
        throw new IllegalArgumentException(String.format("FN requires an ArrayValue of parameter names found %s", params.getClass().getCanonicalName()));
    }

    /**
     * Returns true for equal values after the coercion loop, and returns false as soon as no rule
     * can bring the two classes closer.
     */
    public static boolean strictEquals(ScriptValue left, ScriptValue right) {
        // Coerce both sides towards a common type until their classes match
        while (!left.getClass().equals(right.getClass())) {
            if ((left instanceof UndefinedValue || left instanceof NullValue)
                    && (right instanceof UndefinedValue || right instanceof NullValue)) {
                return true;
            }
            boolean leftIsNumber = left instanceof NumberValue;
            if (leftIsNumber && right instanceof StringValue) {
                right = new NumberValue(right.toNumber());
                continue;
            }
            boolean leftIsString = left instanceof StringValue;
            if (leftIsString && right instanceof NumberValue) {
                left = new NumberValue(left.toNumber());
                continue;
            }
            if (left instanceof BooleanValue) {
                left = new NumberValue(left.toNumber());
                continue;
            }
            if (right instanceof BooleanValue) {
                right = new NumberValue(right.toNumber());
                continue;
            }
            // This point is reached only when neither side is a boolean. A string or number on the
            // left with an object on the right turns the object into its text. An object on the
            // left with a string or number on the right does the same to the left. Every other
            // pair is unequal. For example, UndefinedValue against NumberValue returns false here,
            // while BooleanValue against StringValue makes the boolean a number on one pass and
            // the string a number on the next.
            if (!leftIsString && !leftIsNumber || !(right instanceof ObjectValue)) {
                if (left instanceof ObjectValue && (right instanceof StringValue || right instanceof NumberValue)) {
                    left = new StringValue(left.toText());
                    continue;
                }
                return false;
            }
            right = new StringValue(right.toText());
        }
        // Once the classes match, undefined or null on the left means both sides are the same
        // kind, which counts as equal. Numbers compare by value with NaN never equal, so 0.0
        // equals -0.0. Strings and booleans compare by content, and any other class compares by
        // reference identity.
        if (!(left instanceof UndefinedValue) && !(left instanceof NullValue)) {
            if (left instanceof NumberValue) {
                return !Double.isNaN(left.toNumber().doubleValue()) && !Double.isNaN(right.toNumber().doubleValue())
                        && left.toNumber().doubleValue() == right.toNumber().doubleValue();
            }
            if (left instanceof StringValue) {
                return left.toText().equals(right.toText());
            }
            if (left instanceof BooleanValue) {
                return left.toBoolean().equals(right.toBoolean());
            }
            return left == right;
        }
        return true;
    }

    /**
     * The value must implement java.lang.Iterable. Each element is then run as a statement by
     * runStatements, with the same break and return handling.
     */
    public static ScriptValue forOf(Interpreter interpreter, ScriptValue iterable, ScriptValue args) {
        if (iterable instanceof Iterable) {
            return runStatements(interpreter, ((Iterable) iterable).iterator(), args);
        }
        throw new IllegalArgumentException("Non-iterable type in for...of loop.");
    }

    /**
     * Both sides being strings gives a lexicographic compareTo order, so "10" < "9" is true.
     * Otherwise both sides are read as numbers, and NaN on either side gives false.
     */
    public static boolean lessThan(ScriptValue left, ScriptValue right) {
        if (left instanceof ObjectValue) {
            left = new StringValue(left.toText());
        }
        if (right instanceof ObjectValue) {
            right = new StringValue(right.toText());
        }
        if ((left instanceof StringValue) && (right instanceof StringValue)) {
            return left.toText().compareTo(right.toText()) < 0;
        }
        double doubleValue = left.toNumber().doubleValue();
        double doubleValue2 = right.toNumber().doubleValue();
        if (!Double.isNaN(doubleValue) && !Double.isNaN(doubleValue2)) {
            // Double.compare orders -0.0 below 0.0, so a pair of zeros with any signs is reported
            // as not less; for example, lessThan(-0.0, 0.0) is false.
            return (doubleValue == 0.0d && doubleValue2 == -0.0d) || (doubleValue == -0.0d && doubleValue2 == 0.0d) ? false : Double.compare(doubleValue, doubleValue2) < 0;
        }
        return false;
    }

    public static boolean lessThanOrEqual(ScriptValue left, ScriptValue right) {
        if (left instanceof ObjectValue) {
            left = new StringValue(left.toText());
        }
        if (right instanceof ObjectValue) {
            right = new StringValue(right.toText());
        }
        // The result is "not right < left", but only when both sides are strings or both read as
        // non-NaN numbers. For example, "a" <= "a" is true, and any comparison with NaN is false.
        return (((left instanceof StringValue) && (right instanceof StringValue)) || (!Double.isNaN(left.toNumber().doubleValue()) && !Double.isNaN(right.toNumber().doubleValue()))) && !lessThan(right, left);
    }
}
