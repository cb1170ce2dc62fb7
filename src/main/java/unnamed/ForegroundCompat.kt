package unnamed

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/**
 * Puts a floating teleprompter service in the foreground from Android 14 on, where a foreground
 * service names its type (the overlay is a special use); the notification keeps id 123.
 */
object ForegroundCompat {
    fun startForeground(service: Service, notification: Notification) {
        ServiceCompat.startForeground(service, 123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    }
}
