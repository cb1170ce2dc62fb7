package unnamed

import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The watermark's layout (layout_watermark): its image in a row.
 */
class ImageLayoutBinding(val kind: Int, val imageView: ImageView, val root: LinearLayout)
