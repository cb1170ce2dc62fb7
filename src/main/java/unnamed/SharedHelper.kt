/*
 * Implements several independent callbacks: logging SDK errors, turning a Me JSON response into
 * the current UserProfile, sRGB and linear channel conversion, pass-through mapping, scaled float
 * reading and a feature flag lookup. No state is shared between them. The companion holds four
 * eagerly built instances plus a separately created lazy singleton.
 */
package unnamed

import android.net.Uri
import android.util.Log
import org.json.JSONObject

class SharedHelper : RequestCallback, ResultCallback, TransferFunction, ValueMapper, FlagSupplier, ValueParser {
    override fun logError(hu: SdkException) {
        Log.e(UserProfile.TAG, "Got unexpected exception: " + hu)
    }

    override fun handleMeResponse(jSONObject: JSONObject?) {
        if (jSONObject == null || jSONObject.optString("id") == null) {
            Log.w(UserProfile.TAG, "No user ID returned on Me request")
        } else {
            // The null fallback makes a missing link or picture yield null, so Uri.parse is
            // skipped and the profile gets a null Uri.
            val optString: String? = jSONObject.optString("link", null)
            val optString2: String? = jSONObject.optString("profile_picture", null)
            val profile = UserProfile(
                jSONObject.optString("id"), jSONObject.optString("first_name"),
                jSONObject.optString("middle_name"),
                jSONObject.optString("last_name"),
                jSONObject.optString("name"),
                if (optString == null) null else Uri.parse(optString),
                if (optString2 == null) null else Uri.parse(optString2)
            )
            ProfileManager.Companion.getInstance().setCurrentProfile(profile, true)
        }
    }

    /**
     * Convert an sRGB color channel to a linear channel.
     *
     * @param c the color component
     * @return the converted value
     */
    override fun toLinear(c: Float): Float {
        val normalized: Double = c.toDouble()
        // Standard sRGB decoding: linear below 0.04045, otherwise ((c + 0.055) / 1.055)^2.4. For
        // example, 0.5 maps to about 0.214.
        return (if (normalized <= 0.04045) {
            normalized / 12.92
        } else MediaHelpers.signedPow((normalized + 0.055) / 1.055, 2.4))
            .toFloat()
    }

    override fun passThrough(value: MappedValue, context: MappingContext): MappedValue {
        return value
    }

    fun toSrgb(c: Float): Float {
        val normalized: Double = c.toDouble()
        // Inverse of toLinear: values up to 0.0031308 are scaled by 12.92, so 0.002 becomes
        // 0.02584. Larger values go through the 1/2.4 power curve, which maps 0.214 back to about
        // 0.5.
        return (if (normalized <= 0.0031308) {
            normalized * 12.92
        } else 1.055 * MediaHelpers.signedPow(
            normalized, 1.0 / 2.4
        ) - 0.055).toFloat()
    }

    @Throws(ReaderException::class)
    override fun scaleValue(reader: JsonValueReader, f: Float): Any {
        // Reads one float from the reader and scales it by f.
        return JsonValueUtils.readFloat(reader) * f
    }

    override fun isFeatureEnabled(): Any {
        // These two results are discarded. The cast still throws ClassCastException if the
        // supplier is not a FlagSourceImpl, and the flag value is then read from the companion,
        // not from that supplier.
        FlagRegistry.flags
        FlagHolder.supplier.get() as FlagSourceImpl
        return FlagSourceImpl.enabledFlag.value() as Boolean
    }

    companion object {
        val defaultInstance = SharedHelper()
        val secondInstance = SharedHelper()
        val thirdInstance = SharedHelper()
        val fourthInstance = SharedHelper()
        /**
         * The getInstance singleton is separate from the four eager instances above and is never
         * one of them.
         */
        private var instance: SharedHelper? = null

        /**
         * Synchronized so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): SharedHelper? {
            if (instance == null) {
                instance = SharedHelper()
            }
            return instance
        }
    }
}
