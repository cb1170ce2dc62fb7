/*
 * Runs a per-frame GL pipeline on camera frames. Queued GL tasks run first. The source texture
 * then goes through the effects render manager into an intermediate texture, which a native render
 * engine (addressed by a handle) renders. Finally the engine's render-target texture is drawn into
 * the output framebuffer with a full-screen quad program. init must run on the GL thread before
 * drawFrame, because initGlFilter records that thread and builds the native resources and the
 * program. Other threads change modes through runOnGlThread, which queues work for the next
 * drawFrame. release tears everything down and makes drawFrame return early until init runs again.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.opengl.EGL14
import android.opengl.GLES20
import android.opengl.GLES30
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.lifecycle.coroutineScope
import com.dorratro.labcv.effectsdk.EffectsSDKEffectConstants
import com.dorratro.labcv.effectsdk.RenderManager
import com.dorratro.labcv.licenselibrary.EffectsSDKLicenseInterface
import com.rennovel.blink.android.R
import com.rennovel.capture.bi.Benchmark
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.render.RenderNativeBridge
import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.FutureTask
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.vector.PathBuilder

/**
 * Renderer that runs the beauty effects and the chroma-key render engine on each camera frame.
 */
class ChromaKeyHost : GlRenderer() {
    /**
     * Assigned in init; drawFrame and release dereference it, so neither may run before init.
     */
    lateinit var effectManager: EffectManager
    /**
     * Created in init; release unwraps it with !!, so release requires a prior init.
     */
    var fboHolder: FboHolder? = null

    /**
     * Texture that processTexture writes into; it becomes the frame's input to the native engine
     * when the effects path runs.
     */
    var effectTextureId = 0
    /**
     * Second texture handed to nativeRenderFrame alongside the input texture.
     */
    var renderTextureId = 0
    /**
     * Only 270 is special: it maps to ROTATE_0, and every other value maps to ROTATE_270.
     */
    var rotationDegrees = 0
    /**
     * Passed to ResourceHolder in initGlFilter, so it must be set before init.
     */
    var surface: Surface? = null

    /**
     * Its payload is cast to ChromaKeyState, whose handle addresses every native engine call; it
     * stays null until initGlFilter runs.
     */
    var resourceHolder: ResourceHolder? = null

    /**
     * Uploaded each frame to the uWidthOffset and uHeightOffset uniforms of the quad program.
     */
    var widthOffset = 0f
    var heightOffset = 0f

    var externalShader: ExternalShader? = null
    var captionHandle: CaptionHandle? = null
    var frameStats: FrameStats? = null
    var cameraCallback: CameraCallbackAdapter? = null
    var cameraCallbackSecondary: CameraCallbackAdapter? = null

    var appContext: Context? = null
    val transformMatrix = FloatArray(16)
    var scratchMatrix = FloatArray(16)
    /**
     * -1 means no program exists yet; release deletes the program only when this is set, and all
     * locations stay -1 until initGlFilter.
     */
    var programId = -1
    var positionLocation = -1
    var texCoordLocation = -1
    var mvpLocation = -1
    var stLocation = -1
    var samplerLocation = -1
    var widthOffsetLocation = -1
    var heightOffsetLocation = -1
    /**
     * Set each frame from either the effects texture or the source texture; the native render and
     * quad draw are skipped when it is -1.
     */
    var outputTextureId = -1
    /**
     * GL thread id recorded by initGlFilter; while it is -1, runOnGlThread queues every block
     * instead of running it inline.
     */
    var threadId = -1L
    /**
     * The effects pass runs only when this and useFrameRotation are both true; otherwise the raw
     * source texture is used.
     */
    var useSurfaceTexture = true
    var useFrameRotation = true
    var mediaKind: MediaKind = MediaKind.None
    val fixedFrameCount = true
    val beautyType = BeautyParamType.TYPE_STYLED_MAKEUP_NONE

