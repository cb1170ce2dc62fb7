@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform

class ClipContentLambda(
    val activity: VideoClipActivity,
    exportLimited: w87,
    val kind: Int,
) : (ev1, Int) -> Unit {
    val exportLimited: v8a = exportLimited

    /**
     * Kind 0 builds the row with the speed label, an optional debug panel and a button; any other
     * kind only shows the watermark badge.
     */
    fun composeContent(composer: ev1, changed: Int) {
        when (kind) {
            0 -> {
                // When the changed bits report no change and the composer can skip, the previous
                // output is kept and nothing below runs.
                if ((changed and 0xb) == 2) {
                    val skippingComposer = composer as jv1
                    if (skippingComposer.B()) {
                        skippingComposer.P()
                        return
                    }
                }
                val verticalAlignment = dy0.l
                val rowComposer = composer as jv1
                rowComposer.U(693286680)
                val modifier = w37.b
                val measurePolicy = v19.a(s20.a, verticalAlignment, rowComposer)
                rowComposer.U(-1323940314)
                val keyHash = rowComposer.P
                val localMap = rowComposer.p()
                val nodeFactory = av1.b
                val materialized = androidx.compose.ui.layout.materializerOf(modifier)
                // The composer's applier must be a g20; anything else ends in an exception before
                // any node is emitted.
                if (rowComposer.a !is g20) {
                    lkd.t()
                    throw NullPointerException()
                }
                rowComposer.X()
                // When O is set a node is created from nodeFactory; otherwise the existing node is
                // reused.
                if (rowComposer.O) {
                    rowComposer.o(nodeFactory)
                } else {
                    rowComposer.j0()
                }
                mc2.L(rowComposer, measurePolicy, av1.f)
                mc2.L(rowComposer, localMap, av1.e)
                val keyHashSetter = av1.i
                // The key hash is written on first creation or when the stored one differs, and
                // left alone otherwise.
                if (rowComposer.O || rowComposer.K() != keyHash) {
                    i6.w(keyHash, rowComposer, keyHash, keyHashSetter)
                }
                materialized.invoke(mw9(rowComposer), rowComposer, 0)
                rowComposer.U(2058660585)
                val labelModifier = ClickModifiers.clickable(modifier, ActivityActionLambda(activity, 7), rowComposer, 6).padding(8.dp)
                // Here exportLimited holds the playback speed: 1.25 gives "1.25X" and 2 gives
                // "2.0X".
                val speed = (exportLimited.value as Number).toFloat()
                // Two decimals only when the speed has a second decimal digit
                val speedText = if ((speed * 100) % 10 > 0f) {
                    "%.2fX".format(speed)
                } else {
                    "%.1fX".format(speed)
                }
                rowComposer.U(-168556104)
                val baseStyle = hxb.b(rowComposer).h
                val labelStyle: fva
                // Both branches derive the label style from the same base style, each inside its
                // own group closed with t(false) before leaving.
                if (activity.speedLabelHighlighted.value as Boolean) {
                    rowComposer.U(1270853702)
                    labelStyle = fva.a(baseStyle, zgd.U(hxb.a(rowComposer)), null, 33554430)
                    rowComposer.t(false)
                } else {
                    rowComposer.U(1270853825)
                    labelStyle = fva.b(
                        0, 0, 16777214, hxb.a(rowComposer).h(), 0L, 0L, 0L, null, baseStyle, null, null, null,
                    )
                    rowComposer.t(false)
                }
                rowComposer.t(false)
                aua.b(
                    speedText, labelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    labelStyle, rowComposer, 0, 0, 65532,
                )
                rowComposer.U(-168555720)
                // The caption and transform states are only collected while the flag is on, so the
                // panel costs nothing otherwise.
                if (FeatureFlags.isEnabled()) {
                    val currentTemplate = qg5.n(activity.captionEditor().currentCaption, rowComposer)
                    val currentTransform = qg5.n(activity.transformEditor().currentTransform, rowComposer)
                    CaptionDebugPanel.show(
                        null,
                        currentTemplate.value as Caption?,
                        currentTransform.value as Transform?,
                        rowComposer,
                        576,
                        1,
                    )
                }
                rowComposer.t(false)
                fa5.a(
                    ActivityActionLambda(activity, 8), null, false, null, ClipComposableSingletons.buttonContent,
                    rowComposer, 24576, 14,
                )
                i6.z(rowComposer, false, true, false, false)
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val skippingComposer = composer as jv1
                    if (skippingComposer.B()) {
                        skippingComposer.P()
                        return
                    }
                }
                // Only an ExportLimited state with reason AddWatermark shows the badge; null and
                // every other state draw nothing.
                when (val limit = exportLimited.value as ExportState?) {
                    is ExportLimited -> {
                        if (limit.reason == ExportLimitKind.AddWatermark) {
                            ExportWatermarkUi.showWatermarkBadge(
                                null,
                                activity.exportSettings.isWatermarkRemoved(),
                                ActivityStateLambda(activity, exportLimited, 26),
                                composer,
                                0,
                                1,
                            )
                        }
                    }
                }
            }
        }
    }

    override fun invoke(composer: ev1, changed: Int) {
        composeContent(composer, changed)
    }
}
