// 继承标准库内部的协程基类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * 视频降噪协程：对提取出的音频降噪，成功后与原音轨混合得到预览音频。
 */
class VideoNoiseReductionJob(
    val viewModel: AudioDenoiseViewModel,
    val currentLevel: VideoNoiseReductionLevel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * These two hold the view model and level across a suspension: they are saved before the
     * denoise call and read back when the label is 1.
     */
    lateinit var activeViewModel: AudioDenoiseViewModel
    lateinit var activeLevel: VideoNoiseReductionLevel
    /**
     * 0 on the first run and 1 after the denoise call has started; any other value throws.
     */
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return VideoNoiseReductionJob(viewModel, currentLevel, completion as Continuation<Any?>)
    }

    /**
     * Ignores p1 and runs a fresh copy, completing to p2, from its first step.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as VideoNoiseReductionJob).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        val viewModel: AudioDenoiseViewModel
        val level: VideoNoiseReductionLevel
        var audioDenoiser: AsyncOwner? = null
        // On resume, the saved view model and level are restored and audioDenoiser stays null. It
        // is only dereferenced inside the block started on the first run.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            level = activeLevel
            viewModel = activeViewModel
        } else {
            // A failure on the first run is thrown here, outside the try, so it propagates instead
            // of being posted.
            result.throwOnFailure()
            audioDenoiser = AsyncOwner()
            viewModel = this.viewModel
            viewModel.audioDenoiser = audioDenoiser
            level = currentLevel
        }
        // On resume this is the denoise result. A failed result is rethrown inside the try below
        // and so gets posted as DenoiseFailed.
        var outcome: Any? = result.getOrNull()

        try {
            if (state != 0) {
                result.throwOnFailure()
            } else {
                viewModel.playbackState.postValue(NoiseReductionProgress(0f))

                val sourcePath = viewModel.sourcePath
                val outputPath = viewModel.outputPath
                val folder = StorageFolders.internalFolder
                val folderName = viewModel.folderName
                // The source audio path is resolved from the source and output paths under the
                // folder internalFolder/folderName.
                val sourceAudioPath = ShotFileUtils.resolveVideoFile(
                    sourcePath,
                    outputPath,
                    "$folder/$folderName"
                ).absolutePath
                val audioTrackPath = viewModel.getDenoisePath()
                // Progress is posted as the editor's progress state (the view model callback's case 27).
                val onProgress = { progress: Float -> viewModel.playbackState.postValue(NoiseReductionProgress(progress)) }
                val denoiseRequest = DenoiseRequest(sourceAudioPath, audioTrackPath, onProgress)

                // Saving the state and setting the label before the call starts means a later
                // resume takes the label 1 branch.
                this.activeViewModel = viewModel
                this.activeLevel = level
                this.label = 1
                // Runs the denoise block on this thread with this job as its completion. It
                // returns either the Boolean directly or COROUTINE_SUSPENDED, and in the latter
                // case invokeSuspend runs again with the result.
                outcome = suspend { audioDenoiser!!.denoise(denoiseRequest) }.startCoroutineUninterceptedOrReturn(this)
                if (outcome === suspended) {
                    return suspended
                }
            }
            // A null or non-Boolean outcome fails the cast and ends in the catch as
            // DenoiseFailed(null).
            val denoiseResult = outcome as Boolean
            Logger.log(viewModel.logTag, "video noise reduction result is $denoiseResult")
            val playbackState = viewModel.playbackState
            // true with a successful mix posts NoiseReductionSuccess, true with a failed mix posts
            // DenoiseFailed(null), and false posts DenoiseFailed with UserCancelled. The
            // completion message is logged in both mix cases.
            if (denoiseResult) {
                val mixed = viewModel.applyNoiseReduction(viewModel.getDenoisePath())
                if (mixed) {
                    playbackState.postValue(
                        NoiseReductionSuccess(
                            viewModel.getDenoisePath(),
                            level,
                            true
                        )
                    )
                } else {
                    playbackState.postValue(DenoiseFailed(null))
                }
                Logger.log(viewModel.logTag, "video noise reduction preview mix audio complete")
            } else {
                playbackState.postValue(DenoiseFailed(DenoiseErrorCode.UserCancelled))
            }
        } catch (e: Exception) {
            // DenoiseException carries its own error type, and everything else is reported
            // with null. CancellationException is an Exception too, so it is posted here and never
            // rethrown. The job always completes with Unit.
            if (e is DenoiseException) {
                viewModel.playbackState.postValue(DenoiseFailed(e.errorCode))
            } else {
                viewModel.playbackState.postValue(DenoiseFailed(null))
            }
        }
        return Unit
    }
}
