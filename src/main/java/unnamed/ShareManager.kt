/*
 * Holds five untyped slots whose meaning depends on the constructor mode and on which method reads
 * them. Mode 11 prepares Android keystore-backed storage for saveKey and getOrCreateSecretKey.
 * Mode 14 fills a scope registry, a definition registry, property and extension stores and a
 * logger for registerModules and createEagerInstances. Plain or mode 3 construction serves the
 * record builders, which cast the slots and check the required ones, while setResult and setError
 * write results into the slots. Every read is an unchecked cast, so a slot holding another type
 * fails with ClassCastException.
 */
package unnamed

import android.accounts.Account
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.core.content.FileProvider
import com.rennovel.base.util.Constant.Key
import com.rennovel.foundation.log.Log.Tag
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import org.koin.core.logger.Logger

class ShareManager() : ResultTarget, SinkTarget {

    /**
     * Each slot's type depends on its role: the KeyStore in mode 11, the scope registry in mode
     * 14, or the first field of whichever record is being built.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * In mode 14 this is the logger that registerModules and createEagerInstances cast and use, so
     * those methods need a mode 14 manager.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * The mode selects which set of slots gets filled; unknown modes leave everything empty.
     */
    constructor(mode: Int) : this() {
        when (mode) {
            3 -> {
                fifth = SignInConfig.DEFAULT
            }

            // The primary constructor already leaves every slot null, so mode 4 ends in the same
            // state as plain construction.
            4 -> {
                first = null
                second = null
                third = null
                fourth = null
                fifth = null
            }

            11 -> {
                try {
                    // The KeyStore is stored before load, so if load fails first still holds an
                    // unloaded instance; if getInstance itself fails, first stays null.
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    first = keyStore
                    keyStore.load(null)
                } catch (e: Exception) {
                    // Only the four keystore-loading exception types are logged and reported; any
                    // other exception is rethrown and aborts construction.
                    if (e !is KeyStoreException && e !is CertificateException &&
                        e !is IOException && e !is NoSuchAlgorithmException
                    ) {
                        throw e
                    }
                    unnamed.Logger.e(Tag.Security, "Error creating secure storage %s", e)
                    ErrorReporter.report("KeyStore load error:" + e.message)
                }
                // These slots are filled even when the keystore could not be loaded.
                second = SecureCipher(11)
                third = StorageCodec(11)
                fourth = LazyFactory.of(PreferencesInitializer.INSTANCE)
                fifth = LazyFactory.of(EncryptionInitializer.INSTANCE)
            }

            14 -> {
                // Each registry receives this manager as owner, which is how registerModules later
                // reaches the logger in fifth.
                first = KoinScopeRegistry(this)
                second = DefinitionRegistry(this)
                third = PropertyStore(this)
                fourth = ExtensionStore(this)
                fifth = SilentLogger()
            }
        }
    }

    override fun setResult(result: Serializable?) {
        first = result
    }

    /**
     * Fills second to fourth with a fixed error code, the message and the details, and leaves
     * whatever setResult put in first.
     */
    override fun setError(message: String?, details: HashMap<*, *>?) {
        second = "sqlite_error"
        third = message
        fourth = details
    }

    fun registerModules(
        modules: List<*>,
        allowOverride: Boolean,
        createEagerInstances: Boolean,
    ) {
        // The LinkedHashSet keeps insertion order and ignores repeated modules, so each module's
        // mappings are applied once, in order.
        val mergedModules = LinkedHashSet<DefinitionModule>()
        ModuleUtils.flatten(modules, mergedModules)

        val registry = second as DefinitionRegistry
        for (module in mergedModules) {
            for (entry in module.mappings.entries) {
                val mapping = entry.key as String
                val factory = entry.value as InstanceFactory
                @Suppress("UNCHECKED_CAST")
                val definitions = registry.definitions as MutableMap<String, InstanceFactory>
                val owner = registry.owner
                // An existing mapping throws unless allowOverride is set; with override on, a
                // warning is logged and the new factory replaces the old one.
                if (definitions.containsKey(mapping)) {
                    if (!allowOverride) {
                        throw DefinitionOverrideException(
                            "Already existing definition for " + factory.beanDefinition + " at " + mapping,
                            4
                        )
                    }
                    val logger = (owner as ShareManager).fifth as Logger
                    val message = StringBuilders.builderOf("(+) override index '", mapping, "' -> '")
                        .append(factory.beanDefinition).append('\'').toString()
                    logger.log(LogLevel.WARNING, message)
                }
                ((owner as ShareManager).fifth as Logger).debug(
                    StringBuilders.builderOf("(+) index '", mapping, "' -> '")
                        .append(factory.beanDefinition).append('\'').toString()
                )
                definitions[mapping] = factory
            }
            // Eager factories are keyed by the bean definition's hashCode, so two definitions with
            // equal hash codes keep only the later factory.
            for (eager in module.eagerInstances) {
                val factory = eager as SingletonFactory
                @Suppress("UNCHECKED_CAST")
                (registry.eagerFactories as HashMap<Int, SingletonFactory>)[factory.beanDefinition.hashCode()] = factory
            }
        }

        val scopeRegistry = first as KoinScopeRegistry
        // Scope definitions are added in a second pass, after every module's mappings and eager
        // factories are registered.
        for (module in mergedModules) {
            scopeRegistry.scopeDefinitions.addAll(module.scopes)
        }

        if (createEagerInstances) {
            createEagerInstances()
        }
    }

