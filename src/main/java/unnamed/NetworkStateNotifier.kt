/*
 * Packs several unrelated roles into one class, and its four untyped fields mean different things
 * depending on the constructor. Built through getInstance, it registers a connectivity receiver
 * and passes state changes to weakly held listeners; built from a Context with i of 3, it reads a
 * pipe-separated id list from shared preferences. The String constructor feeds authorize, which
 * builds a Basic or Digest Authorization header. start, enqueue and close run tasks on a dedicated
 * HandlerThread, and the Postcard constructor lets onContinue and onInterrupt pass an
 * interceptor's result to RouterCore. Each method casts the fields to what its own role expects,
 * so calling it on an instance built for another role throws.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Base64

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback

import java.io.IOException
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateNotifier :
    SqfliteExecutor,
    InterceptorCallback {
    /**
     * The monitor for state in the notifier role. In other roles it holds the SharedPreferences,
     * HandlerThread, RouterCore, opaque string or IOException.
     */
    @JvmField
    var lock: Any? = null
    /**
     * Holds the main-thread Handler, the HandlerThread's Handler, the NavigationCallback, the
     * realm string or the LoadEvent, depending on role.
     */
    @JvmField
    var handler: Any? = null
    /**
     * The "Sqflite" default is the thread name that start uses when only the Int constructor ran.
     * In other roles it holds the listener list, preference key, nonce or Postcard.
     */
    @JvmField
    var listeners: Any? = "Sqflite"
    /**
     * Holds the connectivity state, the thread priority for start, the request code for
     * onContinue, or the scheme selector for authorize.
     */
    @JvmField
    var state = 0

    /**
     * Interceptor-callback role: onContinue and onInterrupt read these fields back.
     */
    constructor(state: Int, listeners: Postcard, handler: NavigationCallback?, lock: RouterCore) {
        this.state = state
        this.lock = lock
        this.handler = handler
        this.listeners = listeners
    }

    constructor(handler: LoadEvent, listeners: LoadData, lock: IOException, state: Int) {
        this.handler = handler
        this.listeners = listeners
        this.lock = lock
        this.state = state
    }

    /**
     * Authorization role: handler is the realm, listeners the nonce and lock the opaque value, and
     * all three are cast to non-null String in authorize.
     */
    constructor(handler: String, state: Int, listeners: String, lock: String) {
        this.state = state
        this.handler = handler
        this.listeners = listeners
        this.lock = lock
    }

    /**
     * i of 3 selects the recent-ids role. Any other value selects the connectivity role, which
     * registers a receiver wrapping this instance, so broadcasts reach it from construction on.
     */
    constructor(context: Context, i: Int) {
        when (i) {
            3 -> {
                this.handler = "giphy_recents_file"
                this.listeners = "recent_gif_ids"
                this.state = 10
                // Mode 0 is Context.MODE_PRIVATE.
                val sharedPreferences = context.getSharedPreferences("giphy_recents_file", 0)
                this.lock = sharedPreferences
            }
            else -> {
                this.handler = Handler(Looper.getMainLooper())
                this.listeners = CopyOnWriteArrayList<WeakReference<*>>()
                // A fresh private object, so updateState and getState synchronize only with each
                // other.
                this.lock = Any()
                this.state = 0
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context.registerReceiver(ConnectivityReceiver(this), intentFilter)
            }
        }
    }

    /**
     * Executor role: listeners keeps its "Sqflite" default, and state becomes the HandlerThread
     * priority used by start.
     */
    constructor(state: Int) {
        this.state = state
    }

    companion object {
        @JvmField
        var instance: NetworkStateNotifier? = null

        /**
         * Lazy singleton, always in the connectivity role. The first caller's context registers
         * the receiver, and later calls get the same instance and ignore their context.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): NetworkStateNotifier {
            if (instance == null) {
                instance = NetworkStateNotifier(context, 0)
            }
            return instance!!
        }

        /**
         * The compare-and-set runs under the lock, so a repeated value is dropped: with state 1,
         * updateState(1) notifies no one. Listeners are then called outside the lock, on the
         * caller's thread.
         */
        @JvmStatic
        fun updateState(notifier: NetworkStateNotifier, newState: Int) {
            synchronized(notifier.lock!!) {
                if (notifier.state == newState) {
                    return
                }
                notifier.state = newState
            }
            // CopyOnWriteArrayList iterates over a snapshot, so removing a cleared reference
            // inside the loop is allowed and does not disturb the iteration.
            val linkedList = notifier.listeners as CopyOnWriteArrayList<WeakReference<*>>
            for (weakReference in linkedList) {
                // Each referent must be a NetworkStateListener; any other object throws
                // ClassCastException here.
                val listener = weakReference.get() as NetworkStateListener?
                if (listener != null) {
                    listener.onStateChanged(newState)
                } else {
                    // the listener was garbage collected
                    linkedList.remove(weakReference)
                }
            }
        }
    }

    /**
     * state 1 gives Basic, state 2 gives Digest, and any other value throws mx7 wrapping
     * UnsupportedOperationException. i is used only to get the Digest request method.
     */
    @Throws(mx7::class)
    fun authorize(credentials: UserCredentials, uri: Uri, i: Int): String {
        when (this.state) {
            1 -> {
                // NO_WRAP keeps line breaks out of the header value. For example, user a with
                // password b encodes "a:b" and gives "Basic YTpi".
                val format = java.lang.String.format(
                    Locale.US,
                    "Basic %s",
                    Base64.encodeToString((credentials.username + ":" + credentials.password).toByteArray(MessageCharset.CHARSET), Base64.NO_WRAP)
                )
                return format
            }
            2 -> try {
                // digest() resets the MessageDigest after each call, so this one instance computes
                // all three hashes in turn.
                val messageDigest = MessageDigest.getInstance("MD5")
                val method = MessageUtil.methodName(i)
                // HA1 hashes username:realm:password, with the realm taken from handler.
                val ha1 = AndroidUtil.toHexString(
                    messageDigest.digest(
                        ((credentials.username + ":" + this.handler as String) + ":" + credentials.password).toByteArray(
                            MessageCharset.CHARSET
                        )
                    )
                )
                // HA2 hashes the method name derived from i, then a colon, then the uri.
                val ha2 = AndroidUtil.toHexString(
                    messageDigest.digest(
                        ("$method:$uri").toByteArray(MessageCharset.CHARSET)
                    )
                )
                // The response hashes HA1:nonce:HA2, with the nonce taken from listeners; no qop
                // or client nonce is involved.
                val response = AndroidUtil.toHexString(
                    messageDigest.digest(
                        ("$ha1:${this.listeners as String}:$ha2").toByteArray(
                            MessageCharset.CHARSET
                        )
                    )
                )
                // An empty opaque value leaves the opaque attribute out of the header.
                if ((this.lock as String).isEmpty()) {
                    val format2 = java.lang.String.format(
                        Locale.US,
                        "Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\"",
                        credentials.username,
                        this.handler as String,
                        this.listeners as String,
                        uri,
                        response
                    )
                    return format2
                }
                val format3 = java.lang.String.format(
                    Locale.US,
                    "Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\", opaque=\"%s\"",
                    credentials.username,
                    this.handler as String,
                    this.listeners as String,
                    uri,
                    response,
                    this.lock as String
                )
                return format3
            } catch (e: NoSuchAlgorithmException) {
                // A missing MD5 provider comes out as mx7 carrying the original exception.
                throw mx7(null, e, false, 4)
            }
            else -> throw mx7(null, UnsupportedOperationException(), false, 4)
        }
    }

    /**
     * Does anything only after start has run. It quits the thread's looper and clears both fields,
     * so enqueue must not be called after close.
     */
    override fun close() {
        val handlerThread = lock as HandlerThread?
        if (handlerThread != null) {
            handlerThread.quit()
            lock = null
            handler = null
        }
    }

    /**
     * In the executor role, tasks run in posting order on the single HandlerThread. start must run
     * first so that handler exists.
     */
    override fun enqueue(task: SqfliteTask) {
        (handler as Handler).post(task.runnable)
    }

    /**
     * A missing key becomes an empty string and so an empty list. Otherwise the ids are split on
     * "|", so "a|b" gives [a, b].
     */
    fun loadRecentIds(): List<String> {
        val string: String = (lock as SharedPreferences).getString(listeners as String, null) ?: ""
        return if (string.isEmpty()) {
            emptyList()
        } else string.split("|")
    }

    /**
     * Reads under the same monitor that updateState writes under, so the caller sees the latest
     * stored state. lock must be non-null.
     */
    fun getState(): Int {
        return synchronized(lock!!) {
            state
        }
    }

    /**
     * The interceptors passed, so navigation resumes through RouterCore with the stored request
     * code and callback.
     */
    override fun onContinue(postcard: Postcard) {
        val router = lock as RouterCore
        val code = state
        val callback = handler as NavigationCallback?
        router.navigate(postcard, code, callback)
    }

    /**
     * Notifies the callback, if there is one, with the stored Postcard, then logs the cause. e
     * must be non-null.
     */
    override fun onInterrupt(e: Throwable?) {
        val callback = handler as NavigationCallback?
        callback?.onInterrupt(listeners as Postcard?)
        RouterCore.logger.info("ARouter::", "Navigation failed, termination by interceptor : " + e!!.message)
    }

    /**
     * The thread must start before looper is read, because an unstarted HandlerThread returns a
     * null looper. lock keeps the thread so close can quit it.
     */
    override fun start() {
        val handlerThread =
            HandlerThread(this.listeners as String, this.state)
        this.lock = handlerThread
        handlerThread.start()
        this.handler = Handler(handlerThread.looper)
    }
}
