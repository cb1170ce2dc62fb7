package unnamed

object PrefKeys {
    val lazyStore = LazyFactory.inject(UserStateObserver::class.java)

    fun putBooleanPref(keyObj: String, value: Boolean?) {
        MmkvStorage.putStored(buildPrefKey(keyObj), value)
    }

    /**
     * Keys are scoped to the main user's uid, e.g. "42/key". With no user, the bare key is used.
     */
    fun buildPrefKey(keyObj: String): String {
        lazyStore.value as UserStateObserverImpl
        return if (UserStateObserverImpl.mainUser?.uid != null) {
            lazyStore.value as UserStateObserverImpl
            "${UserStateObserverImpl.mainUser?.uid}/$keyObj"
        } else keyObj
    }
}
