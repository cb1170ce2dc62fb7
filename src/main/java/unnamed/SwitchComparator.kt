/*
 * Implements a Comparator whose ordering is fixed by the kind passed at construction. Each call to
 * compare casts both arguments to the type that kind expects, so callers must pass only objects of
 * that type or a ClassCastException is thrown. Most kinds sort ascending by a position, time,
 * start, order or name field. Kinds 6, 22 and 23 swap the arguments to sort descending. Kinds 2
 * and 8 hand off to compareViews, which checks kind again to choose between Z order and top edge.
 * Any kind without its own branch compares MapEntry keys.
 */
package unnamed

import android.os.Message
import android.view.View
import com.google.android.gms.common.api.Scope
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Transform
import com.rennovel.vlogger.android.data.AIModelDatasource.RemoteAsset
import java.io.File
import kotlin.collections.first
import kotlin.comparisons.compareValues
import kotlin.ranges.LongRange

class SwitchComparator(private val kind: Int) : kotlin.Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        when (kind) {
            0 -> {
                val node1 = o1 as androidx.compose.ui.node.a
                val node2 = o2 as androidx.compose.ui.node.a
                val compare = node1.k.compareTo(node2.k)
                // Ties on k fall back to hashCode, so two nodes with the same k compare as 0 only
                // when their hash codes also match.
                return if (compare == 0) node1.hashCode().compareTo(node2.hashCode()) else compare
            }
            1 -> return compareValues((o1 as Range2).position, (o2 as Range2).position)
            2 -> return compareViews(o1 as View, o2 as View)
            3 -> {
                val first = o1 as OrderedItem
                val second = o2 as OrderedItem
                return first.order - second.order
            }

            4 -> {
                val task1 = o1 as RecyclerViewTask
                val task2 = o2 as RecyclerViewTask
                // Tasks without a recyclerView sort after tasks that have one. Among the rest,
                // immediate tasks come first.
                val firstFull = task1.recyclerView == null;
                val secondFull = task2.recyclerView == null;
                if (firstFull != secondFull) {
                    return if (firstFull) {
                        1
                    } else {
                        -1
                    }
                }
                if (task1.immediate != task2.immediate) {
                    return if (task1.immediate) {
                        -1
                    } else {
                        1
                    }
                }
                // The operands are swapped so that higher viewVelocity sorts first. For velocities
                // 5 and 3, 3 - 5 = -2, which puts task1 first.
                val vv: Int = task2.viewVelocity - task1.viewVelocity
                if (vv != 0) {
                    return vv
                }
                // Any remaining tie goes to the task with the smaller distanceToItem.
                val dd = task1.distanceToItem - task2.distanceToItem
                return if (dd != 0) {
                    dd
                } else {
                    0
                }
            }


            5 -> {
                val path1 = o1 as File
                val path2 = o2 as File
                return path1.name.compareTo(path2.name)
            }

            6 -> {
                val path1 = o1 as File
                val path2 = o2 as File
                // The arguments are swapped, which gives descending name order, the reverse of
                // kind 5.
                return path2.name.compareTo(path1.name)
            }

            7 -> {
                val f1 = o1 as Scope
                val f2 = o2 as Scope
                return f1.b.compareTo(f2.b)
            }

            8 -> return compareViews(o1 as View, o2 as View)
            9 -> return compareValues((o1 as Message).`when`, (o2 as Message).`when`)

            10 -> {
                // Kinds 10 and 11 use the first argument's own natural ordering against the second
                // argument.
                val c0 = o1 as Comparable<Any>
                return c0.compareTo(o2)
            }

            11 -> {
                val c0 = o1 as Comparable<Any>
                return c0.compareTo(o2)
            }

            12 -> return compareValues((o1 as AspectRatio).value, (o2 as AspectRatio).value)
            13 -> return compareValues((o1 as Transform).time, (o2 as Transform).time)
            14 -> return compareValues((o1 as TimedItem).timeRange.first, (o2 as TimedItem).timeRange.first)
            15 -> {
                return compareValues((o1 as KeyframeGroup).time, (o2 as KeyframeGroup).time)
            }

            16 -> return compareValues(
                (o1 as List<Phrase>).first().start,
                (o2 as List<Phrase>).first().start,
            )

            17 -> return compareValues((o1 as TimedItem).timeRange.first, (o2 as TimedItem).timeRange.first)
            18 -> return compareValues((o1 as LongRange).first, (o2 as LongRange).first)
            19 -> {
                return compareValues((o1 as KeyframeGroup).time, (o2 as KeyframeGroup).time)
            }

            20 -> return compareValues((o1 as AudioAsset).start, (o2 as AudioAsset).start)

            21 -> return compareValues(
                (o1 as ItemEntry).item.timeRange.first,
                (o2 as ItemEntry).item.timeRange.first,
            )
            // The swapped arguments put the highest version first. Kind 23 does the same for
            // resolution width.
            22 -> return compareValues((o2 as RemoteAsset).version, (o1 as RemoteAsset).version)
            23 -> return compareValues(
                (o2 as ExportPreviewInfo).resolution.width,
                (o1 as ExportPreviewInfo).resolution.width,
            )

            24 -> return compareValues((o1 as Phrase).start, (o2 as Phrase).start)

            26 -> {
                val s = o1 as String
                val s1 = o2 as String
                // For "abcdX" and "wxyzY", only index 4 is checked, giving -1 because X < Y.
                // Strings of four or fewer characters are ordered by length alone.
                val min = Math.min(s.length, s1.length)
                // The first four characters are skipped.
                for (index in 4 until min) {
                    val charAt = s[index]
                    val charAt1 = s1[index]
                    if (charAt != charAt1) {
                        return if (charAt < charAt1) -1 else 1
                    }
                }
                // When every compared character matches, the shorter string comes first.
                return s.length.compareTo(s1.length)
            }

            else -> return compareValues(
                (o1 as MapEntry<*, *>).key as Comparable<*>?,
                (o2 as MapEntry<*, *>).key as Comparable<*>?
            )
        }
    }

    fun compareViews(v1: View, v2: View): Int {
        when (kind) {
            2 -> {
                // Read only for its class-initialization side effect.
                val viewMap = ViewCompat.viewMap
                // Views with a greater Z come first. Kind 8 instead orders by top edge ascending,
                // so tops of 10 and 30 give -20.
                val m1 = ViewApi21.getZ(v1)
                val m2 = ViewApi21.getZ(v2)
                return if (m1 > m2) -1 else if (m1 < m2) 1 else 0
            }

            else ->
                return v1.top - v2.top

        }
    }
}
