package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel

/**
 * Base view model that keeps the [Application] it was created with.
 */
abstract class ApplicationScopedViewModel(application: Application) : ViewModel() {
    /**
     * It holds the Application, which lives as long as the process.
     */
    val application = application
}
