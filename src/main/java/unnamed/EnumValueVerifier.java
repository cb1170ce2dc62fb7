/*
 * Accepts a number only when ResponseCallback.forNumber returns non-null for it.
 */
package unnamed;

public final class EnumValueVerifier implements IntValueVerifier {
    public static final EnumValueVerifier INSTANCE = new EnumValueVerifier();

    @Override
    public final boolean isValid(int number) {
        return ResponseCallback.forNumber(number) != null;
    }
}
