/*
 * Keeps a shot's transforms in memory and writes the whole list to transforms.json under the
 * shot's internal folder. The write happens after every add and every removal that finds a match.
 * shotPath picks the folder.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.project.Transform
import java.io.File

class TransformViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {
    val mutableTransformsState: MutableLiveData<List<Transform>> = MutableLiveData()
    val transformsState: MutableLiveData<List<Transform>> = mutableTransformsState
    var transformList: MutableList<Transform> = mutableListOf()
    /** The caption's transform, posted once the captions are loaded. */
    val transformLive: MutableLiveData<Transform> = MutableLiveData()
    var shotPath: String = ""

    fun addTransform(transform: Transform?): Transform {
        val newTransform = transform ?: defaultTransform()
        // The new id is the last element's id plus one, or 1 for an empty list; for ids [1, 2, 5]
        // it is 6. The passed transform's own id is overwritten.
        val index = (transformList.lastOrNull()?.id ?: 0) + 1
        newTransform.id = index
        transformList.add(newTransform)
        saveTransforms()
        return newTransform
    }

    fun removeTransformAt(id: Int) {
        // Removes every transform with this id, and saves only when something was removed.
        val removed = transformList.removeIf { it.id == id }
        if (removed) {
            saveTransforms()
        }
    }

    fun saveTransforms() {
        val arr = transformList.toTypedArray()
        val path = PathUtils.resolveAbsolutePath(
            StorageFolders.internalFolder.resolve(shotPath),
            "transforms.json",
            "getAbsolutePath(...)",
        )
        // When serialization returns null, nothing is written and any earlier file is left as it
        // was.
        val json = JsonUtils.toJson(Array<Transform>::class.java, arr)
        if (json != null) {
            val file = File(path)
            val resDir = file.parentFile
            // A failed mkdirs is only logged; writeText still runs afterwards.
            if (resDir != null && !resDir.exists() && !resDir.mkdirs()) {
                Logger.logFormatted(
                    Log.Tag.Project,
                    "create directories %s failed",
                    file.parentFile?.absolutePath
                )
            }
            file.writeText(json)
        }
    }
    /** The caption's transform, as the editor's caption panel reads it. */
    val currentTransform: LiveData<Transform> get() = transformLive
}
