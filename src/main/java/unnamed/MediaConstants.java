/*
 * Holds the constant DEFAULT_MODE, set to zero in a static initializer.
 */
package unnamed;

public abstract class MediaConstants {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        MediaConstants.class.getClassLoader();
    }
}
