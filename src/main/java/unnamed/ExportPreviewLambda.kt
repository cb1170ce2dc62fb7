/*
 * Serves as a composable lambda for the export preview screen. Variant 0 colours the host window's
 * system bars with the dark theme background, then shows the export screen with values read from
 * the activity's intent. Any other variant wraps a new variant-0 instance in Theme.AppTheme(true).
 * The window holder is kept with remember, keyed on the view and window, so it is reused across
 * recompositions.
 */
package unnamed

import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import com.rennovel.vlogger.android.activity.ExportPreviewActivity

/**
 * 渲染函数的lambda
 */
class ExportPreviewLambda(
    private val activity: ExportPreviewActivity,
    private val variant: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // 0：导出预览内容；其他：套上主题的外层
        when (variant) {
            0 -> {
                val dark = true
                // 先从父视图取窗口，取不到再沿Context链找Activity
                val originWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
                    ?: generateSequence(LocalView.current.context) {
                        (it as? ContextWrapper)?.baseContext
                    }.mapNotNull { it as? Activity }.firstOrNull()?.window
                val context = LocalView.current

                val color = Theme.darkColors.background
                val selector = remember(context, originWindow) { ViewWindowHolder(context, originWindow) }
                val labelsWhite = selector.windowController
                val window = selector.hostWindow

                // Because dark is fixed to true, both light-appearance flags are false, so bar
                // icons stay light against the dark background.
                val isAppearanceLightStatusBars = !dark
                labelsWhite?.isAppearanceLightStatusBars = isAppearanceLightStatusBars
                window?.statusBarColor = color.toArgb()


                val isAppearanceLightNavigationBars = !dark
                labelsWhite?.isAppearanceLightNavigationBars = isAppearanceLightNavigationBars
                // isNavigationBarContrastEnforced exists only from API 29, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && window != null) {
                    window.isNavigationBarContrastEnforced = true
                }
                window?.navigationBarColor = color.toArgb()



                val route = activity.route
                // The !! calls throw if shot_path, videoPath or projectCreateSource is missing,
                // while displayRatio falls back to 0f.
                val shotPath = activity.intent.getStringExtra("shot_path")!!
                val displayRatio = activity.intent.getFloatExtra("displayRatio", 0f)
                val videoPath = activity.intent.getStringExtra("videoPath")!!
                val source = activity.intent.getStringExtra("projectCreateSource")!!
                showExportScreen(
                    route, shotPath, videoPath, displayRatio, source,
                    onBack = ActivityAction(activity, 24),
                )
            }
            else -> {
                Theme.AppTheme(true) { ExportPreviewLambda(activity, 0).invoke() }
            }
        }
    }
}
