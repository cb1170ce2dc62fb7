package unnamed

import android.app.NotificationManager
import android.content.Context

/** The app's way to the system's notification manager. */
class NotificationHelper(context: Context) {
    val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
