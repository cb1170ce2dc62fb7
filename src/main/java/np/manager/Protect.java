/*
 * Holds a short array and three state loops, in the static initializer, the constructor and
 * loadShortValues. Each loop keeps an int state and picks its next state from a key string passed
 * to a helper's stateOf, or from arithmetic on the helpers' static seed fields. The initializer
 * stores the array, passes what loadShortValues returns through StringCodec.decode into consume,
 * and exits at one state. The constructor decodes a string into a Double and prints it. Which
 * steps run, and in what order, depends on the helper seeds and probe results.
 */
package np.manager;

public class Protect {
    /**
     * Assigned by the static initializer; loadShortValues returns this same array reference, so
     * callers share and can change its contents.
     */
    private static short[] shortValues;

    // State-machine dispatch driven by the helper classes' counters.
    static {
        // The loop leaves only through the empty case, whose break is followed by the one after
        // the switch; the default case keeps i unchanged and re-enters the switch.
        int i = StringCodec.stateOf("\u06e1\u06e5\u06e7");
        while (true) {
            switch (i) {
                case 56542:
                    // The decode call gets the array from loadShortValues, offset 0, a key built
                    // by XOR on StringCodec.seed, and 2897.
                    StringCodec.consume(StringCodec.decode(loadShortValues(), 0,
                            StringCodec.seed ^ 0xfffffd76, 2897));
                    if (FlowGuard.seed >= 0) {
                        FlowGuard.seed = 36;
                    }
                    i = FlowCounter.stateOf("\u06df\u06e8\u06e3");
                    continue;
                case 1746784:
                    // TextDecoder.seed appears in a divisor, so a zero seed there throws
                    // ArithmeticException out of the initializer.
                    if (FlowCounter.seed / (TextDecoder.seed * 2398) != 0) {
                        TextDecoder.seed = 43;
                        i = TextDecoder.stateOf("\u06e6\u06e0\u06e1");
                        continue;
                    }
                    i = FlowGuard.stateOf("\u06e1\u06e5\u06e7");
                    continue;
                case 1746970:
                    break;
                case 1748803:
                    shortValues = new short[]{2832, 2817, 2842, 2839, 2857, 2830, 2844, 2878, 2869};
                    // The modulo runs before the XOR; with seeds 5 and 36, 5 % 36 is 5, and 5 ^
                    // 0xdc4b gives 56398, a value no case matches. A zero FlowGuard.seed throws
                    // ArithmeticException.
                    i = FlowState.seed % FlowGuard.seed ^ 0xdc4b;
                    continue;
                default:
                    continue;
            }
            break;
        }
    }

    public Protect() {
        // d stays null until the decode case runs, so printing before that prints null.
        Double d = null;
        int i = FlowState.stateOf("\u06e5\u06e5\u06e1");
        while (true) {
            String s;
            // Cases that set s leave this block and look up the next state with
            // TextDecoder.stateOf; cases that break from the switch reach the sign test below
            // first. Only the return case ends the constructor.
            dispatch: {
                switch (i) {
                    case 1746881:
                        return;
                    case 1748827:
                        if (StringCodec.seed >= 0) {
                            FlowState.seed = 15;
                            s = "\u06df\u06e2\u06e0";
                            break dispatch;
                        }
                        s = "\u06e5\u06e5\u06e1";
                        break dispatch;
                    case 1750531:
                        break;
                    case 1751555:
                        // Double.decode throws NumberFormatException if the decoded text is not a
                        // number, and the exception leaves the constructor.
                        d = Double.decode(TextDecoder.decode("0GHhw2YjB"));
                        if (TextDecoder.seed >= 0) {
                            FlowState.seed = 70;
                            i = TextDecoder.stateOf("\u06df\u06e5\u06e7");
                            continue;
                        }
                        i = FlowGuard.seed * FlowGuard.seed ^ 0x13c4e9;
                        continue;
                    case 1752641:
                        if (TextDecoder.probe() >= 0) {
                            if (FlowGuard.probe() >= 0) {
                                TextDecoder.probe();
                            }
                            i = FlowCounter.stateOf("\u06e4\u06e1\u06e0");
                            continue;
                        }
                        break;
                    case 1755373:
                        System.out.println(d);
                        if ((TextDecoder.seed ^ TextDecoder.seed % 304) != 0) {
                            FlowGuard.probe();
                            i = StringCodec.stateOf("\u06e5\u06e5\u06e1");
                            continue;
                        }
                        i = TextDecoder.stateOf("\u06df\u06e5\u06e7");
                        continue;
                    default:
                        continue;
                }
                // Subtraction binds tighter than OR, and an OR of two ints is negative when either
                // side is, so this test passes only when both FlowState.seed and StringCodec.seed
                // minus 7138 are non-negative.
                if ((FlowState.seed | StringCodec.seed - 7138) >= 0) {
                    StringCodec.seed = 91;
                    i = FlowGuard.stateOf("\u06e2\u06e4\u06e8");
                    continue;
                }
                s = "\u06df\u06e5\u06e7";
            }
            i = TextDecoder.stateOf(s);
        }
    }

