package unnamed

import androidx.lifecycle.MutableLiveData
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A shot's settings as the editor holds them: the shot's folder and its current [config]. */
class ShotConfigHolder : ShotConfigManager {
    var path: String? = null
    val config = MutableLiveData<ShotConfigs?>()

    /** Writes the settings back to the shot, once both its folder and its settings are known. */
    override fun release() {
        if (path == null || config.value == null) return
        AppScope.launch(Dispatchers.IO) { SaveShotConfigsLambda(this@ShotConfigHolder).invoke(this) }
    }
}
