package unnamed

import com.rennovel.vlogger.android.clip.ShotAssetInfo

/**
 * The assets a shot's folder holds (assetReference.json) and, for each, the clips that use it.
 */
class ShotAssetManager {

    var assets: MutableList<ShotAssetInfo> = mutableListOf()

    var shotFolderPath: String = ""

    /** Records that the clip [clipUuid] uses the asset [assetId]; an unknown asset records nothing. */
    fun linkAsset(assetId: String, clipUuid: String) {
        val references = assets.find { it.assetId == assetId }?.referenceList ?: return
        if (!references.contains(clipUuid)) references.add(clipUuid)
    }

    /** Adds the file [fileName] of the shot's folder as the asset [assetId], unless it is there. */
    fun addAsset(assetId: String, fileName: String) {
        if (assets.none { it.assetId == assetId }) assets.add(ShotAssetInfo(assetId, fileName))
    }

    /** The file of the asset [assetId] in the shot's folder, or null for an asset the shot lacks. */
    fun getAssetPath(assetId: String): String? = assets.find { it.assetId == assetId }?.assetPath

    /** Drops the clip [clipUuid] from every asset's references. */
    fun unlinkAsset(clipUuid: String) {
        assets.forEach { it.referenceList.remove(clipUuid) }
    }
}
