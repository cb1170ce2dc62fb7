/*
 * A ValueProvider that returns ScaleMode.DEFAULT whatever argument it gets. Equality and hashing
 * use only that fixed value, so all instances compare equal.
 */
package unnamed

class DefaultValueProvider : ValueProvider {
    val value: ScaleMode = ScaleMode.DEFAULT
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultValueProvider) return false
        if (this.value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }

    override fun provideValue(en: BitmapContinuation?): Any {
        return value
    }
}
