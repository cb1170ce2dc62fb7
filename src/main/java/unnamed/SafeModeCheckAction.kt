/*
 * Decides whether safe mode is needed by forcing the preferences initializer to run through
 * AppInitializer.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.startup.AppInitializer
import com.rennovel.foundation.util.PreferencesInitializer
import com.rennovel.safemode.service.CrashGuide
import kotlinx.coroutines.CoroutineScope

/** 安全模式检测：尝试初始化 PreferencesInitializer，并把是否失败写入状态。 */
class SafeModeCheckAction(
    val context: Context,
    val safeModeState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
                // runCatching catches any Throwable from initialization, so the state becomes true
                // on failure and false on success, and the failure does not propagate.
                val probe = runCatching { AppInitializer.getInstance(context).initializeComponent(PreferencesInitializer::class.java) }
                val guide: CrashGuide = CrashScreen.DEFAULT_GUIDE
                safeModeState.value = probe.isFailure
        }
}
