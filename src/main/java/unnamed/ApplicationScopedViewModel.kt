package unnamed

import android.app.Application

/**
 * Base view model that keeps the [Application] it was created with.
 */
abstract class ApplicationScopedViewModel(application: Application) : usb() {
    /**
     * It holds the Application, which lives as long as the process.
     */
    val application = application
}
