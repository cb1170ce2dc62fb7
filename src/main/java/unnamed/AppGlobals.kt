package unnamed

import android.content.Context

object AppGlobals {
    /** The application's context, from the framework's record of the running application. */
    @JvmStatic
    fun getAppContext(): Context = android.app.AppGlobals.getInitialApplication()
}
