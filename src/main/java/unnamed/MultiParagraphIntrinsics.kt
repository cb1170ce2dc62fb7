/*
 * Splits an annotated string into paragraphs at its paragraph-style ranges and builds one
 * Paragraph for each. Gaps between styled ranges get the default paragraph style, and empty text
 * still yields one empty paragraph. Each paragraph receives its local span styles and the
 * placeholders inside it, with offsets rebased. The intrinsic widths are taken as the largest over
 * all paragraphs, computed lazily on first read and not guarded for threads.
 */
package unnamed

class MultiParagraphIntrinsics(
    val annotatedString: AnnotatedString,
    style: TextStyle,
    val placeholders: List<AnnotatedRange<Placeholder>>,
    density: Density,
    fontFamilyResolver: FontFamilyResolver
) : ParagraphIntrinsics {
    /**
     * Stale if any paragraph has stale fonts.
     */
    override val hasStaleResolvedFonts: Boolean
        get() = paragraphs.any { it.paragraph.hasStaleResolvedFonts }

    /**
     * The widest paragraph's value wins, and 0 would be used with no paragraphs.
     */
    override val minIntrinsicWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        paragraphs.maxByOrNull { it.paragraph.minIntrinsicWidth }?.paragraph?.minIntrinsicWidth ?: 0f
    }

    override val maxIntrinsicWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        paragraphs.maxByOrNull { it.paragraph.maxIntrinsicWidth }?.paragraph?.maxIntrinsicWidth ?: 0f
    }

    val paragraphs: ArrayList<ParagraphInfo>

    init {
        val length = annotatedString.text.length
        val paragraphStyles = annotatedString.paragraphStyles ?: emptyList()
        val blocks = ArrayList<AnnotatedRange<ParagraphStyle>>()
        var lastOffset = 0
        var i = 0
        // Ranges are handled in order, and each one's end becomes the next gap start, so the
        // styles are expected sorted and non-overlapping. For text of length 10 with one range
        // [3,6), the blocks are [0,3) default, [3,6) merged and [6,10) default.
        while (i < paragraphStyles.size) {
            val range = paragraphStyles[i]
            val paragraphStyle = range.item
            val start = range.start
            val initialParagraphStyle = style.paragraphStyle
            if (start != lastOffset) {
                blocks.add(
                    AnnotatedRange(
                        initialParagraphStyle,
                        lastOffset,
                        start
                    )
                ) // fill a gap
            }
            // The range's own style is merged over the default one, so its unset fields keep the
            // defaults.
            val mergedStyle = initialParagraphStyle.merge(paragraphStyle)
            lastOffset = range.end
            blocks.add(
                AnnotatedRange(
                    mergedStyle,
                    start,
                    lastOffset
                )
            )
            i++
        }
        val initialParagraphStyle = style.paragraphStyle
        if (lastOffset != length) {
            blocks.add(
                AnnotatedRange(
                    initialParagraphStyle,
                    lastOffset,
                    length
                )
            ) // fill a gap
        }

        // empty text still gets one empty paragraph
        if (blocks.isEmpty()) {
            blocks.add(
                AnnotatedRange(
                    initialParagraphStyle,
                    0,
                    0
                )
            )
        }
        paragraphs = ArrayList(blocks.size)
        for (index in blocks.indices) {
            val block = blocks[index]
            val start = block.start
            val end = block.end
            val paragraphText = if (start != end) annotatedString.text.substring(start, end)
            else "" // fast path for empty paragraph
            // Span styles are fetched for this block's range only.
            val annotations = annotatedString.getLocalAnnotations(start, end)

            // an unspecified text direction falls back to the default paragraph style's one
            var finalMergedStyle = block.item
            if (TextDirection.areEqual(finalMergedStyle.textDirection, Int.MIN_VALUE)) {
                finalMergedStyle = ParagraphStyle(
                    textAlign = finalMergedStyle.textAlign,
                    textDirection = initialParagraphStyle.textDirection,
                    lineHeight = finalMergedStyle.lineHeight,
                    textIndent = finalMergedStyle.textIndent,
                    platformStyle = finalMergedStyle.platformStyle,
                    lineHeightStyle = finalMergedStyle.lineHeightStyle,
                    lineBreak = finalMergedStyle.lineBreak,
                    hyphens = finalMergedStyle.hyphens,
                    textMotion = finalMergedStyle.textMotion
                )
            }
            // The default paragraph style is merged once more under the final style, so that
            // fields still unset take default values.
            val paragraphStyle = TextStyle(
                style.spanStyle,
                initialParagraphStyle.merge(finalMergedStyle)
            )
            val spanStyles = annotations ?: emptyList()

            val currentStartOffset = block.start
            val currentEndOffset = end
            // Keeps only the placeholders that overlap this paragraph.
            val inRangePlaceholders = ArrayList<AnnotatedRange<Placeholder>>(placeholders.size)
            for (originPlaceholder in placeholders) {
                if (rangesOverlap(
                        currentStartOffset,
                        currentEndOffset,
                        originPlaceholder.start,
                        originPlaceholder.end
                    )
                ) {
                    inRangePlaceholders.add(originPlaceholder)
                }
            }
            val currentPlaceholders = ArrayList<AnnotatedRange<Placeholder>>(inRangePlaceholders.size)
            for (originPlaceholder in inRangePlaceholders) {
                // An overlapping placeholder must lie wholly within the paragraph; one that
                // crosses a paragraph edge throws IllegalArgumentException.
                require(
                    !(originPlaceholder.start < currentStartOffset ||
                            originPlaceholder.end > currentEndOffset)
                ) { "placeholder can not overlap with paragraph." }
                // Offsets are made relative to the paragraph: [5,6) in a paragraph starting at 3
                // becomes [2,3).
                currentPlaceholders.add(
                    AnnotatedRange(
                        originPlaceholder.item,
                        originPlaceholder.start - currentStartOffset,
                        originPlaceholder.end - currentStartOffset
                    )
                )
            }

            val paragraph = Paragraph(
                paragraphStyle,
                fontFamilyResolver,
                density,
                paragraphText,
                spanStyles,
                currentPlaceholders
            )
            // The paragraph is stored with its absolute start and end so that offsets can later be
            // mapped back to the whole text.
            paragraphs.add(
                ParagraphInfo(
                    paragraph,
                    currentStartOffset,
                    end
                )
            )
        }
    }
}
