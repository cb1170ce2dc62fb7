package unnamed

import android.content.Context
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService
import com.rennovel.teleprompter.standalone.TeleprompterMatchActivity

/**
 * The rotation listener its owners create: ScreenRotationListener.onOrientationChanged hands the
 * new rotation to target by kind (1 the script fragment, 2 the AI floating teleprompter, 3 the
 * floating teleprompter, any other the standalone teleprompter).
 */
class OrientationListener(
    @JvmField val target: Any,
    context: Context,
    @JvmField val kind: Int,
) : ScreenRotationListener(context) {

    constructor(activity: TeleprompterMatchActivity) : this(activity, activity, 4)

    constructor(service: NonAITeleprompterService) : this(service, service, 3)

    constructor(service: HoverTeleprompterService) : this(service, service, 2)
}
