/*
 * Sets up playback of the shot file once captions have refreshed. It waits for the shot config,
 * stores the file path and speed on the activity, and builds a player whose renderers go through
 * the denoise player, replacing activity.player. It then loads the shot as a file media source and
 * loops it at the shot's video speed. Export progress is posted when the metadata asks for it. If
 * a denoise file already exists, it is applied and reported as a NoiseReductionSuccess.
 */
package unnamed

import android.net.Uri
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs
import java.io.File
import java.util.Collections

class VideoClipExportCoroutine(private val activity: VideoClipActivity, private val shotConfigSource: DeferredTask) {
    suspend operator fun invoke() {
        VideoClipActivity.LOG_TAG
        // The caption refresh finishes before any shot state is read.
        activity.clipViewModel.refreshCaptionsSuspend()

        VideoClipActivity.LOG_TAG
        val finalFile = activity.clipViewModel.getShotFile()
        // Suspends until shotConfigSource completes, and the cast throws if the result is not a
        // ShotConfigs.
        val currShot = shotConfigSource.await() as ShotConfigs
        VideoClipActivity.LOG_TAG
        activity.shotFilePath = finalFile.getAbsolutePath()
        activity.applyVideoSpeed(currShot.videoSpeed)

        val outputPath = activity.clipViewModel.getShotFile()
        val appliedVideoSpeedFactor = (shotConfigSource.await() as ShotConfigs).videoSpeed
        VideoClipActivity.LOG_TAG

        // Build a new preview player around the denoise processor
        val f: AudioDenoiseViewModel = activity.denoiseViewModel
        // The denoise player is created once and reused by later runs.
        if (f.denoisePlayer == null) {
            f.denoisePlayer = AudioDenoiseViewModel.createPlayer(activity)
        }
        val renderersFactory = DenoiseRendererFactory(activity, f.denoisePlayer!!)
        val player = PlayerBuilder(activity, renderersFactory).build()
        // The player stays paused while sources load, and loop mode 0 here is switched to 1 after
        // prepare.
        player.setAutoPlay(false)
        player.setLoopMode(0)
        activity.player = player

        // Media source for the exported shot file
        val path = outputPath.getPath()
        val sourceFactory = FileSourceFactory()
        val parserFactory = ContainerParserFactory()
        val parserAdapter = ParserFactoryAdapter(parserFactory, 10)
        val protectionProvider = ProtectionProvider()
        val retryPolicy = RetryPolicy()
        val clipRangeBuilder = ClipRangeBuilder()
        val protectionBuilder = ProtectionConfigBuilder(1)
        val streamKeys = Collections.emptyList<Any>()
        val emptyExtras = SealedLists.EMPTY
        val subtitles = ArraySealedList.EMPTY
        val requestInfo = RequestInfo.EMPTY
        // A null path gives no uri, so localConfig stays null and the localConfig!! check below
        // throws NullPointerException.
        val uri: Uri? = if (path == null) null else Uri.parse(path)
        // The state check requires a scheme id whenever a license uri is set, and without a scheme
        // id the local config gets no ProtectionConfig.
        Checks.checkState(protectionBuilder.licenseUri == null || protectionBuilder.schemeId != null)
        val localConfig = if (uri != null) {
            val protectionConfig = if (protectionBuilder.schemeId != null) ProtectionConfig(protectionBuilder) else null
            LocalSourceConfig(uri, null, protectionConfig, streamKeys, null, subtitles, null)
        } else {
            null
        }
        val mediaEntry = MediaEntry(
            "",
            ClipRange(clipRangeBuilder),
            localConfig,
            LiveSettings(
                -9223372036854775807L,
                -9223372036854775807L,
                -9223372036854775807L,
                -3.4028235E38f,
                -3.4028235E38f,
            ),
            EntryMetadata.EMPTY,
            requestInfo,
        )
        localConfig!!
        val protectionManager = protectionProvider.managerFor(mediaEntry)
        val mediaSource =
            FileMediaSource(mediaEntry, sourceFactory, parserAdapter, protectionManager, retryPolicy, 1048576)

        // Load the shot into the player and apply the video speed
        activity.player?.let {
            it.checkThread()
            val sources = listOf(mediaSource)
            it.checkThread()
            it.setSources(sources)
            it.prepare()
            it.setLoopMode(1)
            it.checkThread()
            val currentParams = it.playbackState.params
            // Example: a videoSpeed of 2.0 with a current pitch of 1.0 gives params (2.0, 1.0).
            it.setPlaybackParams(PlayerError(appliedVideoSpeedFactor, currentParams.pitch))
            it.setSeekMode(SeekMode.DEFAULT)
        }
        val x: ClipViewModel = activity.clipViewModel
        if (x.shotVideoMetadata.showExportProgress) {
            x.exportProgressLive.postValue(true)
        }
        val denoiseModel: AudioDenoiseViewModel = activity.denoiseViewModel
        val noiseLevel = activity.clipViewModel.shotVideoMetadata.noiseReductionLevel
        // Noise reduction is applied and reported only when a file already exists at denoisePath.
        // The level is matched by value and falls back to NONE when no entry matches.
        if (File(denoiseModel.denoisePath).exists()) {
            denoiseModel.applyNoiseReduction(denoiseModel.denoisePath)
            denoiseModel.denoiseResult.postValue(
                NoiseReductionSuccess(
                    denoiseModel.denoisePath,
                    VideoNoiseReductionLevel.entries.firstOrNull { it.value == noiseLevel }
                        ?: VideoNoiseReductionLevel.NONE,
                    false
                )
            )
        }
        return Unit
    }
}
