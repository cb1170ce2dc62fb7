package unnamed

import android.os.Build
import java.util.Locale

abstract class ClientInfoBase() : BaseEvent() {

    var sdkName: String? = null

    var appName: String? = null

    var manufacturer: String? = null

    var deviceModel: String? = null

    var ipAddress: String = ""

    var platformId: Int = 0

    lateinit var deviceId: String

    var osVersion: String? = ""

    var languageTag: String = ""

    var country: String = ""

    var language: String = ""

    init {

        synchronized(IpAddressCache::class.java) {

            // The shared address is refreshed when empty or older than 1,200,000 ms (20 minutes),
            // and a refresh always stores the loopback address. The class lock keeps the check and
            // update together across threads.
            if (IpAddressCache.address.isEmpty() || System.currentTimeMillis() - IpAddressCache.fetchedAt > 1200000) {

                IpAddressCache.address = "127.0.0.1"

                IpAddressCache.fetchedAt = System.currentTimeMillis()

            }

            this.ipAddress = IpAddressCache.address

        }

        this.platformId = AppConfig.platformId

        this.deviceId = DeviceNameCache.get()

        val version = Build.VERSION

        this.osVersion = version.RELEASE

        // The locale values are captured once, at construction.
        this.languageTag = Locale.getDefault().toLanguageTag()

        this.country = Locale.getDefault().country

        this.language = Locale.getDefault().language

    }

}
