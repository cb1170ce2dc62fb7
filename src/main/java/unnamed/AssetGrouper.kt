/*
 * Groups a list of virtual background assets by thumbnail URL when invoked, and returns an empty
 * map instead when skipGrouping is set. The case-0 branch and every other caseIndex run the same
 * steps, so caseIndex does not change the result. Grouping is one pass over assets into an
 * insertion-ordered map of growing lists.
 */
package unnamed

import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class AssetGrouper(
    val caseIndex: Int,
    val assets: List<VirtualBackgroundAsset>,
    val skipGrouping: Boolean,
) : () -> Map<String, List<VirtualBackgroundAsset>> {
    override fun invoke(): Map<String, List<VirtualBackgroundAsset>> = when (caseIndex) {
        0 -> {
            if (skipGrouping) {
                emptyMap<String, List<VirtualBackgroundAsset>>()
            } else {
                // LinkedHashMap keeps keys in the order each URL first appears, so assets A(x),
                // B(y), C(x) give {x: [A, C], y: [B]}.
                val groups = LinkedHashMap<String, MutableList<VirtualBackgroundAsset>>()
                val iterator = assets.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val thumbnailUrl = next.thumbnailUrl
                    // The first asset with a given URL creates its list, and later ones append to
                    // it.
                    var group = groups[thumbnailUrl]
                    if (group == null) {
                        group = ArrayList<VirtualBackgroundAsset>()
                        groups[thumbnailUrl] = group
                    }
                    group.add(next)
                }
                groups
            }
        }
        else -> {
            if (skipGrouping) {
                emptyMap<String, List<VirtualBackgroundAsset>>()
            } else {
                val groups = LinkedHashMap<String, MutableList<VirtualBackgroundAsset>>()
                val iterator = assets.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val thumbnailUrl = next.thumbnailUrl
                    var group = groups[thumbnailUrl]
                    if (group == null) {
                        group = ArrayList<VirtualBackgroundAsset>()
                        groups[thumbnailUrl] = group
                    }
                    group.add(next)
                }
                groups
            }
        }
    }
}
