/*
 * Packs several single-argument lambdas into one class selected by caseIndex, each shared through
 * a companion instance. Cases 0 and 3–5 test a node through matchesNode; cases 1, 2 and 8 cast
 * their input and return Unit, false or null; case 6 returns the cast input, case 7 adapts it, and
 * any other index, such as 9, consumes it and returns Unit.
 */
package unnamed

import android.content.res.Configuration
import kotlin.jvm.internal.Lambda

public class NodeFilterLambda(val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Cases 0 and 4 share one test; case 5 falls to the else branch, adding the marker-key
     * requirement to case 3's merging check.
     */
    fun matchesNode(node: androidx.compose.ui.node.a): Boolean = when (caseIndex) {
        0 -> node.y.d(8)
        3 -> { val sn = node.n(); sn != null && sn.isMergingDescendants }
        4 -> node.y.d(8)
        else -> { val sn = node.n(); sn != null && sn.isMergingDescendants && SemanticsKeys.markerKey in sn.props }
    }

    /**
     * Each cast fails with an exception when the argument has another type, even where the value
     * is then ignored.
     */
    override fun invoke(v: Any?): Any? = when (caseIndex) {
        0 -> matchesNode(v as androidx.compose.ui.node.a)
        1 -> {
            val configuration = v as Configuration
            Unit
        }
        2 -> {
            val target = v as FilterTarget
            false
        }
        3 -> matchesNode(v as androidx.compose.ui.node.a)
        4 -> matchesNode(v as androidx.compose.ui.node.a)
        5 -> matchesNode(v as androidx.compose.ui.node.a)
        6 -> v as PassThroughValue
        7 -> ValueAdapters.adapt(v)
        8 -> {
            val source = v as OptionalSource
            null
        }
        else -> {
            ValueChecks.consume(v)
            Unit
        }
    }

    companion object {
        @JvmField val INSTANCE_0 = NodeFilterLambda(0)
        @JvmField val INSTANCE_1 = NodeFilterLambda(1)
        @JvmField val INSTANCE_2 = NodeFilterLambda(2)
        @JvmField val INSTANCE_3 = NodeFilterLambda(3)
        @JvmField val INSTANCE_4 = NodeFilterLambda(4)
        @JvmField val INSTANCE_5 = NodeFilterLambda(5)
        @JvmField val INSTANCE_6 = NodeFilterLambda(6)
        @JvmField val INSTANCE_7 = NodeFilterLambda(7)
        @JvmField val INSTANCE_8 = NodeFilterLambda(8)
        @JvmField val INSTANCE_9 = NodeFilterLambda(9)
    }
}
