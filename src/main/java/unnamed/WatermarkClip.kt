/*
 * Clip subclass for a watermark. Each instance passes a random UUID string, two zero longs, -1 and
 * the creation time in milliseconds to Clip. It carries a drawable resource with a width of 120
 * and a height of 44.
 */
package unnamed

import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.entity.project.Clip

import java.util.UUID

class WatermarkClip : Clip(
    UUID.randomUUID().toString(),
    0L,
    0L,
    -1,
    System.currentTimeMillis()
) {
    val watermarkRes: Int = R.drawable.img_watermark
    val watermarkWidth: Float = 120f
    val watermarkHeight: Float = 44f
}
