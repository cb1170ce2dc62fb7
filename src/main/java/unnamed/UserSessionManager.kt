/*
 * Keeps the user session in step with the Flutter side. Login and logout callbacks update the
 * in-memory user, the auth token, stored keys, and the LiveData streams for user state and
 * membership. The synced flag lets Synced be posted once per login until logout resets it.
 * updateMembership suspends on a message channel reached through userManagerApi. loadUserConfig
 * fetches diagnostics, saves them encrypted, then reads them back and decrypts them.
 */
package unnamed

import android.util.Base64
import com.rennovel.base.util.Constant.Key
import com.rennovel.base.util.Constant.LegacyKey
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.response.UserConfigResponse
import io.flutter.plugin.common.BasicMessageChannel
import androidx.lifecycle.MutableLiveData as MutableLiveValue
import unnamed.MmkvStorage.getStored
import unnamed.MmkvStorage.putStored
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object UserSessionManager : UserManagerHostApi, UserSessionListener, UserStateObserver {
    val TAG = Tag.Auth
    val _stateData = MutableLiveValue<UserState>()
    /**
     * stateData is the same object as _stateData, exposed under a second name.
     */
    val stateData: MutableLiveValue<UserState> = _stateData
    val _membershipData = MutableLiveValue<WebApiResult<Boolean>>()

    fun onUserLogin(
        uid: Long,
        accessToken: String,
        refreshToken: String,
        isNewUser: Boolean,
        userTags: List<String>,
    ) {
        Logger.debug(Tag.FlutterBoost, "onUserLogin $uid")
        // Replaces currentUser with only uid and newUser set; the tokens are passed on, not kept
        // here.
        currentUser = UserInfo().apply {
            this.uid = uid.toString()
            this.newUser = isNewUser
        }
        _stateData.postValue(UserState.Initialized)
        NetworkConfig.setAuthToken(accessToken)
        _membershipData.postValue(WebApiSuccess(true))
        Logger.debug(TAG, "syncUserInfo")
        if (!synced) {
            // postValue keeps only the latest pending value, so after the first login an observer
            // may see only Synced and never Initialized.
            _stateData.postValue(UserState.Synced)
            synced = true
        }
    }

    override fun onUserLogout(reason: String?) {
        Logger.debug(Tag.FlutterBoost, "onUserLogout $reason")
        Logger.debug(TAG, "logout: null")
        // Logout clears the membership, user id and refresh token entries and the auth token
        // before posting the logged-out states.
        SecureStorageHolder.secureStorage.saveKey(Key.MEMBERSHIP, null)
        putStored(LegacyKey.USER_ID, null)
        putStored(LegacyKey.REFRESH_TOKEN, null)
        NetworkConfig.setAuthToken(null)
        // Resetting synced lets the next login post Synced again.
        synced = false
        _membershipData.postValue(WebApiSuccess(false))
        _stateData.postValue(UserState.Logout)
        currentUser = null
    }

    override fun onMembershipUpdated(membership: ChannelArg?) {
        Logger.debug(Tag.FlutterBoost, "onMembershipUpdated $membership")
        // A null membership is replaced by a default free ChannelArg.
        MembershipHolder.membership.postValue(membership ?: ChannelArg(0L, "free", null, null))
    }

    // Asks the Flutter side to refresh the membership; resumes when the channel replies
    @JvmStatic
    suspend fun updateMembership() = suspendCoroutine<Unit> { continuation ->
        val api = userManagerApi
        // Without a registered Flutter API, the coroutine resumes at once and callers don't wait.
        if (api != null) {
            val callback = ContinuationCallback(0, continuation)
            val codec = UserManagerFlutterApi.codec
            BasicMessageChannel<Any?>(
                api.binaryMessenger,
                "dev.flutter.pigeon.corvus_base.UserManagerFlutter.updateMembership",
                codec
            ).send(
                null,
                ChannelReplyHandler("dev.flutter.pigeon.corvus_base.UserManagerFlutter.updateMembership", 0, callback)
            )
        } else {
            continuation.resume(Unit)
        }
    }

    /**
     * The service is created on the first read of apiLazy.value and reused after that.
     */
    val apiLazy = lazy {
        AiContentRepository().service
    }

    suspend fun loadUserConfig(): UserConfigResponse? {
        Logger.debug(TAG, "fetchUserDiagnostics")
        val result = apiLazy.value.fetchUserDiagnostics()
        // Only a successful fetch is saved; on failure, whatever config was saved earlier is still
        // read below.
        if (result is WebApiSuccess) {
            val data = result.data
            SecureStorageHolder.secureStorage.saveKey(
                Key.APP_USER_CONFIG,
                JsonUtils.toJson(UserConfigResponse::class.java, data as UserConfigResponse)
            )
        }

        // Read the stored config back and decrypt it with the storage's secret key
        val storage = SecureStorageHolder.secureStorage
        val keyName = Key.APP_USER_CONFIG.toString()
        // A missing entry reads as the empty default, which skips decryption and returns null.
        val encrypted = getStored(prefKey(keyName), "") as String?
        var userConfigStr: String? = null
        if (!encrypted.isNullOrEmpty()) {
            try {
                // The stored text is Base64 without line wraps. It is decoded, then decrypted with
                // the storage's key, and any failure is logged and leaves the string null.
                userConfigStr = SecureCipher.decrypt(
                    storage.getOrCreateSecretKey(),
                    Base64.decode(encrypted, Base64.NO_WRAP)
                )
                Logger.info(Tag.Security, "Loading secure data key: %s", keyName)
            } catch (e: Exception) {
                Logger.error(Tag.Security, "Unable the get the key ", e)
            }
        }
        if (userConfigStr == null) return null
        // Malformed JSON is logged with its content and gives null instead of throwing.
        return try {
            JsonUtils.fromJson(UserConfigResponse::class.java, userConfigStr)
        } catch (e: Exception) {
            Logger.warn(Tag.Util, "Unable to deserialize json: %s", userConfigStr)
            null
        }
    }

    /**
     * Set on login and cleared on logout.
     */
    var currentUser: UserInfo? = null

    var synced = false
    /**
     * Must be set before updateMembership can reach the Flutter side.
     */
    var userManagerApi: UserManagerFlutterApi? = null
}
