/*
 * Reacts to the preview surface's lifecycle for a camera screen. On each size change it hands the
 * surface to the composition renderer, picks a camera size for a 9:16 ratio from the active
 * facing's sizes, and starts the preview. It then re-applies the stored beauty preset,
 * per-parameter values, lipstick, eyebrow and filter to the effect controller, and finally the
 * resolution and frame rate held in the view model. All state lives on the fragment:
 * recordController and faceBeautyFactory must be set before surfaceChanged or surfaceDestroyed
 * run, or the !! asserts throw. Creating the surface does nothing; destroying it stops an active
 * stream.
 */
package unnamed

import android.util.Size
import android.view.SurfaceHolder
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.foundation.log.Log
import java.util.Arrays

/**
 * Holds the fragment whose renderer, controllers and view models the callbacks read and update.
 */
class CameraSurfaceCallback(val cameraFragment: CameraFragment) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
    }
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Logger.info(Log.Tag.Player, "camera fragment surface changed width = " + width + " height = " + height)
        cameraFragment.compositionFilterRender.surface = holder.surface
        // The renderer gets the new surface before this task is queued; the task carries the
        // fragment's normalized display rotation.
        cameraFragment.compositionFilterRender.queueEvent(RendererTask(cameraFragment.compositionFilterRender, CameraFragment.normalizeRotation(cameraFragment.displayRotation), 4))
        val presenter = cameraFragment.recordController!!
        val ratio = AspectRatio.AspectRatio9to16
        // Dimensions are swapped here and swapped back when the frame size is stored below, e.g. a
        // 1080 x 2340 surface is passed as Size(2340, 1080).
        val deviceSize = Size(height, width)
        var availableSizes: List<Size>? = null
        // Only FRONT uses the front camera's sizes; any other facing falls back to the back
        // camera's sizes.
        availableSizes = if (presenter.cameraPosition === CameraFacing.FRONT) {
            Arrays.asList(*presenter.streamController.cameraSources.frontCameraSizes())
        } else {
            Arrays.asList(*presenter.streamController.cameraSources.backCameraSizes())
        }
        // The target ratio is fixed at 9:16 here whatever the user picked; the chosen ratio only
        // shapes the preview size set further down.
        val bestSize = LiveRecordPresenter.findBestSize(availableSizes,
                ratio, deviceSize)
        Logger.debugf(Log.Tag.Camera, "onSurfaceChanged Choose camera size %d x %d", bestSize.width,
                bestSize.height)
        val filterPresenter = cameraFragment.recordController
        if (filterPresenter != null) {
            // Throws when the stream controller has no GL renderer; otherwise installs the
            // composition renderer as its filter.
            val glRender = filterPresenter.streamController.glRender
                    ?: throw RuntimeException("You can\'t do it. You are not using Opengl")
            glRender.setFilter(cameraFragment.compositionFilterRender)
        }
        // The preview starts width-first, while the frame size is stored swapped: a 1920 x 1080
        // best size gives frameWidth 1080 and frameHeight 1920.
        cameraFragment.startPreview(bestSize.width, bestSize.height)
        cameraFragment.frameWidth = bestSize.height
        cameraFragment.frameHeight = bestSize.width
        // The virtual background is refreshed only when a project is loaded.
        if (cameraFragment.projectViewModel.currentProject != null) {
            cameraFragment.refreshVirtualBackground()
        }
        // The preview view is resized to the view model's ratio after adjusting it for
        // orientation.
        cameraFragment.updatePreviewSize(cameraFragment.adjustRatioForOrientation(cameraFragment.viewModel.currentAspectRatio))

        val beautyCapturePresenter = cameraFragment.faceBeautyFactory!!
        val settings = beautyCapturePresenter.settings
        val makeupType = settings.presetType
        val effectController = beautyCapturePresenter.effectController
        // The preset goes first, so the parameter, lipstick, eyebrow and filter calls below are
        // applied on top of it.
        effectController.applyPreset(makeupType)
        beautyCapturePresenter.updateEffects()
        if (settings.faceBeautyParams.isEmpty()) {
            // With no stored params, the preset's map is copied into settings and no per-parameter
            // calls are made. The !! throws if the preset has no entry.
            settings.faceBeautyParams = beautyCapturePresenter.effectDataManager.styledMakeupMap[settings.presetType]!!
        } else {
            // Skin params use their defaults while face skin is disabled, shape params while face shape is disabled
            for ((paramType, value) in settings.faceBeautyParams) {
                var floatValue = value.toFloat()
                // Four skin types follow isFaceSkinEnable and six shape types follow
                // isFaceShapeEnable. Any other type in the map is not sent at all.
                when (paramType) {
                    BeautyParamType.TYPE_SKIN_BRIGHT -> {
                        if (!settings.isFaceSkinEnable) {
                            // A disabled group still sends a value, the default, rather than
                            // skipping the call.
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_SKIN_RED -> {
                        if (!settings.isFaceSkinEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_SKIN_BUFF -> {
                        if (!settings.isFaceSkinEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_SKIN_WHIT -> {
                        if (!settings.isFaceSkinEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }

                    BeautyParamType.TYPE_OVAL_CHEEK -> {
                        if (!settings.isFaceShapeEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_SHRINK_JAWBONE -> {
                        if (!settings.isFaceShapeEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_SHRINK_CHEEKBONE -> {
                        if (!settings.isFaceShapeEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_BIG_EYE -> {
                        if (!settings.isFaceShapeEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_MINI_FACE -> {
                        if (!settings.isFaceShapeEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    BeautyParamType.TYPE_SMALL_NOSE -> {
                        if (!settings.isFaceShapeEnable) {
                            floatValue = beautyCapturePresenter.getParamValueOrDefault(paramType).value
                        }
                        effectController.setBeautyParam(paramType, floatValue)
                    }
                    else -> {
                    }
                }
            }
        }
        val lipType: BeautyParamType = settings.lipstickType
        // Lipstick and eyebrow are set only when a real type is chosen. Their NONE types make no
        // call at all.
        if (lipType != BeautyParamType.TYPE_MAKEUP_LIP_NONE) {
            effectController.setLipstick(lipType, settings.lipstickIntensity)
        }
        val eyebrowType: BeautyParamType = settings.eyebrowType
        if (eyebrowType != BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE) {
            effectController.setEyebrow(eyebrowType, settings.eyebrowIntensity)
        }
        val filterType: BeautyParamType = settings.filterType
        // The filter is always applied. NONE is sent with intensity 0, and other types use the
        // presenter's stored intensity.
        if (filterType != BeautyParamType.TYPE_FILTER_NONE) {
            effectController.applyFilter(filterType, beautyCapturePresenter.getFilterIntensity(filterType))
        } else {
            effectController.applyFilter(filterType, 0.0f)
        }

        // The resolution is switched only when the wanted quality differs from the current one and
        // more than one quality is available.
        cameraFragment.viewModel.videoResolution.value?.let { targetQuality ->
            if (targetQuality != presenter.videoQuality) {
                if (presenter.availableQualities.size > 1) {
                    CameraFragment.switchRecordResolution(cameraFragment, targetQuality)
                }
            }
        }
        // The frame rate is re-applied whenever the view model holds one, even if unchanged.
        cameraFragment.viewModel.frameRate.value?.let { frameRate ->
            CameraFragment.applyRecordFrameRate(cameraFragment, frameRate)
        }
    }
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        val presenter = cameraFragment.recordController!!
        // Streaming is stopped only if it is running; the surface being destroyed alone does not
        // touch the renderer.
        if (presenter.streamController.isStreaming) {
            presenter.streamController.stopStreaming()
        }
    }
}
