/*
 * Routes callbacks from the element transform control to the editor, elements, player, panel and
 * transform view models. kind picks the element class: 0 Caption, 1 ImageClip, 2 GifClip, 3
 * PagStyledTextClip, 4 StyledTextClip, anything else WatermarkClip. Every callback first casts its
 * argument to that class, so an element of another class throws ClassCastException. Selecting a
 * clip always runs the same sequence: select it in the editor, refresh the elements list, then
 * focus the player on the clip's uuid. The two text kinds toggle selection on each event, and only
 * kind 3 reacts to the replace button.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.TitleClip
import com.rennovel.vlogger.android.clip.entity.project.Transform

class VideoClipEventHandler(
    private val activity: VideoClipActivity,
    private val kind: Int
) : ClipEventListener {
    override fun onEvent(element: Any) {
        // Only the two text kinds send this, on the deselect path.
        val closed = ClipEventType.ELEMENT_CLOSED
        when (kind) {
            0 -> {
                // Caption events stop after the cast and change no state.
                val caption = element as Caption
                return
            }
            1 -> {
                val clip = element as ImageClip
                // Kinds 2, 3 and 4 use this same select, refresh, focus order.
                activity.editorViewModel().selectClip(clip)
                activity.elementsViewModel().refresh()
                activity.playerViewModel().focusElement(clip.uuid)
                return
            }
            2 -> {
                val clip = element as GifClip
                activity.editorViewModel().selectClip(clip)
                activity.elementsViewModel().refresh()
                activity.playerViewModel().focusElement(clip.uuid)
                return
            }
            3 -> {
                var clip = element as PagStyledTextClip
                // Tapping an already selected element deselects it.
                if (activity.binding.elementTransformControlView.isSelected(clip)) {
                    // Deselecting clears the control's selection, sets activePagText to null,
                    // sends ELEMENT_CLOSED to the panel and notifies the activity, in that order.
                    activity.binding.elementTransformControlView.clearSelection()
                    activity.elementsViewModel().activePagText.setValue(null)
                    activity.panelViewModel().sendEvent(closed)
                    activity.onElementDeselected()
                } else {
                    activity.editorViewModel().selectClip(clip)
                    activity.elementsViewModel().refresh()
                    activity.playerViewModel().focusElement(clip.uuid)
                    // Beyond the common select steps, the panel selects the layer by transformId;
                    // only a clip that is also a TitleClip gets title options.
                    activity.panelViewModel().selectPagLayer(clip.transformId)
                    if (clip is TitleClip) {
                        activity.panelViewModel().showTitleOptions()
                    }
                }
                return
            }
            4 -> {
                var clip = element as StyledTextClip
                // Same toggle as kind 3, but it clears activeStyledText and selects by styleId,
                // with no title handling.
                if (activity.binding.elementTransformControlView.isSelected(clip)) {
                    activity.binding.elementTransformControlView.clearSelection()
                    activity.elementsViewModel().activeStyledText.setValue(null)
                    activity.panelViewModel().sendEvent(closed)
                    activity.onElementDeselected()
                } else {
                    activity.editorViewModel().selectClip(clip)
                    activity.elementsViewModel().refresh()
                    activity.playerViewModel().focusElement(clip.uuid)
                    activity.panelViewModel().selectTextStyle(clip.styleId)
                }
                return
            }
            else -> {
                // Closing the watermark logs, posts a ButtonClick analytics event, then sets the
                // watermark value to null with postValue rather than setValue.
                val watermarkClip = element as WatermarkClip
                Logger.log(VideoClipActivity.LOG_TAG, "watermark closed")
                IntelligenceAnalytics.postEvent(ButtonClick("/export_preview/watermark_close"), ButtonClick::class.java)
                activity.elementsViewModel().watermark.postValue(null)
                return
            }
        }
    }

    /**
     * Only kind 3 acts here; all other kinds cast and return.
     */
    override fun onReplaceClick(clip: Any) {
        when (kind) {
            0 -> {
                var caption = clip as Caption
                return
            }
            1 -> {
                var clip = clip as ImageClip
                return
            }
            2 -> {
                var clip = clip as GifClip
                return
            }
            3 -> {
                var pagClip = clip as PagStyledTextClip
                Logger.log(VideoClipActivity.LOG_TAG, "PagStyledTextClip replace button clicked")
                // The replacement target is currentPagText cast to a nullable PagStyledTextClip,
                // so a null value passes through, while a value of another type throws.
                VideoClipActivity.replacePagText(activity, activity.elementsViewModel().currentPagText.getValue() as PagStyledTextClip?)
                // activePagText is cleared after the replace call, and TITLE_REPLACE is sent only
                // when the clicked clip is a TitleClip.
                activity.elementsViewModel().activePagText.setValue(null)
                if (pagClip is TitleClip) {
                    activity.panelViewModel().sendEvent(ClipEventType.TITLE_REPLACE)
                }
                return
            }
            4 -> {
                var styledTextClip = clip as StyledTextClip
                return
            }
            else -> {
                var watermarkClip = clip as WatermarkClip
                return
            }
        }
    }

    /**
     * Every kind except the default ends the player touch first; captions then refresh the
     * elements list, while kinds 1 to 4 log and save transforms.
     */
    override fun onTouchUp(clip: Any) {
        when (kind) {
            0 -> {
                var caption = clip as Caption
                activity.playerViewModel().endTouch()
                activity.elementsViewModel().refresh()
                return
            }
            1 -> {
                var imageClip = clip as ImageClip
                Logger.log(VideoClipActivity.LOG_TAG, "clip art touch up")
                activity.playerViewModel().endTouch()
                activity.transformViewModel().saveTransforms()
                return
            }
            2 -> {
                var gifClip = clip as GifClip
                Logger.log(VideoClipActivity.LOG_TAG, "gif touch up")
                activity.playerViewModel().endTouch()
                activity.transformViewModel().saveTransforms()
                return
            }
            3 -> {
                var pagClip = clip as PagStyledTextClip
                Logger.log(VideoClipActivity.LOG_TAG, "PagStyledTextClip touch up")
                activity.playerViewModel().endTouch()
                activity.transformViewModel().saveTransforms()
                return
            }
            4 -> {
                var styledTextClip = clip as StyledTextClip
                Logger.log(VideoClipActivity.LOG_TAG, "styled text touch up")
                activity.playerViewModel().endTouch()
                activity.transformViewModel().saveTransforms()
                return
            }
            else -> {
                // A watermark touch-up does nothing beyond the cast.
                var watermarkClip = clip as WatermarkClip
                return
            }
        }
    }

    /**
     * Each kind only casts and returns, so transform changes alter no state here.
     */
    override fun onTransformChanged(clip: Any, transform: Transform) {
        when (kind) {
            0 -> {
                var caption = clip as Caption
                return
            }
            1 -> {
                var imageClip = clip as ImageClip
                return
            }
            2 -> {
                var gifClip = clip as GifClip
                return
            }
            3 -> {
                var pagClip = clip as PagStyledTextClip
                return
            }
            4 -> {
                var styledTextClip = clip as StyledTextClip
                return
            }
            else -> {
                var watermarkClip = clip as WatermarkClip
                return
            }
        }
    }
}
