/*
 * Declares the JNI entry points of the native render engine. The object's initialiser loads
 * CorePlatform before RenderEngineJNI on first access. nativeCreateRenderEngine returns a Long
 * handle, and every later call with a nativePtr parameter expects that handle. nativeSetAssetsPath
 * and nativeInitLogger take no handle and can run before any engine exists. The chroma key,
 * segmentation and virtual background calls are settings on a single engine instance, and
 * nativeRenderFrame draws one frame with them.
 */
package com.rennovel.render

import android.view.Surface

object RenderNativeBridge {
    init {
        System.loadLibrary("CorePlatform")
        System.loadLibrary("RenderEngineJNI")
    }

    /**
     * The surface may be null; the returned value is the handle for all per-engine calls.
     */
    external fun nativeCreateRenderEngine(targetSurface: Surface?): Long

    external fun nativeDestroyRenderEngine(nativePtr: Long)

    external fun nativeGetDeltaFrameTimeInSecond(nativePtr: Long): Float

    external fun nativeGetFPS(nativePtr: Long): Float

    external fun nativeGetFrameId(nativePtr: Long): Int

    external fun nativeGetHumanSegmentInferTime(nativePtr: Long): Float

    external fun nativeGetRenderTargetTextureId(nativePtr: Long): Int

    external fun nativeInitLogger(logCacheRootPath: String?, logLevel: Int)

    external fun nativeIsVirtualBackgroundEnabled(nativePtr: Long): Boolean

    /**
     * Returns a nullable array, so callers must handle a null result.
     */
    external fun nativePickChromaKeyManually(nativePtr: Long, x: Float, y: Float, manualEnable: Boolean, horizontalFlipEnable: Boolean): FloatArray?

    external fun nativePickChromaKeys(nativePtr: Long, type: Int): FloatArray?

    external fun nativeReleaseModel(nativePtr: Long)

    /**
     * Renders from the texture texId into targetTextureId on the engine given by nativePtr.
     */
    external fun nativeRenderFrame(nativePtr: Long, texId: Int, targetTextureId: Int)

    external fun nativeSetAssetsPath(assetsRootPath: String?)

    external fun nativeSetChromaKeys(nativePtr: Long, type: Int, chromaKeys: FloatArray?)

    external fun nativeSetDeviceRotation(nativePtr: Long, deviceRotation: Int)

    external fun nativeSetFrameBlurStrength(nativePtr: Long, frameBlurStrength: Int)

    external fun nativeSetMaskOptimizationType(nativePtr: Long, maskOptimizationType: Int)

    external fun nativeSetSegmentComputeMode(nativePtr: Long, segmentComputeMode: Int)

    external fun nativeSetSegmentType(nativePtr: Long, segmentType: Int)

    external fun nativeSetSimilarity(nativePtr: Long, similarity: Float)

    external fun nativeSetSmoothness(nativePtr: Long, smoothness: Float)

    /**
     * The pixel buffer is described by width, height and stride, and the Boolean result reports
     * the native outcome.
     */
    external fun nativeSetVirtualBackgroundBuffer(nativePtr: Long, pixelBuffer: ByteArray?, width: Int, height: Int, stride: Int, alphaFactor: Double, alphaSwap: Boolean): Boolean

    external fun nativeSetVirtualBackgroundEnabled(nativePtr: Long, enable: Boolean)

    /**
     * Same Boolean result as the buffer variant, but the source is a texture id with its size and
     * flip flag.
     */
    external fun nativeSetVirtualBackgroundTexture(nativePtr: Long, textureId: Int, width: Int, height: Int, flip: Boolean): Boolean

    external fun nativeSetVirtualBackgroundType(nativePtr: Long, type: Int)

    external fun nativeSwitchHumanSegmentModelType(nativePtr: Long, type: Int)
}
