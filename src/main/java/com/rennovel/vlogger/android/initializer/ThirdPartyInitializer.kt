/*
 * Runs the app's third-party setup in one pass: it installs a global Picasso instance, checks
 * Google Play services and records the result on PaymentManager, loads currency exchange rates
 * from a bundled JSON asset into PaymentManager, and then registers an observer, never removed
 * here, that forwards each membership user type to the billing callback.
 */
package com.rennovel.vlogger.android.initializer

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import androidx.lifecycle.asLiveData
import com.google.android.gms.common.GoogleApiAvailability
import com.squareup.picasso.Picasso
import okio.ByteString.Companion.toByteString
import unnamed.AssetUtils
import unnamed.BillingCallbackLambda
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.MembershipHolder
import unnamed.PaymentManager
import androidx.startup.Initializer

class ThirdPartyInitializer : Initializer<Unit> {
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()

    override fun create(context: Context) {
        if (context == null) {
            throw IllegalArgumentException("Context must not be null.")
        }
        // The Picasso instance is built from the application context, so the global loader does
        // not depend on the lifetime of the context passed in.
        val applicationContext = context.applicationContext

        // shared loader instance
        val loader = Picasso.Builder(applicationContext).build()
        // A second install throws instead of replacing the first.
        Picasso.setSingletonInstance(loader)

        // play store
        Logger.debug(PaymentManager.logTag, "initialize PlayStorePaymentManager")
        val availability = GoogleApiAvailability.getInstance()
        // Any non-zero result takes the branch below; the APK version is read in both cases, for
        // the debug log or for the failure report.
        val code = availability.isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        val version = availability.getApkVersion(context)
        if (code != 0) {
            var fingerprint: String? = null
            // Signing info needs API 28; on older devices the fingerprint stays null, so the
            // report below is skipped.
            if (Build.VERSION.SDK_INT >= 28) {
                val signers = context.packageManager
                    .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners.orEmpty()
                if (signers.isNotEmpty()) {
                    // SHA-256 of the signing certificate's public key
                    val factory = CertificateFactory.getInstance("X.509")
                    val certificate = ByteArrayInputStream(signers[0].toByteArray()).use {
                        factory.generateCertificate(it)
                    }
                    // okio renders the digest as lowercase hex, which matches the case of the
                    // literal compared next.
                    fingerprint = MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded)
                        .toByteString().hex()
                }
            }
            if (fingerprint == "c3289fd2f4411b1714c34551d04a117fa1aa3b8c50b1b0b215b2263ffbaf1c58") {
                PaymentManager.reportEvent("init_fail", "code: $code, version: $version")
            }
            // True for every non-zero code except 2: codes 1, 3 and 9 pass the second clause, and
            // all other codes pass the first.
            if (code != 1 && code != 2 && code != 3 && code != 9 || (code == 9 || code == 1 || code == 3)) {
                PaymentManager.serviceState = 2
            }
        } else {
            Logger.debug(PaymentManager.logTag, "play version: $version")
        }

        // init currency exchange rate
        val assets = context.assets
        // Both !! operators throw if the asset is unreadable or parses to null; the cast is
        // unchecked, so a value that is not a Double fails only when it is read.
        @Suppress("UNCHECKED_CAST")
        val rates = JsonUtils.fromJson(Map::class.java, AssetUtils.readAssetText(assets, "exchange_rate.json")!!)!!
            as Map<String, Double>
        PaymentManager.exchangeRates = rates

        // handle user type change
        MembershipHolder.userTypeFlow.asLiveData()
            .observeForever { BillingCallbackLambda.UserTypeUpdate(it) }
    }
}
