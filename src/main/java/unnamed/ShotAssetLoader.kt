/*
 * Builds a ShotAssetManager for the editor's current shot folder. It fills the asset list from
 * assetReference.json in that folder when the file reads and parses as a list of ShotAssetInfo.
 */
package unnamed

import com.rennovel.vlogger.android.clip.ShotAssetInfo
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.squareup.moshi.Types
import java.io.File

suspend fun loadShotAssets(activity: ShotClipHost): ShotAssetManager {
    val viewModel = activity.editorViewModel()
    return ShotAssetManager().apply {
        assets = mutableListOf()
        shotFolderPath = viewModel.getShotDirectory()
        val fileToLoad = readFileBytes(File(shotFolderPath, "assetReference.json"))
        // When the read gives null, or the JSON parses to null, the empty list set above stays in
        // place.
        if (fileToLoad != null) {
            val json = String(fileToLoad, Charsets.UTF_8)
            val listType = Types.newParameterizedType(List::class.java, ShotAssetInfo::class.java)
            val assets = JsonUtils.fromJsonType(json, listType) as List<ShotAssetInfo>?
            if (assets != null) {
                this.assets = assets.toMutableList()
            }
        }
    }
}
