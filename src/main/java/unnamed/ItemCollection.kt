/*
 * Combines MutableSetBridge with the standard read-only Collection interface and adds no members
 * of its own.
 */
package unnamed

interface ItemCollection<T> : MutableSetBridge<T>, Collection<T>
