/*
 * Factory that builds a translator from the source and wraps it in a RepeatingTranslator with the
 * stored dispatcher and duration; equality compares source by equals, dispatcher by identity and
 * duration by value.
 */
package unnamed

class ScopedTranslatorFactory(
    val source: TranslatorSource,
    val dispatcher: PlaybackMode,
    val duration: Long,
) : TranslatorFactory {

    override fun create(converter: Converter): Translator {
        val translator = source.create(converter)
        return RepeatingTranslator(translator, this.dispatcher, this.duration)
    }

    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is ScopedTranslatorFactory) {
            if (other.source == source && other.dispatcher === dispatcher && other.duration == duration) {
                result = true
            }
        }
        return result
    }

    override fun hashCode(): Int {
        val sourceHash = source.hashCode() * 31
        val modeHash = (dispatcher.hashCode() + sourceHash) * 31
        // With source hash 1, dispatcher hash 2 and duration 3, the result is (1*31 + 2)*31 + 3 =
        // 1026.
        return duration.hashCode() + modeHash
    }
}