    /**
     * The body lives in native code; calling it before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void classesInit0(int i);

    /**
     * Returns whatever result holds when the return state is reached: the stored array if the copy
     * from values ran last, or null if the clearing case ran last.
     */
    public static short[] loadShortValues() {
        int i = FlowCounter.stateOf("\u06e0\u06e3\u06e6");
        short[] values = null;
        short[] result = null;
        while (true) {
            String s;
            dispatch: {
                String nextKey;
                switch (i) {
                    case 56508:
                        if (StringCodec.probe() <= 0) {
                            i = FlowState.stateOf("\u06e0\u06e3\u06e6");
                            result = values;
                            continue;
                        }
                        i = StringCodec.stateOf("\u06e0\u06e5\u06e4");
                        result = values;
                        continue;
                    case 1747779:
                        if (FlowGuard.probe() < 0) {
                            if (FlowGuard.probe() >= 0) {
                                FlowCounter.probe();
                                i = TextDecoder.stateOf("\u06e1\u06e3\u06df");
                                continue;
                            }
                            s = "\u06e3\u06df\u06e8";
                            break dispatch;
                        }
                        break;
                    case 1747839:
                        return result;
                    case 1748733:
                        nextKey = FlowGuard.seed >= 0 ? "\u06e4\u06e3\u06e2" : "\u06e0\u06e3\u06e6";
                        i = FlowGuard.stateOf(nextKey);
                        continue;
                    case 1748830:
                        if (StringCodec.probe() <= 0) {
                            FlowGuard.seed = 64;
                            i = FlowGuard.stateOf("\u06e1\u06e6\u06e3");
                            continue;
                        }
                        nextKey = "\u06e3\u06e0\u06e0";
                        i = FlowGuard.stateOf(nextKey);
                        continue;
                    case 1750540:
                        values = shortValues;
                        // Integer division by TextDecoder.seed; a zero seed throws
                        // ArithmeticException, and with seeds 36 and 43 the quotient is 0, giving
                        // state 56466.
                        i = 56466 + FlowGuard.seed / TextDecoder.seed;
                        continue;
                    case 1750563:
                        if (FlowGuard.probe() >= 0) {
                            i = FlowCounter.stateOf("\u06e6\u06e5\u06e2");
                            result = null;
                            continue;
                        }
                        i = StringCodec.seed - FlowCounter.seed + 1752874;
                        result = null;
                        continue;
                    case 1751523:
                        // Addition binds tighter than XOR, so the two seeds are summed before the
                        // mask is applied.
                        i = FlowState.seed <= 0 ? FlowGuard.stateOf("\u06e5\u06e6\u06e4")
                                : TextDecoder.seed + FlowState.seed ^ 0x1ac280;
                        continue;
                    case 1752675:
                        break;
                    case 1753603:
                    case 1754561:
                        if (FlowState.seed * (FlowCounter.seed | 0xfffffdc1) >= 0) {
                            FlowCounter.probe();
                            i = TextDecoder.stateOf("\u06e0\u06e6\u06e3");
                            continue;
                        }
                        // The OR of the two seeds is taken before 1748097 is added.
                        i = (FlowGuard.seed | FlowCounter.seed) + 1748097;
                        continue;
                    default:
                        continue;
                }
                // Reached from the switch only by the probe branch of 1747779 and by 1752675.
                if (FlowCounter.probe() > 0) {
                    i = FlowCounter.seed - StringCodec.seed + 1747479;
                    continue;
                }
                FlowCounter.probe();
                s = "\u06e2\u06e3\u06e8";
            }
            i = FlowGuard.stateOf(s);
        }
    }
}
