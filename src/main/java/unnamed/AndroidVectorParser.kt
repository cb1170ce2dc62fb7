package unnamed

import android.content.res.TypedArray
import org.xmlpull.v1.XmlPullParser

/**
 * Represents temporary parsing state that is needed across methods
 * because they are interrelated, i.e. one method uses stuff that
 * another sets.
 */
internal data class AndroidVectorParser(val xmlParser: XmlPullParser, var config: Int = 0) {

    /**
     * This falls back to the default when the android attribute is absent. The array's changing
     * configurations are merged into config either way.
     */
    fun TypedArray.readFloat(name: String, index: Int, default: Float): Float {
        val value =
            if (xmlParser.hasAndroidAttribute(name)) {
                getFloat(index, default)
            } else {
                default
            }
        addChangingConfigurations(changingConfigurations)
        return value
    }

    fun addChangingConfigurations(newConfig: Int) {
        // The flags are OR-merged, so the result of every read accumulates.
        config = config or newConfig
    }
}
