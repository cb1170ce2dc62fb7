/*
 * Computes offset plus 500 per page as a Float; a nonzero mode adds 100 when the source has an
 * extra.
 */
package unnamed

class SizeLambda(val source: SizeSource, val mode: Int): () -> Float {
    fun computeSize(): Float {
        var size: Float
        val source = this.source

        when (this.mode) {
            0 -> {
                size = (source.offset() + source.page() * 500).toFloat()
            }

            else -> {
                // Example: offset 20 and page 2 give 1020, or 1120 with an extra.
                size = if (source.hasExtra()) {
                    (source.offset() + source.page() * 500).toFloat() + 100
                } else {
                    (source.offset() + source.page() * 500).toFloat()
                }
            }
        }

        return size
    }

    override fun invoke(): Float {
        return computeSize()
    }
}
