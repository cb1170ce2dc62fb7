/*
 * Bundles several unrelated roles in one object, chosen by kind: a file-cache listener, a
 * wait/notify readiness gate, a task poster, an extractor factory, a billing logger and root
 * checks. Constructors set kind, payload and ready. Each method then casts payload to the type its
 * role needs, so calling it on a holder built for another role fails with a ClassCastException.
 * What ready means changes with the role; for billing logging it flags a failed setup.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import java.io.File
import java.io.Serializable

// Shared holder whose behaviour is selected by [kind]; [payload] and [ready] are read per kind.
public class ResourceHolder : CacheListener, Releasable{
    public var ready: Boolean = false
    public var kind: Int = 0
    public var payload: Any? = null
    public constructor(kind: Int, ignored: Int) {
        this.kind = kind
    }
    public constructor(kind: Int, payload: Any?, ready: Boolean) {
        this.kind = kind
        this.payload = payload
        this.ready = ready
    }
    public constructor(context: Context, v: Int) {
        kind = v
        // Kind 13 keeps the context for hasRootManagementApp and is marked ready without further
        // setup.
        if (v == 13) {
            ready = true
            payload = context
        }else try {
            v5b.b(context)
            ready = false
            payload = v5b.a().c(Backends.DEFAULT)
                .a(
                    "PLAY_BILLING_LIBRARY",
                    lj3("proto"),
                    ProfileInstallerHelper(22)
                )
        } catch (t: Throwable) {
            // Here ready means setup failed, so logBillingEvent skips logging; payload stays null.
            ready = true
        }
    }
    public constructor(value: Any?, v: Int) {
        kind = v
        ready = false
        payload = value
    }
    public constructor(ready: Boolean, payload: Serializable?, kind: Int) {
        this.kind = kind
        this.ready = ready
        this.payload = payload
    }
    public constructor(cache: FileCache) {
        kind = 6
        ready = false
        payload = cache
    }
    public constructor(surface: Surface) {
        kind = 14
        ready = true
        payload = ChromaKeyState(surface)
    }
    public constructor(name: String, flag: Boolean) {
        kind = 7
        ready = flag
        payload = name
    }
    public constructor(v: Int) {
        kind = v
        ready = false
        payload = when(v){
            2 -> CryptoHelper(0)
            5 -> Handler(Looper.getMainLooper(), MessageCallback(0))
            9 -> AltDefaults.value
            else -> Defaults.value
        }
        // Any value other than 2, 5 or 9 becomes kind 1, so new ResourceHolder(4) ends with kind 1
        // and the default payload.
        if(v!=2&&v!=5&&v!=9) kind=1
    }
    public companion object {
    @JvmStatic
    public fun hasBinary(binary: String): Boolean {
        var result = false
        val paths = MediaClassifier.binaryPaths()
        // Every path is checked without stopping at the first hit, so each location holding the
        // binary is logged.
        for (searchPlace in paths) {
          val place = Texts.concat(searchPlace, binary)
          if (File(searchPlace, binary).exists()) {
            Logs.warn(place + " binary detected!")
            result = true
          }
        }
        return result
      }
    }
    public override fun onFileAdded(v: File) {
        // The holder becomes ready once the cache's lock file appears.
        if (!ready && v == (payload as FileCache).lockFile) {
          ready = true
        }
    }

    public override fun onFileRemoved(v: File) {
        // While not ready, any removed file other than the base directory is deleted from disk.
        if ((payload as FileCache).baseDir != v && !ready) {
            v.delete()
        }
        if (ready && v == (payload as FileCache).lockFile) {
          ready = false
        }
    }
    @Synchronized
    @Throws(InterruptedException::class)
    public fun awaitReady() {
        // Only tryMarkReady calls notifyAll; the other writers of ready do not, so waiters rely on
        // tryMarkReady or an interrupt to wake.
        while (!ready) (this as Object).wait()
    }
    @Synchronized
    public fun awaitReadyUninterruptibly() {
        var interrupted = false
        while (!ready) {
          try {
            (this as Object).wait()
          } catch (e: InterruptedException) {
            // The interrupt is remembered and waiting continues; the flag is restored afterwards
            // so callers still see it.
            interrupted = true
          }
        }
        if (interrupted) {
          Thread.currentThread().interrupt()
        }
    }
    @Synchronized
    public fun reset() {
        ready = false
    }
    public fun createExtractor(trackIndex: Int, format: sg4, useSarFromHeader: Boolean, subtitleTracks: ArrayList<sg4>, timestampAdjuster: r1b): TrackExtractor? {
        val mimeType = format.m
        val baseExtractor =
          when {
            MediaTypes.isImage(mimeType) -> {
              // Image tracks get null unless ready.
              if(!ready) return null
              ImageExtractor((payload as CryptoHelper).create(format), format)
            }
            mimeType != null && (mimeType.startsWith("video/webm") || mimeType.startsWith("audio/webm") || mimeType.startsWith("application/webm") || mimeType.startsWith("video/x-matroska") || mimeType.startsWith("audio/x-matroska") || mimeType.startsWith("application/x-matroska")) ->
              WebmExtractor(if(ready) 1 else 3, payload as ifa)
            mimeType == "image/jpeg" -> wr2(1)
            mimeType == "image/png" -> gu0(1)
            else -> {
              // Flags are OR-ed together: useSarFromHeader adds 4 and not being ready adds 0x20,
              // so a not-ready call with useSarFromHeader passes 0x24.
              var flags = 0
              if (useSarFromHeader) {
                flags = flags or 4
              }
              if(!ready) flags = flags or 0x20
              ContainerExtractor(payload as ifa, flags, null, null, subtitleTracks, timestampAdjuster)
            }
          }
        // Only a ready holder wraps a non-image extractor in ExtractorWrapper, and only when its
        // inner extractor is neither a ContainerExtractor nor a WebmExtractor.
        return TrackExtractor(
            if (!ready || MediaTypes.isImage(mimeType) || (baseExtractor.inner is ContainerExtractor || baseExtractor.inner is WebmExtractor)) baseExtractor
            else ExtractorWrapper(
              baseExtractor,
              payload as ifa,
            ), trackIndex, format
          )
    }

    public fun hasRootManagementApp(rootManagementApps: ArrayList<String>): Boolean {
      var result = false
      // Payload must be a Context, as the kind-13 constructor stores.
      val packageManager = (payload as Context).packageManager
      for (appPackage in rootManagementApps) {
        try {
          // getPackageInfo throws NameNotFoundException for packages that are not installed, so
          // only installed ones reach the log line.
          packageManager.getPackageInfo(appPackage, 0)
          Logs.info("$appPackage ROOT management app detected!")
          result = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
      }
      return result
    }
    @Synchronized
    public fun isReady(): Boolean {
        return ready
    }

    @Synchronized
    public fun tryMarkReady(): Boolean {
        // Returns true only for the call that flips ready, so only the first of racing callers
        // wins, and every waiter is woken.
        var fresh = !ready
        if (fresh) {
          ready = true
          (this as Object).notifyAll()
        }
        return fresh
    }
    @Synchronized
    public fun runOrPost(
            task: PostableTask, runEarly: Boolean) {
        // When ready or runEarly is set, the task is sent to the Handler payload as message 1.
        // Otherwise it runs inline with ready held true, so a runOrPost call made from inside the
        // task on the same thread is queued instead of running nested.
        if (ready || runEarly) {
            (payload as Handler)
                .obtainMessage(1, task)
                .sendToTarget()
        } else {
          ready = true
          task.execute()
          ready = false
        }
    }
    public fun logBillingEvent(billingEvent: BillingEvent) {
      // For billing holders ready marks a failed setup, so nothing is logged.
      if (ready) {
        val message = "Skipping logging since initialization failed."
        ErrorLog.write("BillingLogger", message)
        return
      }
      try {
        val logEvent = LogEvent(billingEvent, EventCategory.DEFAULT, null)
        (payload as n5b).b(logEvent)
      }catch (e: Throwable) {
        ErrorLog.write("BillingLogger","logging failed.")
      }
    }
    public override fun onFileEvicted(v: File) {
        // An evicted file is deleted when the holder is not ready, when the cache has no entry for
        // it, or when it is a .tmp file last modified at or before now minus FileCache.maxAge.
        var err = !ready
        if (!err) {
            val it = FileCache.findEntry((payload as FileCache), v)
            if (it != null) {
                val ext = it.suffix
                if (ext === ".tmp") {
                    val cur = v.lastModified()
                    val limit =
                        System.currentTimeMillis() - FileCache.maxAge
                    err = cur <= limit
                } else {
                    jz.k(ext === ".cnt")
                }
            } else {
                err = true
            }
        }
        if (err) {
            v.delete()
        }
    }
}
