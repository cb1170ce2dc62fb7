/*
 * Holds one shared flag constant whose value, zero, is set in a static initializer.
 */
package unnamed;

public abstract class ConstantBase extends ComponentBase
{
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }
}
