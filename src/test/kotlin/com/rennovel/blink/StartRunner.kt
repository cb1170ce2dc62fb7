package com.rennovel.blink

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.Permission
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox

/**
 * Starts the program as Android does, each test in a new process: the process-wide registries that
 * the start fills (androidx.startup's, Koin's, Picasso's, the Flutter set-up flag) begin empty, and the manifest's content
 * providers (FacebookInitProvider, ...) are created before the Application's onCreate, which
 * Robolectric does only when asked.
 */
class StartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var sandbox: Sandbox? = null
    private var uncaughtHandler: Thread.UncaughtExceptionHandler? = null

    init {
        // The network ends at this machine: the calls Firebase's libraries make to their services at
        // start (Crashlytics settings, installation ids) fail as they do offline.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "localhost" || uri.host.startsWith("127.")) listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

            override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) {}
        })
    }

    /** The start's tests share a sandbox of their own, so what a start leaves stays out of other test classes. */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass(StartRunner::class.java)
            .addInstrumentedClass(BlinkApp::class.java.name).build()

    /** The device has Play services and the Play store (PlayDevice). */
    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> = arrayOf(PlayDevice::class.java)

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /** The process ends: the next test's start finds the registries empty. */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // Crashlytics' crash handler (it ends the JVM when no handler came before it) goes with the process.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        val loader = sandbox!!.robolectricClassLoader
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        // A normal start (not safe mode) set up the engine, the payments and the BI folder.
        val started = field(loader.loadClass("unnamed.FlutterNavigator"), "engine").get(null) != null
        for ((name, field) in listOf("androidx.startup.AppInitializer" to "sInstance", "com.squareup.picasso.Picasso" to "singleton", "unnamed.FlutterNavigator" to "initialized",
            "unnamed.FlutterNavigator" to "pendingIntent", "unnamed.FlutterNavigator" to "engine")) {
            val value = field(loader.loadClass(name), field)
            value.set(null, if (value.type == Boolean::class.javaPrimitiveType) false else null)
        }
        // The engines cached and the activities FlutterBoost tracked
        for ((name, getter, items) in listOf(Triple("io.flutter.embedding.engine.FlutterEngineCache", "getInstance", "engines"), Triple("com.idlefish.flutterboost.FlutterBoost", "instance", "activities"))) {
            val type = loader.loadClass(name)
            when (val value = field(type, items).get(type.getMethod(getter).invoke(null))) {
                is MutableMap<*, *> -> value.clear()
                is MutableCollection<*> -> value.clear()
            }
        }
        // The process lifecycle begins again; AppForegroundMonitor, made once a process, observes the new one.
        val owner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner").getMethod("get").invoke(null)
        val registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry").getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner)
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to registry)) field(owner.javaClass, name).set(owner, value)
        val monitor = loader.loadClass("unnamed.AppForegroundMonitor").getField("Companion").get(null).let { it.javaClass.getMethod("getInstance").invoke(it) }
        registry.javaClass.getMethod("addObserver", loader.loadClass("androidx.lifecycle.LifecycleObserver")).invoke(registry, monitor)
        if (started) {
            // The payments' connection (the start warms the product cache up) and product cache
            val payments = loader.loadClass("unnamed.PaymentManager")
            field(payments, "connectionState").set(null, loader.loadClass("unnamed.ConnectionState2").getField("Idle").get(null))
            (field(payments, "productCache").get(null) as MutableMap<*, *>).clear()
            // The BI folder (found once a process) is emptied, with a new batch file, while no aggregation runs
            // (it may roll the batch file over on its own thread, closing it).
            val bi = loader.loadClass("unnamed.BiEventAggregator")
            val aggregating = field(bi, "aggregating").get(null) as java.util.concurrent.atomic.AtomicBoolean
            var waits = 0
            while (!aggregating.compareAndSet(false, true) && waits++ < 400) Thread.sleep(5)
            val batch = field(bi, "currentBatchFile")
            (batch.get(null) as Closeable).close()
            (bi.getMethod("getBiDirectory").invoke(null) as File).listFiles()?.forEach { it.deleteRecursively() }
            val companion = field(bi, "Companion").get(null)
            val path = companion.javaClass.getDeclaredMethod("getCurrentBatchFilePath").apply { isAccessible = true }.invoke(companion) as String
            batch.set(null, batch.type.getConstructor(File::class.java).newInstance(File(path)))
            field(bi, "currentBatchSize").set(null, 0L)
            aggregating.set(false)
        }
        val koin = loader.loadClass("org.koin.core.context.GlobalContext")
        koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null))
        super.afterTest(method, bootstrappedMethod)
    }
}

/** Runs block with Runtime.exit refused (the app ends its process on a restart or a failed integrity check). */
@Suppress("DEPRECATION", "removal")
fun withExitRefused(block: () -> Unit) {
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int): Unit = throw SecurityException("exit($status)")
    })
    try {
        block()
    } finally {
        System.setSecurityManager(previous)
    }
}
