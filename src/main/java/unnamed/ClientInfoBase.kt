/*
 * Base event that fills in device and locale details at construction: app version, device name, OS
 * release, default locale tag, country and language, plus a process-wide local IP value shared
 * through a cache.
 */
package unnamed

import android.os.Build
import java.util.Locale

abstract class ClientInfoBase() : BaseEvent() {

    var ipCountry: String? = null

    var ipAddress: String? = null

    var ipRegion: String? = null

    var ipCity: String? = null

    var localIpAddress: String = ""

    var versionCode: Int = 0

    lateinit var deviceName: String

    var osVersion: String? = ""

    var locale: String = ""

    var country: String = ""

    var language: String = ""

    init {

        // Locking on the cache class keeps the staleness check, the refresh and the read together
        // across threads; an empty value or one older than 1200000 ms (20 minutes) is replaced
        // with the loopback literal.
        synchronized(IpAddressCache::class.java) {

            if (IpAddressCache.address.isEmpty() || System.currentTimeMillis() - IpAddressCache.fetchedAt > 1200000) {

                IpAddressCache.address = "127.0.0.1"

                IpAddressCache.fetchedAt = System.currentTimeMillis()

            }

            this.localIpAddress = IpAddressCache.address

        }

        this.versionCode = AppConfig.versionCode.toInt()

        this.deviceName = DeviceNameCache.getDeviceName()

        this.osVersion = Build.VERSION.RELEASE

        this.locale = Locale.getDefault().toLanguageTag()

        this.country = Locale.getDefault().country

        this.language = Locale.getDefault().language

    }

}
