/*
 * Composable function object that draws one of two pieces of the clip screen, picked by kind. Kind
 * 0 emits a horizontal row node by hand. The row holds a speed label built from exportLimited's
 * number, which runs activity action 7 when clicked and takes its color from the activity's
 * highlight flag. It also holds an optional caption debug panel behind a feature flag, and an icon
 * button that runs action 8. Any other kind reads exportLimited as an export state and shows a
 * watermark badge only for the AddWatermark reason. Every group and node opened on the composer is
 * closed again in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform
import androidx.compose.ui.Modifier
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.invalidApplier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.materialize

/**
 * kind chooses the branch in composeContent; exportLimited must hold a Number for kind 0 and an
 * ExportState or null otherwise, because each branch casts its value.
 */
class ClipContentLambda(
    val activity: VideoClipActivity,
    exportLimited: State<*>,
    val kind: Int,
) : (Composer, Int) -> Unit {
    val exportLimited: State<*> = exportLimited

    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class, InternalComposeApi::class)
    fun composeContent(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the masked changed bits equal 2 and the composer reports it may skip, the
                // earlier output is kept by jumping to the group end, and nothing below runs.
                if ((changed and 0xb) == 2) {
                    val skippingComposer = composer as Composer
                    if (skippingComposer.skipping) {
                        skippingComposer.skipToGroupEnd()
                        return
                    }
                }
                val verticalAlignment = Alignment.CenterVertically
                val rowComposer = composer as Composer
                rowComposer.startReplaceableGroup(693286680)
                val modifier = Modifier
                // Row policy: children are placed from the start edge and centered vertically.
                val measurePolicy = ComposableLambdaFactory.call(rowComposer) { rowMeasurePolicy(Arrangement.Start, verticalAlignment) }
                rowComposer.startReplaceableGroup(-1323940314)
                val keyHash = rowComposer.compoundKeyHash
                val localMap = rowComposer.currentCompositionLocalMap
                val nodeFactory = ComposeUiNode.Constructor
                // The composer's applier must be a Applier<*>; anything else ends in an exception before
                // any node is emitted.
                if (rowComposer.applier !is Applier<*>) {
                    invalidApplier()
                    throw NullPointerException()
                }
                // A new layout node is created only while the composer is inserting; on
                // recomposition the existing node is reused and only its properties are set below.
                rowComposer.startReusableNode()
                if (rowComposer.inserting) {
                    rowComposer.createNode(nodeFactory)
                } else {
                    rowComposer.useNode()
                }
                Updater<ComposeUiNode>(rowComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(rowComposer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val keyHashSetter = ComposeUiNode.SetCompositeKeyHash
                // The compound key hash is pushed to the node on first insertion or when it
                // differs from the remembered one, so an unchanged hash costs no node update.
                if (rowComposer.inserting || rowComposer.rememberedValue() != keyHash) {
                    rowComposer.updateRememberedValue(keyHash)
                    rowComposer.apply(keyHash, keyHashSetter)
                }
                Updater<ComposeUiNode>(rowComposer).set(rowComposer.materialize(modifier), ComposeUiNode.SetModifier)
                rowComposer.startReplaceableGroup(2058660585)
                // Clicks run ActivityActionLambda kind 7; padding comes after clickable, so the 8
                // dp lies inside the touch area.
                val labelModifier = ComposableLambdaFactory.call(rowComposer) { modifier.clickable { ActivityActionLambda(activity, 7)() } }.padding(8.dp)
                // The cast requires a Number, and format uses the default locale. For 1.25, 125 %
                // 10 is 5, giving 1.25X; for 1.5, 150 % 10 is 0, giving 1.5X; for 2 the text is
                // 2.0X.
                val speed = (exportLimited.value as Number).toFloat()
                // Two decimals only when the speed has a second decimal digit
                val speedText = if ((speed * 100) % 10 > 0f) {
                    "%.2fX".format(speed)
                } else {
                    "%.1fX".format(speed)
                }
                rowComposer.startReplaceableGroup(-168556104)
                val baseStyle = ComposableLambdaFactory.call(rowComposer) { AppTheme.typography.caption }
                val labelStyle: TextStyle
                // Highlighted labels use the accent color and others use textPrimary; each branch
                // has its own group key, so the composer tracks the two branches as separate
                // groups.
                if (activity.speedLabelHighlighted.value as Boolean) {
                    rowComposer.startReplaceableGroup(1270853702)
                    labelStyle = baseStyle.copy(color = AppColors.accent)
                    rowComposer.endReplaceableGroup()
                } else {
                    rowComposer.startReplaceableGroup(1270853825)
                    labelStyle = baseStyle.copy(color = AppColors.textPrimary)
                    rowComposer.endReplaceableGroup()
                }
                rowComposer.endReplaceableGroup()
                ComposableLambdaFactory.call(rowComposer) { Text(speedText, labelModifier, style = labelStyle) }
                rowComposer.startReplaceableGroup(-168555720)
                // The panel sits in its own group, so switching the flag leaves the icon button's
                // groups in place; caption and transform are null while their LiveData holds no
                // value.
                if (FeatureFlags.isEnabled()) {
                    val currentTemplate = ComposableLambdaFactory.call(rowComposer) { activity.captionEditor().currentCaption.observeAsState() }
                    val currentTransform = ComposableLambdaFactory.call(rowComposer) { activity.transformEditor().currentTransform.observeAsState() }
                    CaptionDebugPanel.show(
                        null,
                        currentTemplate.value as Caption?,
                        currentTransform.value as Transform?,
                        rowComposer,
                        576,
                        1,
                    )
                }
                rowComposer.endReplaceableGroup()
                ComposableLambdaFactory.call(rowComposer) { IconButton({ ActivityActionLambda(activity, 8)() }, content = ClipComposableSingletons.buttonContent) }
                // These four ends close, in reverse order, group 2058660585, the row node, group
                // -1323940314 and group 693286680; dropping or reordering one leaves the composer
                // unbalanced.
                rowComposer.endReplaceableGroup()
                rowComposer.endNode()
                rowComposer.endReplaceableGroup()
                rowComposer.endReplaceableGroup()
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val skippingComposer = composer as Composer
                    if (skippingComposer.skipping) {
                        skippingComposer.skipToGroupEnd()
                        return
                    }
                }
                // A null value, or any ExportState other than ExportLimited, draws nothing; the
                // badge receives the activity's current uiScale and an ActivityStateLambda of kind
                // 26.
                when (val limit = exportLimited.value as ExportState?) {
                    is ExportLimited -> {
                        if (limit.reason == ExportLimitKind.AddWatermark) {
                            ExportWatermarkUi.showWatermarkBadge(
                                null,
                                activity.uiScale.value,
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

    override fun invoke(composer: Composer, changed: Int) {
        composeContent(composer, changed)
    }
}