    fun createEagerInstances() {
        (fifth as Logger).debug("Create eager instances ...")
        val start = System.nanoTime()
        val registry = second as DefinitionRegistry
        @Suppress("UNCHECKED_CAST")
        val eagerFactories = registry.eagerFactories as HashMap<Int, SingletonFactory>
        // The factories are copied and the map is cleared before creation, so a later call does
        // not create these beans again.
        val eagerInstances = arrayListOf(*eagerFactories.values.toTypedArray())
        eagerFactories.clear()

        val owner = registry.owner as ShareManager
        // Eager beans are created against the root scope with no parameters, logging through the
        // owner's logger.
        val context = DefinitionRegistry(owner.fifth as Logger, (owner.first as KoinScopeRegistry).rootScope, null)
        for (bean in eagerInstances) {
            bean.create(context)
        }
        // Dividing nanoseconds by 1E06 gives milliseconds as a Double, e.g. 2,500,000 ns prints as
        // 2.5 ms.
        val elapsedMs = (System.nanoTime() - start) / 1E06
        (fifth as Logger).debug("Created eager instances in $elapsedMs ms")
    }


    fun buildBinaryImages(): ExecutionRecord {
        var missing = ""
        // Each missing name is appended with a leading space; with both signal and binaries null
        // the error reads "Missing required properties: signal binaries".
        if (fourth as SignalRecord? == null) {
            missing += " signal"
        }
        if (fifth as List<*>? == null) {
            missing += " binaries"
        }
        // check throws IllegalStateException, so no record is built while a required slot is null.
        check(missing.isEmpty()) { "Missing required properties:$missing" }
        return ExecutionRecord(
            first as List<*>?,
            second as ExceptionEntry?,
            third as AppExitRecord?,
            fourth as SignalRecord?,
            fifth as List<*>?
        )
    }

    fun buildException(): ExceptionRecord {
        var str = ""
        // Only type, frames and overflowCount are required here; second and fourth may stay null.
        if (first as String? == null) {
            str += " type"
        }
        if (third as List<*>? == null) {
            str += " frames"
        }
        if (fifth as Int? == null) {
            str = StringOps.concat(str, " overflowCount")
        }
        check(str.isEmpty()) { "Missing required properties:$str" }
        return ExceptionRecord(
            first as String?,
            second as String?,
            third as List<*>?,
            fourth as ExceptionEntry?,
            fifth as Int?
        )
    }

    fun buildFrame(): FrameRecord {
        var str: String = ""
        // pc, symbol, offset and importance are required; third may be null.
        if (first as Long? == null) {
            str += " pc"
        }
        if (second as String? == null) {
            str += " symbol"
        }
        if (fourth as Long? == null) {
            str = StringOps.concat(str, " offset")
        }
        if (fifth as Int? == null) {
            str = StringOps.concat(str, " importance")
        }
        check(str.isEmpty()) { "Missing required properties:$str" }
        return FrameRecord(
            first as Long?,
            second as String?,
            third as String?,
            fourth as Long?,
            fifth as Int?
        )
    }

    /**
     * Nothing is checked, so any field may be null; after mode 3 construction fifth defaults to
     * SignInConfig.DEFAULT.
     */
    fun buildAccount(): ClientConfig {
        return ClientConfig(
            first as Account?,
            second as ScopeSet?,
            third as String?,
            fourth as String?,
            fifth as SignInConfig?
        )
    }

    /**
     * Encrypts the value and stores it under a hashed form of the key; a null value clears the entry.
     */
    fun saveKey(key: Key, value: String?) {
        // Both the write and the clear go through the same hash, so a given Key always addresses
        // the same KeyDatabase entry.
        val storageKey = HashUtil.hash(key.toString())
        if (value == null) {
            KeyDatabase.put(storageKey, null)
            return
        }
        try {
            // Encrypt the value with the AndroidKeyStore key
            val encryptedValue = Base64.encodeToString(
                SecureCipher.encrypt(getOrCreateSecretKey(), value), Base64.NO_WRAP
            )

            // Save the encrypted value
            KeyDatabase.put(storageKey, encryptedValue)
        } catch (e: Exception) {
            // Any failure, including a keystore that never loaded, is only logged; KeyDatabase is
            // not written, so a previously stored value remains.
            unnamed.Logger.e(Tag.Security, "Unable the save the key ", e)
        }
    }

    /**
     * This method retrieves the secret key from the AndroidKeyStore, if it does not exist,
     * it creates a new one and stores it.
     *
     * @return The SecretKey object.
     */
    @Synchronized
    @Throws(
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class
    )
    /**
     * Requires a mode 11 manager, since first is cast to KeyStore; synchronization stops two
     * threads from both finding no entry and generating the key twice.
     */
    fun getOrCreateSecretKey(): SecretKey {
        // Retrieve the key entry from the AndroidKeyStore.
        val secretKey = (first as KeyStore).getEntry("co.visbit.key.common", null)

        // If the key entry is null, generate and return a new one.
        if (secretKey == null) {
            val keyGen = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
            )

            // The key is AES for GCM with no padding and serves both encryption and decryption;
            // generating it through the AndroidKeyStore provider stores it under the same alias,
            // so the next call finds the entry.
            keyGen.init(
                KeyGenParameterSpec.Builder(
                    "co.visbit.key.common",
                    KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
            return keyGen.generateKey()
        }

        // If the key entry exists, return it.
        return (secretKey as KeyStore.SecretKeyEntry).secretKey
    }

    companion object {
        /**
         * Bit 2 of [mask] turns overriding on; bit 4 forces eager creation off.
         */
        @JvmStatic
        fun registerModulesDefault(
            manager: ShareManager,
            modules: List<*>,
            createEagerInstances: Boolean,
            mask: Int
        ) {
            // For example, mask 6 gives allowOverride true and no eager creation regardless of the
            // argument, while mask 0 passes createEagerInstances through unchanged.
            manager.registerModules(
                modules,
                (mask and 2) != 0,
                if ((mask and 4) != 0) false else createEagerInstances
            )
        }
    }
}
