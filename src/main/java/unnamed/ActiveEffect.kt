package unnamed

import com.rennovel.vlogger.android.clip.entity.project.StrokeType

data class ActiveEffect(
    val region: ActiveRegion,
    val animation: AnimationType2,
    val textColorEnabled: Boolean,
    val textColor: ql1,
    val backgroundColorEnabled: Boolean,
    val backgroundColor: ql1,
    val backgroundRadius: Float,
    val strokeThickness: Float,
    val strokeColor: ql1,
    val strokeColorEnabled: Boolean,
    val strokeType: StrokeType,
) {
    /**
     * Any region other than ActiveRegion.None counts. Colors and stroke fields are kept even when
     * their enabled flag is false.
     */
    val hasRegion: Boolean
        get() = region != ActiveRegion.None
}
