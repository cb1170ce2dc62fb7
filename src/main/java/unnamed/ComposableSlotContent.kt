package unnamed

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager

/**
 * One class backs two composable lambdas, and index picks the body. Index 0 draws the panels. Any
 * other value lays out the padded container that hosts an index 0 instance.
 */
class ComposableSlotContent(
    private val state: TeleprompterViewModel3,
    private val configuration: Configuration,
    private val showExtra: Boolean,
    private val activity: Activity,
    private val fragmentHost: FragmentManager,
    private val titleState: State<*>,
    private val subtitleState: State<*>,
    private val levelState: State<*>,
    private val colorState: State<*>,
    private val sizeState: State<*>,
    private val visibleState: State<*>,
    private val enabledState: State<*>,
    private val loadingState: State<*>,
    private val screenState: StateHolder,
    private val boundsState: State<*>,
    private val selectionState: State<*>,
    private val index: Int
) : @Composable (Any?) -> Unit {
    /**
     * The argument arrives untyped, so each body casts it and throws if the caller passes another
     * type.
     */
    @Composable
    override fun invoke(
        p1: Any?,
    ) {
        when (index) {
            0 -> {
                val scope = p1 as BoxWithConstraintsScope
                with(scope) {
                    val groupComposer = currentComposer
                    // Each replaceable group is closed right after its conditional content, even
                    // when that content is absent, so the group layout stays the same across
                    // recompositions.
                    groupComposer.startReplaceableGroup(-953196383)
                    // The panel is drawn only while a title is present. The other state values are
                    // cast unchecked and throw if null or of another type.
                    val title = titleState.value as String?
                    if (title != null) {
                        ScriptMatchPanel(
                            Modifier,
                            title,
                            subtitleState.value as Int,
                            levelState.value as Color,
                            colorState.value as Boolean,
                            sizeState.value as Int,
                            state.displayState,
                            visibleState.value as Boolean,
                            configuration,
                            { state.toggleMode() },
                            { state.requestMicrophone() },
                            { state.openSettings() },
                            { state.showSpeedOverlay() },
                        )
                    }
                    groupComposer.endReplaceableGroup()
                    // Opened and closed even when showExtra is false, matching the group above.
                    groupComposer.startReplaceableGroup(-953194823)
                    if (showExtra) {
                        val alignedModifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                        BottomControlBar(
                            alignedModifier.background(
                                        Brush.verticalGradient(listOf(Color.Transparent, Color.Black)),
                                    ).height(
                                    112.0f.dp
                                ).padding(
                                bottom = 12.0f.dp,
                            ),
                            activity,
                            fragmentHost,
                            visibleState.value as Boolean,
                            enabledState.value as Boolean,
                            { state.close() },
                            { state.select() },
                        )
                    }
                    groupComposer.endReplaceableGroup()
                    // This indicator is outside both replaceable groups and reads the screen
                    // state's current value on every pass that is not skipped.
                    if (boundsState.value as Boolean) {
                        CountdownNumber(
                            Modifier.align(Alignment.Center),
                            (screenState as LiveScreenState).currentValue(),
                        )
                    }
                }
                return
            }

            else -> {
                val innerPadding = p1 as PaddingValues
                run {
                    BoxWithConstraints(
                        Modifier.padding(innerPadding)
                            .fillMaxSize(),
                        content =
                            ComposableSlotContent(
                                state,
                                configuration,
                                showExtra,
                                activity,
                                fragmentHost,
                                titleState,
                                subtitleState,
                                levelState,
                                colorState,
                                sizeState,
                                visibleState,
                                enabledState,
                                loadingState,
                                screenState,
                                boundsState,
                                selectionState,
                                0
                            ),
                    )
                }
            }
        }
    }
}
