/*
 * Lays out a caption's lines and phrases as one spannable text, with segments per line and per
 * word. It then draws that text on a Canvas, applying animation frames to the whole caption, to
 * each line or to each word. layoutCaption must run first: it fills textHolder's lines, words and
 * wordsByLine, plus the laidOutLineIndices mapping that drawCaption and measureLines read.
 * applyCaption copies the caption's animation frames and opacities into animationState, choosing
 * the lists by the style's animationScope, and applyTransform folds its transform into the
 * caption's placement. During drawing, measureLines turns a run of segments into bounds inside a
 * StaticLayout of the full text, and drawLine paints that run at those bounds.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Rotation
import com.rennovel.vlogger.android.clip.entity.project.Scale
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.clip.entity.project.Translation
import kotlin.math.ceil
import androidx.compose.ui.geometry.Offset

/**
 * Styling comes from the base TextParagraph. Here lineCount feeds maxTextWidth, and language
 * decides whether phrases get a separating space in layoutCaption.
 */
class CaptionRenderer(
    styleTemplate: CaptionTemplate,
    scale: Float,
    val lineCount: Int,
    val language: RecognitionLanguage,
) : TextParagraph(styleTemplate, scale) {
    /**
     * Filled by applyCaption and read by applyTransform and drawCaption. It keeps its values until
     * the next applyCaption overwrites them.
     */
    val animationState = AnimationState()

    // Caption line index of each laid-out line, in the order of textHolder.lines.
    private val laidOutLineIndices = mutableListOf<Int>()

    /**
     * Adds the animation's translation and rotation to the given transform and multiplies both
     * scale axes by its single scale. For example, x 100 with translateX 20 gives 120, and scale 2
     * with animation scale 1.5 gives 3. Without an animation transform the input is returned
     * unchanged.
     */
    override fun applyTransform(transform: Transform): Transform {
        val animationInfo = animationState.transform
        return if (animationInfo != null) {
            Transform(
                -1,
                translation = Translation(
                    x = transform.translation.x + animationInfo.translateX,
                    y = transform.translation.y + animationInfo.translateY,
                ),
                rotation = Rotation(z = transform.rotation.z + animationInfo.rotation),
                scale = Scale(
                    x = transform.scale.x * animationInfo.scale,
                    y = transform.scale.y * animationInfo.scale,
                ),
            )
        } else {
            transform
        }
    }

    /**
     * Draws the caption according to the style's animationScope. Scopes other than FullScreen,
     * Line and Word draw nothing here, not even the background.
     */
    override fun drawCaption(canvas: Canvas) {
        when (getStyle().animationScope) {
            // The whole caption moves as one block: a single save/restore wraps background, text
            // and word effects, so one frame's translation and scale applies to all of them.
            AnimationScope.FullScreen -> {
                var position = Offset(0f, 0f)
                var scale = 1f
                val frame = animationState.fullScreenFrame
                if (frame != null) {
                    position = Offset(frame.translateX, frame.translateY)
                    scale = frame.scale
                }
                val opacity = animationState.fullScreenOpacity?.opacity
                val rect = getBackgroundRect()
                canvas.save()
                canvas.translate(position.x, position.y)
                // The pivot is (width/2, height/2) in the translated space, which is the rect's
                // center only when the rect starts at the origin.
                canvas.scale(scale, scale, rect.width() / 2, rect.height() / 2)

                drawBackground(canvas, rect)
                // The plain full text is drawn first; segments with an effect are then drawn over
                // it, line by line.
                val fullText = textHolder.richText
                drawText(canvas, fullText.text, fullText.onlySizeText, fullText.strokeText, opacity)
                val layout =
                    textLayoutHelper.createLayout(fullText.text, paintFactory.textPaintLazy.value, null)
                // measureLines returns an empty RectF and drawLine returns early on an empty list,
                // so lines without effected words add nothing.
                textHolder.wordsByLine.values.forEach { words ->
                    drawLine(
                        canvas = canvas,
                        wordStyledTextList = words.filter { it.hasAnyEffect() },
                        splitRect = measureLines(words.filter { it.hasAnyEffect() }, layout),
                        alpha = opacity,
                    )
                }
                canvas.restore()
            }

            AnimationScope.Line -> {
                // The background is drawn untransformed. Only lines whose frame or opacity has
                // started are drawn, each in its own save/restore.
                drawBackground(canvas, getBackgroundRect())
                textHolder.lines.forEachIndexed { index, item ->
                    var position = Offset(0f, 0f)
                    var scale = 1f
                    var hasAnimation = false
                    val lineIndex = laidOutLineIndices.getOrNull(index) ?: index
                    val frame = animationState.lineFrames?.getOrNull(lineIndex)
                    if (frame != null) {
                        position = Offset(frame.translateX, frame.translateY)
                        scale = frame.scale
                        hasAnimation = frame.state != KeyframeState.NotStart
                    }
                    // When an opacity entry exists, its state overrides the frame's for
                    // hasAnimation, so a started frame with a NotStart opacity is not drawn.
                    val opacity = animationState.lineOpacities?.getOrNull(lineIndex)
                        ?.also { hasAnimation = it.state != KeyframeState.NotStart }
                        ?.opacity

                    if (hasAnimation) {
                        // The full-text layout is rebuilt for each animated line, and bounds taken
                        // from it are in full-caption coordinates.
                        val layout = textLayoutHelper.createLayout(
                            textHolder.richText.text,
                            paintFactory.textPaintLazy.value,
                            null
                        )
                        val rect = textLayoutHelper.getSelectionBounds(layout, item.range)
                        // Adding the line's top-left makes the frame translation relative to where
                        // the line sits in the full layout, so the scale pivot below lands on the
                        // line's center.
                        position += Offset(rect.left, rect.top)
                        canvas.save()
                        canvas.translate(position.x, position.y)
                        canvas.scale(scale, scale, rect.width() / 2, rect.height() / 2)

                        drawText(
                            canvas = canvas,
                            text = item.text,
                            onlySizeText = item.onlySizeText,
                            strokeText = item.strokeText,
                            alpha = opacity,
                            maxWidth = ceil(rect.width()).toInt(),
                        )

                        val words = textHolder.wordsByLine[lineIndex]?.filter { it.hasAnyEffect() }
                        if (!words.isNullOrEmpty()) {
                            // Word bounds come in full-layout coordinates; shifting them by the
                            // line's top-left puts them in the translated line space.
                            val wordRect = measureLines(words, layout).also {
                                it.offset(-rect.left, -rect.top)
                            }
                            drawLine(
                                canvas = canvas,
                                wordStyledTextList = words,
                                splitRect = wordRect,
                                alpha = opacity,
                            )
                        }

                        canvas.restore()
                    }
                }
            }

            AnimationScope.Word -> {
                drawBackground(canvas, getBackgroundRect())

                // Index of the last word whose animation has started
                val highlightWordFrameIndex = animationState.wordFrames?.let {
                    // If the last frame has not started, the index is one before the first
                    // NotStart frame; e.g. [started, started, NotStart, NotStart] gives 1.
                    // Otherwise the last index is used, and an empty list gives -1.
                    val state = it.lastOrNull()?.state
                    if (state == KeyframeState.NotStart) {
                        it.takeWhile { frame -> frame.state != KeyframeState.NotStart }.size - 1
                    } else {
                        it.size - 1
                    }
                } ?: -1

                // When no word frame has started, or frames are absent, the same rule is applied
                // to wordOpacities. A result of -1 matches no word index.
                val highlightWordIndex = if (highlightWordFrameIndex < 0) {
                    animationState.wordOpacities?.let {
                        val state = it.lastOrNull()?.state
                        if (state == KeyframeState.NotStart) {
                            it.takeWhile { frame -> frame.state != KeyframeState.NotStart }.size - 1
                        } else {
                            it.size - 1
                        }
                    } ?: -1
                } else {
                    highlightWordFrameIndex
                }

                // Iterates the flat segment list from layoutCaption and uses the same position to
                // read wordFrames and wordOpacities, which applyCaption flattens across lines in
                // phrase order.
                textHolder.words.forEachIndexed { index, item ->
                    var position = Offset(0f, 0f)
                    var scale = 1f
                    var hasAnimation = false
                    var isActive = false

                    val wordFrame = animationState.wordFrames?.getOrNull(index)
                    if (wordFrame != null) {
                        position = Offset(wordFrame.translateX, wordFrame.translateY)
                        scale = wordFrame.scale
                        hasAnimation = wordFrame.state != KeyframeState.NotStart
                        // Only a Playing frame marks the word active, while the frame's
                        // translation and scale apply whenever it has started.
                        isActive = wordFrame.state == KeyframeState.Playing
                    }

                    // As in the Line scope, an existing opacity entry's state decides
                    // hasAnimation.
                    val opacity = animationState.wordOpacities?.getOrNull(index)
                        ?.also { hasAnimation = it.state != KeyframeState.NotStart }
                        ?.opacity

                    if (hasAnimation) {
                        val layout = textLayoutHelper.createLayout(
                            textHolder.richText.text,
                            paintFactory.textPaintLazy.value,
                            null
                        )
                        // Bounds of this single word in full-layout coordinates; measureLines may
                        // raise the top to the word's own ascent.
                        val rect = measureLines(listOf(item), layout)
                        position += Offset(rect.left, rect.top)
                        canvas.save()
                        // For the highlighted word, earlier effected words are redrawn first,
                        // before this word's transform. The run stops before the word while it
                        // plays and includes it otherwise; e.g. index 3 while playing draws words
                        // 0 to 2.
                        val words = if (index == highlightWordIndex) {
                            val endIndex = if (isActive) index else index + 1
                            val allWords = textHolder.wordsByLine.values.flatten()
                            val lineWords = allWords
                                .subList(0, endIndex)
                                .filter { it.hasAnyEffect() }

                            if (lineWords.isNotEmpty()) {
                                // Grouping by startIndex, the laid-out line number, gives one
                                // drawLine call per line, so each group's bounds span a single
                                // line.
                                val wordsGroup =
                                    mutableMapOf<Int, MutableList<StyledTextSegment>>()
                                lineWords.forEach {
                                    wordsGroup.getOrPut(it.startIndex) { mutableListOf() }
                                        .add(it)
                                }

                                wordsGroup.values.forEach { groupWords ->
                                    val wordRect = measureLines(groupWords, layout)
                                    // While the word plays, the preceding words get no alpha;
                                    // otherwise they take this word's opacity.
                                    drawLine(
                                        canvas = canvas,
                                        wordStyledTextList = groupWords,
                                        splitRect = wordRect,
                                        alpha = if (isActive) null else opacity,
                                    )
                                }
                            }

                            // The rich-text copy of this word from wordsByLine replaces the plain
                            // stream segment when the word is drawn below.
                            allWords.getOrNull(index)?.let { listOf(it) }
                        } else {
                            null
                        }

                        // Translation and scale are applied only after the preceding words were
                        // drawn, so only the current word moves.
                        canvas.translate(position.x, position.y)
                        canvas.scale(scale, scale, rect.width() / 2, rect.height() / 2)

                        // Effected words are drawn only while Playing; words without an effect are
                        // drawn as plain text whenever their animation has started.
                        if (item.hasAnyEffect()) {
                            if (isActive) {
                                // drawLine translates to the rect's top-left itself, so the rect
                                // is moved to the origin to avoid adding that offset on top of
                                // position.
                                rect.offset(-rect.left, -rect.top)
                                drawLine(
                                    canvas = canvas,
                                    wordStyledTextList = words ?: listOf(item),
                                    splitRect = rect,
                                    alpha = opacity,
                                )
                            }
                        } else {
                            drawText(
                                canvas = canvas,
                                text = item.text,
                                onlySizeText = item.onlySizeText,
                                strokeText = item.strokeText,
                                alpha = opacity,
                                maxWidth = ceil(rect.width()).toInt(),
                            )
                        }

                        canvas.restore()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Doubles sampleText eight times, giving 256 copies, so the text is long enough to wrap. It
     * lays the text out at maxWidth and returns the character offset where the first line ends,
     * which is how many characters fit on one line. The maxWidth set on textLayoutHelper stays for
     * later layouts.
     */
    fun measureFirstLineEnd(maxWidth: Int, sampleText: String): Int {
        var repeatedText = sampleText
        repeat(8) {
            repeatedText = "$repeatedText$repeatedText"
        }
        textLayoutHelper.maxWidth = maxWidth
        val layout =
            textLayoutHelper.createLayout(repeatedText, paintFactory.textPaintLazy.value, null)
        return layout.getLineEnd(0)
    }

    /**
     * lineCount times the style's widthPercent, rounded up; e.g. 7 and 12.5 give 88.
     */
    fun maxTextWidth() = ceil(lineCount * getStyle().widthPercent).toInt()

    /**
     * Returns bounds for a run of segments in the given full-text layout, from the first segment's
     * range start to the last one's range end. An empty run gives an empty RectF.
     */
    fun measureLines(
        wordStyledTextList: List<StyledTextSegment>,
        layout: StaticLayout,
    ): RectF {
        if (wordStyledTextList.isEmpty()) return RectF()

        val animRange = wordStyledTextList.first().range.first..wordStyledTextList.last().range.last
        var rect = textLayoutHelper.getSelectionBounds(layout, animRange)

        val hasShadow = wordStyledTextList.any { it.hasShadow }
        val allWords = textHolder.wordsByLine.values.flatten()
        val hasActive = wordStyledTextList.any { it in allWords }
        // simulate keeps the selection's own top. It needs shadowed words, size highlighting
        // enabled, Supersize animation, a scope mismatch, and at least one segment equal to an
        // entry of wordsByLine.
        val simulate = hasShadow && getStyle().wordHighlightSizeEnable
            && hasActive && getStyle().activeAnimation == ActiveAnimation.Supersize && getStyle().scopeMismatch
        if (!simulate) {
            // Move the top up from the line's baseline by the ascent of the words laid out alone
            val fullText = SpannableStringBuilder().apply {
                wordStyledTextList.forEach { append(it.text) }
            }
            val wordsLayout =
                textLayoutHelper.createLayout(fullText, paintFactory.textPaintLazy.value, Int.MAX_VALUE)
            wordStyledTextList.firstOrNull()?.apply {
                // startIndex is the laid-out line number, which matches the full layout's line
                // because empty caption lines add no newline. Only the top changes; e.g. baseline
                // 120 and ascent 30 give a top of 90.
                val bottom = layout.getLineBaseline(this.startIndex).toFloat()
                val baseline =
                    bottom - (wordsLayout.getLineBaseline(0) - wordsLayout.getLineTop(0))
                rect = RectF(
                    rect.left,
                    baseline,
                    rect.right,
                    rect.bottom,
                )
            }
        }

        return rect
    }

    /**
     * Draws a run of segments as one text block at splitRect's top-left, optionally over a rounded
     * background, inside its own save/restore. An empty run draws nothing.
     */
    fun drawLine(
        canvas: Canvas,
        wordStyledTextList: List<StyledTextSegment>,
        splitRect: RectF,
        alpha: Float?,
    ) {
        val item = wordStyledTextList.firstOrNull() ?: return
        canvas.save()
        // Bounce lifts the run by (1 - size) × 20, using the first segment's size; e.g. size 0.25
        // gives dy -15 and size 1 gives 0.
        val dy = if (getStyle().activeAnimation == ActiveAnimation.Bounce &&
            getStyle().activeRegion != ActiveRegion.Line && getStyle().scopeMismatch
        ) {
            (1 - item.size) * -20f
        } else {
            0f
        }
        canvas.translate(splitRect.left, splitRect.top + dy)

        // Builds the plain, size-only and stroke texts of the run in segment order for drawText.
        val fullText = SpannableStringBuilder()
        val fullRichText = SpannableStringBuilder()
        val fullStrokeText = SpannableStringBuilder()
        wordStyledTextList.forEach {
            fullText.append(it.text)
            fullRichText.append(it.onlySizeText)
            fullStrokeText.append(it.strokeText)
        }
        // With a scope mismatch, the background appears only when there is no active animation;
        // otherwise it appears unless the active region is PassedWord or None.
        val drawBackground = if (getStyle().scopeMismatch) {
            getStyle().activeAnimation == ActiveAnimation.None
        } else {
            getStyle().activeRegion != ActiveRegion.PassedWord && getStyle().activeRegion != ActiveRegion.None
        }
        if (getStyle().wordBackgroundEnable && drawBackground && fullText.isNotEmpty()) {
            val padding = getStyle().wordBackgroundPaddingHorizontal
            // The background sits at the translated origin with splitRect's size, widened by the
            // horizontal padding on both sides but not vertically.
            val rect = RectF(0f, 0f, splitRect.width(), splitRect.height()).apply {
                left -= padding
                right += padding
            }
            val radius = getStyle().wordBackgroundRadius
            val backgroundColor =
                withAlpha(getStyle().wordBackgroundColor, alpha)
            val backgroundPaint = paintFactory.backgroundPaintLazy.value
            backgroundPaint.color = backgroundColor
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        }

        val maxTextLayoutWidth = ceil(splitRect.width()).toInt()
        // && binds tighter than ||, so a stroke layer alone turns stroke on, while word stroke
        // needs both the flag and a positive width.
        val useStroke = getStyle().hasStrokeLayer || getStyle().wordStrokeEnable && getStyle().wordStroke.width > 0f
        drawText(
            canvas = canvas,
            text = fullText,
            onlySizeText = fullRichText,
            strokeText = fullStrokeText,
            alpha = alpha,
            maxWidth = maxTextLayoutWidth,
            withStroke = useStroke,
        )

        canvas.restore()
    }

    /**
     * Copies the caption's animation data into animationState for the current scope. In the Line
     * and Word scopes, missing entries become a default AnimationFrame or AnimationOpacity, so
     * list positions match caption lines or phrases. Fields of other scopes keep their previous
     * values, and transform is replaced on every call.
     */
    fun applyCaption(caption: Caption) {
        animationState.run {
            when (getStyle().animationScope) {
                AnimationScope.FullScreen -> {
                    fullScreenFrame = caption.animationInfo.frame
                    fullScreenOpacity = caption.animationInfo.opacity
                }

                AnimationScope.Line -> {
                    lineFrames = caption.lines.map { it.animationInfo.frame ?: AnimationFrame() }
                    lineOpacities =
                        caption.lines.map { it.animationInfo.opacity ?: AnimationOpacity() }
                }

                AnimationScope.Word -> {
                    // Phrases of all lines are concatenated in order, so word positions count
                    // across lines rather than restarting per line.
                    val tempFrames = mutableListOf<AnimationFrame>()
                    val tempOpacity = mutableListOf<AnimationOpacity>()
                    caption.lines.forEach {
                        tempFrames += it.phrases.map { phrase ->
                            phrase.animationInfo.frame ?: AnimationFrame()
                        }
                        tempOpacity += it.phrases.map { phrase ->
                            phrase.animationInfo.opacity ?: AnimationOpacity()
                        }
                    }
                    wordFrames = tempFrames
                    wordOpacities = tempOpacity
                }

                else -> {}
            }
            transform = caption.animationInfo.transform
        }
    }

    /**
     * Rebuilds textHolder from the caption: the full spannable texts, one RichTextRange per
     * non-empty line, a flat list of phrase segments, and the same segments in rich form grouped
     * by caption line index.
     */
    fun layoutCaption(caption: Caption) {
        with(textHolder) {
            lines.clear()
            words.clear()
            wordsByLine.clear()
            laidOutLineIndices.clear()
            val fullText = SpannableStringBuilder()
            val fullTextNoHighlight = SpannableStringBuilder()
            val fullStrokeText = SpannableStringBuilder()
            // Counts the empty caption lines seen so far; subtracting it gives each segment its
            // laid-out line number.
            var emptyLine = 0
            caption.lines.forEachIndexed { index, line ->
                val lineText = SpannableStringBuilder()
                val lineTextNoHighlight = SpannableStringBuilder()
                val strokeText = SpannableStringBuilder()
                val words = mutableListOf<StyledTextSegment>()
                line.phrases.forEachIndexed { index2, phrase ->
                    val text =
                        CaptionTextHolder.buildPlainText(
                            phrase = phrase,
                            line = line,
                            captionStyle = getStyle(),
                            clearMarks = false,
                        )
                    // A trimmed phrase gets an empty size-only text, while its other texts are
                    // still built.
                    val textHighlight = if (phrase.isTrimmed) {
                        SpannableStringBuilder()
                    } else {
                        SpannableStringBuilder(
                            phrase.text.applyCapitalization(getStyle().captionCapitalization)
                        ).also {
                            CaptionTextHolder.applyRichEffects(it, phrase, line, getStyle())
                        }
                    }
                    val textNoHighlight =
                        CaptionTextHolder.buildPlainText(
                            phrase = phrase,
                            line = line,
                            captionStyle = getStyle(),
                            clearMarks = true,
                        )
                    val richText =
                        CaptionTextHolder.buildRichText(
                            phrase = phrase,
                            line = line,
                            captionStyle = getStyle(),
                            clearMarks = false,
                        )
                    val phraseStrokeText =
                        CaptionTextHolder.buildRichText(
                            phrase = phrase,
                            line = line,
                            captionStyle = getStyle(),
                            clearMarks = true,
                        )
                    // A phrase with empty text gets no segment, and it also gets no trailing space
                    // below.
                    if (text.isNotEmpty()) {
                        // Ranges are offsets into fullText; e.g. a 2-character phrase starting at
                        // 10 gets 10..12, the trimmed length added to the start.
                        val min = fullText.length
                        val streamStyledText = StyledTextSegment(
                            text = phrase.text,
                            richText = text,
                            richTextOnlySize = textHighlight,
                            richTextStroke = textNoHighlight,
                            range = min..min + text.trim().length,
                            enable = phrase.active,
                            size = phrase.activeWordProgress,
                            hasShadow = phrase.highlight,
                            hasStroke = phrase.passed,
                            startIndex = index - emptyLine,
                            activeLine = line.active,
                        )
                        this.words.add(streamStyledText)
                        // The wordsByLine copy shares range and flags but carries the rich text
                        // and rich stroke text, which measureLines and drawLine use.
                        words.add(
                            StyledTextSegment(
                                text = streamStyledText.fullText,
                                richText = richText,
                                richTextOnlySize = textHighlight,
                                richTextStroke = phraseStrokeText,
                                range = streamStyledText.range,
                                enable = streamStyledText.enabled,
                                size = streamStyledText.size,
                                hasShadow = streamStyledText.hasShadow,
                                hasStroke = streamStyledText.hasStroke,
                                startIndex = streamStyledText.startIndex,
                                activeLine = streamStyledText.activeLine,
                            )
                        )
                    }
                    var character = ""
                    // A space follows each non-empty phrase except the line's last, when the
                    // language uses word spacing. It is appended after the segments were created,
                    // into all five phrase texts.
                    if (index2 != line.phrases.lastIndex && usesWordSpacing(language) && text.isNotEmpty()) {
                        character = " "
                    }
                    text.append(character)
                    textHighlight.append(character)
                    textNoHighlight.append(character)
                    richText.append(character)
                    phraseStrokeText.append(character)
                    lineText.append(text)
                    lineTextNoHighlight.append(textHighlight)
                    strokeText.append(textNoHighlight)
                    fullText.append(text)
                    fullTextNoHighlight.append(textHighlight)
                    fullStrokeText.append(textNoHighlight)
                }
                // Keyed by caption line index, so empty lines also get an entry.
                wordsByLine[index] = words

                // A line with no phrases is not treated as empty; only a line whose phrases all
                // produced no text is.
                val isEmpty = lineText.isEmpty() && line.phrases.isNotEmpty()
                if (!isEmpty) {
                    // min is where this line begins in fullText; max is the length of all text so
                    // far after trim().
                    val min = fullText.length - lineText.length
                    val max = fullText.trim().length
                    val phrase = line.phrases.firstOrNull()
                    // The line's size is its first phrase's progress, or 0 when it has no phrases.
                    val progress = phrase?.activeWordProgress ?: 0f
                    val lineRange = RichTextRange(
                        text = lineText.toString(),
                        richText = lineText,
                        richTextOnlySize = lineTextNoHighlight,
                        richTextStroke = strokeText,
                        range = min..max,
                        enabled = line.active,
                        size = progress,
                    )
                    val list = mutableListOf<StyledTextSegment>()
                    // Collects every flat segment whose range lies inside the line's range.
                    this.words.forEach {
                        if (lineRange.range.first <= it.range.first &&
                            lineRange.range.last >= it.range.last
                        ) {
                            list.add(it)
                        }
                    }
                    lineRange.items = list
                    this.lines.add(lineRange)
                    laidOutLineIndices.add(index)
                } else {
                    emptyLine++
                }

                var lineSeparator = ""
                if (index != caption.lines.lastIndex && !isEmpty) {
                    lineSeparator = "\n"
                }
                lineText.append(lineSeparator)
                lineTextNoHighlight.append(lineSeparator)
                strokeText.append(lineSeparator)
                fullText.append(lineSeparator)
                fullTextNoHighlight.append(lineSeparator)
                fullStrokeText.append(lineSeparator)
            }
            // The three full texts become the base text that drawCaption draws and lays out.
            this.richText = RichTextBase(
                fullText = fullText.toString(),
                text = fullText,
                onlySizeText = fullTextNoHighlight,
                strokeText = fullStrokeText,
            )
        }
    }

    /** The animation frames of the caption being drawn, per caption, line or word as its scope says. */
    class AnimationState {
        /**
         * Read by applyTransform and replaced by every applyCaption call.
         */
        var transform: AnimationFrame? = null
        var fullScreenFrame: AnimationFrame? = null
        var fullScreenOpacity: AnimationOpacity? = null
        /**
         * Indexed by caption line index, the same key textHolder.wordsByLine uses.
         */
        var lineFrames: List<AnimationFrame>? = null
        var lineOpacities: List<AnimationOpacity>? = null
        /**
         * Indexed by phrase position across all lines, in the order applyCaption flattens them.
         */
        var wordFrames: List<AnimationFrame>? = null
        var wordOpacities: List<AnimationOpacity>? = null
    }
}
