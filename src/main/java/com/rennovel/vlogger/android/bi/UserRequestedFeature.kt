/*
 * Event carrying one required supportedLanguage, for which Moshi is asked to create an adapter;
 * equality and hashing compare only supportedLanguage and ignore every inherited property.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserRequestedFeature(
    val supportedLanguage: String
) : BaseEvent() {

    /**
     * Computed once at construction from the inherited type and deviceId, so later changes to
     * those do not update it.
     */
    override var id: String = "$type-$deviceId"

    override fun toString(): String = buildString {
        append("UserRequestedFeature")
        append("(supportedLanguage=").append(supportedLanguage)
        append(')')
    }

    override fun hashCode(): Int = supportedLanguage.hashCode()

    override fun equals(other: Any?): Boolean =
        this === other || (other is UserRequestedFeature)
                && supportedLanguage == other.supportedLanguage
}
