/*
 * Permission event holding granted and denied sets; id is fixed at construction from the inherited
 * type and deviceId.
 */
package com.rennovel.base.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserGrantedPermissions(
    val grantedPermissions: MutableSet<UserPermission> = mutableSetOf(),
    val deniedPermissions: MutableSet<UserPermission> = mutableSetOf(),
) : BaseEvent() {
    override var id: String = "$type-$deviceId"
}
