package unnamed

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.rennovel.foundation.log.Log.Tag
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Values kept encrypted at rest: each is encrypted with the AES/GCM key that AndroidKeyStore holds
 * under the alias "co.visbit.key.common", and stored Base64 (NO_WRAP) under prefKey(key).
 */
class SecureStorage {
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /** A null value removes the stored one. */
    fun saveKey(key: Any, value: String?) {
        val storageKey = prefKey(key.toString())
        if (value == null) {
            MmkvStorage.putStored(storageKey, null)
            return
        }
        try {
            MmkvStorage.putStored(storageKey, Base64.encodeToString(SecureCipher.encrypt(getOrCreateSecretKey(), value), Base64.NO_WRAP))
        } catch (e: Exception) {
            // Any failure is only logged, and the previously stored value stays.
            Logger.e(Tag.Security, "Unable the save the key ", e)
        }
    }

    /** The key is generated inside AndroidKeyStore on first use, so later lookups find it. */
    @Synchronized
    fun getOrCreateSecretKey(): SecretKey {
        val entry = keyStore.getEntry("co.visbit.key.common", null) as KeyStore.SecretKeyEntry?
        if (entry != null) return entry.secretKey
        val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGen.init(
            KeyGenParameterSpec.Builder("co.visbit.key.common", KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return keyGen.generateKey()
    }
}

/** The name a secure value is stored under. */
fun prefKey(name: String): String = "secure.$name"
