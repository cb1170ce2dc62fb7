package unnamed

import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import androidx.compose.ui.graphics.toArgb
import com.rennovel.vlogger.android.activity.ExportPreviewActivity

/**
 * 渲染函数的lambda
 */
class ExportPreviewLambda(
    private val activity: ExportPreviewActivity,
    private val variant: Int,
) : (Composer, Int) -> Unit {

    /**
     * variant 0 draws the export preview. Any other value wraps variant 0 in AppTheme.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // 0：导出预览内容；其他：套上主题的外层
        when (variant) {
            0 -> {
                // 无需重组时跳过
                if ((changed and 0xb) == 2) {
                    val skipping = composer as SlotComposer
                    if (skipping.isSkipping()) {
                        skipping.skipGroup()
                        return
                    }
                }
                // dark is fixed, so both setLight* calls always pass false while both bars take
                // barColor.
                val dark = true
                val impl = composer as SlotComposer
                impl.startGroup(-715745933)
                impl.startGroup(1009281237)
                // 先从父视图取窗口，取不到再沿Context链找Activity
                val originWindow = ((impl.consume(ViewLocals.localView) as View).parent as? WindowHostParent)?.window
                    ?: generateSequence((impl.consume(ViewLocals.localView) as View).context) {
                        (it as? ContextWrapper)?.baseContext
                    }.mapNotNull { it as? Activity }.firstOrNull()?.window
                impl.endGroup(false)
                val context = impl.consume(ViewLocals.localView) as View

                val color = SectionCard.barColor
                impl.startGroup(-1044852491)
                // The holder is rebuilt only on first composition or when the view or window
                // changes. Otherwise the remembered one is reused.
                val inputsChanged = impl.changed(context) or impl.changed(originWindow)
                var remembered = impl.rememberedValue()
                if (inputsChanged || remembered === SlotMarkers.EMPTY) {
                    remembered = ViewWindowHolder(context, originWindow)
                    impl.updateRememberedValue(remembered)
                }
                val selector = remembered as ViewWindowHolder
                impl.endGroup(false)
                impl.endGroup(false)
                val labelsWhite = selector.windowController
                val window = selector.hostWindow

                val isAppearanceLightStatusBars = !dark
                labelsWhite?.setLightStatusBars(isAppearanceLightStatusBars)
                window?.statusBarColor = color.toArgb()


                val isAppearanceLightNavigationBars = !dark
                labelsWhite?.setLightNavigationBars(isAppearanceLightNavigationBars)
                // isNavigationBarContrastEnforced exists only from API 29 (Q).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && window != null) {
                    window.isNavigationBarContrastEnforced = true
                }
                window?.navigationBarColor = color.toArgb()



                val route = activity.route
                // shot_path, videoPath and projectCreateSource are required: a missing extra
                // throws NullPointerException here. displayRatio falls back to 0f.
                val shotPath = activity.intent.getStringExtra("shot_path")!!
                val displayRatio = activity.intent.getFloatExtra("displayRatio", 0f)
                val videoPath = activity.intent.getStringExtra("videoPath")!!
                val source = activity.intent.getStringExtra("projectCreateSource")!!
                ExportWatermarkUi.showExportScreen(
                    route, shotPath, videoPath, displayRatio, source,
                    null, ActivityAction(activity, 24), composer, 0, 32,
                )
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val skipping = composer as SlotComposer
                    if (skipping.isSkipping()) {
                        skipping.skipGroup()
                        return
                    }
                }
                // The inner lambda is remembered under a fixed key, so the themed content keeps
                // its slots across recompositions.
                AppTheme.wrap(
                    true,
                    ComposableLambdas.rememberLambda(composer, -2075965650, ExportPreviewLambda(activity, 0)),
                    composer, 54, 0,
                )
            }
        }
    }
}
