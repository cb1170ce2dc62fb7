package com.rennovel.blink

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Starts the program as Android does: the manifest's content providers (FacebookInitProvider, ...)
 * are created before the Application's onCreate, which Robolectric does only when asked.
 */
class StartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var sandbox: Sandbox? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox
        installContentProviders(sandbox, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        // The sandbox is shared with other test classes, which start no providers.
        installContentProviders(sandbox!!, false)
    }

    private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
    }
}
