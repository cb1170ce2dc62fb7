/*
 * Keeps the virtual background screen's state in LiveData and turns a chosen asset into an applied
 * background. Each state exists as a mutable field plus a LiveData field that init points at the
 * same object. selectBackground tries three sources in turn: a path already held by
 * shotAssetManager, a local file in backgroundDirectory copied into the app assets, or a download
 * launched on the IO dispatcher. The first two end in applyBackground, which fills in size from
 * metadata, moves the asset link to the new background and posts it. shotAssetManager must be
 * assigned before any of this runs.
 */
package unnamed

import android.media.MediaMetadataRetriever
import android.util.Size
import android.webkit.URLUtil
import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VirtualBackgroundViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    companion object {
        val VIDEO_MIME_TYPES: Array<String> = arrayOf("video/mp4")
        val IMAGE_MIME_TYPES: Array<String> = arrayOf("image/png", "image/jpeg")

        /**
         * Removes the first entry equal to asset.name from a copy of the list and posts that copy.
         * Nothing is posted when the list was never set.
         */
        fun removeDownloadingAsset(viewModel: VirtualBackgroundViewModel, asset: VirtualBackgroundAsset) {
            val downloading = viewModel.downloadingAssetsMutable
            val list = downloading.value?.toMutableList()
            list?.remove(asset.name)
            if (list != null) {
                downloading.postValue(list)
            }
        }

        /**
         * Defaults to an unselected image with no size or duration.
         */
        fun createAssetWithDefaults(
            viewModel: VirtualBackgroundViewModel,
            filePath: String,
            type: VirtualBackgroundAsset.Type = VirtualBackgroundAsset.Type.IMAGE,
            width: Int? = null,
            height: Int? = null,
            duration: Long? = null
        ): VirtualBackgroundAsset? {
            return viewModel.createAssetFromFile(filePath, type, width, height, duration, false)
        }
    }

    /**
     * selectBackground, applyBackground and copyToAppAssets all read this, so it must be assigned
     * before any of them is called.
     */
    lateinit var shotAssetManager: ShotAssetManager
    /**
     * Subfolder of StorageFolders.internalFolder that assets are copied into and resolved from.
     * When it is empty, the path ends in a bare slash.
     */
    var currentFolder: String = ""
    /**
     * Resolved on first use. The cast throws if DirectoryProvider.directory() returns anything but
     * a File.
     */
    val backgroundDirectory: File by lazy { DirectoryProvider.directory() as File }

    /**
     * Set in init to the same object as currentBackgroundMutable, as are the other pairs below.
     * init must stay after these initializers, or it would copy null.
     */
    val currentBackgroundLiveData: MutableLiveData<VirtualBackground?>
    val currentBackgroundMutable = MutableLiveData<VirtualBackground?>()

    val appBackgroundsLiveData: MutableLiveData<MutableList<VirtualBackgroundAsset>>
    val appBackgroundsMutable = MutableLiveData<MutableList<VirtualBackgroundAsset>>()

    val presetBackgroundsLiveData: MutableLiveData<MutableList<VirtualBackgroundAsset>>
    val presetBackgroundsMutable = MutableLiveData<MutableList<VirtualBackgroundAsset>>()

    val loadingStateLiveData: MutableLiveData<Boolean>
    val loadingStateMutable = MutableLiveData<Boolean>()

    val errorMessageLiveData: MutableLiveData<String?>
    val errorMessageMutable = MutableLiveData<String?>()

    val customBackgroundsLiveData: MutableLiveData<MutableList<VirtualBackgroundAsset>>
    val customBackgroundsMutable = MutableLiveData<MutableList<VirtualBackgroundAsset>>()

    val selectedAssetIdLiveData: MutableLiveData<String?>
    val selectedAssetIdMutable = MutableLiveData<String?>()

    val downloadingAssetsLiveData: MutableLiveData<List<String>?>
    val downloadingAssetsMutable = MutableLiveData<List<String>?>()

    val blurStrengthLiveData: MutableLiveData<BackgroundBlurStrength?>
    val blurStrengthMutable = MutableLiveData<BackgroundBlurStrength?>()

    fun createAssetFromFile(
        filePath: String,
        type: VirtualBackgroundAsset.Type,
        width: Int?,
        height: Int?,
        duration: Long?,
        selected: Boolean
    ): VirtualBackgroundAsset? {
        val file = File(filePath)
        if (!file.exists()) return null

        val tag = Log.Tag.Player
        Logger.log(tag, "generate virtual background asset: " + filePath)

        val asset = VirtualBackgroundAsset()
        asset.rootDir = "file://"
        asset.folder = file.parent ?: ""
        asset.fileName = file.name
        asset.description = "custom"

        // Number of custom backgrounds that already use this file name
        val currentCustomIds = customBackgroundsLiveData.value?.filter { v -> v.fileName == asset.fileName }?.size ?: 0
        // With two custom backgrounds already using beach.png, the name becomes beach.png_2. An
        // unset list counts as zero.
        asset.name = String.format("%s_%d", asset.fileName, currentCustomIds)

        var previewFileName = asset.fileName
        // A video gets a JPEG preview named after it in the same folder, so clip.mp4 gives
        // clip.jpg. The thumbnail is written only when both width and height are known, scaled by
        // scaleSizeToLimit with a limit of 256. An image uses its own file as its preview.
        if (type == VirtualBackgroundAsset.Type.VIDEO) {
            previewFileName = file.nameWithoutExtension + ".jpg"
            if (width != null && height != null) {
                val thumbFile = File(file.parent, previewFileName)
                val size = ComposeWidgets.scaleSizeToLimit(Size(width, height), 256)
                saveVideoThumbnail(thumbFile, file, size)
            }
        }

        asset.previewFileName = previewFileName
        asset.type = type
        asset.width = width
        asset.height = height
        val longDuration = duration ?: 0L
        asset.aspectRatio = longDuration.toFloat() / 1000f
        asset.selected = selected
        return asset
    }

    init {
        currentBackgroundLiveData = currentBackgroundMutable
        appBackgroundsLiveData = appBackgroundsMutable
        presetBackgroundsLiveData = presetBackgroundsMutable
        loadingStateLiveData = loadingStateMutable
        errorMessageLiveData = errorMessageMutable
        customBackgroundsLiveData = customBackgroundsMutable
        selectedAssetIdLiveData = selectedAssetIdMutable
        downloadingAssetsLiveData = downloadingAssetsMutable
        blurStrengthLiveData = blurStrengthMutable
    }

    fun addCustomBackground(asset: VirtualBackgroundAsset) {
        // Copies the current list or starts an empty one, then appends without checking for
        // duplicates. It saves the list under custom_bg before posting it.
        val list = customBackgroundsMutable.value?.toMutableList() ?: mutableListOf()
        list.add(asset)
        MmkvStorage.putValue("custom_bg", list, List::class.java)
        customBackgroundsMutable.postValue(list)
    }

    fun applyBackground(assetId: String, background: VirtualBackground) {
        // Resolves the path under internalFolder/currentFolder, where copyToAppAssets puts files.
        // fullPath must be non-null afterwards, or the next line throws.
        val path = "${StorageFolders.internalFolder}/$currentFolder"
        background.resolvePath(path)

        val mediaMetadataRetriever = MediaMetadataRetriever()
        val filePath = background.fullPath!!

        val metadata = MediaInfoReader.readMetadataFromPath(mediaMetadataRetriever, filePath)
        // When metadata cannot be read, the background keeps its own size and rotation. Any
        // missing field becomes 0.
        if (metadata != null) {
            background.width = metadata.width ?: 0
            background.height = metadata.height ?: 0
            background.rotation = metadata.rotation ?: 0
        }

        val previousBackground = currentBackgroundMutable.value
        if (previousBackground != null) {
            shotAssetManager.unlinkAsset(previousBackground.uuid)
        }

        currentBackgroundMutable.postValue(background)
        shotAssetManager.linkAsset(assetId, background.uuid)
        // A video background forces blur off.
        if (background.mimeType == VirtualBackgroundAsset.Type.VIDEO) {
            blurStrengthMutable.postValue(BackgroundBlurStrength.Off)
        }
    }

    /**
     * Copies sourceFile into internalFolder/currentFolder with a virtualBackground- prefix,
     * overwriting any earlier copy. It registers that name under assetId and returns the bare
     * name, so sky.jpg gives virtualBackground-sky.jpg. copyTo throws if the source is missing.
     */
    fun copyToAppAssets(
        sourceFile: File,
        assetId: String
    ): String {
        val fileName = "virtualBackground-" + sourceFile.name
        val destPath = "${StorageFolders.internalFolder}/$currentFolder"
        sourceFile.copyTo(
            File(destPath, fileName),
            true
        )
        shotAssetManager.addAsset(assetId, fileName)
        return fileName
    }

    fun selectBackground(asset: VirtualBackgroundAsset?) {
        // setValue updates the selected id at once and must run on the main thread. The other
        // updates in this method are posted.
        selectedAssetIdMutable.setValue(asset?.name)
        var background: VirtualBackground? = null

        if (asset != null) {
            // First source: a path that shotAssetManager already holds for this asset name.
            val assetPath = shotAssetManager.getAssetPath(asset.name)
            if (assetPath != null) {
                val type = asset.type ?: VirtualBackgroundAsset.Type.IMAGE
                background = VirtualBackground(assetPath, type)
            } else {
                val tagPlayer: Log.Tag = Log.Tag.Player
                Logger.log(tagPlayer, "get virtual background from app asset")

                // A remote asset is looked up under a file name guessed from its URL, and a local
                // asset under its own file name.
                val fileName = if (asset.isRemote()) {
                    URLUtil.guessFileName(asset.url, null, null)
                } else {
                    asset.fileName
                }

                val localFile = File(backgroundDirectory, fileName)
                // Second source: a file already in backgroundDirectory is copied into the app
                // assets and applied right away.
                if (localFile.exists()) {
                    val type = asset.type ?: VirtualBackgroundAsset.Type.IMAGE
                    background = VirtualBackground(copyToAppAssets(localFile, asset.name), type)
                } else {
                    Logger.log(tagPlayer, "download virtual background to app asset")
                    val downloadingIds = downloadingAssetsMutable.value ?: emptyList<String>()
                    // Third source: the download starts only when the name is not already in the
                    // downloading list. Nothing is applied in this call.
                    if (!downloadingIds.contains(asset.name)) {
                        val newList = downloadingAssetsMutable.value?.toMutableList() ?: mutableListOf()
                        newList.add(asset.name)
                        downloadingAssetsMutable.postValue(newList)
                        // The coroutine runs in viewModelScope on the IO dispatcher, so it is
                        // cancelled when the view model is cleared. DownloadBackgroundTask
                        // receives this view model and the chosen file name.
                        viewModelScope.launch(Dispatchers.IO) {
                            DownloadBackgroundTask(asset, this@VirtualBackgroundViewModel, fileName).run()
                        }
                    }
                }
            }

            if (background != null) {
                applyBackground(asset.name, background)
            }
        } else {
            // Clearing the selection posts null as the current background and leaves the
            // shotAssetManager links as they are.
            currentBackgroundMutable.postValue(null)
        }
    }

    /** The blur settings' names of the blur strength and the background picked. */
    val blurStrength: LiveData<BackgroundBlurStrength?> get() = blurStrengthLiveData
    val selectedBackground: LiveData<VirtualBackground?> get() = currentBackgroundLiveData

    /** Blur on (at medium strength) or off. */
    fun setBlurEnabled(enabled: Boolean) = setBlurStrength(if (enabled) BackgroundBlurStrength.Moderate else BackgroundBlurStrength.Off)

    /**
     * setValue applies at once, unlike the posted updates elsewhere, and must run on the main
     * thread.
     */
    fun setBlurStrength(strength: BackgroundBlurStrength) {
        blurStrengthMutable.value = strength
    }
}
