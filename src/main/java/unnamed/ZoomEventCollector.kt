/*
 * Routes zoom keyframe events to CaptionEditViewModel. Add and edit events call onStart and then
 * pass a keyframe state to setTextStyleState. Delete removes the selected caption, clear empties
 * the keyframe groups, and ShotEnabledEvent toggles the shot. timelineState.currentTime holds the
 * selection, with -1L meaning none. Other event types are ignored.
 */
package unnamed

import com.rennovel.foundation.log.Log

class ZoomEventCollector(
    val viewModel: CaptionEditViewModel,
    val timelineState: ZoomUiState,
    val onStart: Function0<Unit>
) {
    operator fun invoke(event: ZoomEvent) {
        when (event) {
            is AddZoomKeyframeEvent -> {
                this.onStart()
                this.viewModel.setTextStyleState(
                    AddZoomKeyframeState(event.pts, event.params)
                )
            }

            is DeleteZoomKeyframeEvent -> {
                // Delete does nothing while the selection is -1L. Otherwise captions are
                // republished only if the removal succeeds, and a failure is logged with the pts.
                if (this.timelineState.currentTime.g() != -1L) {
                    val mutableLongState = this.timelineState.currentTime
                    val selectedFramePts = mutableLongState.g()
                    if (this.viewModel.removeCaptionAt(selectedFramePts)) {
                        this.viewModel.publishCaptions()
                    } else {
                        Logger.log(Log.Tag.App, "remove ZoomKeyframe failed. selectedFramePts: $selectedFramePts")
                    }
                    mutableLongState.j(-1L)
                }
            }

            is EditZoomKeyframeEvent -> {
                if (this.timelineState.currentTime.g() != -1L) {
                    this.onStart.invoke()
                    val currentFramePts = event.pts
                    val lockedCaptionsData = this.viewModel.lockedCaptions.value
                    if (lockedCaptionsData != null) {
                        // The first locked caption whose framePts equals the event pts is edited.
                        // If none matches, onStart has still run but no state is set.
                        val caption = (lockedCaptionsData as List<*>).find {
                            (it as KeyframeGroup).framePts == currentFramePts
                        }
                        if (caption != null) {
                            this.viewModel.setTextStyleState(
                                EditZoomKeyframeState(caption as KeyframeGroup)
                            )
                        }
                    }
                }
                // This runs even when nothing was selected, so every edit event leaves the
                // selection at -1L.
                this.timelineState.currentTime.j(-1L)
            }

            is ClearZoomKeyframesEvent -> {
                val textState = this.viewModel.getShotTextState()
                textState.keyframeGroups.clear()
                // resultReady is set before publishing, and finishShot runs last, after the
                // emptied list is published.
                textState.resultReady = true
                this.viewModel.publishCaptions()
                this.viewModel.finishShot()
            }

            is ShotEnabledEvent -> {
                this.viewModel.setShotEnabled(event.enabled)
            }

            else -> {}
        }
    }

}
