/*
 * Wraps one of several composable bodies as a two-argument function taking a Composer and a
 * changed-flags int, with invertedRef choosing the body and how content is cast. invoke unboxes
 * its arguments, hands them to render and returns Unit. Most branches forward invertedBits, with
 * bit 0 set, through updateChangedFlags. Branches 1, 2 and 4 instead treat invertedBits as an
 * index: they look up an interval for it and pass the index minus that interval's a field to the
 * interval's item lambda.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.ComposeView
import com.rennovel.vlogger.android.view.compose.FteLayout
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.updateChangedFlags

class ComposeSlotLambda2(
    val content: Any,
    val invertedBits: Int,
    val invertedRef: Int
) : Lambda<Any?>(2), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * invertedInt is the caller's changed-flags value, and only branches 1, 2 and 4 read it, to
     * decide whether to skip.
     */
    fun render(composer: Composer, invertedInt: Int) {
        // Each value from 0 to 8 has its own cast of content. Any other value falls to the
        // FteLayout branch, and content of the wrong type throws ClassCastException.
        when (invertedRef) {
            0 -> {
                // invertedBits with bit 0 set goes through updateChangedFlags to build the changed flags for
                // the call.
                val changedBits = updateChangedFlags(invertedBits or 1);
                (content as AnimationStateHost).runEffects(composer, changedBits);
            }
            1 -> {
                // Nothing changed: let the composer skip this item.
                if ((invertedInt and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd();
                        return;
                    }
                }
                val provider = content as q16;
                // Example: if the interval found for index 7 has a = 5, the item lambda receives
                // index 2.
                val interval = provider.b.b.c(invertedBits);
                val itemIndex = invertedBits - interval.a;
                val itemContent = (interval.c as i16).c;
                // The last argument 0 passes no changed flags, whereas branch 2 passes 6.
                itemContent.invoke(provider.c, itemIndex, composer, 0);
            }
            2 -> {
                // Same skip check as branch 1: mask 0xb keeps bits 0, 1 and 3, and only a result
                // of exactly 2 lets the composer skip, and only while it is skipping.
                if ((invertedInt and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd();
                        return;
                    }
                }
                val interval = (content as fy5).b.c.c(invertedBits);
                val itemIndex = invertedBits - interval.a;
                (interval.c as zx5).d.invoke(jy5.a, itemIndex, composer, 6);
            }
            3 -> {
                val changedBits = updateChangedFlags(invertedBits or 1);
                SlotComposables.SlotContent(content as Function3<*, *, *, *>, composer, changedBits);
            }
            4 -> {
                if ((invertedInt and 0xb) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd();
                        return;
                    }
                }
                val interval = (content as pu7).b.d().c(invertedBits);
                val itemIndex = invertedBits - interval.a;
                (interval.c as ju7).b.invoke(wu7.a, itemIndex, composer, 0);
            }
            5 -> {
                val changedBits = updateChangedFlags(invertedBits or 1);
                ModelComposables.ModelContent(content as ContentModel, composer, changedBits);
            }
            6 -> {
                val changedBits = updateChangedFlags(invertedBits or 1);
                (content as ComposeView).b(composer, changedBits);
            }
            7 -> {
                val changedBits = updateChangedFlags(invertedBits or 1);
                kcd.a(content as uz2, composer, changedBits);
            }
            8 -> {
                val changedBits = updateChangedFlags(invertedBits or 1);
                GifClipComposables.GifClipContent(content as GifTimelineItem, composer, changedBits);
            }
            else -> {
                (content as FteLayout).Content(composer, updateChangedFlags(invertedBits or 1));
            }
        }
    }

    /**
     * composer must be a Composer and invertedInt a Number, or the casts throw.
     */
    override fun invoke(composer: Any?, invertedInt: Any?): Any? {
        render(composer as Composer, (invertedInt as Number).toInt());
        return Unit
    }
}
