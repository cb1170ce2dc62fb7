/*
 * A Compose lambda that draws text with a style chosen by mode and by whether index equals
 * selectedIndex; invoke unpacks the composer and changed flags and hands them to render. Mode 0
 * adds a brush and font weight to style f when selected. Mode 1 uses style f, and mode 2 or any
 * other value uses style c; both pick a color from hxb.a and add font weight dg4.h when selected.
 * Each branch ends in one sid.a call.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.text.TextStyle

class LabelTextBlock(
    @JvmField val text: String,
    @JvmField val index: Int,
    @JvmField val selectedIndex: Int,
    @JvmField val mode: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * changed carries the caller's change flags, and render returns early without emitting
     * anything when they allow skipping.
     */
    fun render(composer: Composer, changed: Int) {
        when (mode) {
            0 -> {
                // When the masked bits equal 2 and the composer reports skipping, the output from
                // the previous composition is kept and this call emits nothing.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val textStyle: TextStyle
                if (index == selectedIndex) {
                    val composerImpl = composer as Composer
                    // The selected and unselected paths use distinct group keys, so toggling
                    // selection swaps one group for another instead of reusing its slots; every
                    // start is matched by an end before the text call.
                    composerImpl.startReplaceableGroup(623623691)
                    val baseStyle = hxb.b(composerImpl).f
                    val fontWeight = dg4.h
                    // Copies the base style, replacing its brush with zgd.U applied to hxb.a and
                    // its font weight with dg4.h.
                    textStyle = baseStyle.copy(brush = zgd.U(hxb.a(composerImpl)), fontWeight = fontWeight)
                    composerImpl.endReplaceableGroup()
                } else {
                    val composerImpl = composer as Composer
                    composerImpl.startReplaceableGroup(623624004)
                    textStyle = hxb.b(composerImpl).f
                    composerImpl.endReplaceableGroup()
                }
                // Mode 0 passes 0L where the other modes pass the chosen color, and 110 instead of
                // 102 as the last argument.
                sid.a(text, null, 0, 0L, textStyle, null, null, composer, 0, 110)
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as Composer
                val color: Long
                if (index == selectedIndex) {
                    composerImpl.startReplaceableGroup(-1182359112)
                    color = hxb.a(composerImpl).b()
                } else {
                    composerImpl.startReplaceableGroup(-1182359081)
                    color = hxb.a(composerImpl).i()
                }
                // One end call closes whichever color group was started above, so starts and ends
                // stay balanced.
                composerImpl.endReplaceableGroup()
                val textStyle: TextStyle
                if (index == selectedIndex) {
                    composerImpl.startReplaceableGroup(-1182358869)
                    textStyle = hxb.b(composerImpl).f.copy(fontWeight = dg4.h)
                    composerImpl.endReplaceableGroup()
                } else {
                    composerImpl.startReplaceableGroup(-1182358606)
                    textStyle = hxb.b(composerImpl).f
                    composerImpl.endReplaceableGroup()
                }
                sid.a(text, null, 0, color, textStyle, null, null, composer, 0, 102)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as Composer
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as Composer
                val color: Long
                if (index == selectedIndex) {
                    composerImpl.startReplaceableGroup(370701562)
                    color = hxb.a(composerImpl).b()
                } else {
                    composerImpl.startReplaceableGroup(370701593)
                    color = hxb.a(composerImpl).i()
                }
                composerImpl.endReplaceableGroup()
                val textStyle: TextStyle
                if (index == selectedIndex) {
                    composerImpl.startReplaceableGroup(370701790)
                    textStyle = hxb.b(composerImpl).c.copy(fontWeight = dg4.h)
                    composerImpl.endReplaceableGroup()
                } else {
                    composerImpl.startReplaceableGroup(370702037)
                    textStyle = hxb.b(composerImpl).c
                    composerImpl.endReplaceableGroup()
                }
                sid.a(text, null, 0, color, textStyle, null, null, composer, 0, 102)
                return
            }
        }
    }

    /**
     * All modes forward to render, which switches on mode itself; p1 must be an Composer and p2 a
     * Number.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
            1 -> {
                render(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
            else -> {
                render(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }
}
