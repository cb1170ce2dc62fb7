package com.rennovel.foundation.util.moshi

import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.ActionConfig
import unnamed.Logger2
import unnamed.cr5
import unnamed.fq5
import unnamed.rk4

class BannerActionAdapter {
    // Picks the delegate by the first field name of the object
    @rk4
    fun fromJson(reader: cr5,
        miniAppDelegate: fq5<Any>,
        webPageDelegate: fq5<Any>,
        officialAccountDelegate: fq5<Any>,
        nativeDelegate: fq5<Any>
    ): ActionConfig? {

        // Names are read ahead on a peek copy, so the chosen delegate still sees the object from
        // its start.
        val peekReader = reader.o()
        peekReader.b()
        // An empty object is consumed from the real reader and gives null.
        if (!peekReader.f()) {
            Logger2.debug(Tag.Util, "Empty object")
            reader.b()
            reader.d()
            return null
        }

        val fieldName = peekReader.k()
        // Only the first name decides. A known key that comes after some other field is never
        // looked at, and the result is null.
        return when (fieldName) {
            "miniapp_id", "path" -> miniAppDelegate.a(reader) as ActionConfig?
            "url" -> webPageDelegate.a(reader) as ActionConfig?
            "gh_id" -> officialAccountDelegate.a(reader) as ActionConfig?
            "app_link" -> nativeDelegate.a(reader) as ActionConfig?
            else -> {
                Logger2.warn(Tag.Util, "Unexpected field in ActionConfig: $fieldName")
                reader.l()
                null
            }
        }
    }
}
