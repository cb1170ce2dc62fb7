/*
 * Compose lambda that picks one of four composable bodies by id and passes the same action into
 * each. invoke takes a scope, the Composer and change flags. Ids 0 and 1 go through content: 0
 * builds a filling Box node by hand and puts fa5.a inside it with BoxedActionIcons.icon, and 1
 * calls fa5.a directly with ActionIcons.icon. Id 2 draws an ActionCard whose content is a
 * CardContentLambda holding the action. Any other id draws a clickable Title whose click handler
 * is remembered. Each body first checks the change flags and skips when the Composer allows it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.invalidApplier
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.ui.res.stringResource

/**
 * id selects the body and action is handed to it. Lambda<Unit>(3) records the arity of three that
 * invoke's parameters match.
 */
class ComposeItemLambda(
    val id: Int,
    val action: Function0<Unit>
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Only invoke's ids 0 and 1 reach this method, so the else branch here serves id 1.
     */
    fun content(scope: RowScope, composer: Composer, changed: Int) {
        when (id) {
            0 -> {
                // 0x51 keeps bits 0x40, 0x10 and 0x01; the result is 16 only when 0x10 is set and
                // the other two are clear, so 0x12 passes and 0x11 does not. Only then does
                // impl.skipping decide whether to skip.
                if ((changed and 0x51) == 16) {
                    val impl = composer as Composer
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val alignment = Alignment.Center
                val fill = androidx.compose.ui.Modifier.fillMaxWidth()
                val action = this.action
                val impl = composer as Composer
                // Lay out the icon button inside a filling box
                impl.startReplaceableGroup(733328855)
                // The Box measure policy centres its child and does not propagate minimum
                // constraints; the final 0 is its change-flag argument.
                val measurePolicy = rememberBoxMeasurePolicy(alignment, false, impl, 0)
                impl.startReplaceableGroup(-1323940314)
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                val createNode = ComposeUiNode.Constructor
                val materialized = androidx.compose.ui.layout.materializerOf(fill)
                // This needs impl.applier to be a Applier<*>; otherwise it ends in NullPointerException.
                if (impl.applier !is Applier<*>) {
                    invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // On first composition a new node is built from ComposeUiNode.Constructor. On
                // recomposition the existing node is reused, and the Updater calls below push the
                // current measure policy and locals into it.
                if (impl.inserting) {
                    impl.createNode(createNode)
                } else {
                    impl.useNode()
                }
                Updater<ComposeUiNode>(impl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(impl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when impl.inserting is set or the stored value differs from
                // keyHash.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    impl.updateRememberedValue(keyHash)
                    impl.apply(keyHash, setKeyHash)
                }
                // Applies the fillMaxWidth modifier chain to the node before any child is emitted.
                materialized.invoke(SkippableUpdater(impl), impl, 0)
                impl.startReplaceableGroup(2058660585)
                // The child gets the full height of the box, a width of 40dp, and is pinned to the
                // centre of the end edge through BoxScopeInstance.
                fa5.a(
                    action,
                    with(BoxScopeInstance) { androidx.compose.ui.Modifier.fillMaxHeight().width(40.dp).align(Alignment.CenterEnd) },
                    false,
                    null,
                    BoxedActionIcons.icon,
                    impl,
                    24576,
                    12
                )
                impl.endReplaceableGroup()
                impl.endNode()
                impl.endReplaceableGroup()
                impl.endReplaceableGroup()
                return
            }

            else -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as Composer
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                fa5.a(this.action, null, false, null, ActionIcons.icon, composer, 24576, 14)
                return
            }
        }
    }

    /**
     * A caller passing other argument types gets a ClassCastException. The scope type depends on
     * id: RowScope for 0 and 1, LazyGridItemScope for 2 and LazyItemScope otherwise.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        val id = this.id
        val action = this.action
        when (id) {
            0 -> {
                content(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }

            1 -> {
                content(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }

            2 -> {
                val scope = p1 as LazyGridItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // This is the same flag test as in content. Because && short-circuits, skipping is
                // read only when the flags allow a skip.
                if ((changed and 0x51) == 16 && (composer as Composer).skipping) {
                    (composer as Composer).skipToGroupEnd()
                } else {
                    // The card has 4dp padding, a height of 91dp, 8dp corners and the theme's
                    // nodeTip colour. Its content is wrapped by composableLambda with key
                    // -965700742 and tracking on, so it can recompose by itself.
                    CardKt.ActionCard(
                        Modifier.padding(4.dp).height(91.dp),
                        RoundedCornerShape(8f.dp),
                        AppTheme.colors(composer).nodeTip(),
                        null,
                        composableLambda(composer, -965700742, true, CardContentLambda(1, action)),
                        composer,
                        1572870,
                        56
                    )
                }
                return Unit
            }

            else -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as Composer).skipping) {
                    (composer as Composer).skipToGroupEnd()
                } else {
                    // The title comes from string resources, so it follows the current locale.
                    val title = stringResource(R.string.dialog_title_select_asr_suggest_language)
                    val weight = iqa.c
                    val textColor = AppTheme.colors(composer).titleText()
                    val fill = androidx.compose.ui.Modifier.fillMaxWidth()
                    val impl = composer as Composer
                    impl.startReplaceableGroup(273060022)
                    // Reuse the remembered click handler unless the action changed
                    val actionChanged = impl.changed(action)
                    val remembered = impl.rememberedValue()
                    // A stored value equal to Composer.Empty also forces a new handler, not only a changed
                    // action.
                    val onClick = (if (actionChanged || remembered == Composer.Empty) {
                        RememberedCallbacks.remember(20, action, impl)
                    } else {
                        remembered
                    }) as Function0<Unit>
                    // The group keyed 273060022 closes before Title, so the remembered handler
                    // keeps its own slot.
                    impl.endReplaceableGroup()
                    // clickable comes before padding, so the 24dp horizontal and 16dp vertical
                    // padding lies inside the touch area.
                    TitleKt.Title(
                        title,
                        fill.clickable(onClick = onClick).padding(24.dp, 16.dp),
                        0,
                        textColor,
                        null,
                        weight,
                        null,
                        impl,
                        196608,
                        84
                    )
                }
                return Unit
            }
        }
    }
}
