/*
 * Wraps a LocaleHolder so that equality, hashing and toString all follow the language tag from its
 * a; wrappers with equal tags act as one key.
 */
package unnamed

class LocaleWrapper(holder: LocaleHolder) {

    @JvmField val locale: LocaleSource = holder

    override fun equals(other: Any?) =
        if (other == null) {
            false
        } else if (other !is LocaleWrapper) {
            false
        } else if (this === other) {
            true
        } else (locale as LocaleHolder).a.toLanguageTag() == (other.locale as LocaleHolder).a.toLanguageTag()

    override fun hashCode(): Int {
        return (locale as LocaleHolder).a.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return (locale as LocaleHolder).a.toLanguageTag()
    }
}
