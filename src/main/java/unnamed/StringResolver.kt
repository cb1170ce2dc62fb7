/*
 * Groups unrelated static helpers used from Kotlin and Java through @JvmStatic and @JvmField. One
 * set reads and writes group records packed as five ints per group, which forEachMatchingNode and
 * getSlotStart build on; others binary-search sorted anchors and ints, adjust TextView padding and
 * text direction below API 28, and wrap ActionMode callbacks. The composable functions follow the
 * composer protocol: they fold per-parameter changed bits into a dirty mask, skip when nothing
 * changed, remember derived objects and register restart lambdas. createShadowPainter keeps its
 * mask bitmap, canvas and drawer in ShadowCache between calls, so later calls reuse or replace
 * them.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.reflect.KProperty0
import java.util.ArrayList
import androidx.compose.ui.graphics.Color

public object StringResolver {

    @JvmField
    var cachedEntry: CachedEntry? = null

    /**
     * Shared zero-length array; callers can hand it out instead of allocating, since nothing can
     * be stored in it.
     */
    @JvmField
    val emptyIntArray: IntArray = IntArray(0)

    @JvmField
    val emptyObjectArray: Array<Any?> = arrayOfNulls<Any>(0)

    @JvmStatic
    public fun pairToStateHolder(pair: Pair<*, *>): StateHolder {
        // pair.first must be a StateKey, otherwise a ClassCastException is thrown before any
        // holder is made.
        val first = pair.first as StateKey
        val holder = StateHolder(first)
        val firstAgain = pair.first as StateKey
        val second = pair.second
        // Throws IllegalStateException if the two reads of pair.first give different objects.
        check(firstAgain === first)
        holder.state.setValue(second)
        return holder
    }

    // The packed size keeps the width in the upper and the height in the lower 32 bits.
    @JvmStatic
    public fun getAxisPosition(measured: MeasuredItem, axis: Orientation): Int {
        // Example: packedSize (100 shl 32) or 40 gives 40 for Vertical and 100 for any other
        // orientation.
        return if (axis == Orientation.Vertical) {
            (measured.packedSize and 0xFFFF_FFFF).toInt()
        } else {
            measured.packedSize.shr(32).toInt()
        }
    }

    /**
     * Leaves groups until [among] lies inside the current group, or the root is reached
     * when [among] is 0, moving the applier up for each node group that is left.
     */
    @JvmStatic
    public fun forEachMatchingNode(
        nodes: ArgumentSource,
        applier: NodeApplier,
        among: Int
    ) {
        while (true) {
            val current = nodes.currentGroup
            // Both bounds are exclusive, so among equal to the current group itself does not stop
            // the loop: with current 5 and end 12, among 6 to 11 returns and among 5 or 12 leaves
            // the group.
            if (among > current && among < nodes.currentGroupEnd || current == 0 && among == 0) {
                return
            }
            // Skipping first moves the reader to the group's end, so endGroup below can close it
            // and the next pass sees the parent.
            nodes.skipToGroupEnd()
            val currentAfterSkip = nodes.currentGroup
            val groups = nodes.groups
            // Bit 30 of the group's flags word marks a group that holds a node, which is the case
            // where the applier must step up.
            if (hasFlag30(nodes.groupAddress(currentAfterSkip), groups)) {
                applier.up()
            }
            nodes.endGroup()
        }
    }

    @JvmStatic
    public fun findInsertionIndex(
        pair: ArrayList<PositionAnchor>,
        element: Int,
        size: Int
    ): Int {
        // A found anchor keeps its index; a miss comes back as -(insertion point + 1) and is
        // turned back into the insertion point, so -3 becomes 2.
        var index = binarySearchIndex(pair, element, size)
        if (index < 0) {
            index = -(index + 1)
        }
        return index
    }

    // Negative anchor locations count from the end and are shifted by size before comparing.
    @JvmStatic
    public fun binarySearchIndex(
        pair: ArrayList<PositionAnchor>,
        element: Int,
        size: Int
    ): Int {
        var low = 0
        // The list must be sorted by effective location, meaning after negative locations are
        // shifted by size.
        var high = pair.size - 1

        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val midVal = pair[mid]
            // Example: with size 10 an anchor at -3 is compared as 7.
            val midA = midVal.location.let { n -> if (n < 0) n + size else n }

            val cmp = midA.compareTo(element)
            when {
                cmp < 0 -> low = mid + 1
                cmp > 0 -> high = mid - 1
                else -> return mid // element found
            }
        }
        // Encoding a miss as -(low + 1) keeps it negative even when the insertion point is 0, so
        // it cannot be confused with a hit at index 0.
        return -(low + 1) // element not found
    }

    @JvmStatic
    public fun setFontPaddingTop(view: TextView, value: Int) {
        ArgumentChecks.requireNonNegative(value)
        // From API 28 the platform sets this distance itself, so no padding is computed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextViewApi28.setFirstBaselineToTopHeight(view, value)
            return
        }
        val paint = view.paint
        val fontMetricsInt = paint.fontMetricsInt
        // Font top and ascent lie above the baseline and are negative, so value + fontAscent is
        // value minus the ascent height: value 30 with ascent -22 gives a top padding of 8.
        val fontAscent = if (view.includeFontPadding) {
            fontMetricsInt.top
        } else {
            fontMetricsInt.ascent
        }
        // When value is not larger than the ascent height the padding is left as it is, since it
        // would have to be zero or negative.
        if (value > Math.abs(fontAscent)) {
            view.setPadding(
                view.paddingLeft,
                value + fontAscent,
                view.paddingRight,
                view.paddingBottom
            )
        }
    }

    @JvmStatic
    public fun setFontPaddingBottom(view: TextView, value: Int) {
        // Unlike the top variant there is no API 28 branch; the bottom padding is always computed
        // from the font metrics.
        ArgumentChecks.requireNonNegative(value)
        val paint = view.paint
        val fontMetricsInt = paint.fontMetricsInt
        // Descent and bottom are positive below the baseline, so value 12 with descent 5 gives a
        // bottom padding of 7.
        val fontDescent = if (view.includeFontPadding) {
            fontMetricsInt.bottom
        } else {
            fontMetricsInt.descent
        }
        if (value > Math.abs(fontDescent)) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                value - fontDescent
            )
        }
    }

    @JvmStatic
    public fun tintDrawable(drawable: Drawable, color: Int) {
        DrawableTintHelper.setTint(drawable, color)
    }

    @JvmStatic
    public fun setDrawableTintList(drawable: Drawable, tintList: ColorStateList?) {
        DrawableTintHelper.setTintList(drawable, tintList)
    }

    @JvmStatic
    public fun setDrawableTintMode(drawable: Drawable, tintMode: PorterDuff.Mode?) {
        DrawableTintHelper.setTintMode(drawable, tintMode)
    }

    @JvmStatic
    public fun getStringResource(id: Int, composer: Composer): String {
        return ComposeResources.resources(composer).getString(id)
    }

    @JvmStatic
    public fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
        // Undoes wrapCallback: a WrappedCallback gives back its delegate, and any other callback,
        // or null, is returned as it is.
        return if (callback is WrappedCallback) callback.delegate else callback
    }

    @JvmStatic
    public fun wrapCallback(
        callback: ActionMode.Callback?,
        textView: TextView
    ): ActionMode.Callback? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        callback
    } else {
        // Null and already wrapped callbacks are returned unchanged, so repeated calls never nest
        // wrappers.
        if (callback is WrappedCallback || callback == null) {
            callback
        } else {
            WrappedCallback(callback, textView)
        }
    }

    /**
     * Each call builds a new CoroutineStateHolder, so two returned states never share one.
     */
    @JvmStatic
    public fun createLayoutState(px: Int, weight: FontWeight): LayoutState = LayoutState(
        px,
        weight,
        0,
        CoroutineStateHolder(),
        0
    )

    /**
     * Shows [popupContent] in a popup positioned by [alignment] at the corner [alignOffset].
     */
    @JvmStatic
    public fun AlignedPopup(
        alignment: PositionSource,
        alignOffset: AnchorCorner,
        popupContent: Function2<*, *, *>,
        composer: Composer,
        changed: Int
    ) {
        val runtime = composer as RuntimeComposer
        runtime.startRestartGroup(345017889)
        // Each parameter owns three bits of changed, alignment at 0xe, alignOffset at 0x70 and
        // popupContent at 0x380; when a slot is zero the composer decides, ORing in the higher
        // value for changed and the lower for unchanged.
        var dirty = if ((changed and 0xe) == 0) {
            (if (runtime.changed(alignment)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (runtime.changed(alignOffset)) 32 else 16)
        }
        if ((changed and 0x380) == 0) {
            dirty = dirty or (if (runtime.changedInstance(popupContent)) 256 else 128)
        }
        // 146 is 2 + 16 + 128, so the body is skipped only when all three parameters report
        // unchanged and the composer allows skipping.
        if ((dirty and 0x2db) == 146 && runtime.canSkip()) {
            runtime.skipToGroupEnd()
        } else {
            // Shifting by 3 moves popupContent's bits from 0x380 to 0x1c00, the slot of popup's
            // fourth argument.
            val shifted = dirty shl 3
            runtime.startReplaceableGroup(511388516)
            // Using or runs both changed() calls every time, so the provider is rebuilt when
            // either input changed or nothing was remembered yet.
            val invalid = runtime.changed(alignOffset) or runtime.changed(alignment)
            var popupPositionProvider = runtime.rememberedValue()
            if (invalid || popupPositionProvider === SlotDefaults.empty) {
                popupPositionProvider = AnchoredPositionProvider(alignOffset, alignment)
                runtime.updateRememberedValue(popupPositionProvider)
            }
            runtime.end(false)
            PopupHost.popup(
                popupPositionProvider as AnchoredPositionProvider,
                null,
                PopupOptions(true, 15),
                popupContent,
                runtime,
                (shifted and 0x1c00) or 0x180,
                2
            )
        }
        // A non-null scope gets a lambda that calls this function again with the same arguments
        // and the original changed value.
        val scope = runtime.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RestartLambda(changed, 3, alignment, alignOffset, popupContent)
        }
    }

    /**
     * Picks the popup corner from the text direction and the two flags, then shows the popup.
     */
    @JvmStatic
    public fun PopupWithDirection(
        alignment: PositionSource,
        showPopup: Boolean,
        textLayoutDirection: HandleTextDirection?,
        isInPopup: Boolean,
        modifier: UiModifier,
        composer: Composer,
        changed: Int
    ) {
        val runtime = composer as RuntimeComposer
        runtime.startRestartGroup(-626955031)
        // Five parameters give five three-bit slots, 0xe, 0x70, 0x380, 0x1c00 and 0xe000, filled
        // in the same way as in AlignedPopup.
        var dirty = if ((changed and 0xe) == 0) {
            (if (runtime.changed(alignment)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (runtime.changedFlag(showPopup)) 32 else 16)
        }
        if ((changed and 0x380) == 0) {
            dirty = dirty or (if (runtime.changed(textLayoutDirection)) 256 else 128)
        }
        if ((changed and 0x1c00) == 0) {
            dirty = dirty or (if (runtime.changedFlag(isInPopup)) 2048 else 1024)
        }
        val fullDirty = if ((0xe000 and changed) == 0) {
            dirty or (if (runtime.changed(modifier)) 16384 else 8192)
        } else {
            dirty
        }
        // 9362 is 2 + 16 + 128 + 1024 + 8192, the unchanged pattern for all five slots.
        if ((0xb6db and fullDirty) == 9362 && runtime.canSkip()) {
            runtime.skipToGroupEnd()
        } else {
            // The two branches are exact opposites: pointsRight equals showPopup when the
            // direction is Ltr outside a popup or Rtl inside one, and equals !showPopup otherwise,
            // so a null direction points right only when showPopup is false.
            var pointsRight = false
            if (showPopup) {
                if (textLayoutDirection == HandleTextDirection.Ltr && !isInPopup ||
                    textLayoutDirection == HandleTextDirection.Rtl && isInPopup
                ) {
                    pointsRight = true
                }
            } else if ((textLayoutDirection != HandleTextDirection.Ltr || isInPopup) &&
                (textLayoutDirection != HandleTextDirection.Rtl || !isInPopup)
            ) {
                pointsRight = true
            }
            val align = if (pointsRight) AnchorCorner.TopRight else AnchorCorner.TopLeft
            val settings = runtime.consume(CompositionLocals.viewSettings) as ViewSettings
            // Only alignment's dirty bits are passed on; the other slots receive the fixed 0x180.
            AlignedPopup(
                alignment,
                align,
                ComposeUtils.composableLambda(
                    runtime,
                    1868300064,
                    HandleContentLambda(settings, modifier, pointsRight, alignment, showPopup)
                ),
                runtime,
                (fullDirty and 0xe) or 0x180
            )
        }
        val scope = runtime.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = HandleRestartLambda(
                alignment,
                showPopup,
                textLayoutDirection,
                isInPopup,
                modifier,
                changed,
                0
            )
        }
    }

    /**
     * Places a fixed-size spacer whose drawing is set up from [enabled] and [onClick].
     */
    @JvmStatic
    public fun SizedClickableBox(
        modifier: UiModifier,
        onClick: Function0<*>,
        enabled: Boolean,
        composer: Composer,
        changed: Int
    ) {
        val runtime = composer as RuntimeComposer
        runtime.startRestartGroup(2111672474)
        var dirty = if ((changed and 0xe) == 0) {
            (if (runtime.changed(modifier)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (runtime.changedInstance(onClick)) 32 else 16)
        }
        val fullDirty = if ((changed and 0x380) == 0) {
            dirty or (if (runtime.changedFlag(enabled)) 256 else 128)
        } else {
            dirty
        }
        // As in AlignedPopup, 146 means all three parameters report unchanged.
        if ((fullDirty and 0x2db) == 146 && runtime.canSkip()) {
            runtime.skipToGroupEnd()
        } else {
            // The modifier is combined with HandleSizes.width and HandleSizes.height before the
            // composed draw block is attached.
            val sized = androidx.compose.foundation.layout.d.j(modifier, HandleSizes.width, HandleSizes.height)
            val drawBlock = HandleDrawLambda(enabled, onClick)
            androidx.compose.foundation.layout.a.d(
                ComposedModifiers.composed(sized, InspectorDefaults.noInspector, drawBlock),
                runtime
            )
        }
        val scope = runtime.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = IconRestartLambda(modifier, onClick, enabled, changed)
        }
    }

    @JvmStatic
    public fun <R : T, T> readNullableParcelable(
        parcel: Parcel, creator: Parcelable.Creator<R>?
    ): T? {
        // A non-zero int marker means an object follows and creator must then be non-null; zero
        // returns null without reading further, so the writer must have written the same marker.
        return when {
            (parcel.readInt() != 0) -> creator!!.createFromParcel(parcel)
            else -> null
        }
    }

    // Each group takes five ints; the second one keeps flags in its upper bits and the node size in the lower 26.
    @JvmStatic
    public fun hasFlag26(i: Int, nodes: IntArray): Boolean {
        // Mask 0x4000000 is bit 26, the lowest flag bit just above the 26-bit node size.
        return (nodes[i * 5 + 1] and 0x4000000) != 0
    }

    @JvmStatic
    public fun getGroupSize(i: Int, nodes: IntArray): Int {
        // Index 3 of the five ints holds the group size.
        return nodes[i * 5 + 3]
    }

    @JvmStatic
    public fun hasFlag28(i: Int, nodes: IntArray): Boolean {
        return (nodes[i * 5 + 1] and 0x10000000) != 0
    }

    @JvmStatic
    public fun hasFlag29(i: Int, nodes: IntArray): Boolean {
        return (nodes[i * 5 + 1] and 0x20000000) != 0
    }

    @JvmStatic
    public fun hasFlag30(i: Int, nodes: IntArray): Boolean {
        return (nodes[i * 5 + 1] and 0x40000000) != 0
    }

    @JvmStatic
    public fun getNodeSize(i: Int, nodes: IntArray): Int {
        // 67108863 is 2^26 - 1, keeping only the node size and dropping the flags.
        return nodes[i * 5 + 1] and 67108863
    }

    @JvmStatic
    public fun getParentIndex(i: Int, nodes: IntArray): Int {
        // Index 2 of the five ints holds the parent index.
        return nodes[i * 5 + 2]
    }

    // Start of the group's slots, moved past the slots taken by the flags in bits 28 to 30.
    @JvmStatic
    public fun getSlotStart(i: Int, nodes: IntArray): Int {
        val index = i * 5
        val dataStart = nodes[index + 4]
        // Example: with bits 28 and 30 set and bit 31 clear, the shift gives 5, countBits gives 2
        // and the slots start two places after dataStart.
        return countBits(nodes[index + 1] shr 28) + dataStart
    }

    @JvmStatic
    public fun setGroupSize(nodes: IntArray, i: Int, value: Int) {
        // Rejects negative sizes before the record is changed.
        RuntimeChecks.requireState(value >= 0)
        nodes[i * 5 + 3] = value
    }

    @JvmStatic
    public fun setNodeSize(nodes: IntArray, i: Int, value: Int) {
        // The size must fit below 2^26 - 1 so it cannot spill into the flag bits.
        RuntimeChecks.requireState(value >= 0 && value < 67108863)
        val index = i * 5 + 1
        // The top six bits, the flags, are kept and only the lower 26 bits are replaced.
        nodes[index] = value or (nodes[index] and 0xfc000000.toInt())
    }

    @JvmStatic
    public fun searchSortedInts(values: IntArray, size: Int, value: Int): Int {
        var low = 0
        // Only the first size entries are searched, and they must be sorted ascending.
        var high = size - 1
        while (low <= high) {
            val mid = (low + high).ushr(1)
            val midVal = values[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // low.inv() equals -(low + 1): searching [2, 5, 9] for 6 ends with low 2 and returns -3.
        return low.inv()
    }

    @JvmStatic
    public fun ceilToInt(f: Float): Int {
        // 2.1 gives 3 and -2.7 gives -2; values beyond Int range clamp to its limits, and NaN
        // makes roundToInt throw.
        return ceil(f).roundToInt()
    }

    // Number of set bits in a three-bit value.
    @JvmStatic
    public fun countBits(i: Int): Int {
        // Inputs are expected in 0 to 7; any other value falls through to 3.
        return when (i) {
            0 -> 0
            1, 2, 4 -> 1
            3, 5, 6 -> 2
            else -> 3
        }
    }

    @JvmStatic
    public fun createShadowPainter(owner: DrawParams, radiusFloat: Float): BitmapImage {
        // Radius 4.2 gives r 5 and a diameter d of 10 pixels.
        val r = ceil(radiusFloat).toInt()
        val d = r * 2
        var maskBitmap = ShadowCache.maskBitmap
        var maskBitmapCanvas = ShadowCache.maskCanvas
        var drawer = ShadowCache.drawer
        // The cached bitmap is kept while it is at least d in both directions, so it only ever
        // grows, and a new one replaces it for every later call.
        if (maskBitmap == null || maskBitmapCanvas == null ||
            d > (maskBitmap as AndroidBitmapImage).bitmap.width || d > maskBitmap.bitmap.height
        ) {
            maskBitmap = androidx.compose.ui.graphics.a.e(d, d, 1)
            ShadowCache.maskBitmap = maskBitmap
            maskBitmapCanvas = AndroidDrawCanvas().apply {
                internalCanvas = android.graphics.Canvas(
                    androidx.compose.ui.graphics.a.i(maskBitmap)
                )
            }
            ShadowCache.maskCanvas = maskBitmapCanvas
        }
        if (drawer == null) {
            drawer = AndroidCanvasDrawer()
            ShadowCache.drawer = drawer
        }

        val layoutDirection = owner.layoutInfo.layoutDirection
        val bitmap = (maskBitmap as AndroidBitmapImage).bitmap
        // The draw size is the full cached bitmap, which can be larger than d when an earlier call
        // used a bigger radius.
        val maskedSize = SizeSource.pack(
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )

        // The drawer is shared through ShadowCache, so its density, direction, canvas and size are
        // saved here and put back after drawing.
        val drawParams = drawer.drawAttributes
        val oldDensity = drawParams.density
        val oldLayoutDirection = drawParams.layoutDirection
        val oldCanvas = drawParams.canvas
        val oldSize = drawParams.size

        drawParams.density = owner
        drawParams.layoutDirection = layoutDirection
        drawParams.canvas = maskBitmapCanvas
        drawParams.size = maskedSize

        maskBitmapCanvas.save()
        // clear the canvas from the previous iteration before starting a new one
        DrawKt.drawRect(
            drawer,
            Color.clearColor,
            0L,
            drawer.currentSize(),
            0f,
            null,
            null,
            58
        )

        // A radius by radius square at the origin is filled, then a circle of that radius centred
        // at (radius, radius) is drawn.
        DrawKt.drawRect(
            drawer,
            androidx.compose.ui.graphics.a.d(4278190080L),
            OffsetValue.zero,
            SizeSource.pack(radiusFloat, radiusFloat),
            0F,
            null,
            null,
            120
        )
        DrawKt.drawCircle(
            drawer,
            androidx.compose.ui.graphics.a.d(4278190080L),
            radiusFloat,
            ComposeUtils.packOffset(radiusFloat, radiusFloat),
            null,
            120
        )
        maskBitmapCanvas.restore()

        drawParams.density = oldDensity
        drawParams.layoutDirection = oldLayoutDirection
        drawParams.canvas = oldCanvas
        drawParams.size = oldSize

        // Callers receive the cached bitmap itself, which the next call clears and redraws.
        return maskBitmap
    }

    @JvmStatic
    public fun getViewModelExtras(owner: ViewModelOwner): ExtrasBundle {
        // Owners that do not provide default extras get EmptyExtras.instance.
        return if (owner is DefaultExtrasProvider) {
            owner.getDefaultViewModelCreationExtras()
        } else {
            EmptyExtras.instance
        }
    }

    /**
     * Returns the line of [offset]; an offset on a line boundary goes to the previous line
     * at a line start when [offsetMapping] is set, and to the next line at a line end when it is not.
     */
    @JvmStatic
    public fun getLineForAdjustedOffset(
        layout: Layout,
        offset: Int,
        offsetMapping: Boolean,
    ): Int {
        return when {
            offset <= 0 -> 0
            offset >= layout.text.length -> layout.lineCount - 1
            else -> with(layout.getLineForOffset(offset)) {
                val lineStart = layout.getLineStart(this)
                val lineEnd = layout.getLineEnd(this)
                when {
                    lineStart != offset && lineEnd != offset -> this
                    lineStart == offset -> if (offsetMapping) this - 1 else this
                    else -> if (!offsetMapping) this + 1 else this
                }
            }
        }
    }

    @JvmStatic
    public fun createTextLayoutParams(textView: TextView): TextLayoutParams {
        val sdk = Build.VERSION.SDK_INT
        // From API 28 only the view's direction heuristic is passed on.
        if (sdk >= Build.VERSION_CODES.P) {
            return TextLayoutParams(TextViewApi28.textDirectionHeuristic(textView))
        }
        // The paint is copied, so later changes to the view's paint do not affect the returned
        // params.
        val paint = TextPaint(textView.paint)
        var textDirection: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
        val firstBaselineToTopHeight = TextViewAttributes.firstBaselineToTopHeight(textView)
        val lastBaselineToBottomHeight = TextViewAttributes.lastBaselineToBottomHeight(textView)
        // Password fields always lay out left to right, whatever the view's direction settings.
        if (textView.transformationMethod is PasswordTransformationMethod) {
            textDirection = TextDirectionHeuristics.LTR
        } else {
            if (sdk >= Build.VERSION_CODES.P &&
                (textView.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
            ) {
                val directionality = Character.getDirectionality(
                    TextViewApi28.digitStrings(LocaleSymbols.symbolsFor(textView.textLocale))[0].codePointAt(0)
                )
                textDirection = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                    directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                ) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                val canonicalTextDirection =
                    textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
                when (textView.textDirection) {
                    View.TEXT_DIRECTION_ANY_RTL -> {
                        textDirection = TextDirectionHeuristics.ANYRTL_LTR
                    }
                    View.TEXT_DIRECTION_LTR -> {
                        textDirection = TextDirectionHeuristics.LTR
                    }
                    View.TEXT_DIRECTION_RTL -> {
                        textDirection = TextDirectionHeuristics.RTL
                    }
                    View.TEXT_DIRECTION_LOCALE -> {
                        textDirection = TextDirectionHeuristics.LOCALE
                    }
                    // First-strong LTR is already the default set above.
                    View.TEXT_DIRECTION_FIRST_STRONG_LTR -> {
                    }
                    View.TEXT_DIRECTION_FIRST_STRONG_RTL -> {
                        textDirection = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                    else -> {
                        if (canonicalTextDirection) {
                            textDirection = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        }
                    }
                }
            }
        }
        return TextLayoutParams(paint, textDirection, firstBaselineToTopHeight, lastBaselineToBottomHeight)
    }

    /**
     * Adds the drag handling for [dragState] to [modifier]; the drag element is remembered
     * per size property, state, orientation, [startDragImmediately] and [enabled].
     */
    @JvmStatic
    public fun rememberDragModifier(
        modifier: UiModifier,
        draggableSize: KProperty0<*>,
        dragState: DragState,
        orientation: Orientation,
        startDragImmediately: Boolean,
        enabled: Boolean,
        composer: Composer,
    ): UiModifier {
        val runtime = composer as RuntimeComposer
        runtime.startReplaceableGroup(1070136913)
        runtime.startReplaceableGroup(773894976)
        runtime.startReplaceableGroup(-492369756)
        // The coroutine scope is created once for this call site and reused on every
        // recomposition.
        var rememberedScope = runtime.rememberedValue()
        val empty = SlotDefaults.empty
        if (rememberedScope === empty) {
            val compositionScope = CoroutineScopes.create(EmptyCoroutineContext, runtime)
            val holder = ScopeHolder(compositionScope)
            runtime.updateRememberedValue(holder)
            rememberedScope = holder
        }
        // The nested groups are closed in the reverse order of opening, so the groups entered at
        // the start must each be matched here.
        runtime.end(false)
        val scope = (rememberedScope as ScopeHolder).scope
        runtime.end(false)
        val keys = arrayOf<Any?>(draggableSize, dragState, orientation, startDragImmediately, enabled)
        runtime.startReplaceableGroup(-568225417)
        var changed = false
        // Using or rather than || runs changed() for all five keys on every pass.
        for (i in 0 until 5) {
            changed = changed or runtime.changed(keys[i])
        }
        var elementStateHolder = runtime.rememberedValue()
        // enabled is a key, so a change to it rebuilds the element.
        if (changed || elementStateHolder === empty) {
            val draggingVertically = orientation == Orientation.Vertical
            val sizeReader = PropertyReaderLambda(0, draggableSize)
            val callbacks = DragCallbacks(DragStateLambda(dragState, 0), DragStateLambda(dragState, 1), enabled)
            // Without startDragImmediately both lambdas are null.
            val onDrag = if (startDragImmediately) ScopedDragLambda(draggingVertically, scope, dragState, 1) else null
            val onAction = if (startDragImmediately) ScopedActionLambda(10, draggableSize, scope, dragState) else null
            val config = dragState.dragConfig()
            elementStateHolder = ModifierBuilders.build(
                EmptyUiModifier.instance,
                false,
                ModifierSetupLambda(sizeReader, draggingVertically, callbacks, onDrag, onAction, config, 1)
            )
            runtime.updateRememberedValue(elementStateHolder)
        }
        runtime.end(false)
        // The remembered element is reused while all five keys are unchanged, so the chain keeps
        // the same object across recompositions.
        val result = modifier.then(elementStateHolder as UiModifier)
        runtime.end(false)
        return result
    }

    @JvmStatic
    public fun lerp(start: Float, stop: Float, fraction: Float): Float {
        // Fraction 0 gives start and 1 gives stop; it is not clamped, so values outside 0 to 1
        // extrapolate: start 2, stop 6 and fraction 0.25 give 3.
        return fraction * stop + (1 - fraction) * start
    }

    @JvmStatic
    public fun lerpInt(fraction: Float, start: Int, stop: Int): Int {
        // Only the offset from start is rounded: start 10, stop 20 and fraction 0.35 give 3.5,
        // rounded to 4, so the result is 14.
        return ((stop - start).toDouble() * fraction).roundToInt() + start
    }
}
