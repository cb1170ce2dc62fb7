/*
 * Provides one shared object for code to synchronize on.
 */
package unnamed;

public abstract class Lock2
{
    public static final Object LOCK = new Object();
}