    /**
     * Set by release and cleared at the end of init; drawFrame does nothing while it is true,
     * including draining the queue.
     */
    var released: Boolean = false
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Filled by runOnGlThread from other threads, drained at the start of each drawFrame and
     * cleared by release; null entries are skipped when drained.
     */
    val taskQueue = ConcurrentLinkedQueue<Runnable?>()

    init {
        // 80 bytes holds 4 vertices × 5 floats × 4 bytes each.
        val buffer = ByteBuffer.allocateDirect(80).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer = buffer
        // Full-screen quad: x, y, z position followed by u, v texture coordinates per vertex.
        (buffer.put(
            floatArrayOf(
                -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
                1.0f, -1.0f, 0.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
                1.0f, 1.0f, 0.0f, 1.0f, 1.0f
            )
        ) as Buffer).position(0)
        // Identity matrices draw the quad untransformed until something replaces them.
        Matrix.setIdentityM(mvpMatrix, 0)
        Matrix.setIdentityM(stMatrix, 0)
    }

    val beautyConfig: BeautyPresetConfig = BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA)
    val licenseCache: HashMap<*, *> = HashMap<String, String>()

    override fun release() {
        released = true
        if (resourceHolder != null) {
            Logger.info(Tag.Camera, "CompositionFilterRender release")
            // Uses the same class-wide lock as runOnGlThread and init's initGlFilter call, so
            // engine destruction cannot interleave with them.
            synchronized(ChromaKeyHost::class.java) {
                val chromaKeyResource = resourceHolder!!.payload as ChromaKeyState
                RenderNativeBridge.nativeDestroyRenderEngine(chromaKeyResource.handle)
            }
        }
        if (programId != -1) {
            GLES20.glDeleteProgram(programId)
        }
        if (threadId != -1L) {
            // Resetting the id makes later runOnGlThread calls queue their blocks; they wait until
            // a re-init clears released, because drawFrame skips draining.
            threadId = -1
        }
        val holder = fboHolder

        val fbo = holder!!
        val textures = fbo.textures
        if (textures != null) {
            // Nulling the arrays after deletion keeps a later pass from deleting the same GL names
            // again.
            GLES20.glDeleteTextures(1, textures, 0)
            fbo.textures = null
        }
        val framebuffers = fbo.framebuffers
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, framebuffers, 0)
            fbo.framebuffers = null
        }
        val bytedEffects = effectManager
        // The effects manager must be released on the context it was initialised on; if another
        // context is current, init's context is made current on the current draw surface first.
        if (EGL14.eglGetCurrentContext() != bytedEffects.glContext) {
            EffectLog.warn("EffectManager init and destroy are not running in the same glContext")
            val eglGetDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val eglGetCurrentSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
            EGL14.eglMakeCurrent(
                eglGetDisplay,
                eglGetCurrentSurface,
                eglGetCurrentSurface,
                bytedEffects.glContext
            )
        }
        Log.d("bef_effect_ai", "destroyEffectSDK")
        bytedEffects.renderManager.release()
        bytedEffects.textureCache.clear()
        Log.d("bef_effect_ai", "destroyEffectSDK finish")
        // Resets the stats so the next window starts fresh: max starts at Float.MIN_VALUE and min
        // at Float.MAX_VALUE, so the first sample replaces both.
        if (frameStats != null) {
            frameStats!!.samples.clear()
            frameStats!!.average = 0.0f
            frameStats!!.max = Float.MIN_VALUE
            frameStats!!.min = Float.MAX_VALUE
        }
        if (externalShader != null) {
            externalShader!!.release()
        }
        taskQueue.clear()
        Logger.info(Tag.Camera, "composition filter render released")
    }

    override fun drawFrame() {
        if (released) {
            return
        }
        // Draining first lets mode changes queued from other threads take effect before this frame
        // is rendered.
        while (!taskQueue.isEmpty()) {
            val task = taskQueue.poll()
            task?.run()
        }
        // Clears VAO, texture and array-buffer bindings left by queued tasks before handing
        // control to the native engine.
        unbindGlState()
        val nativeGetFrameId = RenderNativeBridge.nativeGetFrameId((resourceHolder!!.payload as ChromaKeyState).handle)
        val nativeGetDeltaFrameTimeInSecond = RenderNativeBridge.nativeGetDeltaFrameTimeInSecond(((resourceHolder!!.payload as ChromaKeyState).handle))
        if (fixedFrameCount) {
            val nativeGetFPS = RenderNativeBridge.nativeGetFPS(((resourceHolder!!.payload as ChromaKeyState).handle))
            val frameStats = frameStats!!
            val sample = frameStats.samples
            // The frame id picks a slot in a 150-entry ring. For example, id 301 goes to slot 1,
            // and id 300 goes to slot 0, which triggers the window recompute. If the samples list
            // holds fewer than 150 entries, frames whose slot falls past its end are not recorded.
            val mod = nativeGetFrameId % 150
            if (mod < sample.size) {
                val success = sample[mod]
                success.frameId = nativeGetFrameId
                success.deltaSeconds = nativeGetDeltaFrameTimeInSecond
                success.fps = nativeGetFPS
                // Every 150 frames, recompute the average, max and min frame time over the window.
                if (nativeGetFrameId > 0 && mod == 0) {
                    // The average is the sum of each delta divided by the slot count, so 150
                    // samples of 0.02 s give an average of 0.02 s.
                    frameStats.average = 0.0f
                    frameStats.max = Float.MIN_VALUE
                    frameStats.min = Float.MAX_VALUE
                    for (i1 in sample) {
                        frameStats.average += (i1.deltaSeconds / sample.size)
                        frameStats.max = i1.deltaSeconds.coerceAtLeast(frameStats.max)
                        frameStats.min = i1.deltaSeconds.coerceAtMost(frameStats.min)
                    }
                }
            }
            // Runs once per 150 frames from frame 150 on. The fps is 1 / average frame time, so an
            // average of 0.04 s gives 25 fps.
            if (nativeGetFrameId >= 150 && mod == 0 && cameraCallback != null) {
                Logger.debug(Tag.Camera, "frame id = " + nativeGetFrameId + " fps = " + (1.0f / frameStats.average))
                val cameraCallback2 = this.cameraCallback!!
                val fps = (1.0f / frameStats.average)
                val fragment = cameraCallback2.owner
                val presenter = fragment.presenter!!
                val benchmark: Benchmark? = presenter.benchmark
                if (benchmark != null) {
                    val histogram = benchmark.fpsStats
                    // The fps is rounded to the nearest integer before integer division by the
                    // bucket size. For example, 29.6 fps becomes 30, and with a bucket size of 5
                    // it lands in bucket 6.
                    val bucket = (fps + 0.5f).toInt() / histogram.bucketSize
                    val counts = histogram.counts
                    counts.put(bucket, counts.get(bucket) + 1)
                    histogram.totalCount++
                    histogram.periodCount++
                }
            }
        }
        if (useSurfaceTexture && useFrameRotation) {
            // Chooses the effects rotation from rotationDegrees, as described on that field.
            var rotation = EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_270
            if (rotationDegrees == 270) {
                rotation = EffectsSDKEffectConstants.Rotation.CLOCKWISE_ROTATE_0
            }
            val bytedEffects = effectManager
            // Both branches yield the same nanoTime timestamp; the branch only ensures that init's
            // GL context is current before processing.
            val frameDurationNs = System.nanoTime()
            val timeStamp = if (EGL14.eglGetCurrentContext() != bytedEffects.glContext) {
                EffectLog.warn("EffectManager init and process are not runing in the same glContext")
                val eglGetDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
                val eglGetCurrentSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
                EGL14.eglMakeCurrent(
                    eglGetDisplay,
                    eglGetCurrentSurface,
                    eglGetCurrentSurface,
                    bytedEffects.glContext
                )
                frameDurationNs
            } else {
                frameDurationNs
            }
            // Reads sourceTexture and writes effectTextureId. A false result is only logged, and
            // effectTextureId is still used as this frame's input.
            val result = bytedEffects.renderManager.processTexture(
                sourceTexture,
                effectTextureId,
                videoWidth,
                videoHeight,
                rotation,
                timeStamp
            )
            if (!result) {
                Logger.error(Tag.Beauty, "byted effects process = $result")
            }
            outputTextureId = effectTextureId
        } else {
            outputTextureId = sourceTexture
        }
        val texture = outputTextureId

        if (texture != -1) {
            // The native engine renders from the chosen texture plus renderTextureId; its
            // render-target texture is then drawn below.
            RenderNativeBridge.nativeRenderFrame(((resourceHolder!!.payload as ChromaKeyState).handle), texture, renderTextureId)

            unbindGlState()
            // Draws into the first framebuffer id of the output framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, (outputFrameBuffer.ids as IntArray)[0])
            GLES20.glUseProgram(programId)
            vertexBuffer!!.position(0)
            // A stride of 20 bytes equals 5 floats per vertex; position reads 3 floats starting at
            // float 0.
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer)
            GLES20.glEnableVertexAttribArray(positionLocation)

            // Moving the buffer to float 3 makes the texture-coordinate pointer read the u, v pair
            // after each position.
            vertexBuffer!!.position(3)
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer)
            GLES20.glEnableVertexAttribArray(texCoordLocation)
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0)
            GLES20.glUniformMatrix4fv(stLocation, 1, false, stMatrix, 0)
            GLES20.glUniform1f(widthOffsetLocation, widthOffset)
            GLES20.glUniform1f(heightOffsetLocation, heightOffset)
            // Sampler unit 0 matches the GL_TEXTURE0 unit activated just below.
            GLES20.glUniform1i(samplerLocation, 0)

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderNativeBridge.nativeGetRenderTargetTextureId(((resourceHolder!!.payload as ChromaKeyState).handle)))
            // Four vertices as a triangle strip cover the full-screen quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

            // Restores default bindings so later GL users start from a clean state.
            GLES20.glDisableVertexAttribArray(positionLocation)
            GLES20.glDisableVertexAttribArray(texCoordLocation)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glUseProgram(0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            GlUtils.checkError("render")
        }

        val cameraCallback = cameraCallbackSecondary

        // Clears the chroma-key background once the camera has converged, but only in ChromaKey
        // mode with AE not locked. isRecordingPaused is set before launching so later frames do
        // not launch the clear again.
        if (cameraCallback != null) {
            val fragment = cameraCallback.owner
            if (fragment.viewModel.settings.virtualBackgroundMode == VirtualBackgroundMode.ChromaKey && !fragment.cameraState.parameters.aeLocked) {
                val presenter = fragment.presenter
                if ((if (presenter != null) presenter.cameraSource.state.value else null) == CameraState.CONVERGED && !fragment.isRecordingPaused) {
                    fragment.isRecordingPaused = true
                    // The join happens inside the coroutine on the owner's lifecycle scope, so
                    // drawFrame itself never waits for the clear.
                    fragment.lifecycle.coroutineScope.launch {
                        fragment.clearChromaKeyBackground().join()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Unbinds the vertex array, the 2D texture and the array buffer.
         */
        @JvmStatic
        fun unbindGlState() {
            GLES30.glBindVertexArray(0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        }
    }

    override fun onFrameReady() {}

    override fun init(context: Context) {
        appContext = context
        val licenseType = LicenseType.OVERSEA_LICENSE
        // Double-checked creation on the LicenseManager class lock yields one shared
        // LicenseManager.
        if (LicenseManager.instance == null) {
            synchronized(LicenseManager::class.java) {
                if (LicenseManager.instance == null) {
                    LicenseManager.instance = LicenseManager(context, licenseType)
                }
            }
        }
        val license = LicenseManager.instance
        val ctx = appContext!!
        val pathHelper = PathHelper(ctx, 8)
        val manager = EffectManager()
        manager.homes = HashSet<Any?>()
        manager.textureCache = HashSet<Any?>()
        manager.appContext = ctx
        manager.pathHelper = pathHelper
        manager.license = license
        manager.renderManager = RenderManager()
        effectManager = manager
        manager.listener = EffectListener(2)
        // The support probe runs once per process because the flag is static. It runs on its own
        // thread and is joined, so init blocks until the probe finishes, and any exception from it
        // marks the pipeline as unsupported.
        if (!EffectManager.supportChecked) {
            EffectManager.supportChecked = true
            val glVersionSupported = if ((ctx.getSystemService("activity") as ActivityManager).deviceConfigurationInfo.reqGlEsVersion
                >= 196608) 1 else 0
            val futureTask = FutureTask(SupportProbe(glVersionSupported))
            val checkThread = Thread(futureTask)
            checkThread.start()
            try {
                checkThread.join()
                EffectManager.pipelineSupported = futureTask.get() as Int > 0
            } catch (e: Exception) {
                EffectManager.pipelineSupported = false
            }
            EffectLog.warn("support opengl pipeline processor:" + EffectManager.pipelineSupported)
        }
        // Recorded so that drawFrame and release can detect a context mismatch and switch back to
        // this context.
        manager.glContext = EGL14.eglGetCurrentContext()
        if (manager.glContext === EGL14.EGL_NO_CONTEXT) {
            EffectLog.warn("EffectManager init is not running in GL thread, please check your GL environment!!!")
        }
        EffectLog.warn("Effect SDK version =" + RenderManager.getSDKVersion())
        val bytedEffects = manager.license as LicenseManager
        var initResult: Int
        // Without the getLicensePath option, render manager init is skipped and the license
        // manager's error code becomes the init result.
        if (!bytedEffects.hasOption("getLicensePath")) {
            initResult = bytedEffects.errorCode
        } else {
            val functionName = EffectsSDKLicenseInterface.LICENSE_FUNCTION_NAME.EFFECT
            val wrapper = bytedEffects.wrapper
            var toPath = wrapper.getParam("licensePath")
            val existingLicensePath = wrapper.getParam("licensePath")
            val mode = LicenseManager.mode
            var mustLoadFromNet = false
            // A new license is wanted when the stored path is empty, the file is missing or not a
            // regular file, or the license check fails.
            if (existingLicensePath.isEmpty()) {
                mustLoadFromNet = true
            } else {
                val f = File(existingLicensePath)
                if (!f.exists() || !f.isFile) {
                    mustLoadFromNet = true
                } else if (wrapper.checkLicense(toPath, functionName, mode == LicenseMode.ONLINE_LICENSE) != 0) {
                    mustLoadFromNet = true
                }
            }
            // A fetch happens only outside offline mode; the error code is cleared first so that
            // only a failed update sets it.
            if (mustLoadFromNet && mode != LicenseMode.OFFLINE_LICENSE) {
                bytedEffects.errorCode = 0
                val updateResult = wrapper.updateLicenseWithParams(
                    HashMap<Any?, Any?>(),
                    false,
                    PathBuilder(bytedEffects, 23))
                if (updateResult != 0) {
                    bytedEffects.errorCode = updateResult
                    bytedEffects.errorDescription = "{zh} jni注册失败，检查是否注入网络请求 {en} Jni registration failed, check whether the network request is injected"
                }
                val updateLicensePath: String = if (bytedEffects.hasOption("updateLicensePath")) {
                    wrapper.getParam("licensePath")
                } else {
                    ""
                }
                // With no usable path after the update, an empty license path is passed to render
                // manager init.
                if (updateLicensePath.isEmpty()) {
                    toPath = ""
                } else {
                    val checkLicenseResult = wrapper.checkLicense(wrapper.getParam("licensePath"),
                        functionName,
                        mode == LicenseMode.ONLINE_LICENSE)
                    // A failed check is logged and broadcast locally, but initialisation still
                    // continues.
                    if (checkLicenseResult != 0) {
                        val errorMsg = "checkLicenseResult error: $checkLicenseResult"
                        EffectLog.warn(errorMsg)
                        val formatted = RenderManager.formatErrorCode(checkLicenseResult)
                        val intent = Intent("com.dorratro.labcv.core.check_result:action")
                        intent.putExtra("msg", formatted ?: errorMsg)
                        LocalBroadcast.getInstance(bytedEffects.context).sendBroadcast(intent)
                    }
                }
            }
            val isOnline = mode == LicenseMode.ONLINE_LICENSE
            val supportNorm = if ((ctx.getSystemService("activity") as ActivityManager).deviceConfigurationInfo.reqGlEsVersion
                >= 196608) 1 else 0
            val renderManager = manager.renderManager
            val paths = manager.pathHelper!!
            val modelDir = File(paths.rootPath(), "model")
            modelDir.absolutePath
            // A model directory pushed to the device's tmp folder takes precedence when present.
            val debugModelDir = File("/data/local/tmp/EffectsARSDK/auto", "model")
            // The tmp model directory is used only when both it and the model folder under the
            // root path exist; otherwise the bundled model resource path is used.
            val modelPath = if (modelDir.exists() && debugModelDir.exists() && debugModelDir.isDirectory) {
                debugModelDir.absolutePath
            } else {
                File(File(paths.rootPath(), "ModelResource.bundle"), "").absolutePath
            }
            initResult = renderManager.init(
                manager.appContext,
                modelPath,
                toPath,
                ctx.cacheDir.absolutePath,
                EffectManager.pipelineSupported && true,
                isOnline,
                supportNorm)

            // Results 0, -11 and 1 take the success branch, which enables the built-in sensor and
            // turns off triple buffering; any other result is broadcast as an error.
            if (initResult != 0 && initResult != -11 && initResult != 1) {
                val errorMsg = "mRenderManager.init error: $initResult"
                EffectLog.warn(errorMsg)
                val formatted = RenderManager.formatErrorCode(initResult)
                val intent =
                    Intent("com.dorratro.labcv.core.check_result:action")
                intent.putExtra("msg", formatted ?: errorMsg)
                LocalBroadcast.getInstance(ctx).sendBroadcast(
                    intent)
            } else {
                Log.d("bef_effect_ai", "setUseBuiltinSensor true")
                val sensorRenderManager = manager.renderManager
                sensorRenderManager.useBuiltinSensor(true)
                sensorRenderManager.set3Buffer(false)
                if (manager.listener != null) {
                    Logger.error(Tag.Beauty, "onEffectInitialized")
                }
            }
        }
        // Any nonzero result, including -11 and 1, is still reported to analytics.
        if (initResult != 0) {
            IntelligenceAnalytics.reportError(
                Tag.Beauty,
                "BytedEffectsInitErrorCode_$initResult"
            )
        }
        val cameraRenderManager = effectManager.renderManager
        if (cameraRenderManager != null) {
            cameraRenderManager.setCameraPostion(true)
        }
        // All textures are sized videoWidth × videoHeight; the first becomes the effects output
        // and the second the native render texture.
        val holder = FboHolder()
        fboHolder = holder
        effectTextureId = holder.createTexture(videoWidth, videoHeight)
        renderTextureId = fboHolder!!.createTexture(videoWidth, videoHeight)
        fboHolder!!.createTexture(videoWidth, videoHeight)
        Logger.info(Tag.Camera, "CompositionFilterRender initGlFilter")
        synchronized(ChromaKeyHost::class.java) {
            this.initGlFilter()
        }
        // Cleared only after all setup succeeds, so drawFrame stays idle until then.
        released = false
    }

    /**
     * On the recorded GL thread the block runs at once and must not be null; on any other thread
     * it is queued for the next drawFrame. The class lock orders this against init and release.
     */
    fun runOnGlThread(block: Runnable?) {
        synchronized(ChromaKeyHost::class.java) {
            if (threadId == Thread.currentThread().id) {
                block!!.run()
            } else {
                taskQueue.add(block)
            }
        }
    }

    /**
     * Creates the external shader and fresh frame stats, then records the calling thread as the GL
     * thread. It also builds the native resource holder from surface and compiles the quad program
     * with its attribute and uniform locations.
     */
    fun initGlFilter() {
        scratchMatrix = FloatArray(16)

        val filter = ExternalShader()
        externalShader = filter
        filter.setup(
            frameWidth,
            frameHeight,
            videoWidth,
            videoHeight,
            appContext
        )
        externalShader!!.configure(false, true)

        frameStats = FrameStats()

        threadId = Thread.currentThread().id
        resourceHolder = ResourceHolder(surface)

        unbindGlState()

        val vertexShader = GlUtils.loadShader(
            appContext, R.raw.simple_vertex
        )
        val fragmentShader = GlUtils.loadShader(
            appContext, R.raw.simple_fragment
        )
        programId = GlUtils.createProgram(vertexShader, fragmentShader)

        // Locations are queried while the program is bound, and the program is unbound afterwards.
        GLES20.glUseProgram(programId)

        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition")
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord")
        mvpLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix")
        stLocation = GLES20.glGetUniformLocation(programId, "uSTMatrix")
        samplerLocation = GLES20.glGetUniformLocation(programId, "uSampler")
        widthOffsetLocation = GLES20.glGetUniformLocation(programId, "uWidthOffset")
        heightOffsetLocation = GLES20.glGetUniformLocation(programId, "uHeightOffset")

        GLES20.glUseProgram(0)

        GlUtils.checkError("initGlFilter end")
    }

    /**
     * Calls onRelease before onDestroy and then drops the handle, so repeated calls do nothing.
     */
    fun releaseCaptionHandle() {
        if (captionHandle != null) {
            captionHandle!!.onRelease()
            captionHandle!!.onDestroy()
            captionHandle = null
        }
    }

    /**
     * Applies the stream mode change on the GL thread through runOnGlThread.
     */
    fun setStreamMode(enable: Boolean) {
        runOnGlThread(label@ Runnable {
            this.onStreamModeChanged(
                enable,
                RenderMode.Stream
            )
        }
        )
    }

    fun setPreviewMode(enable: Boolean) {
        runOnGlThread(label@ Runnable {
            this.onStreamModeChanged(
                enable,
                RenderMode.Preview
            )
        }
        )
    }

    /**
     * Queues a media-kind change and the matching loader onto the GL thread.
     */
    fun setRecordMode(
        kind: MediaKind,
        source: String,
        width: Int,
        height: Int,
        frameRate: Int,
        videoSource: Int,
        captureFps: Double,
        loop: Boolean,
        listener: LifecycleListener?
    ) {
        // Compares against the current value, not any change still waiting in the queue.
        if (mediaKind !== kind) {
            runOnGlThread(label@ Runnable {
                this.mediaKind =
                    kind
            })
        }
        when (kind) {
            MediaKind.Image -> runOnGlThread(label@ Runnable {
                this.loadImage(
                    source,
                    videoSource,
                    captureFps,
                    loop,
                    listener
                )
            })

            MediaKind.Video -> {
                try {
                    // A missing video file queues nothing and leaves the listener uncalled. The
                    // catch covers only the existence check and the enqueue, except when the
                    // caller is the GL thread and loadVideo runs inline.
                    if (File(source).exists()) {
                        runOnGlThread(label@ Runnable {
                            this.loadVideo(
                                source,
                                width,
                                height,
                                frameRate,
                                loop,
                                listener
                            )
                        })
                    }
                } catch (e: Exception) {
                    Logger.warn(Tag.Camera, e.toString())
                    listener?.onResult(false)
                }
            }
            else -> {}
        }
    }

    fun setTeleprompterMode(enable: Boolean) {
        runOnGlThread(label@ Runnable {
            this.onStreamModeChanged(
                enable,
                RenderMode.Teleprompter
            )
        }
        )
    }

    /**
     * Applies the transform on the GL thread through runOnGlThread.
     */
    fun setSource(src: TransformState) {
        runOnGlThread(label@ Runnable {
            applyTransform(
                src
            )
        }
        )
    }
}
