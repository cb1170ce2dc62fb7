package unnamed

/**
 * Where SntpClient keeps its last good time across restarts: the boot time it implies, the device
 * uptime of the reply and the NTP time then.
 */
class CacheHolder {
    var store: TruetimeStore? = null

    fun save(state: TrueTimeState) {
        val store = store ?: return
        val sntpTime = state.cachedSntpTime.get()
        val deviceUptime = state.cachedDeviceUptime.get()
        store.putLong(sntpTime - deviceUptime, SntpClient.KEY_CACHED_BOOT_TIME)
        store.putLong(deviceUptime, SntpClient.KEY_CACHED_DEVICE_UPTIME)
        store.putLong(sntpTime, SntpClient.KEY_CACHED_SNTP_TIME)
    }
}
