/*
 * Loads zoom.json from the shot's folder in internal storage and parses it into a Zoom. When that
 * yields one, it rebuilds the planner's keyframe groups and zoom ranges from it.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Zoom
import java.io.File

class ZoomJsonLoader(
    private val shotPath: String,
    private val zoomState: AutoZoomPlanner
) {
    suspend operator fun invoke(): Zoom? {
        val moshi = ShotJsonStore.moshi
        val zoomJsonPath = File(StorageFolders.internalFolder.resolve(shotPath), "zoom.json").absolutePath
        val bytes = readFileBytes(File(zoomJsonPath))
        val zoom = if (bytes != null) {
            JsonUtils.fromJson(Zoom::class.java, String(bytes, Charsets.UTF_8))
        } else {
            null
        }
        if (zoom != null) {
            // Clearing happens only after a Zoom is obtained, so a missing file leaves the
            // planner's existing groups untouched.
            zoomState.keyframeGroups.clear()
            val list = ArrayList<KeyframeGroup>()
            list.addAll(zoom.manualKeyframes.map { KeyframeGroup(it, false) })
            list.addAll(zoom.autoKeyframes.map { KeyframeGroup(it, true) })
            // Merges manual groups (false) and auto groups (true), then sorts them by start.
            // Because sortedBy is stable, manual groups come first on ties.
            zoomState.keyframeGroups.addAll(list.sortedBy { it.getStartTs() })
            zoomState.zoomRanges = zoom.zoomRanges
        }
        return zoom
    }
}
