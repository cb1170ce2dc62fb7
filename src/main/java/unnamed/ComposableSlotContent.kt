/*
 * Draws panel content from shared state holders as a function of a scope or padding, a composer
 * and a change mask. Any index other than 0 builds a padded container whose content is a new
 * instance with index 0 and the same fields, so control passes from the outer branch to the inner
 * one. The inner branch reads the holders to decide whether to show the match panel, back button
 * and action icon, and it routes their callbacks to the view model.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.ui.graphics.Color

/**
 * Each holder's value must match its cast in the inner branch, and screenState must be a
 * LiveScreenState, or invoke throws; loadingState and selectionState are only handed on to the
 * nested instance.
 */
class ComposableSlotContent(
    private val state: StandaloneTeleprompterViewModel,
    private val configuration: Configuration,
    private val showExtra: Boolean,
    private val activity: Activity,
    private val fragmentHost: androidx.fragment.app.p,
    private val titleState: AssetStateHolder,
    private val subtitleState: AssetStateHolder,
    private val levelState: AssetStateHolder,
    private val colorState: AssetStateHolder,
    private val sizeState: AssetStateHolder,
    private val visibleState: AssetStateHolder,
    private val enabledState: AssetStateHolder,
    private val loadingState: AssetStateHolder,
    private val screenState: StateHolder,
    private val boundsState: AssetStateHolder,
    private val selectionState: AssetStateHolder,
    private val index: Int
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        when (index) {
            0 -> {
                val scope = p1 as androidx.compose.foundation.layout.c
                val composer = p2 as Composer
                val changed = p3 as Int
                var dirty = changed
                // With the change bits 0xe all clear, the caller gave no answer for the scope, so
                // the composer is asked and dirty gains 4 if the scope changed or 2 if not.
                if ((changed and 0xe) == 0) {
                    dirty = dirty or if ((composer as DefaultComposer).changed(scope)) 4 else 2
                }
                // Masking with 0x5b gives 18 only when bits 2 and 16 are set and bits 1, 8 and 64
                // are clear; e.g. changed = 16 with an unchanged scope gives dirty = 18, and a
                // skipping composer then jumps to the group end.
                if ((dirty and 0x5b) == 18 && (composer as DefaultComposer).skipping) {
                    (composer as DefaultComposer).skipToGroupEnd()
                } else {
                    val groupComposer = composer as DefaultComposer
                    groupComposer.startReplaceableGroup(-953196383)
                    // A null title leaves the match panel out; otherwise the subtitle and size
                    // holders must hold Ints, the level holder a Color, and the color and visible
                    // holders Booleans.
                    val title = titleState.value as String?
                    if (title != null) {
                        ScriptMatchPanel(
                            null,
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
                            groupComposer,
                            136314880,
                            0,
                            1
                        )
                    }
                    // The group is closed whether or not its body ran, so each start stays paired
                    // with an end.
                    groupComposer.end(false)
                    groupComposer.startReplaceableGroup(-953194823)
                    // showExtra is fixed per instance, while the button's visible and enabled
                    // flags are reread on every pass.
                    if (showExtra) {
                        val alignedModifier = androidx.compose.foundation.layout.b.a
                            .a(Modifier, Alignments.PANEL)
                            .then(androidx.compose.foundation.layout.d.a)
                        // The button sits over a vertical gradient from SHADE_START to SHADE_END,
                        // and its two callbacks call close and select on the view model.
                        BackButton(
                            androidx.compose.foundation.layout.a.t(
                                androidx.compose.foundation.layout.d.b(
                                    androidx.compose.foundation.a.d(
                                        alignedModifier,
                                        GradientBrush.vertical(listOf(Color.SHADE_START, Color.SHADE_END)),
                                        null,
                                        6
                                    ),
                                    112.0f
                                ),
                                0.0f,
                                0.0f,
                                0.0f,
                                12.0f,
                                7
                            ),
                            activity,
                            fragmentHost,
                            visibleState.value as Boolean,
                            enabledState.value as Boolean,
                            { state.close() },
                            { state.select() },
                            groupComposer,
                            576,
                            0
                        )
                    }
                    groupComposer.end(false)
                    // This icon is drawn after both groups are closed, with the screen holder's
                    // current value.
                    if (boundsState.value as Boolean) {
                        ActionIcon(
                            androidx.compose.foundation.layout.b.a.a(Modifier, Alignments.INDICATOR),
                            (screenState as LiveScreenState).currentValue(),
                            groupComposer,
                            0,
                            0
                        )
                    }
                }
                return
            }

            else -> {
                val innerPadding = p1 as ContentPadding
                val composer = p2 as Composer
                val changed = p3 as Int
                var dirty = changed
                if ((changed and 0xe) == 0) {
                    dirty = dirty or if ((composer as DefaultComposer).changed(innerPadding)) 4 else 2
                }
                if ((dirty and 0x5b) == 18 && (composer as DefaultComposer).skipping) {
                    (composer as DefaultComposer).skipToGroupEnd()
                } else {
                    // Padding is applied to the container's modifier, and its content is
                    // registered under a fixed key as an index 0 instance sharing every holder
                    // with this one.
                    androidx.compose.foundation.layout.a.a(
                        androidx.compose.foundation.layout.a.o(Modifier, innerPadding)
                            .then(androidx.compose.foundation.layout.d.c),
                        null,
                        false,
                        ComposableLambdas.composableLambda(
                            composer,
                            265791592,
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
                            )
                        ),
                        composer,
                        3072,
                        6
                    )
                }
            }
        }
    }
}
