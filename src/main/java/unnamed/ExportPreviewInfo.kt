package unnamed

import android.util.Size

/**
 * One size the export preview offers: the video's [previewSize], [frameRate] and [bitRate] as an
 * encoder accepted them, and whether a hardware encoder took them ([useHardWare]).
 */
data class ExportPreviewInfo(
    val previewSize: Size,
    val frameRate: Int,
    val bitRate: Int,
    val useHardWare: Boolean,
)
