/*
 * UserInfo holds one user's account fields with value-style equality: equals compares all nine
 * properties, and hashCode combines the same nine, so equal objects hash alike. uid is lateinit,
 * so calling equals, hashCode or toString before uid is set throws
 * UninitializedPropertyAccessException.
 */
package unnamed

class UserInfo {
    lateinit var uid: String         // 用户ID
    var mobileNumber: String? = null // 手机号
    var openId: String? = null       // openid
    var unionId: String? = null      // unionid
    var avatar: String? = null       // 头像
    var nickname: String? = null     // 昵称
    var displayId: String? = null    // 用户ID
    var createdTime: Long? = null    // 注册时间
    var newUser: Boolean = false     // 是否新用户

    /**
     * Fields are compared with ==, so two nulls count as equal, and any non-UserInfo is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is UserInfo)
            return false
        if (this.uid != other.uid)
            return false
        if (this.mobileNumber != other.mobileNumber)
            return false
        if (this.openId != other.openId)
            return false
        if (this.unionId != other.unionId)
            return false
        if (this.avatar != other.avatar)
            return false
        if (this.nickname != other.nickname)
            return false
        if (this.displayId != other.displayId)
            return false
        if (this.createdTime != other.createdTime)
            return false
        if (this.newUser != other.newUser)
            return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, with null counting as 0, and Int
     * overflow wraps. With every nullable field null and newUser false, the result is
     * uid.hashCode() times 31 to the eighth, plus 1237.
     */
    override fun hashCode(): Int {
        var hash = uid.hashCode()
        hash *= 31
        hash += mobileNumber?.hashCode() ?: 0
        hash *= 31
        hash += openId?.hashCode() ?: 0
        hash *= 31
        hash += unionId?.hashCode() ?: 0
        hash *= 31
        hash += avatar?.hashCode() ?: 0
        hash *= 31
        hash += nickname?.hashCode() ?: 0
        hash *= 31
        hash += displayId?.hashCode() ?: 0
        hash *= 31
        hash += createdTime?.hashCode() ?: 0
        hash *= 31
        hash += newUser.hashCode()
        return hash
    }

    /**
     * The text starts with "User(" and labels newUser as isNewUser.
     */
    override fun toString(): String =
        "User(uid=$uid, mobileNumber=$mobileNumber, openId=$openId, unionId=$unionId, avatar=$avatar, nickname=$nickname, displayId=$displayId, createdTime=$createdTime, isNewUser=$newUser)"
}
