package unnamed

/**
 * Function objects that map a caption style to its label, or to null.
 */
class EntitySummaryMapper(val kind: Int) : Function1<Any?, Any?> {
    companion object {
        /** Maps a caption style to its label. */
        @JvmField
        val SUMMARIZE = EntitySummaryMapper(0)

        /** Returns null for any input object. */
        @JvmField
        val IGNORE = EntitySummaryMapper(1)
    }

    override fun invoke(p1: Any?): Any? {
        // Kind 0 casts to CaptionTemplate and throws on any other input, including null. Other kinds
        // ignore the input.
        return when (this.kind) {
            0 -> (p1 as CaptionTemplate).label()
            else -> null
        }
    }
}
