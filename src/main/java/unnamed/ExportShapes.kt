package unnamed

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** The watermark badge's corners. */
val WatermarkShape = RoundedCornerShape(4.dp)

/** The round button that removes the watermark. */
val RemoveButtonShape = CircleShape
