/*
 * Composes the content of a constraint-aware box. It first draws a list driven by the
 * LazyListState isCameraActive, then adds at most one overlay chosen by two MutableState flags.
 * When tutorialHeight holds true, a half-transparent black clickable layer centres a hint string
 * above a tap icon. Otherwise, when itemClickArea holds true, a circle-shaped row holds a
 * thumbs-up icon, a title and a clickable icon; failing both, nothing is added. Each overlay emits
 * its layout nodes by hand through the Composer and closes their groups in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.invalidApplier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.lazy.LazyListState

class BoxWithConstraintsContent2(
    @JvmField val isCameraActive: LazyListState,
    @JvmField val tutorialSteps: List<*>,
    @JvmField val tokensCommon: CommonTokens,
    @JvmField val dirty: Int,
    @JvmField val objectRail: Long,
    @JvmField val onClickRailObjectItem: RailItemClickHandler,
    @JvmField val onTapHamburgerMenu: Function1<*, *>,
    @JvmField val finalCaptureFrame: MutableState<*>,
    @JvmField val tutorialTextPosition: h87,
    @JvmField val tutorialFingerPosition: MutableState<*>,
    @JvmField val density: h87,
    @JvmField val tutorialFingerOffsetY: h87,
    @JvmField val tutorialHeight: MutableState<*>,
    @JvmField val itemClickArea: MutableState<*>,
    @JvmField val personSilhouetteResId: MutableState<*>,
    @JvmField val foundRoomResId: String
) : Lambda<Unit>(3), Function3<androidx.compose.foundation.layout.BoxWithConstraintsScope, Composer, Int, Unit> {

    override fun invoke(c1: androidx.compose.foundation.layout.BoxWithConstraintsScope, ev: Composer, intValue: Int) {
        // The bits 0xe of intValue say whether c1 changed; when they are 0, the composer is asked,
        // and 4 (changed) or 2 (same) is added. Skipping is allowed only when the masked flags
        // equal 18. For example, intValue 16 with c1 unchanged gives 16 or 2 = 18, and 18 and 0x5b
        // = 18. intValue 0 gives at most 4 or 2, so it never skips.
        if (((if ((intValue and 0xe) == 0) intValue or (if ((ev as Composer).changed(c1)) 4 else 2) else intValue) and 0x5b) == 18
            && (ev as Composer).skipping
        ) {
            // Skipping keeps this group's output from the last composition.
            ev.skipToGroupEnd()
        } else {
            // 8 dp is used as the list's top padding and again as the gap above the tap icon.
            val f = 8f
            // The list is emitted before the overlays, so the overlays stack above it in the box;
            // its bottom padding follows c1.b().
            prd.f(
                null, isCameraActive, PaddingValues(top = f.dp, bottom = (c1.b()).dp), false, null, null, null,
                false,
                ListContentLambda(
                    tutorialSteps, tokensCommon, dirty, objectRail, onClickRailObjectItem, onTapHamburgerMenu,
                    finalCaptureFrame, tutorialTextPosition, tutorialFingerPosition, density, tutorialFingerOffsetY
                ),
                ev, 0, 249
            )
            val m = tutorialHeight
            // Reading .value during composition subscribes this lambda, so changing the flag
            // recomposes it.
            val booleanValue = m.value as Boolean
            val c2 = Composer.Empty
            val a1 = BoxScopeInstance
            val b1 = Modifier
            if (booleanValue) {
                // Overlay with the edit-text hint and a tap icon
                val jv2 = ev as Composer
                // Each branch opens a group with its own key, so flipping the flags replaces the
                // old branch's slots instead of reusing them.
                jv2.startReplaceableGroup(-556477434)
                val z = a1.b(b1).background(Color.Black.copy(alpha = 0.5f), RectangleShape)
                jv2.startReplaceableGroup(-556477254)
                val o3 = jv2.rememberedValue()
                // The click action is built by ComposeActions.rememberAction from m only when the
                // slot is still Composer.Empty.
                val function = (if (o3 == c2) ComposeActions.rememberAction(19, m, jv2) else o3) as Function0<*>
                jv2.endReplaceableGroup()
                // The whole dimmed layer takes the click, so a tap anywhere on it runs the action.
                val z1 = z.clickable(onClick = function)
                val f1 = Alignment.Center
                jv2.startReplaceableGroup(733328855)
                val cm = rememberBoxMeasurePolicy(f1, false, jv2, 0)
                jv2.startReplaceableGroup(-1323940314)
                val i = jv2.compoundKeyHash
                val n = jv2.currentCompositionLocalMap
                val b2 = ComposeUiNode.Constructor
                val gr = androidx.compose.ui.layout.materializerOf(z1)
                val z2 = jv2.applier is Applier<*>
                // Layout nodes can only be emitted through an Applier; otherwise invalidApplier()
                // is called before the throw.
                if (!z2) {
                    invalidApplier()
                    throw NullPointerException()
                }
                jv2.startReusableNode()
                // On first composition a node is created from the constructor; on recomposition
                // the existing node at this slot is reused.
                if (jv2.inserting) {
                    jv2.createNode(b2)
                } else {
                    jv2.useNode()
                }
                val f2 = ComposeUiNode.SetMeasurePolicy
                // Updater.set applies a value only when the node is new or the value differs from
                // the last one set.
                Updater<ComposeUiNode>(jv2).set(cm, f2)
                val e = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(jv2).set(n, e)
                val i1 = ComposeUiNode.SetCompositeKeyHash
                if (jv2.inserting || jv2.rememberedValue() != i) {
                    ComposeOutlines.updateCompositeKeyHash(i, jv2, i, i1)
                }
                // Materializes the clickable, dimmed modifier onto the box node before its
                // children are emitted.
                ComposeOutlines.invokeMaterializer(0, gr, SkippableUpdater(jv2), jv2, 2058660585)
                val n1 = Alignment.Start
                jv2.startReplaceableGroup(-483455358)
                val cm1 = columnMeasurePolicy(Arrangement.Top, n1, jv2, 0)
                jv2.startReplaceableGroup(-1323940314)
                val i2 = jv2.compoundKeyHash
                val n2 = jv2.currentCompositionLocalMap
                val ComposableLambda = androidx.compose.ui.layout.materializerOf(b1)
                if (!z2) {
                    invalidApplier()
                    throw NullPointerException()
                }
                jv2.startReusableNode()
                if (jv2.inserting) {
                    jv2.createNode(b2)
                } else {
                    jv2.useNode()
                }
                Updater<ComposeUiNode>(jv2).set(cm1, f2)
                Updater<ComposeUiNode>(jv2).set(n2, e)
                if (jv2.inserting || jv2.rememberedValue() != i2) {
                    ComposeOutlines.updateCompositeKeyHash(i2, jv2, i2, i1)
                }
                ComposeOutlines.invokeMaterializer(0, ComposableLambda, SkippableUpdater(jv2), jv2, 2058660585)
                val s = stringResource(com.rennovel.blink.android.R.string.tedit_fte_edit_text)
                val i3 = hxb.b(jv2).i
                val l = ql1.e
                // The same value l is passed to both the text call and the icon call.
                sid.a(s, null, 0, l, i3, null, null, jv2, 3072, 102)
                ma5.b(
                    vh2.y(com.rennovel.blink.android.R.drawable.ic_tap_32dp, jv2), null,
                    b1.padding(top = f.dp), l, jv2, 3512, 0
                )
                // These two calls close the column's node groups and then the box's, in reverse of
                // their opening; the branch group is closed last.
                ComposeOutlines.endGroups(jv2, false, true, false, false)
                ComposeOutlines.endGroups(jv2, false, true, false, false)
                jv2.endReplaceableGroup()
            } else {
                val n = itemClickArea
                // This flag is read only when the first is false, so while the hint overlay shows,
                // changes to itemClickArea alone do not trigger recomposition here.
                if (n.value as Boolean) {
                    // Vote bubble with a thumbs-up icon, its title and a clickable icon
                    val jv2 = ev as Composer
                    jv2.startReplaceableGroup(-556476269)
                    val f1 = 16f
                    val z = b1.padding(f1.dp)
                    jv2.startReplaceableGroup(-556476160)
                    var o3 = jv2.rememberedValue()
                    // The click lambda capturing personSilhouetteResId is created and stored only
                    // on the first composition of this branch, then reused.
                    if (o3 == c2) {
                        o3 = SingleCaptureLambda(20, personSilhouetteResId)
                        jv2.updateRememberedValue(o3)
                    }
                    val function = o3 as Function0<*>
                    jv2.endReplaceableGroup()
                    // Padding comes before clickable, so the 16 dp margin is not clickable; the
                    // background colour comes from hxb.a(jv2).b().
                    val z1 = a1.a(z.clickable(onClick = function), Alignment.BottomEnd).background(hxb.a(jv2).b(), CircleShape)
                    val f2 = 4f
                    // 16 dp horizontal and 4 dp vertical padding inset the row's content from the
                    // shape's edge.
                    val z2 = z1.padding(f1.dp, f2.dp)
                    val l = Alignment.CenterVertically
                    val p = Arrangement.spacedBy(f2.dp)
                    jv2.startReplaceableGroup(693286680)
                    val cm = rowMeasurePolicy(p, l, jv2, 0)
                    jv2.startReplaceableGroup(-1323940314)
                    val i = jv2.compoundKeyHash
                    val n1 = jv2.currentCompositionLocalMap
                    val b2 = ComposeUiNode.Constructor
                    val gr = androidx.compose.ui.layout.materializerOf(z2)
                    if (jv2.applier !is Applier<*>) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    jv2.startReusableNode()
                    if (jv2.inserting) {
                        jv2.createNode(b2)
                    } else {
                        jv2.useNode()
                    }
                    Updater<ComposeUiNode>(jv2).set(cm, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(jv2).set(n1, ComposeUiNode.SetResolvedCompositionLocals)
                    val i1 = ComposeUiNode.SetCompositeKeyHash
                    if (jv2.inserting || jv2.rememberedValue() != i) {
                        ComposeOutlines.updateCompositeKeyHash(i, jv2, i, i1)
                    }
                    ComposeOutlines.invokeMaterializer(0, gr, SkippableUpdater(jv2), jv2, 2058660585)
                    ma5.b(
                        vh2.y(com.rennovel.blink.android.R.drawable.ic_thumb_up_24dp, jv2), null, null,
                        hxb.a(jv2).g(), jv2, 56, 4
                    )
                    sid.a(
                        stringResource(com.rennovel.blink.android.R.string.asr_vote_bubble_title), null, 0, 0L,
                        hxb.b(jv2).f, null, null, jv2, 0, 110
                    )
                    // This click lambda is not remembered, so a new MultiCaptureLambda is created
                    // on each composition of this branch.
                    ma5.a(
                        oid.f(),
                        b1.clickable(onClick = MultiCaptureLambda(8, tokensCommon, foundRoomResId, n)),
                        androidx.compose.ui.graphics.Color(1308622847), jv2, 3120, 0
                    )
                    // One endGroups call suffices because this branch emits a single node.
                    ComposeOutlines.endGroups(jv2, false, true, false, false)
                    jv2.endReplaceableGroup()
                } else {
                    val jv2 = ev as Composer
                    // An empty group with its own key keeps the slot table consistent when neither
                    // overlay shows.
                    jv2.startReplaceableGroup(-556474468)
                    jv2.endReplaceableGroup()
                }
            }
        }
    }
}
