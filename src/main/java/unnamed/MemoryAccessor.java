/*
 * Base for accessors that write object references at a raw offset, with one shared legacy instance
 * and one shared unsafe instance created when the class loads.
 */
package unnamed;

public abstract class MemoryAccessor {
    public static final LegacyMemoryAccessor safeAccessor = new LegacyMemoryAccessor();
    public static final UnsafeMemoryAccessor unsafeAccessor = new UnsafeMemoryAccessor();

    public abstract void setObject(long offset, Object target);

    public abstract void compareAndSetObject(long offset, Object target, Object value);

}
