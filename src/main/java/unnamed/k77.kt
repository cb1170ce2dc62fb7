/*
 * invoke runs a(), which scans b.e once, keeps the first entry whose value is largest, then reads
 * that value again from the kept entry.
 */
package unnamed

import kotlin.jvm.internal.Lambda

// Largest c() (a == 0) or b() value among the entries of b.e, or 0 when there are none.
class k77(
    @JvmField val b: l77,
    @JvmField val a: Int,
) : Lambda<Float>(0), Function0<Float> {

    fun a(): Float {
        if (a == 0) {
            val paragraphInfoList = b.e
            var maxItemOrNull: dw7? = null
            if (!paragraphInfoList.isEmpty()) {
                var maxElem = paragraphInfoList[0]
                var i = maxElem.a.c()
                val lastIndex = paragraphInfoList.lastIndex
                // With one entry, the range 1..lastIndex is empty and that entry wins.
                for (it in 1..lastIndex) {
                    val e = paragraphInfoList[it]
                    val m = e.a.c()
                    // Strict less-than keeps the earliest of equal values: values 3, 5, 5 select
                    // index 1.
                    if (i.compareTo(m) < 0) {
                        maxElem = e
                        i = m
                    }
                }
                maxItemOrNull = maxElem
            }
            // An empty b.e leaves maxItemOrNull null, so the result is 0.0f.
            return maxItemOrNull?.a?.c() ?: 0.0f
        } else {
            val paragraphInfoList2 = b.e
            var maxItemOrNull2: dw7? = null
            if (!paragraphInfoList2.isEmpty()) {
                var maxElem2 = paragraphInfoList2[0]
                var i2 = maxElem2.a.b()
                val lastIndex2 = paragraphInfoList2.lastIndex
                for (it2 in 1..lastIndex2) {
                    val e2 = paragraphInfoList2[it2]
                    val m2 = e2.a.b()
                    if (i2.compareTo(m2) < 0) {
                        maxElem2 = e2
                        i2 = m2
                    }
                }
                maxItemOrNull2 = maxElem2
            }
            return maxItemOrNull2?.a?.b() ?: 0.0f
        }
    }

    override fun invoke(): Float {
        // Both branches call a(); the choice between c() and b() is made inside a() by the field
        // a.
        when (a) {
            0 -> return a()
            else -> return a()
        }
    }
}
