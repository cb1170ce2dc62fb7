/*
 * A two-argument composable body whose behaviour is chosen by kind. Kind 0 hands the host view,
 * content and composer to CompositionLocals.provide. Any other kind looks for an inspection
 * slot-table set on the host view or its parent, registers the composition in it, runs a host
 * effect, and then wraps a kind-0 instance of itself and runs it with that set provided. Both
 * kinds skip to the group end when the masked changed bits equal 2 and the composer is skipping.
 */
package unnamed

import android.view.View
import com.rennovel.blink.android.R
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ComposableSlotLambda(val host: ViewComposition, val content: Function2<*, *, *>, val kind: Int) : Lambda<Any>(2), Function2<Any, Any, Any> {
    override fun invoke(composer: Any, changed: Any): Any {
        val cmp = composer as Composer
        val bits = (changed as Number).toInt()
        when (kind) {
            0 -> {
                // The group is skipped only when the changed bits masked with 0xb equal 2 and the
                // composer reports skipping; bits of 3, for example, mask to 3 and force the body
                // to run.
                if ((bits and 0x0000000b) == 2 && (cmp as ComposerImpl).skipping) {
                    (cmp as ComposerImpl).skipToGroupEnd()
                } else {
                    CompositionLocals.provide(host.view, content, cmp, 8)
                }
            }
            else -> {
                if ((bits and 0x0000000b) == 2 && (cmp as ComposerImpl).skipping) {
                    (cmp as ComposerImpl).skipToGroupEnd()
                } else {
                    // The set is read from the host view's tag first, then from its direct
                    // parent's tag; if neither holds a mutable set, set stays null and nothing is
                    // registered.
                    val tag = host.view.getTag(R.id.inspection_slot_table_set)
                    var set: MutableSet<Any?>? = if (tag is MutableSet<*>) tag as MutableSet<Any?> else null
                    if (set == null) {
                        val parentTag = (host.view.parent as? View)?.getTag(R.id.inspection_slot_table_set)
                        set = if (parentTag is MutableSet<*>) parentTag as MutableSet<Any?> else null
                    }
                    if (set != null) {
                        val keyInfo = cmp as ComposerImpl
                        set.add(keyInfo.composition)
                        // Once its composition is in the set, the composer is switched to force
                        // recompose scopes and to record source information.
                        keyInfo.forceRecomposeScopes = true
                        keyInfo.sourceInformationEnabled = true
                    }
                    Effects.effect(host.view, HostEffectBlock(host, null), cmp)
                    // The inner body keeps the same host and content but uses kind 0, so it takes
                    // the provide path; the possibly null set reaches it through
                    // InspectionTables.tablesLocal.
                    val slotLambda = ComposableSlotLambda(host, content, 0)
                    val wrapped = ComposableLambdas.wrap(cmp, -1193460702, slotLambda)
                    ComposableSingletons.run(InspectionTables.tablesLocal.provides(set), wrapped, cmp, 56)
                }
            }
        }
        return Unit
    }
}
