/*
 * Makes a new StaticValueHolder when the value changes, and keeps the existing holder when the
 * value is equal.
 */
package unnamed

class ValueNodeFactory<T>(initial: Function0<T>) :
    ValueStateBase<T>(initial) {

    override fun withValue(existing: AssetStateHolder?, newValue: T): AssetStateHolder? {
        if (existing == null || existing.value != newValue) {
            return StaticValueHolder(newValue)
        } else {
            return existing
        }
    }
}
