package com.rennovel.base.bi

import com.rennovel.foundation.network.response.UserType
import java.lang.reflect.Constructor
import unnamed.AdapterLookups
import unnamed.Outlines
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class UserGrantedPermissionsJsonAdapter(moshi: z47) : fq5<UserGrantedPermissions>() {
    /**
     * reader.s returns indices in this order, and the when branches below rely on it, so reorder
     * both together.
     */
    private val options: jld = jld.j(
        "granted_permissions", "denied_permissions", "id", "channel", "country_name",
        "current_page", "device_id", "group_name", "platform", "timestamp", "type", "uid",
        "user_tags", "user_type", "version"
    )

    private val setOfPermissionAdapter: fq5<Set<UserPermission>> =
        AdapterLookups.forType(moshi, oid.u(MutableSet::class.java, UserPermission::class.java), "grantedPermissions", "adapter(...)")

    private val stringAdapter: fq5<String> = Outlines.adapterFor(moshi, String::class.java, "id", "adapter(...)")

    private val nullableStringAdapter: fq5<String?> = Outlines.adapterFor(moshi, String::class.java, "channel", "adapter(...)")

    private val setOfStringAdapter: fq5<Set<String>?> =
        AdapterLookups.forType(moshi, oid.u(MutableSet::class.java, String::class.java), "userTags", "adapter(...)")

    private val userTypeAdapter: fq5<UserType?> = Outlines.adapterFor(moshi, UserType::class.java, "userType", "adapter(...)")

    /**
     * The reflective lookup is cached. If two threads race, the lookup simply runs twice and both
     * find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserGrantedPermissions>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserGrantedPermissions)"

    override fun g(writer: wr5, value: UserGrantedPermissions?) {
        // A null event is rejected rather than written.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.e("granted_permissions")
        setOfPermissionAdapter.g(writer, value.grantedPermissions)
        writer.e("denied_permissions")
        setOfPermissionAdapter.g(writer, value.deniedPermissions)
        writer.e("id")
        stringAdapter.g(writer, value.id)
        writer.e("channel")
        nullableStringAdapter.g(writer, value.channel)
        writer.e("country_name")
        nullableStringAdapter.g(writer, value.countryName)
        writer.e("current_page")
        nullableStringAdapter.g(writer, value.currentPage)
        writer.e("device_id")
        nullableStringAdapter.g(writer, value.deviceId)
        writer.e("group_name")
        nullableStringAdapter.g(writer, value.groupName)
        writer.e("platform")
        stringAdapter.g(writer, value.platform)
        writer.e("timestamp")
        stringAdapter.g(writer, value.timestamp)
        writer.e("type")
        stringAdapter.g(writer, value.type)
        writer.e("uid")
        nullableStringAdapter.g(writer, value.uid)
        writer.e("user_tags")
        setOfStringAdapter.g(writer, value.userTags)
        writer.e("user_type")
        userTypeAdapter.g(writer, value.userType)
        writer.e("version")
        stringAdapter.g(writer, value.version)
        writer.c()
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(reader: cr5): UserGrantedPermissions? {
        var grantedPermissions: Set<UserPermission>? = null
        var deniedPermissions: Set<UserPermission>? = null
        var id: String? = null
        var channel: String? = null
        var countryName: String? = null
        var currentPage: String? = null
        var deviceId: String? = null
        var groupName: String? = null
        var platform: String? = null
        var timestamp: String? = null
        var type: String? = null
        var uid: String? = null
        var userTags: Set<String>? = null
        var userType: UserType? = null
        var version: String? = null

        var mask0 = -1
        var channelSet = false
        var countryNameSet = false
        var currentPageSet = false
        var deviceIdSet = false
        var groupNameSet = false
        var uidSet = false
        var userTagsSet = false
        var userTypeSet = false

        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    // A key not in options gives -1. The key and its value are consumed and
                    // nothing is assigned.
                    reader.v()
                    reader.w()
                }
                0 -> {
                    grantedPermissions = setOfPermissionAdapter.a(reader)
                        ?: throw zeb.l("grantedPermissions", "granted_permissions", reader)
                    // Clearing a bit marks that constructor parameter as supplied. Bit 0 is
                    // grantedPermissions and bit 1 is deniedPermissions.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    deniedPermissions = setOfPermissionAdapter.a(reader)
                        ?: throw zeb.l("deniedPermissions", "denied_permissions", reader)
                    mask0 = mask0 and 2.inv()
                }
                // For required non-null fields, an explicit JSON null fails the parse instead of
                // keeping the default.
                2 -> id = stringAdapter.a(reader) ?: throw zeb.l("id", "id", reader)
                3 -> {
                    // The Set flag separates an explicit null, which overwrites the default, from
                    // an absent key, which keeps it.
                    channel = nullableStringAdapter.a(reader)
                    channelSet = true
                }
                4 -> {
                    countryName = nullableStringAdapter.a(reader)
                    countryNameSet = true
                }
                5 -> {
                    currentPage = nullableStringAdapter.a(reader)
                    currentPageSet = true
                }
                6 -> {
                    deviceId = nullableStringAdapter.a(reader)
                    deviceIdSet = true
                }
                7 -> {
                    groupName = nullableStringAdapter.a(reader)
                    groupNameSet = true
                }
                8 -> platform = stringAdapter.a(reader) ?: throw zeb.l("platform", "platform", reader)
                9 -> timestamp = stringAdapter.a(reader) ?: throw zeb.l("timestamp", "timestamp", reader)
                10 -> type = stringAdapter.a(reader) ?: throw zeb.l("type", "type", reader)
                11 -> {
                    uid = nullableStringAdapter.a(reader)
                    uidSet = true
                }
                12 -> {
                    userTags = setOfStringAdapter.a(reader)
                    userTagsSet = true
                }
                13 -> {
                    userType = userTypeAdapter.a(reader)
                    userTypeSet = true
                }
                14 -> version = stringAdapter.a(reader) ?: throw zeb.l("version", "version", reader)
            }
        }
        reader.d()

        // Clearing bits 0 and 1 of -1 gives -4, meaning both sets were present and the plain
        // constructor applies. If only granted_permissions is present, the mask is -2. Bit 1 stays
        // set, so the defaults constructor uses an empty set for deniedPermissions.
        val base = if (mask0 == -4) {
            UserGrantedPermissions(
                grantedPermissions as MutableSet<UserPermission>,
                deniedPermissions as MutableSet<UserPermission>
            )
        } else {
            // Some constructor parameters were absent: use the synthetic defaults constructor.
            var ctor = constructorRef
            if (ctor == null) {
                ctor = UserGrantedPermissions::class.java.getDeclaredConstructor(
                    MutableSet::class.java, MutableSet::class.java,
                    Int::class.javaPrimitiveType, zeb.c
                )
                constructorRef = ctor
            }
            // Absent parameters are passed as null, and the mask makes the constructor substitute
            // their defaults. The trailing null fills the last parameter type.
            ctor.newInstance(grantedPermissions, deniedPermissions, mask0, null)
        }
        return base.apply {
            // id was computed inside the constructor from type and deviceId before the parsed
            // values below are assigned. An absent id therefore does not reflect the parsed type
            // or deviceId.
            this.id = id ?: this.id
            if (channelSet) this.channel = channel
            if (countryNameSet) this.countryName = countryName
            if (currentPageSet) this.currentPage = currentPage
            if (deviceIdSet) this.deviceId = deviceId
            if (groupNameSet) this.groupName = groupName
            // When the key is absent, non-null fields keep the value set at construction.
            this.platform = platform ?: this.platform
            this.timestamp = timestamp ?: this.timestamp
            this.type = type ?: this.type
            if (uidSet) this.uid = uid
            if (userTagsSet) this.userTags = userTags
            if (userTypeSet) this.userType = userType
            this.version = version ?: this.version
        }
    }
}
