/*
 * Single callback whose behaviour is chosen by kind. Kind 0 adds a downloaded GIF clip to a
 * VideoClipActivity, kind 1 adds an audio clip, and any other kind applies silence and phrase cuts
 * to a CaptionEditViewModel. target and extra change type with kind and are cast without checks,
 * so a kind that does not match its arguments throws ClassCastException. Every branch returns
 * Unit.
 */
package unnamed

import android.content.Context
import com.giphy.sdk.core.models.Media
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.VideoClipActivity
import kotlin.jvm.internal.Lambda

/**
 * Callback for the GIF, audio and trim results of the clip editor.
 */
class ClipCallbackLambda(
    @JvmField val kind: Int,
    @JvmField val time: Long,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Fixes kind at 1, the audio path, and stores path as extra so it can later be passed to
     * addAudioClip.
     */
    constructor(activity: VideoClipActivity, path: String, time: Long) : this(1, time, activity, path)

    override fun invoke(value: Any?): Any? {
        // Kinds 0 and 1 go through processCallback, which switches on kind a second time.
        when (kind) {
            0 -> {
                processCallback(value)
                return Unit
            }
            1 -> {
                processCallback(value)
                return Unit
            }
            else -> {
                // 静音裁剪
                @Suppress("UNCHECKED_CAST")
                val cuts = value as List<Segment>
                val controller = target as CaptionEditViewModel
                val timelineCutManager = controller.timelineCutManager
                for (segment in cuts) {
                    // Segments marked as detected silence go to silenceCuts, and all others go to
                    // phraseCuts.
                    if (segment.isDetectedSilence)
                        timelineCutManager.silenceCuts.add(segment.start until (segment.start + segment.duration))
                    else
                        timelineCutManager.phraseCuts.add(segment.start until (segment.start + segment.duration))
                }
                // The caption blocks are refreshed once, after all cuts have been added, using the
                // stored time.
                controller.updateCaptionBlocks(time)

                // For example, durations of 1000 and 500 sum to 1500, which the toast shows as
                // "1.5" after dividing by 1000f.
                val totalDuration = cuts.sumOf { segment -> segment.duration }
                val context = extra as Context
                CommonUtils.showDefaultMessage(
                    context,
                    context.getString(R.string.toast_trimmed).format((totalDuration / 1000f).toString())
                )
                return Unit
            }
        }
    }

    fun processCallback(data: Any?) {
        when (kind) {
            0 -> {
                // GIF
                val context = target as VideoClipActivity
                // The progress dialog is dismissed before the result is checked, so it closes on
                // both success and failure.
                context.progressDialog?.dismiss()
                // Only a String result counts as success, while null or any other type shows the
                // failure message.
                if (data != null && data is String) {
                    // A new transform is created for the GIF clip, and extra must be a Media
                    // because its id is passed along.
                    val gifTransform = context.transformViewModel().addTransform(null)
                    context.editorViewModel().addGifClip(
                        data,
                        time,
                        gifTransform,
                        (extra as Media).id,
                        context.projectViewModel().metadata
                    )
                } else {
                    CommonUtils.showDefaultMessage(context, "gif create fail reason is download fail")
                }
            }

            // 音频
            else -> {
                val context = target as VideoClipActivity
                context.progressDialog?.dismiss()
                if (data != null && data is String) {
                    val editor = context.editorViewModel()
                    editor.addAudioClip(time, context.projectViewModel().metadata.duration, data, extra as String)

                    // After the audio clip is added, the player seeks to the clip's insertion
                    // time.
                    context.seekTo(time)

                } else {
                    CommonUtils.showDefaultMessage(context, "audio create fail")
                }
            }
        }
    }
}
