/*
 * Base for named metrics: subclasses compute the value, and toString returns the name.
 */
package unnamed

public abstract class NamedMetric(
    public val name: String,
    public val enabled: Boolean
) {
    public abstract fun computeValue(): Long

    public final override fun toString(): String {
        return this.name
    }

    public var parent: TaskQueue? = null
    /**
     * Starts at -1; parent starts at null.
     */
    public var lastTimestamp: Long = -1
}
