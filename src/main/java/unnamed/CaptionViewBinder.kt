/*
 * Builds the caption element view and binds it onto the activity's transform control view when
 * this suspending callback runs. The callback's argument is ignored. It reads the style template,
 * the translation language and the current caption from the activity's view model. It then creates
 * an element view and the controller layout that hosts it, and attaches the view with a shared
 * event handler. Last, it binds style, language and caption onto the view. Nothing happens while
 * no style template is available.
 */
package unnamed

import android.view.ViewGroup
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import com.rennovel.vlogger.android.clip.entity.project.PagStyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.StyledTextClip
import com.rennovel.vlogger.android.clip.entity.project.VideoClip
import com.rennovel.vlogger.android.clip.view.CaptionView
import com.rennovel.vlogger.android.clip.view.GifClipView
import com.rennovel.vlogger.android.clip.view.ImageClipView
import com.rennovel.vlogger.android.clip.view.PagStyledTextClipView
import com.rennovel.vlogger.android.clip.view.StyledTextClipView
import com.rennovel.vlogger.android.clip.view.TransformView
import com.rennovel.vlogger.android.clip.view.VideoClipView
import com.rennovel.vlogger.android.clip.view.WatermarkView

class CaptionViewBinder(
    val activity: VideoClipActivity,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(p1: Any?) {
        // This is a snapshot of the flow's current value. When it is null the method returns
        // before touching any view, so no element is added.
        val styleTemplate = activity.viewModel.captionManager.styleTemplateFlow().value ?: return
        // The same handler instance is the control view's text listener and is also wrapped in the
        // element view's listener, so both route events through one object.
        val listener = VideoClipEventHandler(activity, 0)

        // Falls back to EnglishUnitedStates when there are no shot configs and also when
        // resolveTranslateLanguage returns null.
        val language = activity.viewModel.shotManager.shotConfigsFlow().value?.resolveTranslateLanguage()
            ?: RecognitionLanguage.EnglishUnitedStates

        val controlView = activity.binding.transformControlView
        // The caption is read once here, so a caption set after this point is not bound by this
        // call.
        val caption = activity.viewModel.currentCaption.value

        controlView.apply {
            textListener = listener

            // Creates the element view for the clip type and picks the controller layout that hosts it
            lateinit var container: ViewGroup
            // Every non-null branch assigns container before yielding its view, and the else
            // branch yields null. That way container is only read after it has been set.
            val view: TransformView? = when (Caption::class) {
                Caption::class -> {
                    container = binding.layoutCaptionController
                    CaptionView(context)
                }

                StyledTextClip::class -> {
                    container = binding.layoutStyledTextClipController
                    StyledTextClipView(context)
                }

                ImageClip::class -> {
                    container = binding.layoutImageClipController
                    ImageClipView(context)
                }

                VideoClip::class -> {
                    container = binding.layoutVideoClipController
                    VideoClipView(context)
                }

                GifClip::class -> {
                    container = binding.layoutGifClipController
                    GifClipView(context)
                }

                WatermarkClip::class -> {
                    container = binding.layoutWatermarkController
                    WatermarkView(context)
                }

                PagStyledTextClip::class -> {
                    container = binding.layoutPagClipController
                    PagStyledTextClipView(context)
                }

                else -> null
            }
            if (view != null) {
                // Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the element sizes
                // itself inside the controller layout.
                container.addView(view, -2, -2)
                view.setContainerSize(containerWidth, containerHeight)
                view.setTouchEnable(touchEnable)
                view.setListener(ElementViewListener(this, listener, view, 4))
            }

            // Stores the view as the control view's captionView. Style and language are bound
            // first, and bindCaption runs only when a current caption exists.
            captionView = (view as CaptionView).apply {
                bindStyle(styleTemplate, language)
                if (caption != null) {
                    bindCaption(caption)
                }
            }
        }
    }
}
