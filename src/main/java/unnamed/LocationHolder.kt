package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.GeoLocation

/**
 * Where the device is, as a geo-IP lookup tells (BI events carry its country and city). Unknown
 * until a lookup succeeds; a failed lookup is logged and leaves it unknown.
 */
object LocationHolder {
    @Volatile
    @JvmStatic
    var geoLocation: GeoLocation? = null

    suspend fun fetchGeoLocation() {
        val url = GlobalSettingsHelper.getValue("https://ipinfo.io/json", "com.rennovel.vlogger.geo_url") as String
        try {
            geoLocation = (ServiceFactory.logService() as DownloadApi).fetchGeoLocation(url)
        } catch (e: Exception) {
            Logger.warn(Log.Tag.Network, "Geo location lookup failed: %s", e)
        }
    }
}
