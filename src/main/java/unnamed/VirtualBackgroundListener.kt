/*
 * Handles virtual background panel events by updating the camera fragment's view model, render
 * pipeline and exposure. onModeChanged records the mode and then sets up each mode. Chroma key
 * mode queues a segmentation type, a key-colour task and two filter values derived from the
 * similarity. It then enables the mask, switches to the imported-asset background and locks
 * exposure, while the other modes reset exposure. onChromaKeyColorSelected stores the chosen
 * colour, resets the similarity when the colour changes, queues the same derived values and colour
 * task, and returns the settings.
 */
package unnamed

import com.rennovel.base.util.Constant
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.filter.virtualbackground.ChromaKeyColor
import com.rennovel.filter.virtualbackground.ChromaKeySettings
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings

class VirtualBackgroundListener(
    val cameraFragment: CameraFragment,
    val virtualBackgroundControlView: VirtualBackgroundControlView
) : BackgroundStateHolder {
    /** The camera fragment, as the panel's listeners name it. */
    val presenter: CameraFragment get() = cameraFragment

    override fun onModeChanged(mode: VirtualBackgroundMode) {
        Logger.info(CameraFragment.logTag, "on virtual background mode changed: $mode")
        cameraFragment.viewModel.setVirtualBackgroundMode(mode)
        // AI re-applies the imported asset and current background, ChromaKey builds the keying
        // pipeline, and every other mode only refreshes the background video; AI and the other
        // modes reset exposure.
        when (mode) {
            VirtualBackgroundMode.AI -> {
                cameraFragment.applyImportedAssetMode()
                cameraFragment.applyCurrentBackground()
                cameraFragment.resetExposure()
            }
            VirtualBackgroundMode.ChromaKey -> {
                val settings = cameraFragment.viewModel.virtualBackgroundSettings.chromaKeySettings
                // Queued first, before any colour or value task, to select green-or-blue-screen
                // segmentation on the render.
                cameraFragment.compositionFilterRender.let { render ->
                    render.enqueue(RenderAction(28, render, MaskSegmentationType.GreenOrBlueScreenSegment))
                }
                val existingColors = settings.pickedChromaKeys
                // With no picked keys, the preset colour is sent with a CameraRenderCallback callback;
                // otherwise the picked keys are sent with it.
                if (existingColors == null || existingColors.isEmpty()) {
                    cameraFragment.compositionFilterRender.let { render ->
                        render.enqueue(
                            ChromaKeyColorTask(
                                6,
                                render,
                                settings.chromaKeyColor,
                                CameraRenderCallback(cameraFragment, 0)
                            )
                        )
                    }
                } else {
                    cameraFragment.compositionFilterRender.let { render ->
                        render.enqueue(
                            ChromaKeyColorTask(
                                7,
                                render,
                                settings.chromaKeyColor,
                                settings.pickedChromaKeys
                            )
                        )
                    }
                }
                // Maps similarity to the filter value passed with index 1 by float division by
                // 200, so 36 gives 0.18 and 200 gives 1.0.
                cameraFragment.compositionFilterRender.let { render ->
                    render.enqueue(
                        FilterValueTask(render, cameraFragment.viewModel.virtualBackgroundSettings.chromaKeySettings.similarity / 200.0f, 1)
                    )
                }
                // The value passed with index 0 is 0.0 only when similarity is 0, and 0.11 for any
                // other similarity, such as 36.
                cameraFragment.compositionFilterRender.let { render ->
                    render.enqueue(
                        FilterValueTask(render, if (cameraFragment.viewModel.virtualBackgroundSettings.chromaKeySettings.similarity == 0) 0.0f else 0.11f, 0)
                    )
                }
                // Mask and source are set directly on the render after the tasks above have been
                // queued.
                cameraFragment.compositionFilterRender.setMaskEnabled(true)
                cameraFragment.compositionFilterRender.setBackgroundSource(BackgroundSource.ImportedAsset)
                cameraFragment.applyCurrentBackground()
                // Exposure is locked only in chroma key mode.
                cameraFragment.lockExposure()
            }
            else -> {
                cameraFragment.refreshBackgroundVideo()
                cameraFragment.resetExposure()
            }
        }
        // recordController must be non-null here or this throws; a null benchmark simply skips the
        // flag.
        cameraFragment.recordController!!.benchmark?.virtualBackgroundEnabled = mode != VirtualBackgroundMode.None
        // Loading is cleared only when virtual background is switched off.
        if (mode == VirtualBackgroundMode.None && cameraFragment.viewModel.isLoading) {
            cameraFragment.viewModel.isLoading = false
        }
    }

    override fun onChromaKeyColorSelected(chromaKeyColor: ChromaKeyColor): ChromaKeySettings {
        Logger.info(CameraFragment.logTag, "on chroma key color selected $chromaKeyColor")
        val viewModel = cameraFragment.viewModel
        // Compared before the assignment below, so isNewColor reflects the previous colour.
        val isNewColor = viewModel.virtualBackgroundSettings.chromaKeySettings.chromaKeyColor != chromaKeyColor
        viewModel.virtualBackgroundSettings.chromaKeySettings.chromaKeyColor = chromaKeyColor
        // Only a changed colour resets similarity to 36 and persists the settings; picking the
        // same colour again keeps the current similarity and saves nothing.
        if (isNewColor) {
            viewModel.virtualBackgroundSettings.chromaKeySettings.similarity = 36
            MmkvStorage.putValue(
                Constant.Key.VIRTUAL_BACKGROUND_SETTINGS,
                viewModel.virtualBackgroundSettings,
                VirtualBackgroundSettings::class.java
            )
        }

        // Uses the similarity after any reset, so a new colour always queues 36 / 200 = 0.18.
        cameraFragment.compositionFilterRender.let { render ->
            render.enqueue(
                FilterValueTask(
                    render,
                    cameraFragment.viewModel.virtualBackgroundSettings.chromaKeySettings.similarity / 200.0f,
                    1
                )
            )
        }
        cameraFragment.compositionFilterRender.let { render ->
            render.enqueue(
                FilterValueTask(
                    render,
                    if (cameraFragment.viewModel.virtualBackgroundSettings.chromaKeySettings.similarity == 0) 0.0f else 0.11f,
                    0
                )
            )
        }
        // Always sends the preset-colour task with CameraRenderCallback, even when picked keys exist.
        cameraFragment.compositionFilterRender.let { render ->
            render.enqueue(
                ChromaKeyColorTask(
                    6,
                    render,
                    chromaKeyColor,
                    CameraRenderCallback(cameraFragment, 0)
                )
            )
        }
        // Returns the chroma key settings as updated above, including the new colour and any
        // similarity reset.
        return cameraFragment.viewModel.virtualBackgroundSettings.chromaKeySettings
    }
}
