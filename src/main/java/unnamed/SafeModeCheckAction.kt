package unnamed

import android.content.Context
import com.rennovel.foundation.util.PreferencesInitializer
import com.rennovel.safemode.service.CrashGuide

/** 安全模式检测：尝试初始化 PreferencesInitializer，并把是否失败写入状态。 */
class SafeModeCheckAction(
    val context: Context,
    val safeModeState: MutableState3<Boolean>,
) : suspend (g82) -> Unit {
        override suspend fun invoke(scope: g82) {
                // Any exception from initialization is captured here instead of propagating. Only
                // failure is kept.
                val probe = runCatching { StartupRunner.get(context).initialize(PreferencesInitializer::class.java) }
                val guide: CrashGuide = CrashScreen.DEFAULT_GUIDE
                // True means the preferences initializer failed.
                safeModeState.value = probe.isFailure
        }
}
