package unnamed

import android.util.Size

object ComposeWidgets {

    /** [size] scaled down, keeping its aspect ratio, so that neither side exceeds [limit]; a smaller size is kept. */
    fun scaleSizeToLimit(size: Size, limit: Int): Size {
        val longer = maxOf(size.width, size.height)
        if (longer <= limit) return size
        return Size(size.width * limit / longer, size.height * limit / longer)
    }
}
