/*
 * Composes one virtual background tile as a Box. It shows a placeholder drawable while
 * showPlaceholder holds true, the asset image loaded asynchronously over it, a selection control
 * for remote assets, an optional loading spinner, and a duration badge for video assets. The Box
 * node is created or reused by hand through ComposerImpl, so every group start and node start must
 * be matched by an end in the same order. showPlaceholder is handed to the image loader's state
 * callback, which is remembered once. onToggle and selected feed a remembered ToggleAction that is
 * rebuilt only when either of them changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.materializerOf
import com.rennovel.blink.android.R
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

public class VirtualBackgroundItem(
    public val asset: VirtualBackgroundAsset,
    public val image: ImageModel,
    public val selectable: Boolean,
    public val selected: Boolean,
    public val onToggle: (Any?) -> Unit,
    public val loading: Boolean,
    public val showPlaceholder: MutableState
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Masked with 0xb, a value of 2 means the caller reports no relevant argument change. If
        // the composer is also skipping, the whole group is skipped and the earlier output stays.
        if ((changed and 0xb) == 2 && (composer as ComposerImpl).skipping) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            val boxScope = BoxScopeInstance
            val modifier = ModifierCompanion.INSTANCE
            val itemModifier = boxScope.align(modifier, AlignmentDefaults.itemAlignment)
            val image = this.image
            val selected = this.selected
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceableGroup(733328855)
            // The measure policy uses boxContentAlignment without propagating min constraints, and
            // is remembered by the composer rather than rebuilt each pass.
            val measurePolicy = BoxMeasurePolicies.rememberBoxMeasurePolicy(AlignmentDefaults.boxContentAlignment, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compositeKeyHash
            val localMap = composerImpl.currentCompositionLocalMap()
            val nodeFactory = ComposeUiNodeSetters.nodeFactory
            val materializer = materializerOf(itemModifier)
            // Node creation needs the expected applier type. Otherwise the runtime's error helper
            // is called and the method throws.
            if (composerImpl.applier !is Applier) {
                ComposeRuntimeErrors.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            // inserting is true on first composition, when a fresh node comes from nodeFactory; on
            // recomposition the existing node is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, ComposeUiNodeSetters.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localMap, ComposeUiNodeSetters.setResolvedCompositionLocals)
            val setKeyHash = ComposeUiNodeSetters.setCompositeKeyHash
            // The composite key hash is pushed to the node only when inserting or when it differs
            // from the value stored in the slot.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeHelpers.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            // Applies the materialized modifier to the node and opens the content group for the
            // Box's children.
            ComposeHelpers.materialize(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)

            composerImpl.startReplaceableGroup(-1295328687)
            val shouldShowPlaceholder = this.showPlaceholder
            val booleanValue = shouldShowPlaceholder.value as Boolean
            val defaultScale = ContentScales.defaultScale
            // The placeholder is composed first, so the async image drawn after it sits on top.
            if (booleanValue) {
                val drawable = ResourceLoader.painterResource(R.drawable.ic_img_default_thumb, composerImpl)
                Image(drawable, null, FillWholeMaxSize, null, defaultScale, 0.0f, null, composerImpl, 25016, 104)
            }
            composerImpl.end(false)

            val fillModifier: FillElement = FillWholeMaxSize
            val asset = this.asset
            // Local assets use localAssetScale; remote assets share the default scale with the
            // placeholder.
            val contentScale = if (!asset.isRemote) ContentScales.localAssetScale else defaultScale
            composerImpl.startReplaceableGroup(-1295328034)
            val remembered = composerImpl.rememberedValue()
            val empty = ComposerConstants.empty
            // The state callback is built once, on first composition, from showPlaceholder and the
            // composer, and then read back from the slot on later passes.
            val onStateChange = (if (remembered === empty) ComposeHelpers.rememberCallback(19, shouldShowPlaceholder, composerImpl) else remembered) as Function1<*, *>
            composerImpl.end(false)
            AsyncImages.show(image, null, fillModifier, null, onStateChange, null, contentScale, 0.0f, null, 0, composerImpl, 25016, 936)

            composerImpl.startReplaceableGroup(-1295327895)
            val isRemote = asset.isRemote
            val selectionAlignment = AlignmentDefaults.selectionAlignment
            // Selection UI exists only for remote assets. A selectable tile gets an interactive
            // indicator of size 24. A tile that is only selected gets a fixed checked badge of
            // size 16 at badgeAlignment. Otherwise nothing is drawn.
            if (isRemote) {
                if (this.selectable) {
                    composerImpl.startReplaceableGroup(-1295327806)
                    val indicatorModifier = size(boxScope.align(modifier, selectionAlignment), 24f)
                    composerImpl.startReplaceableGroup(-1295327524)
                    val onToggle = this.onToggle
                    // Using or instead of || makes both changed calls run, and each one records
                    // its input in its own slot on every pass.
                    val inputsChanged = composerImpl.changed(onToggle) or composerImpl.changed(selected)
                    var toggle = composerImpl.rememberedValue()
                    if (inputsChanged || toggle === empty) {
                        // The toggle captures the current onToggle and selected, which is why
                        // either one changing forces a rebuild.
                        toggle = ToggleAction(onToggle, selected, 1)
                        composerImpl.updateRememberedValue(toggle)
                    }
                    val onClick = toggle as Function0<*>
                    composerImpl.end(false)
                    SelectionIndicators.indicator(indicatorModifier, selected, onClick, composerImpl, 0, 0)
                    composerImpl.end(false)
                } else if (selected) {
                    composerImpl.startReplaceableGroup(-1295327370)
                    val badgeModifier = boxScope.align(modifier, AlignmentDefaults.badgeAlignment)
                    val top = 4f
                    val end = top
                    SelectionIndicators.indicator(size(padding(badgeModifier, 0.0f, top, end, 0.0f, 9), 16f), true, null, composerImpl, 48, 4)
                    composerImpl.end(false)
                } else {
                    // An empty group still opens and closes here, so this branch has its own keyed
                    // group like the other two.
                    composerImpl.startReplaceableGroup(-1295327004)
                    composerImpl.end(false)
                }
            }
            composerImpl.end(false)

            composerImpl.startReplaceableGroup(-1295326969)
            // The spinner has size 40 and is placed at the same selectionAlignment as the
            // selection control, over the image.
            if (this.loading) {
                ProgressIndicators.circular(
                    boxScope.align(size(modifier, 40f), selectionAlignment),
                    ThemeAccess.colors(composerImpl).progressColor(),
                    1, 0L, 0, composerImpl, 384, 24
                )
            }
            composerImpl.end(false)

            // Duration badge for video backgrounds
            composerImpl.startReplaceableGroup(-1888747519)
            if (asset.type == VirtualBackgroundAsset.Type.VIDEO) {
                val formatter: DateTimeFormatter = DateTimeUtils.millisFormatter
                // aspectRatio is used as the duration and truncated by toInt; a null value formats
                // as 0.
                val duration = asset.aspectRatio
                val str = DateTimeUtils.formatDuration(if (duration != null) duration.toInt() else 0)
                val style = ThemeAccess.typography(composerImpl).captionStyle
                val end = 6f
                val bottom = end
                val durationModifier = boxScope.align(padding(modifier, 0.0f, 0.0f, end, bottom, 3), AlignmentDefaults.durationAlignment)
                // The text sits on half-transparent black with corners rounded by 4, inset 6 from
                // the end and bottom of the tile.
                val overlay = Color.withAlpha(Color.Black, 0.5f)
                val corner = 4f
                TextComponents.text(
                    str, padding(background(durationModifier, overlay, Shapes.roundedCorner(corner)), corner, 1),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composerImpl, 0, 0, 65532
                )
            }
            // Closes the content group, the node and the groups opened for the Box; it must follow
            // the last child so all children attach to this Box.
            ComposeHelpers.endNodeGroups(composerImpl, false, false, true, false)
            // Closes the outermost replaceable group opened before the measure policy was read.
            composerImpl.end(false)
        }
    }
}
