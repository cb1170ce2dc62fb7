/*
 * Robolectric shadow of BlinkApp whose onCreate first puts Google Play services and the Play store
 * into the shadow package manager. It also makes the store's billing BIND intent resolve and bind
 * to an InAppBillingService, then runs BlinkApp's own onCreate. The start therefore finds these
 * packages and the billing service before any of its code runs. install takes any Application, so
 * other callers can set up the same device.
 */
package com.rennovel.blink

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import com.android.vending.billing.InAppBillingService
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The device that the start presents (StartRunner): before BlinkApp starts, Google Play services, in
 * the version GoogleApiAvailability asks for, and the Play store are installed, and the store's
 * billing service is the stand-in (which answers unpaid).
 */
@Implements(BlinkApp::class)
class PlayDevice : ShadowApplication() {
    @RealObject
    private lateinit var app: BlinkApp

    @Implementation
    protected fun onCreate() {
        // Must come before the real onCreate, because the start's checks read the package manager.
        install(app)
        // @Direct calls BlinkApp's own onCreate and skips this shadow; a plain app.onCreate()
        // would land here again.
        reflector(BlinkAppReflector::class.java, app).onCreate()
    }

    @ForType(BlinkApp::class)
    private interface BlinkAppReflector {
        @Direct
        fun onCreate()
    }

    companion object {
        private const val STORE = "com.android.vending"

        fun install(app: Application) {
            // Play services and the store are signed with Google's certificate, the first that the
            // library's signature check knows.
            val known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }
            // The first entry of the library's array of known certificates; its bytes become the
            // signature of both packages.
            val certificate = (known.get(null) as Array<*>)[0]!!
            val bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(certificate) as ByteArray
            for (name in listOf("com.google.android.gms", STORE)) {
                // versionCode is the one GoogleApiAvailability requires, so its version check
                // passes.
                shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = name
                    @Suppress("DEPRECATION")
                    versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                    @Suppress("DEPRECATION")
                    signatures = arrayOf(Signature(bytes))
                })
            }
            // The billing intent is limited to the store's package, and it resolves to the service
            // registered below.
            val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(STORE)
            val service = ComponentName(STORE, "InAppBillingService")
            val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = STORE; name = service.className } }
            shadowOf(app.packageManager).addResolveInfoForIntent(bind, info)
            // bindService with this intent, with the component set, connects to a new
            // InAppBillingService.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(service), service, InAppBillingService())
        }
    }
}
