/*
 * Static lock and bounded cache shared by every user of this class.
 */
package unnamed;

public abstract class SharedResources {

    public static final SharedLock sharedLock = new SharedLock();
    public static final BoundedCache sharedCache = new BoundedCache(5);

}
