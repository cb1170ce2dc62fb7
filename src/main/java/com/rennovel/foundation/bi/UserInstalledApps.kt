/*
 * An event listing app names and package names, with a source tag and locale fields filled from
 * the default Locale when the object is created.
 */
package com.rennovel.foundation.bi

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import unnamed.BaseEvent

@JsonClass(generateAdapter = true)
open class UserInstalledApps(
    val apps: List<String>,
    val packages: List<String>,
) : BaseEvent() {
    
    @Keep
    enum class Source {
        @Json(name = "app_install")
        AppInstall,
        
        @Json(name = "purchased")
        Purchased
    }
    
    var source: Source = Source.AppInstall
    var languageTag: String = Locale.getDefault().toLanguageTag()
    var country: String = Locale.getDefault().country
    var language: String = Locale.getDefault().language
    /**
     * The id is always derived from type and deviceId; assignments are ignored by the empty
     * setter.
     */
    final override var id: String
        get() = "$type-$deviceId"
        set(_) {}
}
