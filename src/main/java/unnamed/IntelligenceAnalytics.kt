/*
 * Bridges app events into analytics and diagnostics. refreshPermissions reads runtime and special
 * permission states into DiagnosticsLogger and posts the result on the event bus, while
 * handleDiagnostics applies server settings to the log level and may set
 * GlobalSettingsHelper.hasError. Once that flag is set, onStart flushes queued BI events and
 * onStop uploads pending logs. Video uploads are launched on AppScope's Default dispatcher.
 * reportError forwards only after initialized is true, and onStop reads logger, which must be
 * assigned first.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rennovel.base.bi.DeviceCheck
import com.rennovel.base.bi.UserGrantedPermissions
import com.rennovel.base.bi.UserPermission
import com.rennovel.base.util.log.LogbackFileLogger
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.Diagnostics
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object IntelligenceAnalytics : BridgeHost,
  DefaultLifecycleObserver {

  var listener: BiEventListener? = null
  var userId: String? = null
  /**
   * reportError forwards to BiEventAggregator only while this is true; otherwise it just logs an
   * error.
   */
  var initialized: Boolean = false
  /**
   * Must be assigned before onStop runs with hasError set and a non-null userId, or reading it
   * throws.
   */
  lateinit var logger: LogbackFileLogger
  val LOG_TAG = Tag.Intelligence
  var permissionSet: Set<Any> = emptySet()

  /**
   * Refresh permissions
   */
  @JvmStatic
  fun refreshPermissions(context: Context) {

    val permissions = mutableListOf<UserPermission>()
    // Only permissions whose permissionCheck flag is true are checked at runtime; the special ones
    // below are handled separately.
    UserPermission.values().filterTo(permissions) { it.permissionCheck }

    for (permission in permissions) {
      val permissionName = permission.toString()
      val state = ContextCompat.checkSelfPermission(context, permissionName)
      Logger.logFormatted(
        DiagnosticsLogger.LOG_TAG,
        "Check permission %s result = %d",
        permissionName,
        state,
      )

      // A granted permission is always stored as true. A denied one with no stored value reads as
      // the default false, so nothing is written for it.
      if (state == PackageManager.PERMISSION_GRANTED) {
        DiagnosticsLogger.updatePermission(permission, true)
      } else if (state == PackageManager.PERMISSION_DENIED) {
        // revoke only a permission whose stored state is granted
        if (MmkvStorage.getStored(permission, false) as Boolean) {
          DiagnosticsLogger.updatePermission(permission, false)
        }
      }
    }


    // special permissions
    // 1. notification
    DiagnosticsLogger.updatePermission(
      UserPermission.PUSH,
      NotificationManagerCompat.from(context).areNotificationsEnabled(),
    )
    // 2. window management
    DiagnosticsLogger.updatePermission(
      UserPermission.SYSTEM_ALERT_WINDOW,
      Settings.canDrawOverlays(context),
    )

    // 3. accessibility
    DiagnosticsLogger.lazyService.value?.also { helper ->
      DiagnosticsLogger.updatePermission(
        UserPermission.ACCESSIBILITY,
        helper.isHoverServiceRunning(context) ?: false,
      )
    }

    // Posted last, so listeners see every update made above.
    postEvent(
      DiagnosticsLogger.grantedPermissions,
      UserGrantedPermissions::class.java,
    )
  }

  @JvmStatic
  @Throws(NoSuchAlgorithmException::class, CertificateException::class)
  fun certificateFingerprint(cert: ByteArray): String {
    // Parses the DER bytes as X.509; malformed input throws CertificateException.
    val certificateFactory = CertificateFactory.getInstance("X.509")

    val certInput = ByteArrayInputStream(cert)
    val certificate = certInput.use {
      certificateFactory.generateCertificate(
        certInput,
      )
    }

    // Hashes only the encoded public key, not the whole certificate, and prints each byte as two
    // lowercase hex digits, giving 64 characters for the 32-byte digest.
    return MessageDigest.getInstance("SHA-256").run {
      digest(certificate.publicKey.encoded).joinToString("") { "%02x".format(it) }
    }
  }

  @JvmStatic
  fun postEvent(event: BaseEvent, type: Class<*>) {
    AppEventBus.post(event, type)
  }

  fun handleDiagnostics(info: Diagnostics) {
    Logger.logFormatted(
      Tag.Diagnostic,
      "onDiagnosticsRequest %b logLevel: %d",
      info.enabled,
      info.logLevel,
    )

    info.videoMetadataUploadEnabled == true
    info.aiTranslateVideoUploadEnabled == true
    info.asrVideoUploadEnabled == true

    // Only lowers the level. With the current level at 5, a server level of 2 sets it to 2. A
    // server level of 0 is ignored, and a current level of 1 stays at 1.
    if (info.logLevel > 0 && LogSettings.logLevel > info.logLevel) {
      LogSettings.setLogLevel(info.logLevel)
    }

    if (info.enabled) {
      // Setting this flag makes later onStart calls flush and onStop calls upload pending logs.
      GlobalSettingsHelper.hasError = true
      if (LogSettings.logLevel > 3) {
        LogSettings.setLogLevel(3)
      }
      flushAnalytics()
    }
  }

  fun reportError(tag: Tag, message: String) {
    if (initialized) {
      // The report is always posted to the main looper, whatever thread calls this.
      Handler(Looper.getMainLooper()).post { BiEventAggregator.reportError(LogLevel.WARN, tag, message) }
    } else {
      Logger.error(LOG_TAG, "reportError $message before initialized!")
    }
  }

  override fun onStart(owner: LifecycleOwner) {
    if (GlobalSettingsHelper.hasError) {
      flushAnalytics()
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    Logger.debug(LOG_TAG, "app analytics on stop")

    if (GlobalSettingsHelper.hasError && userId != null) {
      logger.uploadPendingLogs()
    }
  }

  fun uploadVideo(params: Map<String, Any>) {

    // A missing or non-String entry in params makes the cast throw.
    val videoPath: String = params["video_path"] as String
    val uid: String = params["uid"] as String
    val awsFolderName: String = params["aws_folder_name"] as String

    // Returns at once; the upload runs later on a background dispatcher.
    AppScope.scope.launch(Dispatchers.Default) {
      uploadAiTranslateVideo(uid, awsFolderName, videoPath)
    }
  }

  fun flushAnalytics() {
    // A null or empty userId skips the flush and only logs a warning.
    userId?.takeIf { it.isNotEmpty() }?.also {
      AppScope.scope.launch(Dispatchers.Default) {
        // Queued events are written to a batch, then every batch is uploaded.
        BiEventAggregator.aggregateBiData(true)
        BiEventAggregator.uploadBiEvents()
      }
    } ?: Logger.warn(Tag.Intelligence, "User not logged in!")
  }

  fun sendVideo(params: Map<String, Any>) {
    val videoPath: String = params["video_path"] as String
    val uid: String = params["uid"] as String

    AppScope.scope.launch(Dispatchers.Default) {
      UploadUserVideoCoroutine(uid, videoPath).run()
    }
  }

  fun uploadVideoWithAsr(params: Map<String, Any>) {
    val videoPath: String = params["video_path"] as String
    val uid: String = params["uid"] as String
    val awsFolderName: String = params["aws_folder_name"] as String
    val asrText: String = params["asr_text"] as String

    AppScope.scope.launch(Dispatchers.Default) {
      AsrVideoUploader(uid, awsFolderName, videoPath, asrText).run()
    }
  }

  /** Reports the device check with the signer's fingerprint and whether this is an emulator. */
  fun reportDeviceInfo(context: Context, signerFingerprint: String?, isEmulator: Boolean) {
    Logger.info(LOG_TAG, "Device check: signer %s, emulator %b", signerFingerprint, isEmulator)
    postEvent(DeviceCheck(), DeviceCheck::class.java)
  }

  /** Writes the events queued so far to a batch and uploads what is batched. */
  fun flushEvents() {
    // Unlike flushAnalytics, this runs on the caller's thread and does not check userId.
    BiEventAggregator.aggregateBiData(true)
    BiEventAggregator.uploadBiEvents()
  }

  /** A native page that starts is pushed to the Dart side's analytics, on the main thread. */
  fun register(viewName: String) {
    // Posting keeps these page events in order with other main-thread work.
    Handler(Looper.getMainLooper()).post(AnalyticsPageTask(viewName, 1))
  }

  /** A native page that stops is popped from the Dart side's analytics. */
  fun unregister(viewName: String) {
    Handler(Looper.getMainLooper()).post(AnalyticsPageTask(viewName, 0))
  }

  /** Logs that the dialog reported as [dialogName] was shown. */
  fun logShown(dialogName: String) {
    Logger.info(LOG_TAG, "dialog shown: %s", dialogName)
  }

  /** Logs that the dialog reported as [dialogName] was dismissed. */
  fun logDismissed(dialogName: String) {
    Logger.info(LOG_TAG, "dialog dismissed: %s", dialogName)
  }

  /** Logs the terms still waiting to be accepted when a dialog shows. */
  fun logPending(terms: String) {
    Logger.info(LOG_TAG, "terms pending: %s", terms)
  }
}
